/*
 * Gathers several unrelated adapter roles in one class, with five shared instances in the
 * companion. buildEventBundle turns an event type, app id and tracked events into a Bundle,
 * calling primary.buildJsonEvents for custom events; that method sorts a copy of the events and
 * keeps only those with a matching checksum and, for implicit events, only when the app settings
 * allow them. Both check CrashGuard first and report any throwable to it, returning null instead
 * of throwing. deserialize and serialize convert a ResponseCode to and from its ASCII digits,
 * createDelegate builds a DelegateImpl from the top-sorted EventKey, and runHandlers runs
 * collected suspend handlers to the end.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import java.io.Serializable
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

class AppEventsHelper : ByteMarshaller, DrawContextHandler, DelegateFactory, ResourceCloser, ValueSupplier {

    companion object {
        @JvmField
        val primary = AppEventsHelper()

        @JvmField
        val secondary = AppEventsHelper()

        @JvmField
        val tertiary = AppEventsHelper()

        @JvmField
        val quaternary = AppEventsHelper()

        @JvmField
        val quinary = AppEventsHelper()

        // Runs every collected handler; the first failure is rethrown with later ones attached as suppressed.
        @JvmStatic
        suspend fun runHandlers(helper: AppEventsHelper, list: List<*>, runner: BlockRunner) {
            // The runner executes a CollectHandlersTask given the list and this buffer; the loop
            // below runs whatever the buffer holds once execute returns.
            val handlers = ArrayList<suspend () -> Unit>()
            runner.execute(CollectHandlersTask(list, handlers, null))
            var thrown: Throwable? = null
            for (handler in handlers) {
                try {
                    handler()
                } catch (throwable: Throwable) {
                    val first = thrown
                    if (first == null) {
                        thrown = throwable
                    } else {
                        first.addSuppressed(throwable)
                    }
                }
            }
            // Throwing only after the loop means one failing handler never stops the later ones;
            // with no failures the method just returns.
            if (thrown != null) {
                throw thrown
            }
        }

        @JvmStatic
        fun buildEventBundle(hs: EventType, applicationId: String, appEvents: List<TrackedEvent>): Bundle? {
            if (CrashGuard.isCrashing(AppEventsHelper::class.java)) {
                return null
            }
            return try {
                val eventBundle = Bundle()
                eventBundle.putString("event", hs.toString())
                eventBundle.putString("app_id", applicationId)
                // Other event types get a bundle with only event and app_id.
                if (EventType.CUSTOM_APP_EVENTS == hs) {
                    val eventsJsonArray = primary.buildJsonEvents(applicationId, appEvents)
                    // If every event was filtered out, the whole bundle is null; a null array
                    // makes !! throw, which the catch below turns into a reported crash and a null
                    // result.
                    if (eventsJsonArray!!.length() == 0) {
                        return null
                    }
                    eventBundle.putString("custom_events", eventsJsonArray.toString())
                }
                eventBundle
            } catch (th: Throwable) {
                CrashGuard.reportCrash(AppEventsHelper::class.java, th)
                null
            }
        }
    }

    fun buildJsonEvents(applicationId: String, events: List<TrackedEvent>): JSONArray? {
        if (CrashGuard.isCrashing(this)) {
            return null
        }
        return try {
            // Sorting a mutable copy leaves the caller's list in its original order.
            val eventsToPersist = events.toMutableList()
            SortHelper.sort(eventsToPersist)
            // Stays false when settings are null or the query throws, so implicit events are then
            // dropped.
            var limitEventAndDataUsage = false
            if (!CrashGuard.isCrashing(this)) {
                try {
                    val settings = SdkSettingsProvider.queryAppSettings(applicationId, false)
                    if (settings != null) {
                        limitEventAndDataUsage = settings.allowsImplicitEvents
                    }
                } catch (th: Throwable) {
                    CrashGuard.reportCrash(this, th)
                }
            }
            val jSONArray = JSONArray()
            val it = eventsToPersist.iterator()
            while (it.hasNext()) {
                val appEvent = it.next()
                val computedChecksum = appEvent.checksum
                val jsonObject: JSONObject = appEvent.jsonObject
                // Events with no stored checksum are kept without a check; otherwise the checksum
                // is recomputed from the JSON text and any mismatch skips the event.
                if (computedChecksum != null) {
                    val checkSum = LoggerHelper.checksumOf(jsonObject.toString())
                    if (checkSum != computedChecksum) {
                        "Event with invalid checksum: ".plus(appEvent)
                        continue
                    }
                }
                // Implicit events are only kept when the app settings allow them.
                if (appEvent.isImplicit && !limitEventAndDataUsage) {
                    continue
                }
                jSONArray.put(jsonObject)
            }
            jSONArray
        } catch (th2: Throwable) {
            CrashGuard.reportCrash(this, th2)
            null
        }
    }

    override fun createDelegate(registry: ComponentRegistry): Any {
        // All registered EventKeys are copied, sorted with EventComparator.DEFAULT, and the first
        // is paired with the registry's Context; checkState receives the non-empty test and its
        // message before list[0] is read.
        val list = ArrayList<EventKey>(registry.getAll(QualifiedKey.of(EventKey::class.java)))
        CommonUtils.checkState(list.isNotEmpty(), "No delegate creator registered.")
        Collections.sort(list, EventComparator.DEFAULT)
        return DelegateImpl(registry.get(Context::class.java) as Context, list[0])
    }

    override fun closeResource(o: Any?): Any? {
        (o as HttpResponse2).close()
        return null
    }

    override fun deserialize(bs: ByteArray): Any {
        val responseCode: ResponseCode
        // A single '0' byte maps straight to ResponseCode.OK without the lookup below.
        if (bs.size == 1 && bs[0].toInt() == 48) {
            responseCode = ResponseCode.OK
        } else {
            // Accepts one or two ASCII digits and looks the value up in the code list.
            fun adapt(bs: ByteArray): ResponseCode {
                // Example: bytes "14" give tens 10 and index 1, then code 14, returned if
                // ALL_CODES has more than 14 entries; "7" gives code 7; empty, three-byte or
                // non-digit input, or a code past the list end, yields UNKNOWN with the bytes in
                // its description.
                var index = 0
                val tens: Int
                if (bs.size == 1) {
                    tens = 0
                } else if (bs.size == 2) {
                    val b0 = bs[0]
                    if (b0 < 48 || b0 > 57) {
                        return ResponseCode.UNKNOWN.withDescription("Unknown code " + String(bs, Charsets2.ASCII))
                    }
                    tens = (b0 - 48) * 10
                    index = 1
                } else {
                    return ResponseCode.UNKNOWN.withDescription("Unknown code " + String(bs, Charsets2.ASCII))
                }
                val b1 = bs[index]
                if (b1 >= 48 && b1 <= 57) {
                    val code: Int = b1 - 48 + tens
                    val responseCodes = ResponseCode.ALL_CODES
                    if (code < responseCodes.size) {
                        return responseCodes[code] as ResponseCode
                    }
                }
                return ResponseCode.UNKNOWN.withDescription("Unknown code " + String(bs, Charsets2.ASCII))
            }
            responseCode = adapt(bs)
        }
        return responseCode
    }

    override fun get(): Any {
        val value = AppConfig.VALUES
        KeyHolder.instance.get() as TokenSource as TokenHolder
        return TokenHolder.token.value() as String
    }

    override fun serialize(obj: Serializable): ByteArray {
        // Inverse of deserialize: writes the ResponseCode's code as ASCII bytes; any other
        // Serializable fails the cast.
        return (obj as ResponseCode).code.valueAscii()
    }

    /**
     * Casts and releases; an argument that is not Releasable makes the cast throw.
     */
    override fun release(x: ReleaseTarget) {
        (x as Releasable).release()
    }
}
