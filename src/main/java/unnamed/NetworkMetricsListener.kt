/*
 * Times the DNS, connection and whole-call phases of each OkHttp call and adds the results to one
 * NetworkMetrics object. OkHttp's start callbacks record an uptime timestamp per call and phase.
 * The matching end callback turns it into a duration sample, and a failure callback drops it. Each
 * lookup removes its entry, so an end or failure with no recorded start changes nothing. Every
 * metrics update runs under the listener's own monitor, because a single listener may get events
 * from concurrent calls.
 */
package unnamed

import android.os.SystemClock
import com.rennovel.foundation.bi.NetworkMetrics
import com.rennovel.foundation.log.Log
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Response

class NetworkMetricsListener(name: String) : EventListener() {

    companion object {
        private val logTag = Log.Tag.Performance
    }

    val label = name
    val metrics = NetworkMetrics(label) // 统计数据
    /**
     * One map per CallPhase, indexed by ordinal, from each in-flight call to the uptime in
     * milliseconds when that phase started.
     */
    val startTimes:MutableList<MutableMap<Call, Long>> // 开始时间

    init {
        // Fills one empty map for every CallPhase value, so indexing by any phase ordinal stays in
        // range.
        startTimes = ArrayList(CallPhase.values().size)
        for (index in 0 until CallPhase.values().size) {
            startTimes.add(linkedMapOf())
        }
    }

    override fun callStart(call: Call) {
        markStart(call, CallPhase.Call)
        super.callStart(call)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // Also clears a DNS start that never reached dnsEnd. Only the Call phase adds to the
        // failure count.
        recordFailure(call, CallPhase.Dns)
        recordFailure(call, CallPhase.Call)
        super.callFailed(call, ioe)
    }

    override fun callEnd(call: Call) {
        recordDuration(call, CallPhase.Call)
        super.callEnd(call)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        markStart(call, CallPhase.Connection)
        super.connectStart(call, inetSocketAddress, proxy)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        recordFailure(call, CallPhase.Connection)
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        recordDuration(call, CallPhase.Connection)
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun dnsStart(call: Call, domainName: String) {
        markStart(call, CallPhase.Dns)
        super.dnsStart(call, domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        recordDuration(call, CallPhase.Dns)
        super.dnsEnd(call, domainName, inetAddressList)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        // Any code outside 200–299 is counted per code, including a 3xx seen by this callback.
        if (!response.isSuccessful) {
            val code = response.code
            // Same lock as the @Synchronized helpers, so the httpError map and the other metrics
            // are never updated at the same time.
            synchronized(this) {
                metrics.httpError.put(code, (metrics.httpError[code] ?: 0) + 1)
            }
            // Only codes above 400 are also sent to BiEventAggregator.
            if (code > 400) {
                BiEventAggregator.reportError(LogLevel.WARN, Log.Tag.Network, "[" + code + "] " + call.request().url)
            }
        }
    }

    @Synchronized
    private fun recordDuration(call: Call, phase: CallPhase) {
        // A null here means the phase never started or was already ended or failed, so nothing is
        // logged or sampled.
        val existed = startTimes[phase.ordinal][call]
        existed?.let {
            val duration = (SystemClock.uptimeMillis() - it).toInt()
            // Removing the entry keeps the map from growing with finished calls.
            startTimes[phase.ordinal].remove(call)
            Logger.info(logTag,"[${label}:${phase}] - ${call.request().url} duration:$duration")
            when(phase) {
                CallPhase.Dns -> {
                    metrics.dnsDuration.addSample(duration)
                }
                CallPhase.Connection -> {
                    metrics.connectionDuration.addSample(duration)
                }
                CallPhase.Call -> {
                    metrics.successCall += 1
                    // Integer percentage that rounds down: with 1 failure and 3 successes the rate
                    // is 100 / 4 = 25, and with 1 failure and 2 successes it is 100 / 3 = 33.
                    metrics.failureRate = (metrics.failureCall * 100) / (metrics.successCall + metrics.failureCall)
                    metrics.callDuration.addSample(duration)
                }
            }
        }
    }

    @Synchronized
    private fun recordFailure(call: Call, phase: CallPhase) {
        // The start entry is dropped without a duration sample, so failed phases never reach the
        // duration statistics.
        var existed = startTimes[phase.ordinal][call]
        existed?.let {
            startTimes[phase.ordinal].remove(call)
            if (phase == CallPhase.Call) {
                metrics.failureCall += 1
                metrics.failureRate = (metrics.failureCall * 100) / (metrics.successCall + metrics.failureCall)
            }
            Logger.info(logTag,"[${label}:${phase}] - ${call.request().url} failed")
        }
    }

    @Synchronized
    private fun markStart(call: Call, phase: CallPhase) {
        startTimes[phase.ordinal][call] = SystemClock.uptimeMillis()
        Logger.debug(logTag,"[${label}:${phase}] - ${call.request().url} start")
    }

}
