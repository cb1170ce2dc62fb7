/*
 * A zero-argument function whose invoke always returns false, with a shared instance in
 * ALWAYS_FALSE.
 */
package unnamed

class FalseLambda(val index: Int) : Function0<Boolean> {
    
    override fun invoke(): Boolean = false
    
    companion object {
        @JvmField
        val ALWAYS_FALSE = FalseLambda(0)

        init {
            FalseLambda(1)
        }
    }
}
