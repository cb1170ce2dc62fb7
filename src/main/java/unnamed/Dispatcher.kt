package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Base class to be extended by all coroutine dispatcher implementations.
 */
public abstract class Dispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Final, so subclasses keep ContinuationInterceptor's key lookup.
     */
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        super<ContinuationInterceptor>.get(key)

    /**
     * Every intercepted continuation is wrapped here, which is what lets the release cast hold.
     */
    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    /** Delegates to [dispatch]. */
    public open fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatch(context, block)
    }

    /** Returns `true` unless this is an [UnconfinedDispatcher]. */
    public open fun isDispatchNeeded(): Boolean = this !is UnconfinedDispatcher

    /**
     * Creates a view of this dispatcher that limits the parallelism to the given [parallelism], which means that at most
     * [parallelism] coroutines of the resulting view can be dispatched to the underlying dispatcher in parallel.
     */
    public open fun limitedParallelism(parallelism: Int): Dispatcher {
        // Parallelism is checked before the LimitedDispatcher view over this dispatcher is built.
        DispatcherChecks.checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    /**
     * Final, so removing the interceptor key behaves like ContinuationInterceptor's default.
     */
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        super<ContinuationInterceptor>.minusKey(key)

    /**
     * Blocks the releasing thread while the slot is claimed. Afterwards, any ReusableContinuation
     * left in the slot is detached.
     */
    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        /*
         * Unconditional cast is safe here: we can release only DispatchedContinuation
         */
        val dispatched = continuation as DispatchedContinuation<*>
        // Spin until the reusable slot is no longer claimed.
        while (DispatchedContinuation.reusableUpdater.get(dispatched) === SharedHelpers.REUSABLE_CLAIMED) {
        }
        (DispatchedContinuation.reusableUpdater.get(dispatched) as? ReusableContinuation)?.detach()
    }

    /**
     * Class simple name plus identity hash, so different instances can be told apart when printed.
     */
    override fun toString(): String = "${this::class.java.simpleName}@${ResourceLoader.identityHash(this)}"

    public companion object {
        /**
         * A lookup by KEY returns the element only when it is a Dispatcher, and null otherwise.
         */
        @JvmField
        public val KEY: DispatcherKey = DispatcherKey(ContinuationInterceptor) { it as? Dispatcher }
    }
}
