/*
 * Describes a spring animation of a float. valueAt and velocityAt set the shared SpringSolver's
 * final position to the target, advance it from start and velocity by the play time, and read one
 * half of the packed result. durationNanos does not step the solver: it reads stiffness and
 * damping back from it, then solves the characteristic equation. It finds when the scaled
 * displacement settles within one unit, using closed forms and Newton iteration.
 */
package unnamed

class SpringFloatSpec(dampingRatio: Float, stiffness: Float, val scale: Float) : FloatMotionSpec {
    val solver: SpringSolver

    init {
        val solver = SpringSolver()
        solver.finalPosition = 1f
        val naturalFrequency = Math.sqrt(50.0)
        solver.naturalFrequency = naturalFrequency
        solver.dampingRatio = 1f
        if (dampingRatio < 0f) {
            throw IllegalArgumentException("Damping ratio must be non-negative")
        }
        solver.dampingRatio = dampingRatio
        solver.initialized = false
        // The check reads the stiffness currently set, not the new one
        val currentStiffness = (naturalFrequency * naturalFrequency).toFloat()
        require(currentStiffness > 0f) { "Spring stiffness constant must be positive." }
        // Natural frequency is the square root of stiffness: stiffness 400 gives 20.
        val frequency = Math.sqrt(stiffness.toDouble())
        solver.naturalFrequency = frequency
        solver.initialized = false
        this.solver = solver
    }

    override fun valueAt(playTimeNanos: Long, start: Float, target: Float, velocity: Float): Float {
        val solver = solver
        solver.finalPosition = target
        // Play time is passed in whole milliseconds, truncated: 16,999,999 ns becomes 16.
        val packed = solver.advance(start, velocity, playTimeNanos / 1000000)
        // The low 32 bits of the packed result hold the position as float bits.
        return Float.fromBits((packed and 0xffffffffL).toInt())
    }

    override fun durationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        val solver = solver
        val naturalFrequency = solver.naturalFrequency
        val damping = solver.dampingRatio
        val scale = this.scale
        // Stiffness is rebuilt as the frequency squared, rounded through Float, so it may differ
        // slightly from the value given.
        val stiffness = (naturalFrequency * naturalFrequency).toFloat().toDouble()
        val dampingRatio = damping.toDouble()
        var velocity = (initialVelocity / scale).toDouble()
        // Dividing by scale makes the settle threshold of 1 equal to scale in the caller's units:
        // with scale 0.01, a displacement of 5 becomes 500.
        val displacement = ((initialValue - targetValue) / scale).toDouble()
        var scalar = 1.0
        val dampingTerm = dampingRatio * 2.0 * Math.sqrt(stiffness)
        // Roots of s^2 + dampingTerm*s + stiffness: stiffness 100 and damping ratio 0.5 give
        // dampingTerm 10, discriminant -300 and roots -5 plus or minus 8.66i.
        val discriminant = dampingTerm * dampingTerm - stiffness * 4.0
        val negDampingTerm = -dampingTerm
        val rootPlus = if (discriminant < 0.0) {
            ComplexDouble(0.0, Math.sqrt(Math.abs(discriminant)))
        } else {
            ComplexDouble(Math.sqrt(discriminant), 0.0)
        }
        rootPlus.real = (rootPlus.real + negDampingTerm) * 0.5
        rootPlus.imaginary *= 0.5
        val rootMinus = if (discriminant < 0.0) {
            ComplexDouble(0.0, Math.sqrt(Math.abs(discriminant)))
        } else {
            ComplexDouble(Math.sqrt(discriminant), 0.0)
        }
        val minusReal = rootMinus.real
        val sign = -1.0
        val minusImaginary = rootMinus.imaginary * sign
        rootMinus.real = (minusReal * sign + negDampingTerm) * 0.5
        rootMinus.imaginary = minusImaginary * 0.5

