/*
 * Reports success with Unit to the callback immediately; it never suspends.
 */
package unnamed

public suspend fun notifyUnitResult(callback: Function1<Result<Unit>, Unit>) {
    callback.invoke(Result.success(Unit))
}
