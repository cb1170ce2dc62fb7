/*
 * Holds a value that is animated through a vector form produced by the type converter; MotionState
 * carries the current value, the velocity vector and the last frame time. animateTo and snapTo
 * both pass their work to MutationHolder.mutate on one shared mutex, as AnimateToBlock and
 * SnapToBlock objects. stopAnimation clears the velocity, the frame time and the running flag
 * directly. Bounds start as infinite vectors sized to the velocity vector, and coerceToBounds
 * clamps each component against them.
 */
package unnamed

class AnimatedValueHolder<T, V : MotionVector>(
    initialValue: T,
    typeConverter: ValueVectorConverter<T, V>,
    initialVelocity: T? = null,
) {
    private val typeConverter: ValueVectorConverter<T, V>
    private val initialValue: T?
    internal val animationState: MotionState<T, V>
    internal val isRunning: StateHolder<Boolean>
    val targetValueState: StateHolder<T>
    private val mutex: MutationHolder
    private val valueHolder: ThresholdSpring<T>
    private val initialLowerBound: MotionVector
    private val initialUpperBound: MotionVector
    val lowerBound: MotionVector
    val upperBound: MotionVector

    init {
        this.typeConverter = typeConverter
        this.initialValue = initialVelocity
        animationState = MotionState(typeConverter, initialValue, null, 60)
        isRunning = stateOf(false)
        targetValueState = stateOf(initialValue)
        mutex = MutationHolder()
        valueHolder = ThresholdSpring(initialVelocity)

        // Unbounded limits matching the vector's dimension
        val start = animationState.velocityVector
        // The dimension is read from the velocity vector's class, and any vector that is not 1D,
        // 2D or 3D gets the 4D infinities.
        initialLowerBound = if (start is MotionVector1D) {
            AnimatedValueHolder2.negInfinity1D
        } else if (start is MotionVector2D) {
            AnimatedValueHolder2.negInfinity2D
        } else if (start is MotionVector3D) {
            AnimatedValueHolder2.negInfinity3D
        } else {
            AnimatedValueHolder2.negInfinity4D
        }

        val end = animationState.velocityVector
        initialUpperBound = if (end is MotionVector1D) {
            AnimatedValueHolder2.posInfinity1D
        } else if (end is MotionVector2D) {
            AnimatedValueHolder2.posInfinity2D
        } else if (end is MotionVector3D) {
            AnimatedValueHolder2.posInfinity3D
        } else {
            AnimatedValueHolder2.posInfinity4D
        }
        lowerBound = initialLowerBound
        upperBound = initialUpperBound
    }

    // Clamps each component of the value into the current bounds
    fun coerceToBounds(value: T): T {
        val lowerBound = lowerBound
        val upperBound = upperBound
        // While both bounds are still the initial infinite ones, no component can be out of range,
        // so the value is returned without converting it to a vector.
        if (lowerBound == initialLowerBound && upperBound == initialUpperBound
        ) {
            return value
        } else {
            val vector = typeConverter.convertToVector(value)
            var needsCoercion = false

            // Each out-of-range component is clamped in place on the converted vector; with bounds
            // 0 and 10, a component of 12 becomes 10 and a component of 5 is left alone.
            for (i in 0 until vector.size) {
                if (vector[i] < lowerBound[i] || vector[i] > upperBound[i]) {
                    vector.put(vector[i].coerceIn(lowerBound[i], upperBound[i]), i)
                    needsCoercion = true
                }
            }

            // When no component moved, the original value is returned instead of a value rebuilt
            // from the vector.
            return if (needsCoercion) typeConverter.convertFromVector(vector) else value
        }
    }

    fun stopAnimation() {
        animationState.velocityVector.reset()
        // The frame time is set to Long.MIN_VALUE along with the zeroed velocity instead of being
        // left at the last frame's time.
        animationState.lastFrameTimeNanos = Long.MIN_VALUE
        isRunning.value = false
    }

    suspend fun animateTo(
        targetValue: T,
        animationSpec: MotionSpec<T> = valueHolder as MotionSpec<T>,
        initialVelocity: T = typeConverter.convertFromVector(animationState.velocityVector),
        onFrame: Function1<AnimatedValueHolder<T, V>, Unit>? = null,
    ): Any? {
        val startValue = getCurrentValue()
        val animation = TargetAnimation(
            animationSpec,
            typeConverter,
            startValue,
            targetValue,
            typeConverter.convertToVector(initialVelocity)
        )
        // The last frame time is read before mutate runs and is handed to AnimateToBlock with the
        // animation built from the current value and the converted start velocity.
        val startTime = animationState.lastFrameTimeNanos
        return MutationHolder.mutate(
            mutex,
            AnimateToBlock(this, initialVelocity, animation, startTime, onFrame, null)
        )
    }

    fun getCurrentValue(): T {
        return animationState.valueState.value
    }

    suspend fun snapTo(value: T) {
        // Goes through the same mutex as animateTo.
        MutationHolder.mutate(mutex, SnapToBlock(this, value, null))
    }
}