        val millis: Long
        if (displacement == 0.0 && velocity == 0.0) {
            millis = 0L
        } else {
            // Flipping velocity together with the displacement lets the math below work on the
            // absolute displacement only.
            if (displacement < 0.0) {
                velocity = -velocity
            }
            val absDisplacement = Math.abs(displacement)
            var iterations = 0
            var time: Double
            if (dampingRatio > 1.0) {
                // Overdamped case
                val r1 = rootPlus.real
                val r2 = rootMinus.real
                val rootDiff = r1 - r2
                // c1 and c2 solve c1 + c2 = displacement and c1*r1 + c2*r2 = velocity for x(t) =
                // c1*e^(r1*t) + c2*e^(r2*t).
                val c2 = (r1 * absDisplacement - velocity) / rootDiff
                val c1 = absDisplacement - c2
                // Pick the most limiting of both solution components
                time = Math.log(Math.abs(scalar / c1)) / r1
                val time2 = Math.log(Math.abs(scalar / c2)) / r2
                if (!time.isFinite()) {
                    time = time2
                } else if (time2.isFinite()) {
                    time = Math.max(time, time2)
                }
                val c1r1 = c1 * r1
                // Edge case detection
                val crossing = Math.log(c1r1 / (-c2 * r2)) / (r2 - r1)
                // crossing is when the derivative is zero; with no such positive time the curve
                // never turns, and scalar flips so Newton solves x(t) = 1.
                if (!crossing.isNaN() && !(crossing <= 0.0)) {
                    if (crossing > 0.0) {
                        val high = Math.exp(r1 * crossing) * c1
                        // If x at the turn stays above -1, the curve does not overshoot past the
                        // threshold, so the target is again x(t) = 1; otherwise Newton starts at
                        // the inflection point and solves x(t) = -1.
                        if (-(Math.exp(crossing * r2) * c2 + high) < scalar) {
                            if (c2 > 0.0 && c1 < 0.0) {
                                time = 0.0
                            }
                            scalar = -scalar
                        } else {
                            time = Math.log(-(c2 * r2 * r2) / (c1r1 * r1)) / rootDiff
                        }
                    } else {
                        time = Math.log(-(c2 * r2 * r2) / (c1r1 * r1)) / rootDiff
                    }
                } else {
                    scalar = -scalar
                }
                val highDerivative = Math.exp(r1 * time) * c1r1
                val c2r2 = c2 * r2
                // Newton is skipped when the slope at the guess is already near zero, where a step
                // would blow up.
                if (!(Math.abs(Math.exp(r2 * time) * c2r2 + highDerivative) < 0.0001)) {
                    // Newton
                    var delta = Double.MAX_VALUE
                    // Stops when a step moves less than 0.001 s or after 100 steps.
                    while (delta > 0.001 && iterations < 100) {
                        iterations++
                        val highExponent = r1 * time
                        val highValue = Math.exp(highExponent) * c1
                        val lowExponent = r2 * time
                        val value = Math.exp(lowExponent) * c2 + highValue + scalar
                        val highSlope = Math.exp(highExponent) * c1r1
                        val next = time - value / (Math.exp(lowExponent) * c2r2 + highSlope)
                        delta = Math.abs(time - next)
                        time = next
                    }
                }
            } else if (dampingRatio < 1.0) {
                // Underdamped case
                val r1 = rootPlus.real
                val c2 = (velocity - r1 * absDisplacement) / rootPlus.imaginary
                // Time for the envelope to reach the threshold: stiffness 100, damping 0.5,
                // displacement 100 and velocity 0 give c2 57.7, envelope 115.5 and time
                // ln(1/115.5)/-5, about 0.95 s.
                time = Math.log(scalar / Math.sqrt(c2 * c2 + absDisplacement * absDisplacement)) / r1
            } else {
                // Critically damped case
                val r1 = rootPlus.real
                val r1Displacement = r1 * absDisplacement
                val c2 = velocity - r1Displacement
                time = Math.log(Math.abs(scalar / absDisplacement)) / r1
                val log = Math.log(Math.abs(scalar / c2))
                var guess = log
                // Six fixed-point steps approximate when the c2*t*e^(r1*t) term falls to the
                // threshold.
                for (i1 in 0 until 6) {
                    guess = log - Math.log(Math.abs(guess / r1))
                }
                val time2 = guess / r1
                if (!time.isFinite()) {
                    time = time2
                } else if (time2.isFinite()) {
                    time = Math.max(time, time2)
                }
                // Edge case detection
                val crossing = -(r1Displacement + c2) / (r1 * c2)
                // crossing is where the derivative of (d + c2*t)*e^(r1*t) is zero, with d the
                // absolute displacement.
                val exponent = r1 * crossing
                val first = Math.exp(exponent) * absDisplacement
                val valueAtCrossing = Math.exp(exponent) * (c2 * crossing) + first
                if (!crossing.isNaN() && !(crossing <= 0.0)) {
                    if (crossing > 0.0 && -valueAtCrossing < scalar) {
                        if (c2 < 0.0 && absDisplacement > 0.0) {
                            time = 0.0
                        }
                        scalar = -scalar
                    } else {
                        // The inflection point, where the second derivative is zero, seeds Newton
                        // for the overshoot crossing.
                        time = -(2.0 / r1) - absDisplacement / c2
                    }
                } else {
                    scalar = -scalar
                }
                // Newton
                var delta = Double.MAX_VALUE
                while (delta > 0.001 && iterations < 100) {
                    iterations++
                    val exp = r1 * time
                    val next = time -
                        (Math.exp(exp) * (c2 * time + absDisplacement) + scalar) / (Math.exp(exp) * ((exp + 1) * c2 + r1Displacement))
                    delta = Math.abs(time - next)
                    time = next
                }
            }
            // Seconds become whole milliseconds before nanoseconds: 0.9502 s gives 950 ms and
            // 950,000,000 ns.
            millis = (time * 1000.0).toLong()
        }
        return millis * 1000000L
    }

    override fun endVelocity(f: Float, f1: Float, f2: Float): Float {
        return 0.0f
    }

    override fun velocityAt(playTimeNanos: Long, start: Float, target: Float, velocity: Float): Float {
        val solver = solver
        solver.finalPosition = target
        val packed = solver.advance(start, velocity, playTimeNanos / 1000000)
        // The high 32 bits hold the velocity as float bits.
        return Float.fromBits((packed shr 32).toInt())
    }
}
