/*
 * Keeps the suspended state of ActiveFileRegistry.writeFile, whose fields hold the locals, a file
 * and output streams, that must survive a suspension. On resumption invokeSuspend stores the
 * incoming result, sets the sign bit of keepFlag and calls writeFile again, passing this object
 * and a null first argument.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of ActiveFileRegistry.writeFile
internal class FileWriteContinuation(
                outer: ActiveFileRegistry,
                completion: Continuation<Any?>?
            ) : ContinuationImpl(completion) {

                val receiver: ActiveFileRegistry = outer
                var ctx0: ActiveFileRegistry? = null
                var ctx2: File? = null
                var keepFile: FileOutputStream? = null
                var keepStream: FileOutputStream? = null
                var persistedResult: Any? = null
                var keepFlag: Int = 0

                override fun invokeSuspend(payload: Any?): Any? {
                    this.persistedResult = payload
                    this.keepFlag = this.keepFlag or Int.MIN_VALUE
                    return receiver.writeFile(null, this)
                }
}
