/*
 * Builds animation state objects and timing specs, and provides composable helpers that keep
 * animation objects in the composer's slot table across recompositions. Each helper opens composer
 * groups, reuses a remembered object or creates one when its key input changes, updates it for the
 * current call, registers effects, and closes its groups. Every startGroup must be matched by an
 * endGroup on the same path, so callers and editors have to keep these pairs balanced.
 * processAudioTempo is separate from the animation code: it streams 16-bit PCM bytes through a
 * SoundTouch tempo changer into a file and returns whether the stream finished without an
 * IOException.
 */
package unnamed

import com.rennovel.audioToolbox.soundtouch.SoundTouchJni
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.IOException
import androidx.compose.runtime.Composer

object AnimationSpecFactory {
    /**
     * Uses the default float converter and starts with isRunning false; both timestamps default to
     * Long.MIN_VALUE when no frame time is given.
     */
    @JvmStatic
    fun createFloatState(
        value: Float,
        velocity: Float = 0f,
        frameTimeNanos: Long = Long.MIN_VALUE,
        finishedTimeNanos: Long = Long.MIN_VALUE
    ): FloatProvider {
        return FloatProvider(
            FloatConverters.Default,
            value,
            AnimationVector(velocity),
            frameTimeNanos,
            finishedTimeNanos,
            false
        )
    }

    /**
     * Every default argument is read from the given state, so a caller passes only the fields it
     * wants to change; the converter is always taken from the state. The defaults cast the stored
     * value to Number and the velocity to AnimationVector, so any other types throw
     * ClassCastException.
     */
    @JvmStatic
    fun copyFloatState(
        state: FloatProvider,
        value: Float = (state.valueState.value as Number).toFloat(),
        velocity: Float = (state.velocityVector as AnimationVector).value,
        frameTimeNanos: Long = state.lastFrameTimeNanos,
        finishedTimeNanos: Long = state.finishedTimeNanos,
        isRunning: Boolean = state.isRunning
    ): FloatProvider {
        return FloatProvider(
            state.converter,
            value,
            AnimationVector(velocity),
            frameTimeNanos,
            finishedTimeNanos,
            isRunning
        )
    }

    /**
     * Builds the copy with newInstance and copies one component at a time; the loop runs over the
     * copy's size, so the source must have at least that many components.
     */
    @JvmStatic
    fun copyAnimationVector(vector: AnimationVectorBase): AnimationVectorBase {
        val copy = vector.newInstance()
        for (i in 0 until copy.size) {
            copy.set(vector[i], i)
        }
        return copy
    }

    /**
     * Keeps one ExtraItemSpec per transition, seeded with a vector converted from targetValue. On
     * every call it retargets that animation, and it passes a remembered lambda, rebuilt when the
     * transition or animation changes, to runEffect.
     */
    @JvmStatic
    fun updateCombinedAnimation(
        transition: DispatchOwner,
        initialValue: Any?,
        targetValue: Any?,
        transform: ContentTransform,
        converter: ValueProvider2,
        composer: Composer
    ): ExtraItemSpec {
        val slotComposer = composer as SlotComposer
        slotComposer.startGroup(-304821198)
        slotComposer.startGroup(1157296644)
        val ownerChanged = slotComposer.changed(transition)
        var remembered: Any? = slotComposer.rememberedValue()
        val empty = ComposerConstants.Empty
        // The animation is rebuilt when a different transition is passed or when nothing is stored
        // yet, as on first composition.
        if (ownerChanged || remembered === empty) {
            val vector = converter.toVector(targetValue) as AnimationVectorBase
            vector.reset()
            remembered = ExtraItemSpec(transition, initialValue, vector, converter)
            slotComposer.updateRememberedValue(remembered)
        }
        slotComposer.endGroup(false)
        val animation = remembered as ExtraItemSpec
        // When the transition's target has changed, the animation restarts from initialValue;
        // otherwise only its target moves and it keeps its current progress.
        if (transition.isTargetChanged()) {
            animation.updateWithInitial(initialValue, targetValue, transform)
        } else {
            animation.updateTarget(targetValue, transform)
        }
        slotComposer.startGroup(-561010487)
        // Both checks must run so the composer records each input
        val inputsChanged = slotComposer.changed(transition) or slotComposer.changed(animation)
        var disposer: Any? = slotComposer.rememberedValue()
        if (inputsChanged || disposer === empty) {
            disposer = DispatchLambda14(4, transition, animation)
            slotComposer.updateRememberedValue(disposer)
        }
        val function = disposer as Function1<*, *>
        slotComposer.endGroup(false)
        // The animation object is the effect key, so the effect is tied to this remembered
        // animation.
        EffectUtils.runEffect(animation, function, slotComposer)
        // Closes the outer group opened at the start of the method.
        slotComposer.endGroup(false)
        return animation
    }

