package unnamed

/**
 * Provider that always returns null; the constructor argument is ignored.
 */
public class NullProviderLambda(kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = null

    public companion object {

        /**
         * Both instances behave the same and always return null.
         */
        public val instanceA: NullProviderLambda = NullProviderLambda(0)
        public val instanceB: NullProviderLambda = NullProviderLambda(1)
    }
}
