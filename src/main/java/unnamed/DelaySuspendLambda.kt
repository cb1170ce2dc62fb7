// 继承标准库内部的协程基类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

public class DelaySuspendLambda(
   val host: SizeSource,
   val delayMillis: Float,
   continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
   /**
    * Holds 0 before the first step and 1 once animateTo has been called; any other value makes
    * invokeSuspend throw.
    */
   var label: Int = 0

   override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
      return DelaySuspendLambda(host, delayMillis, completion as Continuation<Any?>)
   }

   public override fun invokeSuspend(result: Result<Any?>): Any? {
      val var2: Any = COROUTINE_SUSPENDED
      val label = this.label
      if (label != 0) {
         if (label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
         }
         result.throwOnFailure()
      } else {
         result.throwOnFailure()
         // The label is set before animateTo is called. When a suspended call later resumes this
         // object, the label 1 branch returns Unit instead of calling animateTo a second time.
         this.label = 1
         if (this.host.animateTo(delayMillis, this) === var2) {
            return var2
         }
      }
      return Unit
   }

   /**
    * Ignores p1, builds a fresh instance that completes to p2 and runs its first step. The result
    * is either Unit or COROUTINE_SUSPENDED.
    */
   override operator fun invoke(p1: Any?, p2: Any?): Any? {
      return (create(p1, p2 as Continuation<*>) as DelaySuspendLambda).invokeSuspend(Result.success(Unit))
   }
}