    /**
     * Defaults to duration 300, delay 0 and the standard easing.
     */
    @JvmStatic
    fun createTweenSpec(
        duration: Int = 300,
        delay: Int = 0,
        easing: Easing = EasingDefaults.Standard
    ): MotionSpec {
        return MotionSpec(duration, delay, easing)
    }

    /**
     * Defaults to damping ratio 1.0, stiffness 1500 and no visibility threshold.
     */
    @JvmStatic
    fun createSpringSpec(
        dampingRatio: Float = 1.0f,
        stiffness: Float = 1500.0f,
        visibilityThreshold: Any? = null
    ): FloatSpringSpec {
        return FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold)
    }

    /**
     * The ConnectionRequest is created only when the slot is empty and has no key, so later
     * changes to the transition, converter or spec do not rebuild it. The current initial value,
     * target value and spec reach it through the DeferredAction effect registered on each call.
     */
    @JvmStatic
    fun animateValue(
        transition: RepeatingTransition,
        initialValue: Number,
        targetValue: Number,
        converter: ValueProvider2,
        animationSpec: ScopedTranslatorFactory,
        label: String,
        composer: Composer,
        changed: Int
    ): ConnectionRequest {
        val slotComposer = composer as SlotComposer
        // The helper opens two groups, and they are closed by the two endGroup calls below.
        var remembered: Any? = ComposerHelpers.startGroupsAndRemembered(slotComposer, -1062847727, -492369756)
        if (remembered === ComposerConstants.Empty) {
            remembered = ConnectionRequest(transition, initialValue, targetValue, converter, animationSpec)
            slotComposer.updateRememberedValue(remembered)
        }
        slotComposer.endGroup(false)
        val animation = remembered as ConnectionRequest
        EffectUtils.registerEffect(DeferredAction(initialValue, animation, targetValue, animationSpec), slotComposer)
        EffectUtils.runEffect(animation, DispatchLambda14(1, transition, animation), slotComposer)
        slotComposer.endGroup(false)
        return animation
    }

    /**
     * Remembers an ItemSpec keyed on the transition. When the transition's target has changed and
     * a DeferredConfig is present, it restarts that config's animation from the converted start
     * and end of the current state.
     */
    @JvmStatic
    fun rememberDeferredAnimation(
        transition: DispatchOwner,
        converter: ValueProvider2,
        label: String?,
        composer: Composer,
        defaults: Int
    ): ItemSpec {
        val slotComposer = composer as SlotComposer
        slotComposer.startGroup(-1714122528)
        // Bit 2 of defaults replaces the label: defaults = 2 gives "DeferredAnimation", and
        // defaults = 0 keeps the passed label, including null.
        val animationLabel = if ((defaults and 2) != 0) "DeferredAnimation" else label
        slotComposer.startGroup(1157296644)
        val ownerChanged = slotComposer.changed(transition)
        var remembered: Any? = slotComposer.rememberedValue()
        if (ownerChanged || remembered === ComposerConstants.Empty) {
            remembered = ItemSpec(transition, converter, animationLabel)
            slotComposer.updateRememberedValue(remembered)
        }
        slotComposer.endGroup(false)
        val deferredAnimation = remembered as ItemSpec
        EffectUtils.runEffect(deferredAnimation, DispatchLambda14(3, transition, deferredAnimation), slotComposer)
        // With no config stored, nothing is restarted, even if the target changed.
        if (transition.isTargetChanged()) {
            val config = deferredAnimation.state.value as DeferredConfig?
            if (config != null) {
                val owner = deferredAnimation.owner
                val initial = config.convert(owner.currentState().start)
                val target = config.convert(owner.currentState().end)
                val spec = config.spec(owner.currentState()) as ContentTransform
                config.animation.updateWithInitial(initial, target, spec)
            }
        }
        slotComposer.endGroup(false)
        return deferredAnimation
    }

    /**
     * Always uses 0.0f as the initial value and the default float converter, wrapping animateValue
     * in its own group.
     */
    @JvmStatic
    fun animateFloat(
        transition: RepeatingTransition,
        targetValue: Float,
        animationSpec: ScopedTranslatorFactory,
        composer: Composer
    ): ConnectionRequest {
        val slotComposer = composer as SlotComposer
        slotComposer.startGroup(-644770905)
        val animation = animateValue(
            transition,
            0.0f,
            targetValue,
            FloatConverters.Default,
            animationSpec,
            "FloatAnimation",
            slotComposer,
            0
        )
        slotComposer.endGroup(false)
        return animation
    }

    /**
     * Wraps the source spec with RepeatMode.Restart.
     */
    @JvmStatic
    fun restartSpec(spec: AnimationSource): ScopedTranslatorFactory {
        return ScopedTranslatorFactory(spec, RepeatMode.Restart, 0)
    }

    /**
     * Reads the source in chunks, converts each chunk to little-endian 16-bit samples, runs them
     * through SoundTouch, and writes the output bytes to the file at path. It returns true after
     * draining the processor and flushing the sink, and false if an IOException occurs.
     */
    @JvmStatic
    fun processAudioTempo(source: ByteSource, path: String, sampleRate: Int, channelCount: Int, tempo: Float): Boolean {
        val soundTouchJni = SoundTouchJni(0.0, 0.0, 0.0, sampleRate, channelCount)
        soundTouchJni.setTempo(tempo)
        // 2048 bytes per channel, so with 2 channels a chunk is 4096 bytes.
        val bufferSize = 2048 * channelCount
        val byteArray = ByteArray(bufferSize)
        // The output buffer grows with the whole part of the tempo: with 2 channels and tempo 1.5,
        // 2 * 1024 * ((1 + 2) * 2) = 12288 shorts.
        val outputSize: Int = channelCount * 1024 * ((tempo.toInt() + 2) * 2)
        val shortArray = ShortArray(outputSize)
        var flag = false
        val normalizeLineEndings = CaptionUtils.buffer(CaptionUtils.fileSinkWithMode(File(path), false))
        try {
            var filled = 0
            while (true) {
                // Reads only into the unfilled part of the buffer, after any bytes already read.
                val read = source.read(byteArray, filled, bufferSize - filled)
                // Keep filling the buffer until the chunk is full or the source is exhausted
                if (read > 0) {
                    filled += read
                    if (filled < bufferSize && !source.isExhausted()) continue
                }
                // Only whole 16-bit samples are converted: 4095 filled bytes give 4094.
                val evenLength = filled - (filled % 2)
                if (evenLength > 0) {
                    val samples = EditorHelpers.bytesToLittleEndianShorts(byteArray.copyOf(evenLength))!!
                    val littleEndianBytes = EditorHelpers.shortsToLittleEndianBytes(shortArray, soundTouchJni.processing(samples, shortArray))!!
                    normalizeLineEndings.write(littleEndianBytes)
                }
                // The loop ends only on a pass that finds the source exhausted and has no bytes
                // left, so the last partial chunk is processed on the pass before.
                if (source.isExhausted() && evenLength <= 0) {
                    soundTouchJni.flush()
                    var readAllBuffer: Int
                    // Keeps draining while a read fills the whole output buffer, because a full
                    // buffer may mean more samples remain.
                    do {
                        readAllBuffer = soundTouchJni.readAllBuffer(shortArray)
                        normalizeLineEndings.write(EditorHelpers.shortsToLittleEndianBytes(shortArray, readAllBuffer)!!)
                    } while (readAllBuffer == outputSize)
                    normalizeLineEndings.flush()
                    flag = true
                    // Returning here still runs the finally block.
                    return flag
                }
                filled = 0
            }
        } catch (e: IOException) {
            flag = false
            Logger.logError(Log.Tag.App, "error :$e")
        } finally {
            // Runs on success and on error, closing the source and the file sink and releasing the
            // native processor.
            source.close()
            normalizeLineEndings.close()
            soundTouchJni.release()
        }
        return flag
    }

    /**
     * The DispatchOwner is created only once, with the first target state, and is moved on each
     * call with animateTo. A remembered lambda, rebuilt when the transition changes, is passed to
     * runEffect.
     */
    @JvmStatic
    fun rememberTransition(
        targetState: Any?,
        label: String?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ): DispatchOwner {
        val slotComposer = composer as SlotComposer
        slotComposer.startGroup(2029166765)
        // Bit 2 of defaults means no label was given, so the label becomes null.
        val transitionLabel = if ((defaults and 2) != 0) null else label
        slotComposer.startGroup(-492369756)
        var remembered: Any? = slotComposer.rememberedValue()
        val empty = ComposerConstants.Empty
        if (remembered === empty) {
            remembered = DispatchOwner(StateHolder(targetState), transitionLabel)
            slotComposer.updateRememberedValue(remembered)
        }
        slotComposer.endGroup(false)
        val transition = remembered as DispatchOwner
        // The low bits of changed are kept and 0x30 is added: changed = 0x6 gives 0x36, and 0xA
        // gives 0x3A.
        transition.animateTo(targetState, slotComposer, (changed and 0xe) or ((changed and 8) or 0x30))
        slotComposer.startGroup(-561051652)
        val ownerChanged = slotComposer.changed(transition)
        var disposer: Any? = slotComposer.rememberedValue()
        if (ownerChanged || disposer === empty) {
            disposer = DispatchLambda(transition, 3)
            slotComposer.updateRememberedValue(disposer)
        }
        val function = disposer as Function1<*, *>
        slotComposer.endGroup(false)
        EffectUtils.runEffect(transition, function, slotComposer)
        slotComposer.endGroup(false)
        return transition
    }
}
