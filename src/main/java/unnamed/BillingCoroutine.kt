/*
 * Runs one suspend billing operation between a connect and a disconnect, and hands its outcome to
 * the callback as a Result instead of throwing. It connects, waits for the connection, and runs
 * the block only if connected. For a non-null tag it reports success or failure through
 * PaymentManager. The finally step disconnects on every path, after the callback has run.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : Any> billingCoroutine(
    block: suspend () -> T,
    tag: String?,
    callback: ((Result<Any>) -> Unit),
    methodName : String = ""
){
    try {
        PaymentManager.connect()

        val connected = PaymentManager.awaitConnection()

        if (!connected) {
            PaymentManager.reportEvent("service_disconnected", null)
            tag?.let { PaymentManager.reportPurchaseResult(it,"-1",methodName) }
            // Without a connection the block never runs, and the callback gets a CodedException2
            // with code "-1".
            callback.invoke(Result.failure(CodedException2("-1",null,null)))
        } else {
            val result = block()

            tag?.let {
                PaymentManager.reportPurchaseResult(it,null,methodName)
                PaymentManager.reportEvent("${tag}_success",result.toString())
            }
            callback.invoke(Result.success(result))
        }

    }catch (e : ErrorResultException){
        var errorCode = e.errorCode
        Logger.d(PaymentManager.logTag,"BillingException: $e")
        // Error code 6 is reported as 2 when the connectivity check fails
        if (errorCode == 6){
            // The reachability check runs on the IO dispatcher rather than the caller's context.
            val connected = withContext(Dispatchers.IO) {
                InternetReachabilityCheck.connected()
            }
            if (!connected) errorCode = 2
        }
        PaymentManager.reportEvent("${tag}_fail",errorCode.toString())

        tag?.let { PaymentManager.reportPurchaseResult(it,errorCode.toString(),methodName) }

        val error = CodedException2(errorCode.toString(),e.message,"")
        PaymentManager.drainEvents()
        callback.invoke(Result.failure(error))
    }catch (e : Exception){
        Logger.d(PaymentManager.logTag,"general Exception: $e\n${e.stackTraceToString()}")
        PaymentManager.reportEvent("${tag}_fail",e.toString())

        tag?.let { PaymentManager.reportPurchaseResult(it,e.toString(),methodName) }

        PaymentManager.drainEvents()
        // Any other exception reaches the callback unchanged, not wrapped in a CodedException2.
        callback.invoke(Result.failure(e))
    }finally {
        PaymentManager.disconnect()
    }
}
