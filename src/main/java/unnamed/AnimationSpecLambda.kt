package unnamed

public class AnimationSpecLambda : Function1<Any?, Any?> {

    /**
     * The argument is ignored, and a new spec is built on every call.
     */
    override fun invoke(it: Any?): Any? {
        return s42(
            androidx.compose.animation.a.b(zfd.k(220, 90, null, 4))
                .b(androidx.compose.animation.a.d(zfd.k(220, 90, null, 4), 0.92f)),
            androidx.compose.animation.a.c(zfd.k(90, 0, null, 6)),
            0.0f,
            12,
        )
    }

    public companion object {

        /**
         * SPEC_INSTANCE shares one lambda, but each invocation still builds a new spec.
         */
        public val SPEC_INSTANCE: AnimationSpecLambda =
            AnimationSpecLambda()
    }
}
