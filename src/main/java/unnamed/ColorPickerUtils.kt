/*
 * Holds the helpers behind a Compose color picker screen, together with unrelated utilities. The
 * utilities cover argument and index checks, text-range and float packing arithmetic,
 * constraint-layout run grouping, Android theme and color resource readers, dialog inset lookup
 * and a Crashlytics on-demand fatal recorder. ColorPicker sits at the center: it keeps a mode
 * state and a color state, shows a wheel and Hex/opacity rows built with LabeledValueRow while
 * idle, and opens HexTextEditor for typed edits, with edit actions built from the color and mode
 * states. The restartable composables here share one protocol: open a restart group, merge
 * per-parameter changed flags, skip when every slot reads unchanged, read or store remembered
 * values between matching start and end group calls, then register an update block that re-invokes
 * the same function. Each start call must be closed by a matching end call in the same order, or
 * the slot positions of everything after it shift.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.rennovel.blink.android.R
import io.flutter.plugins.firebase.crashlytics.FlutterError
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import org.xmlpull.v1.XmlPullParser
import androidx.compose.ui.graphics.Color

object ColorPickerUtils {
    @JvmField
    var cachedEntry: CacheEntry? = null

    @JvmField
    var cachedRegistry: CacheRegistry? = null

    /**
     * Runs a stored composable lambda with 1 as its changed flags. The cast is unchecked, so only
     * the Function2 shape is relied on; a lambda expecting other argument types fails inside its
     * own invoke, not at the cast.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun invokeComposable(composer: Composer, composable: Function2<*, *, *>) {
        (composable as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /**
     * Appends a remembered ColorPickerModifierElement to the given modifier when enabled, and
     * returns the modifier untouched otherwise. The element is rebuilt only when one of its five
     * inputs compares changed, so unchanged recompositions reuse the same element instance.
     */
    @JvmStatic
    fun rememberColorPickerModifier(
        modifier: Modifier,
        portionBackground: PortionBackground,
        backgroundAlphaPortion: AlphaPortion,
        isAlphaEnabled: Boolean,
        materialColor: MaterialColor,
        orientation: PickerOrientation,
        enabled: Boolean,
        composer: Composer
    ): Modifier {
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceableGroup(1331498025)
        var finalModifier = modifier
        // The inner replaceable group exists only on the enabled path, so the remembered slot
        // appears or disappears with the flag. Both branches still close the outer group at the
        // end.
        if (enabled) {
            val keys = arrayOf<Any?>(portionBackground, backgroundAlphaPortion, isAlphaEnabled, materialColor, orientation)
            composerImpl.startReplaceableGroup(-568225417)
            var invalid = false
            // Every key is checked, with no early exit, because changed() also records the new
            // value in the slot table; stopping at the first difference would leave later keys
            // compared against stale values next time.
            for (i in 0 until 5) {
                invalid = invalid or composerImpl.changed(keys[i])
            }

            var providedModifier = composerImpl.rememberedValue()
            // EMPTY marks a slot that has never been written, which is the first composition, so
            // the element is created then and whenever any key differs.
            if (invalid || providedModifier === ComposerSentinels.EMPTY) {
                providedModifier = ColorPickerModifierElement(portionBackground, backgroundAlphaPortion, isAlphaEnabled, materialColor, orientation)
                composerImpl.updateRememberedValue(providedModifier)
            }
            // Closes the inner group before the element is applied; this must mirror the
            // startReplaceableGroup above, or the outer end call would close the wrong group.
            composerImpl.end(false)
            finalModifier = finalModifier.then(providedModifier as Modifier)
        }
        composerImpl.end(false)
        return finalModifier
    }

    /**
     * Reads the requested attributes, resolving theme references only when a theme is available.
     * The caller owns the returned TypedArray and must recycle it.
     */
    @JvmStatic
    fun obtainThemedAttributes(
        resources: Resources,
        theme: Resources.Theme?,
        attrs: AttributeSet,
        defStyleAttrs: IntArray
    ): TypedArray {
        // Without a theme, only the raw resource values in attrs are read. With a theme, styled
        // attributes are resolved with no default style attribute and no default style resource
        // (both 0).
        if (theme == null) {
            return resources.obtainAttributes(attrs, defStyleAttrs)
        } else {
            return theme.obtainStyledAttributes(attrs, defStyleAttrs, 0, 0)
        }
    }

    @JvmStatic
    fun walkViewParents(
        view: View,
        editorInfo: EditorInfo,
        connection: InputConnection?
    ) {
        // Returns at once when there is no input connection or the editor already carries hint
        // text.
        if (connection == null || editorInfo.hintText != null) return
        
        var current = view.parent
        if (current is View) {
            do {
                current = current.parent
            } while (current is View)
        }
    }

    /**
     * Records an on-demand fatal event from a Flutter error through the Crashlytics core. First it
     * logs and stores the current recorded and dropped counters as internal keys, then it hands
     * the error to the controller's uncaught-exception path on the calling thread. The counters
     * are read before the exception is handed on, so the keys reflect the counts as they stood
     * when this call began.
     */
    @JvmStatic
    fun recordOnDemandFatal(error: FlutterError) {
        val core = FirebaseCrashlytics.getInstance().core
        val counter = core.onDemandCounter
        val recordedMessage = "Recorded on-demand fatal events: " + (counter.recordedOnDemandExceptions as AtomicInteger).get()
        // Each debug line is built first but emitted only if isLoggable allows that level for the
        // FirebaseCrashlytics tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", recordedMessage, null)
        }
        val droppedMessage = "Dropped on-demand fatal events: " + (counter.droppedOnDemandExceptions as AtomicInteger).get()
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", droppedMessage, null)
        }
        // The counters are read again here rather than reusing the strings above, so the stored
        // keys carry the values current at this point as plain decimal strings.
        core.controller.setInternalKey(
            "com.crashlytics.on-demand.recorded-exceptions",
            Integer.toString((counter.recordedOnDemandExceptions as AtomicInteger).get())
        )
        core.controller.setInternalKey(
            "com.crashlytics.on-demand.dropped-exceptions",
            Integer.toString((counter.droppedOnDemandExceptions as AtomicInteger).get())
        )
        val controller = core.controller
        val thread = Thread.currentThread()
        val settingsProvider = controller.settingsProvider
        // When no settings provider is set, the error is only warned about and not passed on. When
        // one is present, the true flag passed with the current thread is the controller's own
        // option for this report.
        if (settingsProvider == null) {
            Log.w("FirebaseCrashlytics", "settingsProvider not set", null)
        } else {
            controller.handleUncaughtException(settingsProvider, thread, error, true)
        }
    }

    // Shifts or clamps the first range after the second range has been deleted from the text.
    @JvmStatic
    fun clampOverlapRange(selection1: Long, selection2: Long): Long {
        // The ranges are read through TextRangeOps min and max, so a reversed selection (end
        // before start) is handled the same as a forward one, and the result is always rebuilt
        // forward.
        var minStart = TextRangeOps.min(selection1)
        var clampedEnd = TextRangeOps.max(selection1)
        
        // Strict comparisons mean ranges that only touch are not overlapping. Example: a selection
        // 2..4 with a deletion 4..6 fails here, and because its end 4 is not past 4 it also skips
        // the shift below, so it stays 2..4.
        if (TextRangeOps.min(selection2) < TextRangeOps.max(selection1) && TextRangeOps.min(selection1) < TextRangeOps.max(selection2)) {
            // The deletion covers the whole selection, so the selection collapses to a caret at
            // the deletion start. Example: selection 5..10, deletion 3..12 → 3..3.
            if (TextRangeOps.min(selection2) <= TextRangeOps.min(selection1) && TextRangeOps.max(selection1) <= TextRangeOps.max(selection2)) {
                minStart = TextRangeOps.min(selection2)
                clampedEnd = minStart
            } else if (TextRangeOps.min(selection1) <= TextRangeOps.min(selection2) && TextRangeOps.max(selection2) <= TextRangeOps.max(selection1)) {
                // The deletion lies inside the selection, so only the end moves back by the
                // deleted length. Example: selection 5..10, deletion 6..8 → 5..8.
                clampedEnd -= TextRangeOps.length(selection2)
            } else {
                // Partial overlap. If the deletion starts after the selection start, the
                // selection's tail is cut off at the deletion start: selection 5..10, deletion
                // 8..12 → 5..8.
                val deletedMin = TextRangeOps.min(selection2)
                if (minStart >= TextRangeOps.max(selection2) || deletedMin > minStart) {
                    clampedEnd = TextRangeOps.min(selection2)
                } else {
                    // Otherwise the deletion starts before the selection and ends inside it. The
                    // start moves to the deletion start and the end shrinks by the deleted length:
                    // selection 5..10, deletion 3..7 (length 4) → 3..6.
                    minStart = TextRangeOps.min(selection2)
                    clampedEnd -= TextRangeOps.length(selection2)
                }
            }
        } else if (clampedEnd > TextRangeOps.min(selection2)) {
            // No overlap and the selection ends after the deletion starts, so the deletion lies
            // wholly before it and both ends shift left by its length. Example: selection 5..10,
            // deletion 2..4 → 3..8. A deletion after the selection changes nothing.
            minStart -= TextRangeOps.length(selection2)
            clampedEnd -= TextRangeOps.length(selection2)
        }
        
        return FoundationHelpers.textRange(minStart, clampedEnd)
    }

    /**
     * Reports true when either axis, taken from wrapMode3 and wrapMode4, is fixed or wraps
     * content, or matches its parent while the paired mode (wrapMode1 for the first axis,
     * wrapMode2 for the second) is not WRAP_CONTENT. It is false only when both axes fail these
     * tests.
     */
    @JvmStatic
    fun needsIntrinsicMeasure(
        wrapMode1: DimensionBehaviour,
        wrapMode2: DimensionBehaviour,
        wrapMode3: DimensionBehaviour,
        wrapMode4: DimensionBehaviour
    ): Boolean {
        // MATCH_PARENT counts only when the paired mode is not WRAP_CONTENT. Example: wrapMode3 =
        // MATCH_PARENT with wrapMode1 = WRAP_CONTENT makes w1 false, so the result then depends on
        // w2 alone.
        val w1 = wrapMode3 == DimensionBehaviour.FIXED || 
                wrapMode3 == DimensionBehaviour.WRAP_CONTENT || 
                (wrapMode3 == DimensionBehaviour.MATCH_PARENT && wrapMode1 != DimensionBehaviour.WRAP_CONTENT)
                
        val w2 = wrapMode4 == DimensionBehaviour.FIXED || 
                wrapMode4 == DimensionBehaviour.WRAP_CONTENT || 
                (wrapMode4 == DimensionBehaviour.MATCH_PARENT && wrapMode2 != DimensionBehaviour.WRAP_CONTENT)
                
        return w1 || w2
    }

    /**
     * Validates a min/max line pair. Both must be at least 1, and min may equal but not exceed
     * max; for example, 2 and 1 throw the second message.
     */
    @JvmStatic
    fun checkMinMaxLines(minLines: Int, maxLines: Int) {
        if (minLines <= 0 || maxLines <= 0) {
            throw IllegalArgumentException("both minLines $minLines and maxLines $maxLines must be greater than zero".toString())
        }
        if (minLines > maxLines) {
            throw IllegalArgumentException("minLines $minLines must be less than or equal to maxLines $maxLines".toString())
        }
    }

    /**
     * Renders bytes as an escaped text literal. Named control characters, backslash and both
     * quotes get backslash escapes, printable ASCII 32..126 passes through, and every other byte
     * becomes a backslash plus three octal digits. The builder is sized to the byte count, which
     * is the output length only when no escapes are needed.
     */
    @JvmStatic
    fun escapeBytesToString(proto: ByteString): String {
        val sb = StringBuilder(proto.size())
        for (i in 0 until proto.size()) {
            val b = proto.byteAt(i)
            when (b.toInt()) {
                7 -> sb.append("\\a")
                8 -> sb.append("\\b")
                12 -> sb.append("\\f")
                10 -> sb.append("\\n")
                13 -> sb.append("\\r")
                9 -> sb.append("\\t")
                11 -> sb.append("\\v")
                92 -> sb.append("\\\\") // backslash
                39 -> sb.append("\\'")  // single quote
                34 -> sb.append("\\\"") // double quote
                else -> {
                    // Byte is signed, so values 128..255 arrive negative and always fall through
                    // to the octal branch, as do 0..31 and 127.
                    if (b >= 32 && b <= 126) {
                        sb.append(b.toInt().toChar())
                    } else {
                        // The three digits take bits 7–6, 5–3 and 2–0 of the byte. The masks
                        // discard the sign extension that ushr leaves in the upper bits, so byte
                        // 200 (-56) becomes 3, 1, 0 → "\310", and byte 0 becomes "\000".
                        sb.append('\\')
                        sb.append(('0' + ((b.toInt() ushr 6) and 3)))
                        sb.append(('0' + ((b.toInt() ushr 3) and 7)))
                        sb.append(('0' + (b.toInt() and 7)))
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size. A negative size is reported as
     * IllegalArgumentException instead, but only when the index itself is not negative.
     */
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            // The message is chosen by the first failing rule. Example: index 5 with size 5 gives
            // "index (5) must be less than size (5)", and index -1 reports the negative index
            // whatever the size.
            val message = if (index < 0) {
                Helpers.lenientFormat("%s (%s) must not be negative", "index", index)
            } else if (size < 0) {
                throw IllegalArgumentException(StringUtils.concat("negative size: ", size))
            } else {
                Helpers.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            }
            throw IndexOutOfBoundsException(message)
        }
    }

    /**
     * Checks that start..end is a valid sub-range of 0..size, allowing start == end and end ==
     * size. Example: start 2, end 1, size 5 fails with the end-before-start message.
     */
    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            // Start is diagnosed before end, and the ordering message is used only when both
            // indexes are individually within 0..size.
            val message = if (start < 0 || start > size) {
                badPositionIndex(start, size, "start index")
            } else if (end < 0 || end > size) {
                badPositionIndex(end, size, "end index")
            } else {
                Helpers.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
            }
            throw IndexOutOfBoundsException(message)
        }
    }

    /**
     * Builds the message for an out-of-range position index. A negative index is reported first;
     * otherwise a negative size throws IllegalArgumentException instead of returning a message.
     */
    @JvmStatic
    fun badPositionIndex(index: Int, size: Int, desc: String): String {
        if (index < 0) {
            return Helpers.lenientFormat("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException(StringUtils.concat("negative size: ", size))
        } else {
            return Helpers.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    /**
     * Registers a back-press callback with the nearest OnBackPressedDispatcher while this call
     * stays in composition. The callback object is remembered once, its enabled flag is refreshed
     * by a side effect after every applied recomposition, and onBackClick is read through
     * rememberUpdatedState so a new lambda takes effect without re-registering. Bit 1 of
     * defaultsData means enabled takes its default of true; bit 2 marks onBackClick as defaulted
     * for the change flags.
     */
    @JvmStatic
    fun handleBackPress(
        enabled: Boolean,
        onBackClick: Function0<*>,
        composer: Composer,
        changedValue: Int,
        defaultsData: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-361453782)
        var enabledValue = enabled
        
        // A defaulted argument gets 6 in its three-bit slot; otherwise, if the caller left the
        // slot empty, changed() decides between 4 (differs) and 2 (same). A caller-provided slot
        // is kept as is.
        val isDefaultEnabled = (defaultsData and 1) != 0
        var mergedChanged = if (isDefaultEnabled) {
            changedValue or 6
        } else if ((changedValue and 0xE) == 0) {
            (if (composerImpl.changed(enabledValue)) 4 else 2) or changedValue
        } else {
            changedValue
        }
        
        val isDefaultClick = (defaultsData and 2) != 0
        if (isDefaultClick) {
            mergedChanged = mergedChanged or 48
        } else if ((changedValue and 112) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(onBackClick)) 32 else 16
        }
        
        // Mask 91 keeps the force bit plus the lowest and highest bit of each parameter's slot. 18
        // means the lowest bit is set in both slots, which is true for 2 (same) and also for 6
        // (defaulted), so only an unchanged call on a skipping composer jumps to the group end.
        val needsSkip = (mergedChanged and 91) == 18 && composerImpl.skipping
        if (needsSkip) {
            composerImpl.skipToGroupEnd()
        } else {
            // Applies the default after the skip decision, so a skipped call never reads
            // enabledValue.
            if (isDefaultEnabled) {
                enabledValue = true
            }
            // onBackClick is wrapped in an updated state so the remembered callback, created only
            // once below, still reaches the latest lambda.
            val rememberedOnClick = StateUtils.rememberUpdatedState(onBackClick, composerImpl)
            
            composerImpl.startReplaceableGroup(-3687241)
            var actionInstance = composerImpl.rememberedValue()
            val empty = ComposerSentinels.EMPTY
            // The callback is constructed only on first composition with the enabled value at that
            // moment; later changes to enabled reach it through the side effect below, not by
            // rebuilding it.
            if (actionInstance === empty) {
                actionInstance = BackPressCallback(enabledValue, rememberedOnClick)
                composerImpl.updateRememberedValue(actionInstance)
            }
            composerImpl.end(false)
            
            val funInstance = actionInstance as BackPressCallback
            val boxedEnabled: Any = enabledValue
            composerImpl.startReplaceableGroup(-3686552)
            val callbackChanged = composerImpl.changed(funInstance)
            // Both changed() calls run before the OR so each slot is updated. The updater lambda
            // is rebuilt when either the callback instance or the enabled value differs.
            val handleTrigger = composerImpl.changed(boxedEnabled) or callbackChanged
            var blockContent = composerImpl.rememberedValue()
            if (handleTrigger || blockContent === empty) {
                blockContent = BackCallbackUpdater(funInstance, enabledValue)
                composerImpl.updateRememberedValue(blockContent)
            }
            composerImpl.end(false)
            
            // sideEffect runs after the composition is applied, so the callback's enabled state
            // never runs ahead of a composition that is later discarded.
            Effects.sideEffect(blockContent as Function0<*>, composerImpl)
            
            // A dispatcher owner is required; composing this without one provided through the
            // composition local throws IllegalStateException.
            val dispatcherOwner = BackDispatcherOwnerLookup.current(composerImpl)
                ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner".toString())
            
            val dispatcher = dispatcherOwner.onBackPressedDispatcher
            val lifecycleOwner = composerImpl.consume(CompositionLocals.localLifecycleOwner) as ScreenLifecycleOwner

            // The disposable effect is keyed on the lifecycle owner and dispatcher, so a change to
            // either disposes the previous registration and runs a fresh one built from
            // BackCallbackDisposer.
            Effects.disposableEffect(
                lifecycleOwner,
                dispatcher,
                BackCallbackDisposer(0, dispatcher, lifecycleOwner, funInstance),
                composerImpl
            )
        }
        
        // endRestartGroup returns null when nothing read here can trigger a restart. Otherwise the
        // update block re-invokes this function with the resolved enabled value and the original
        // flags.
        val endRestartGroup = composerImpl.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = BackHandlerLambda(enabledValue, onBackClick, changedValue, defaultsData, 0)
        }
    }

    /**
     * Composes the color picker screen. The current color lives in a remembered state seeded from
     * color, and a mode state (Idle, ModifyHex, ModifyOpacity) chooses between the wheel and one
     * of the two text-edit dialogs. A launched effect keyed on the current color is rebuilt with
     * onColorChange, and back presses are routed to onBackPressed when a dispatcher owner exists.
     * defaultsData bits 1, 2 and 4 select the defaults for modifier, enabled and alpha; bits 8, 16
     * and 32 only mark the last three parameters as defaulted in the change flags.
     */
    @JvmStatic
    fun ColorPicker(
        modifier: Modifier,
        enabled: Boolean,
        isAlphaEnabled: Boolean,
        onBackPressed: Function0<*>,
        color: Long,
        onColorChange: Function1<*, *>,
        composer: Composer,
        changed: Int,
        defaultsData: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(757672202)
        var actualModifier = modifier
        var actualEnabled = enabled
        var actualAlpha = isAlphaEnabled
        
        // Each of the six parameters has a three-bit slot starting at bit 1, three bits apart (6,
        // 48, 384, 3072, 24576, 196608 are the defaulted patterns). For an undecided slot,
        // changed() or changedInstance() stores 4 for different or 2 for same, shifted into that
        // slot.
        val defMod = (defaultsData and 1) != 0
        var mergedChanged = if (defMod) {
            changed or 6
        } else if ((changed and 0xE) == 0) {
            (if (composerImpl.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        
        val defEnabled = (defaultsData and 2) != 0
        if (defEnabled) {
            mergedChanged = mergedChanged or 48
        } else if ((changed and 112) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(enabled)) 32 else 16
        }
        
        val defAlpha = (defaultsData and 4) != 0
        if (defAlpha) {
            mergedChanged = mergedChanged or 384
        } else if ((changed and 896) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(isAlphaEnabled)) 256 else 128
        }
        
        val defBackPress = (defaultsData and 8) != 0
        if (defBackPress) {
            mergedChanged = mergedChanged or 3072
        } else if ((changed and 7168) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changedInstance(onBackPressed)) 2048 else 1024
        }
        
        val defColor = (defaultsData and 16) != 0
        if (defColor) {
            mergedChanged = mergedChanged or 24576
        } else if ((changed and 57344) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(color)) 16384 else 8192
        }
        
        val defChange = (defaultsData and 32) != 0
        if (defChange) {
            mergedChanged = mergedChanged or 196608
        } else if ((changed and 458752) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changedInstance(onColorChange)) 131072 else 65536
        }
        
        // 374491 masks the force bit and two bits of each of the six slots. 74898 = 2 + 16 + 128 +
        // 1024 + 8192 + 65536, the 'same' pattern in every slot, so the body is skipped only when
        // nothing changed and skipping is allowed.
        val needsSkip = (mergedChanged and 374491) == 74898 && composerImpl.skipping
        if (needsSkip) {
            composerImpl.skipToGroupEnd()
        } else {
            // Defaults are resolved after the skip check: an empty modifier, enabled false and
            // alpha true.
            val emptyModifier: Modifier = ModifierCompanion.INSTANCE
            if (defMod) {
                actualModifier = emptyModifier
            }
            if (defEnabled) {
                actualEnabled = false
            }
            if (defAlpha) {
                actualAlpha = true
            }
            
            // State: mode
            composerImpl.startReplaceableGroup(-172809059)
            // The mode state is created once, starting at Idle, and survives recompositions. Only
            // the mode actions created further down change it.
            var modeState = composerImpl.rememberedValue()
            val empty = ComposerSentinels.EMPTY
            if (modeState === empty) {
                modeState = StateUtils.mutableStateOf(ColorPickerStatus.Idle)
                composerImpl.updateRememberedValue(modeState)
            }
            val mode = modeState as MutableValueState
            composerImpl.end(false)
            
            // State: hsvColorValue
            composerImpl.startReplaceableGroup(-172808970)
            // 16384 is the 'different' pattern in the color slot. The color state is reseeded from
            // the color argument only when the caller passes a new value, so edits made inside the
            // picker persist across recompositions with the same argument.
            val colorChanged = (mergedChanged and 57344) == 16384
            var hsvState = composerImpl.rememberedValue()
            if (colorChanged || hsvState === empty) {
                hsvState = StateUtils.mutableStateOf(Color(color))
                composerImpl.updateRememberedValue(hsvState)
            }
            val hsvColorValue = hsvState as MutableValueState
            composerImpl.end(false)
            
            composerImpl.startReplaceableGroup(-172808877)
            // Back handling is installed only when a dispatcher owner is present, which avoids the
            // exception handleBackPress throws without one.
            if (BackDispatcherOwnerLookup.current(composerImpl) != null) {
                composerImpl.startReplaceableGroup(-172808800)
                val backPressChanged = (mergedChanged and 7168) == 2048
                var backPressLambda = composerImpl.rememberedValue()
                if (backPressChanged || backPressLambda === empty) {
                    backPressLambda = Listener(15, onBackPressed)
                    composerImpl.updateRememberedValue(backPressLambda)
                }
                val wrapBackPressed = backPressLambda as Function0<*>
                composerImpl.end(false)
                
                // enabled is passed as false, but defaultsData 1 marks it as defaulted, so
                // handleBackPress replaces it with true and the callback is active.
                handleBackPress(false, wrapBackPressed, composerImpl, 0, 1)
            }
            composerImpl.end(false)
            
            // A new Color is built from the packed color and used as the effect key.
            val rawColor = (hsvColorValue.value as Color).packedValue
            val rObservableState = Color(rawColor)
            
            composerImpl.startReplaceableGroup(-172808705)
            // The notifier is rebuilt when onColorChange is a new instance or the state object
            // itself changes. The effect below restarts whenever its key, the current color,
            // changes.
            val rChanged = ((mergedChanged and 458752) == 131072) or composerImpl.changed(hsvColorValue)
            var rRunnableState = composerImpl.rememberedValue()
            if (rChanged || rRunnableState === empty) {
                rRunnableState = ColorChangeNotifier(hsvColorValue, null, onColorChange)
                composerImpl.updateRememberedValue(rRunnableState)
            }
            val rRunnable = rRunnableState as Function2<*, *, *>
            composerImpl.end(false)
            
            Effects.launchedEffect(rObservableState, rRunnable, composerImpl)
            
            // The outer column fills the width and is styled through ModifierDecorations with the
            // picker's decoration style.
            val fillMaxWidth = androidx.compose.ui.Modifier.fillMaxWidth()
            val columnContent = ModifierDecorations.decorate(
                actualModifier.then(fillMaxWidth),
                ColorPickerDecoration.style,
                composerImpl,
                384
            )
            
            // Each layout node here follows one sequence: compute the measure policy, check the
            // applier, start a reusable node, create it on insert or reuse it otherwise, set
            // policy and locals, update the key hash only when it differs, then materialize the
            // modifier. The groups opened here are closed later by endNodeGroups.
            composerImpl.startReplaceableGroup(-483455358)
            val startAlignment = Alignments.start
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(ArrangementHolder.top, startAlignment, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val density = composerImpl.compoundKeyHash
            val layoutDir = composerImpl.currentCompositionLocalMap
            val factory = ComposeUiNodeSetters.constructor
            val measurePolicy = androidx.compose.ui.layout.materializerOf(columnContent)
            
            // The applier type is checked once and reused for every node below. invalidApplier
            // handles a composer whose applier is not the expected type.
            val isApplier = composerImpl.applier is Applier
            if (!isApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            
            // inserting is true on first composition of this position, so the node is created once
            // and reused on later passes.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            
            val setMeasurePolicy = ComposeUiNodeSetters.setMeasurePolicy
            ComposerSetters.set(composerImpl, columnPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNodeSetters.setCompositionLocals
            ComposerSetters.set(composerImpl, layoutDir, setCompositionLocals)
            val setComposeContent = ComposeUiNodeSetters.setCompositeKeyHash
            // The compound key hash is written to the node only when inserting or when the stored
            // value differs, which avoids redundant writes on ordinary recompositions.
            if (composerImpl.inserting || composerImpl.rememberedValue() != density) {
                ComposeCacheFactory.updateCompositeKeyHash(density, composerImpl, density, setComposeContent)
            }
            ComposeCacheFactory.materializeContent(0, measurePolicy, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            
            // A top-start box holds the back button aligned center-start and the title text.
            val topStart = Alignments.topStart
            composerImpl.startReplaceableGroup(733328855)
            val boxPolicy = BoxPolicies.boxMeasurePolicy(topStart, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val dummyInt = composerImpl.compoundKeyHash
            val matchContent = composerImpl.currentCompositionLocalMap
            val filledContent = androidx.compose.ui.layout.materializerOf(fillMaxWidth)
            
            if (!isApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            
            ComposerSetters.set(composerImpl, boxPolicy, setMeasurePolicy)
            ComposerSetters.set(composerImpl, matchContent, setCompositionLocals)
            
            if (composerImpl.inserting || composerImpl.rememberedValue() != dummyInt) {
                ComposeCacheFactory.updateCompositeKeyHash(dummyInt, composerImpl, dummyInt, setComposeContent)
            }
            ComposeCacheFactory.materializeContent(0, filledContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            
            // ((mergedChanged shr 9) and 14) moves the onBackPressed slot (bits 10–12) into the
            // first slot, where iconButton expects its click lambda; 24576 marks the icon
            // argument.
            IconButtons.iconButton(
                onBackPressed,
                with(BoxScopeInstance) { emptyModifier.align(Alignments.centerStart) },
                false,
                null,
                ColorPickerIcons.back,
                composerImpl,
                ((mergedChanged shr 9) and 14) or 24576,
                12
            )
            
            // The title reads the color_picker string resource and takes its color and title style
            // from the current color scheme and typography; most other arguments are defaults, as
            // the trailing mask indicates.
            MaterialText.text(
                StringResolver.stringResource(R.string.color_picker, composerImpl),
                null,
                ColorSchemeHolder.colorScheme(composerImpl).textColor(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                ColorSchemeHolder.typography(composerImpl).titleStyle,
                composerImpl,
                0,
                0,
                65530
            )
            ComposeCacheFactory.endNodeGroups(composerImpl, false, true, false, false)
            
            // Content column with 24 dp horizontal and 16 dp bottom padding, filling the width,
            // whose children are spaced 16 dp apart.
            val colorPickerContentModifier = emptyModifier.padding(horizontal = 24.dp)
            val spacing = 16f
            val clippedModifier = colorPickerContentModifier.padding(bottom = spacing.dp).then(fillMaxWidth)
            
            val rowArrangement = ArrangementHolder.spacedBy(spacing)
            composerImpl.startReplaceableGroup(-483455358)
            val colPolicy = ColumnPolicies.columnMeasurePolicy(rowArrangement, startAlignment, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val internalDensity = composerImpl.compoundKeyHash
            val internalLayoutDir = composerImpl.currentCompositionLocalMap
            val colMeasurePolicy = androidx.compose.ui.layout.materializerOf(clippedModifier)
            
            if (!isApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            
            ComposerSetters.set(composerImpl, colPolicy, setMeasurePolicy)
            ComposerSetters.set(composerImpl, internalLayoutDir, setCompositionLocals)
            
            if (composerImpl.inserting || composerImpl.rememberedValue() != internalDensity) {
                ComposeCacheFactory.updateCompositeKeyHash(internalDensity, composerImpl, internalDensity, setComposeContent)
            }
            ComposeCacheFactory.materializeContent(0, colMeasurePolicy, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            
            composerImpl.startReplaceableGroup(-599786393)
            // The wheel is shown only in Idle mode, so opening a dialog removes it from the column
            // until the mode returns to Idle.
            if (mode.value == ColorPickerStatus.Idle) {
                val tonePickerModifier = ColumnWeight.weight(emptyModifier, 1.0f)
                val tonePack = HsvConversions.fromColor((hsvColorValue.value as Color).packedValue)
                
                composerImpl.startReplaceableGroup(-599786097)
                val onChange = composerImpl.changed(hsvColorValue)
                var onHsvColorChange = composerImpl.rememberedValue()
                // The setter lambda is re-obtained when the color state object changes; it writes
                // wheel changes back into that same state.
                if (onChange || onHsvColorChange === empty) {
                    onHsvColorChange = ComposeCacheFactory.rememberStateSetter(2, hsvColorValue, composerImpl)
                }
                val wrapHsvColorChange = onHsvColorChange as Function1<*, *>
                composerImpl.end(false)
                
                // (mergedChanged shl 3) and 896 moves the enabled slot (bits 4–6) into the third
                // slot, the position where actualEnabled is passed.
                ColorWheel.picker(tonePickerModifier, tonePack, actualEnabled, wrapHsvColorChange, composerImpl, (mergedChanged shl 3) and 896, 0)
            }
            composerImpl.end(false)
            
            composerImpl.startReplaceableGroup(-632829465)
            // The Hex and opacity rows appear only when alpha is enabled; inside, the opacity row
            // additionally needs actualEnabled.
            if (actualAlpha) {
                val alphaRowArrangement = ArrangementHolder.spacedBy(spacing)
                composerImpl.startReplaceableGroup(693286680)
                val alphaRowPolicy = RowPolicies.rowMeasurePolicy(alphaRowArrangement, Alignments.top, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val alphaDensity = composerImpl.compoundKeyHash
                val alphaLayoutDir = composerImpl.currentCompositionLocalMap
                val alphaRowMeasurePolicy = androidx.compose.ui.layout.materializerOf(fillMaxWidth)
                
                if (!isApplier) {
                    ComposeErrors.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                
                ComposerSetters.set(composerImpl, alphaRowPolicy, setMeasurePolicy)
                ComposerSetters.set(composerImpl, alphaLayoutDir, setCompositionLocals)
                
                if (composerImpl.inserting || composerImpl.rememberedValue() != alphaDensity) {
                    ComposeCacheFactory.updateCompositeKeyHash(alphaDensity, composerImpl, alphaDensity, setComposeContent)
                }
                ComposeCacheFactory.materializeContent(0, alphaRowMeasurePolicy, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                
                val alphaRowWeightModifier = RowWeight.weight(emptyModifier, 1.0f)
                // The ARGB int is shown as eight upper-case hex digits with a leading '#'.
                // toHexString drops leading zeros, so padStart restores them: 0x0000FF00 → "FF00"
                // → "#0000FF00", while opaque red 0xFFFF0000 → "#FFFF0000".
                val hexHex = Integer.toHexString((hsvColorValue.value as Color).toArgb())
                val hexUpper = hexHex.uppercase(Locale.ROOT)
                val hexHexString = "#" + hexUpper.padStart(8, '0').trim()
                
                composerImpl.startReplaceableGroup(107875030)
                // The click action is created once and switches mode 1 into the mode state.
                var hexClickListener = composerImpl.rememberedValue()
                if (hexClickListener === empty) {
                    hexClickListener = StringUtils.rememberModeAction(1, mode, composerImpl)
                }
                val wrapHexClickListener = hexClickListener as Function0<*>
                composerImpl.end(false)
                
                LabeledValueRow(alphaRowWeightModifier, "Hex", hexHexString, wrapHexClickListener, composerImpl, 3120)
                
                composerImpl.startReplaceableGroup(-599785314)
                if (actualEnabled) {
                    val opacityModifier = RowWeight.weight(emptyModifier, 1.0f)
                    val opacityTitle = StringResolver.stringResource(R.string.opacity, composerImpl)
                    // Alpha is scaled to a whole percent, so an alpha of 0.5 gives 50 and the row
                    // shows "50%".
                    val opacityInt = (Color.alpha((hsvColorValue.value as Color).packedValue) * 100).roundToInt()
                    val opacityVal = opacityInt.toString() + "%"
                    
                    composerImpl.startReplaceableGroup(107875415)
                    val clickListener = composerImpl.rememberedValue()
                    val wrapClickListener = (if (clickListener === empty) StringUtils.rememberModeAction(2, mode, composerImpl) else clickListener) as Function0<*>
                    composerImpl.end(false)
                    
                    LabeledValueRow(opacityModifier, opacityTitle, opacityVal, wrapClickListener, composerImpl, 3072)
                }
                ComposeCacheFactory.endNodeGroups(composerImpl, false, false, true, false)
                composerImpl.end(false)
            }
            ComposeCacheFactory.endNodeGroups(composerImpl, false, false, true, false)
            composerImpl.end(false)
            
            composerImpl.startReplaceableGroup(-632828353)
            // Hex editing mode shows HexTextEditor over the picker, labeled "Hex".
            if (mode.value == ColorPickerStatus.ModifyHex) {
                val hexPacked = (hsvColorValue.value as Color).packedValue
                composerImpl.startReplaceableGroup(-632828280)
                val hexColorValPackedChanged = composerImpl.changed(hexPacked)
                var hexTextState = composerImpl.rememberedValue()
                // The text field value is rebuilt whenever the packed color changes, with the
                // caret placed after the last character. This text has no padding and no '#', so
                // 0x0000FF00 starts the field as "FF00".
                if (hexColorValPackedChanged || hexTextState === empty) {
                    val hexV = Integer.toHexString((hsvColorValue.value as Color).toArgb())
                    val hexFormattedString = hexV.uppercase(Locale.ROOT)
                    val strippedString = hexFormattedString.trim()
                    val len = strippedString.length
                    hexTextState = StateUtils.mutableStateOf(TextFieldValue(strippedString, FoundationHelpers.textRange(len, len), 4))
                    composerImpl.updateRememberedValue(hexTextState)
                }
                val hexFieldState = hexTextState as MutableValueState
                composerImpl.end(false)
                
                val fieldModel = hexFieldState.value as TextFieldValue
                
                composerImpl.startReplaceableGroup(-632827716)
                val onSetDbChanged = composerImpl.changed(hexFieldState)
                val onSetDb = composerImpl.rememberedValue()
                val wrapOnSetDb = (if (onSetDbChanged || onSetDb === empty) ComposeCacheFactory.rememberStateSetter(3, hexFieldState, composerImpl) else onSetDb) as Function1<*, *>
                composerImpl.end(false)
                
                composerImpl.startReplaceableGroup(-632827528)
                // The confirm action is rebuilt when either the text state or the color state
                // object changes, taking both states and the mode with variant 0.
                val hexValueChanged = composerImpl.changed(hexFieldState) or composerImpl.changed(hsvColorValue)
                var hexValChange = composerImpl.rememberedValue()
                if (hexValueChanged || hexValChange === empty) {
                    hexValChange = EditorAction(hexFieldState, hsvColorValue, mode, 0)
                    composerImpl.updateRememberedValue(hexValChange)
                }
                val wrapHexValChange = hexValChange as Function0<*>
                
                // endGroupAndReadRemembered closes the current group, opens the next one and
                // returns its remembered slot; a fresh slot gets mode action 3.
                val dismissAction = SharedHelpers.endGroupAndReadRemembered(composerImpl, false, -632826798)
                val wrapDismissAction = (if (dismissAction === empty) StringUtils.rememberModeAction(3, mode, composerImpl) else dismissAction) as Function0<*>
                composerImpl.end(false)
                
                HexTextEditor(
                    fieldModel,
                    "Hex",
                    2,
                    wrapOnSetDb,
                    wrapHexValChange,
                    wrapDismissAction,
                    composerImpl,
                    197040
                )
            }
            composerImpl.end(false)
            
            composerImpl.startReplaceableGroup(-172804339)
            // Opacity editing mode mirrors the hex branch, with the text seeded from the alpha
            // percent and the editor labeled by the opacity string.
            if (mode.value == ColorPickerStatus.ModifyOpacity) {
                val opacityPacked = (hsvColorValue.value as Color).packedValue
                composerImpl.startReplaceableGroup(-632826620)
                val alphaColorValPackedChanged = composerImpl.changed(opacityPacked)
                var opacityTextState = composerImpl.rememberedValue()
                // Example: an alpha of 0.25 seeds the field with "25" and the caret at index 2.
                if (alphaColorValPackedChanged || opacityTextState === empty) {
                    val alphaPercentVal = (Color.alpha((hsvColorValue.value as Color).packedValue) * 100).roundToInt().toString()
                    val len = alphaPercentVal.length
                    opacityTextState = StateUtils.mutableStateOf(TextFieldValue(alphaPercentVal, FoundationHelpers.textRange(len, len), 4))
                    composerImpl.updateRememberedValue(opacityTextState)
                }
                val opacityFieldState = opacityTextState as MutableValueState
                composerImpl.end(false)
                
                val fieldModel = opacityFieldState.value as TextFieldValue
                val resolvedTitle = StringResolver.stringResource(R.string.opacity, composerImpl)
                
                composerImpl.startReplaceableGroup(-632826180)
                val onSetDbAlphaChanged = composerImpl.changed(opacityFieldState)
                val onSetDbAlpha = composerImpl.rememberedValue()
                val wrapOnSetDbAlpha = (if (onSetDbAlphaChanged || onSetDbAlpha === empty) ComposeCacheFactory.rememberStateSetter(4, opacityFieldState, composerImpl) else onSetDbAlpha) as Function1<*, *>
                composerImpl.end(false)
                
                composerImpl.startReplaceableGroup(-632826018)
                val alphaValChanged = composerImpl.changed(hsvColorValue) or composerImpl.changed(opacityFieldState)
                var alphaValChange = composerImpl.rememberedValue()
                if (alphaValChanged || alphaValChange === empty) {
                    // Same EditorAction type as the hex branch, but with variant 1 and the color
                    // state passed first.
                    alphaValChange = EditorAction(hsvColorValue, opacityFieldState, mode, 1)
                    composerImpl.updateRememberedValue(alphaValChange)
                }
                val wrapAlphaValChange = alphaValChange as Function0<*>
                
                val dismissAlphaAction = SharedHelpers.endGroupAndReadRemembered(composerImpl, false, -632825756)
                val wrapDismissAlphaAction = (if (dismissAlphaAction === empty) StringUtils.rememberModeAction(4, mode, composerImpl) else dismissAlphaAction) as Function0<*>
                composerImpl.end(false)
                
                HexTextEditor(
                    fieldModel,
                    resolvedTitle,
                    9,
                    wrapOnSetDbAlpha,
                    wrapAlphaValChange,
                    wrapDismissAlphaAction,
                    composerImpl,
                    196992
                )
            }
            ComposeCacheFactory.endNodeGroups(composerImpl, false, false, true, false)
            composerImpl.end(false)
        }
        
        // The update block re-invokes ColorPicker with the resolved modifier, enabled and alpha
        // values and the caller's original flags.
        val progress = composerImpl.endRestartGroup()
        if (progress != null) {
            progress.updateBlock = ColorPickerLambda(actualModifier, actualEnabled, actualAlpha, onBackPressed, color, onColorChange, changed, defaultsData)
        }
    }

    /**
     * Packs two floats' raw IEEE bits into one Long, a in the high 32 bits and b in the low 32
     * bits. NaN payloads are kept because raw bits are used.
     */
    @JvmStatic
    fun packFloatPairToLong(a: Float, b: Float): Long {
        val aBits = a.toRawBits().toLong()
        val bBits = b.toRawBits().toLong()
        // toLong sign-extends, so b's bits are masked to 32 before the OR. Example: a = 1f
        // (0x3F800000), b = -1f (0xBF800000) → 0x3F800000BF800000; without the mask b's sign bits
        // would overwrite a.
        return (aBits shl 32) or (bBits and 0xFFFFFFFFL)
    }

    /**
     * Produces the same packing as packFloatPairToLong: a high, b low, b masked to 32 bits.
     */
    @JvmStatic
    fun packFloatPairToLongAlt(a: Float, b: Float): Long {
        val aBits = a.toRawBits().toLong()
        val bBits = b.toRawBits().toLong()
        return (aBits shl 32) or (bBits and 0xFFFFFFFFL)
    }

    /**
     * Shows a dialog holding a labeled text field for editing one color value, and requests focus
     * for it once on entering composition. The dialog content gets the focus requester, label,
     * keyboard type, field value and both callbacks; onDismiss is routed to the dialog itself.
     */
    @JvmStatic
    fun HexTextEditor(
        fieldState: TextFieldValue,
        label: String,
        keyboardType: Int,
        onValueChange: Function1<*, *>,
        onConfirm: Function0<*>,
        onDismiss: Function0<*>,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1571714664)
        // None of this function's parameters has a default, so each slot is either caller-provided
        // or decided by changed()/changedInstance() here.
        var mutableChanged = if ((changed and 0xE) == 0) {
            (if (composerImpl.changed(fieldState)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 112) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(label)) 32 else 16
        }
        if ((changed and 896) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(keyboardType)) 256 else 128
        }
        if ((changed and 7168) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changedInstance(onValueChange)) 2048 else 1024
        }
        if ((changed and 57344) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changedInstance(onConfirm)) 16384 else 8192
        }
        if ((changed and 458752) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changedInstance(onDismiss)) 131072 else 65536
        }
        
        // Six slots; 74898 is the 'same' pattern in each, so the dialog is skipped only when every
        // argument matches the last call.
        val needsSkip = (mutableChanged and 374491) == 74898 && composerImpl.skipping
        if (needsSkip) {
            composerImpl.skipToGroupEnd()
        } else {
            composerImpl.startReplaceableGroup(-133490303)
            // The focus requester is created once, so the dialog content and the focus effect
            // below share the same instance.
            var focusReqState = composerImpl.rememberedValue()
            val empty = ComposerSentinels.EMPTY
            if (focusReqState === empty) {
                focusReqState = FocusRequester()
                composerImpl.updateRememberedValue(focusReqState)
            }
            val focusRequester = focusReqState as FocusRequester
            composerImpl.end(false)
            
            // ((mutableChanged shr 15) and 14) moves the onDismiss slot into the dialog's first
            // slot. The content is wrapped as a composable lambda holding the field arguments.
            Dialogs.dialog(
                onDismiss,
                DialogOptions(false, false, 21),
                ComposableLambdas.composableLambda(
                    composerImpl,
                    -609435999,
                    HexEditorDialogContent(focusRequester, label, keyboardType, fieldState, onValueChange, onConfirm)
                ),
                composerImpl,
                ((mutableChanged shr 15) and 14) or 432,
                0
            )
            val unit = Unit
            
            // The focus effect lambda is built once with the shared requester.
            composerImpl.startReplaceableGroup(-133489550)
            var requestFocusSetter = composerImpl.rememberedValue()
            if (requestFocusSetter === empty) {
                requestFocusSetter = FocusRequestEffect(focusRequester, null)
                composerImpl.updateRememberedValue(requestFocusSetter)
            }
            val wrapRequestFocusSetter = requestFocusSetter as Function2<*, *, *>
            composerImpl.end(false)
            
            // Keyed on Unit, the effect runs once when this call enters composition and is not
            // restarted by later recompositions.
            Effects.launchedEffect(unit, wrapRequestFocusSetter, composerImpl)
        }
        
        // The update block re-invokes HexTextEditor with the same arguments and the caller's
        // changed flags.
        val progress = composerImpl.endRestartGroup()
        if (progress != null) {
            progress.updateBlock = HexTextEditorLambda(fieldState, label, keyboardType, onValueChange, onConfirm, onDismiss, changed)
        }
    }

    /**
     * A vertical lazy list that fills in defaults and forwards to FoundationHelpers.lazyList with
     * the vertical flag true. Defaults: empty modifier, a remembered list state starting at item
     * 0, zero padding, no reverse, top arrangement (bottom when reversed), start alignment, a
     * fling config built on spline decay, and user scrolling on. defaultsData carries one bit per
     * parameter, from 1 for modifier up to 0x100 for content.
     */
    @JvmStatic
    fun LazyColumnLayout(
        modifier: Modifier,
        listState: ListScrollState,
        contentPadding: ContentPadding,
        reverseLayout: Boolean,
        verticalArrangement: VerticalArrangement,
        horizontalAlignment: HorizontalAlignment,
        flingBehavior: FlingConfig,
        userScrollEnabled: Boolean,
        content: Function1<*, *>,
        composer: Composer,
        changed: Int,
        defaultsData: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-740714857)
        // Each default bit is kept as an int so the same test can be repeated later when defaults
        // are resolved.
        val defModifier = defaultsData and 1
        var mergedChanged = if (defModifier != 0) {
            changed or 6
        } else if ((changed and 0xE) == 0) {
            (if (composerImpl.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        // For parameters whose default is a remembered object (state, arrangement, fling), a
        // defaulted value is marked 'same' (16) rather than 'static', and those bits are cleared
        // again when the default is resolved.
        if ((changed and 0x70) == 0) {
            mergedChanged = mergedChanged or if ((defaultsData and 2) == 0 && composerImpl.changed(listState)) 32 else 16
        }
        val defPadding = defaultsData and 4
        var actualPadding = contentPadding
        if (defPadding != 0) {
            mergedChanged = mergedChanged or 0x180
        } else if ((changed and 0x380) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(contentPadding)) 256 else 128
        }
        val defReverse = defaultsData and 8
        var actualReverse = reverseLayout
        if (defReverse != 0) {
            mergedChanged = mergedChanged or 0xC00
        } else if ((changed and 0x1C00) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(reverseLayout)) 2048 else 1024
        }
        var actualArrangement = verticalArrangement
        if ((changed and 0xE000) == 0) {
            mergedChanged = mergedChanged or if ((defaultsData and 0x10) == 0 && composerImpl.changed(verticalArrangement)) 16384 else 8192
        }
        val defAlignment = defaultsData and 0x20
        var actualAlignment = horizontalAlignment
        if (defAlignment != 0) {
            mergedChanged = mergedChanged or 0x30000
        } else if ((changed and 0x70000) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(horizontalAlignment)) 131072 else 65536
        }
        var actualFling = flingBehavior
        if ((changed and 0x380000) == 0) {
            mergedChanged = mergedChanged or if ((defaultsData and 0x40) == 0 && composerImpl.changed(flingBehavior)) 1048576 else 524288
        }
        val defScroll = defaultsData and 0x80
        var actualScroll = userScrollEnabled
        if (defScroll != 0) {
            mergedChanged = mergedChanged or 0xC00000
        } else if ((changed and 0x1C00000) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(userScrollEnabled)) 8388608 else 4194304
        }
        if ((defaultsData and 0x100) != 0) {
            mergedChanged = mergedChanged or 0x6000000
        } else if ((changed and 0xE000000) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changedInstance(content)) 67108864 else 33554432
        }
        var actualModifier: Modifier
        var actualState: ListScrollState
        // 0xB6DB6DB masks the force bit and two bits of each of nine slots; 38347922 is the 'same'
        // pattern in all nine (2 + 16 + … + 33554432). Skipping reuses the passed modifier and
        // state for the update block.
        if ((mergedChanged and 0xB6DB6DB) == 38347922 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            actualModifier = modifier
            actualState = listState
        } else {
            // Defaults are resolved inside startDefaults/endDefaults so the composer can tell
            // whether stored defaults may be reused.
            composerImpl.startDefaults()
            // Bit 1 of changed is the force bit. When it is set and the stored defaults are still
            // valid, the defaults group is skipped, the passed values are reused and the changed
            // bits of remembered defaults are cleared.
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                composerImpl.skipToGroupEnd()
                if ((defaultsData and 2) != 0) {
                    mergedChanged = mergedChanged and 0x70.inv()
                }
                if ((defaultsData and 0x10) != 0) {
                    mergedChanged = mergedChanged and 0xE000.inv()
                }
                if ((defaultsData and 0x40) != 0) {
                    mergedChanged = mergedChanged and 0x380000.inv()
                }
                actualModifier = modifier
                actualState = listState
            } else {
                // Otherwise every parameter flagged in defaultsData gets its default here;
                // unflagged parameters keep the caller's value.
                actualModifier = if (defModifier != 0) ModifierCompanion.INSTANCE else modifier
                if ((defaultsData and 2) != 0) {
                    actualState = ListStates.rememberListState(0, 3, composerImpl)
                    mergedChanged = mergedChanged and 0x70.inv()
                } else {
                    actualState = listState
                }
                if (defPadding != 0) {
                    val zero = 0f
                    actualPadding = FixedPadding(zero, zero, zero, zero)
                }
                if (defReverse != 0) {
                    actualReverse = false
                }
                // The arrangement default depends on the already resolved reverse flag, so the
                // reverse default must be applied first.
                if ((defaultsData and 0x10) != 0) {
                    actualArrangement = if (!actualReverse) ArrangementHolder.top else ArrangementHolder.bottom
                    mergedChanged = mergedChanged and 0xE000.inv()
                }
                if (defAlignment != 0) {
                    actualAlignment = Alignments.start
                }
                // The fling config is remembered and rebuilt only when the spline decay object
                // changes.
                if ((defaultsData and 0x40) != 0) {
                    composerImpl.startReplaceableGroup(1107739818)
                    val decay = DecayAnimations.splineDecay(composerImpl)
                    composerImpl.startReplaceableGroup(1157296644)
                    val decayChanged = composerImpl.changed(decay)
                    var fling = composerImpl.rememberedValue()
                    if (decayChanged || fling === ComposerSentinels.EMPTY) {
                        fling = DefaultFlingConfig(decay)
                        composerImpl.updateRememberedValue(fling)
                    }
                    composerImpl.end(false)
                    actualFling = fling as DefaultFlingConfig
                    composerImpl.end(false)
                    mergedChanged = mergedChanged and 0x380000.inv()
                }
                if (defScroll != 0) {
                    actualScroll = true
                }
            }
            composerImpl.endDefaults()
            // The two changed ints passed to lazyList are rebuilt by shifting each parameter's
            // slot to the position of that value in lazyList's own argument list; 0x6000 marks the
            // constant vertical flag argument.
            val shifted = mergedChanged shr 3
            FoundationHelpers.lazyList(
                actualModifier, actualState, actualPadding, actualReverse, true, actualFling, actualScroll, 0,
                actualAlignment, actualArrangement, null, null, content, composerImpl,
                (mergedChanged and 0xE) or 0x6000 or (mergedChanged and 0x70) or (mergedChanged and 0x380) or
                    (mergedChanged and 0x1C00) or (shifted and 0x70000) or (shifted and 0x380000) or
                    ((mergedChanged shl 9) and 0xE000000) or ((mergedChanged shl 15) and 0x70000000),
                (mergedChanged shr 18) and 0x380,
                3200
            )
        }
        // The update block captures the resolved values with the original flags; the final 0
        // selects the column variant of LazyListLambda.
        val eScope = composerImpl.endRestartGroup()
        if (eScope != null) {
            eScope.updateBlock = LazyListLambda(actualModifier, actualState, actualPadding, actualReverse, actualArrangement, actualAlignment, actualFling, actualScroll, content, changed, defaultsData, 0)
        }
    }

    /**
     * Horizontal counterpart of LazyColumnLayout, with the same defaulting and skip rules. Its
     * differences are start/end arrangement, top alignment, the vertical flag false, and
     * update-block variant 1.
     */
    @JvmStatic
    fun LazyRowLayout(
        modifier: Modifier,
        listState: ListScrollState,
        contentPadding: ContentPadding,
        reverseLayout: Boolean,
        horizontalArrangement: HorizontalArrangement,
        verticalAlignment: VerticalAlignment,
        flingBehavior: FlingConfig,
        userScrollEnabled: Boolean,
        content: Function1<*, *>,
        composer: Composer,
        changed: Int,
        defaultsData: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1724297413)
        val defModifier = defaultsData and 1
        var mergedChanged = if (defModifier != 0) {
            changed or 6
        } else if ((changed and 0xE) == 0) {
            (if (composerImpl.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            mergedChanged = mergedChanged or if ((defaultsData and 2) == 0 && composerImpl.changed(listState)) 32 else 16
        }
        val defPadding = defaultsData and 4
        var actualPadding = contentPadding
        if (defPadding != 0) {
            mergedChanged = mergedChanged or 0x180
        } else if ((changed and 0x380) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(contentPadding)) 256 else 128
        }
        val defReverse = defaultsData and 8
        var actualReverse = reverseLayout
        if (defReverse != 0) {
            mergedChanged = mergedChanged or 0xC00
        } else if ((changed and 0x1C00) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(reverseLayout)) 2048 else 1024
        }
        var actualArrangement = horizontalArrangement
        if ((changed and 0xE000) == 0) {
            mergedChanged = mergedChanged or if ((defaultsData and 0x10) == 0 && composerImpl.changed(horizontalArrangement)) 16384 else 8192
        }
        val defAlignment = defaultsData and 0x20
        var actualAlignment = verticalAlignment
        if (defAlignment != 0) {
            mergedChanged = mergedChanged or 0x30000
        } else if ((changed and 0x70000) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(verticalAlignment)) 131072 else 65536
        }
        var actualFling = flingBehavior
        if ((changed and 0x380000) == 0) {
            mergedChanged = mergedChanged or if ((defaultsData and 0x40) == 0 && composerImpl.changed(flingBehavior)) 1048576 else 524288
        }
        val defScroll = defaultsData and 0x80
        var actualScroll = userScrollEnabled
        if (defScroll != 0) {
            mergedChanged = mergedChanged or 0xC00000
        } else if ((changed and 0x1C00000) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changed(userScrollEnabled)) 8388608 else 4194304
        }
        if ((defaultsData and 0x100) != 0) {
            mergedChanged = mergedChanged or 0x6000000
        } else if ((changed and 0xE000000) == 0) {
            mergedChanged = mergedChanged or if (composerImpl.changedInstance(content)) 67108864 else 33554432
        }
        var actualModifier: Modifier
        var actualState: ListScrollState
        if ((mergedChanged and 0xB6DB6DB) == 38347922 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            actualModifier = modifier
            actualState = listState
        } else {
            composerImpl.startDefaults()
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                composerImpl.skipToGroupEnd()
                if ((defaultsData and 2) != 0) {
                    mergedChanged = mergedChanged and 0x70.inv()
                }
                if ((defaultsData and 0x10) != 0) {
                    mergedChanged = mergedChanged and 0xE000.inv()
                }
                if ((defaultsData and 0x40) != 0) {
                    mergedChanged = mergedChanged and 0x380000.inv()
                }
                actualModifier = modifier
                actualState = listState
            } else {
                actualModifier = if (defModifier != 0) ModifierCompanion.INSTANCE else modifier
                if ((defaultsData and 2) != 0) {
                    actualState = ListStates.rememberListState(0, 3, composerImpl)
                    mergedChanged = mergedChanged and 0x70.inv()
                } else {
                    actualState = listState
                }
                if (defPadding != 0) {
                    val zero = 0f
                    actualPadding = FixedPadding(zero, zero, zero, zero)
                }
                if (defReverse != 0) {
                    actualReverse = false
                }
                // With reverse on, the default arrangement becomes end, so items pack toward the
                // far side.
                if ((defaultsData and 0x10) != 0) {
                    actualArrangement = if (!actualReverse) ArrangementHolder.start else ArrangementHolder.end
                    mergedChanged = mergedChanged and 0xE000.inv()
                }
                if (defAlignment != 0) {
                    actualAlignment = Alignments.top
                }
                if ((defaultsData and 0x40) != 0) {
                    composerImpl.startReplaceableGroup(1107739818)
                    val decay = DecayAnimations.splineDecay(composerImpl)
                    composerImpl.startReplaceableGroup(1157296644)
                    val decayChanged = composerImpl.changed(decay)
                    var fling = composerImpl.rememberedValue()
                    if (decayChanged || fling === ComposerSentinels.EMPTY) {
                        fling = DefaultFlingConfig(decay)
                        composerImpl.updateRememberedValue(fling)
                    }
                    composerImpl.end(false)
                    actualFling = fling as DefaultFlingConfig
                    composerImpl.end(false)
                    mergedChanged = mergedChanged and 0x380000.inv()
                }
                if (defScroll != 0) {
                    actualScroll = true
                }
            }
            composerImpl.endDefaults()
            val shifted = mergedChanged shr 3
            // The alignment, arrangement and content slots are moved into the second changed int
            // because they sit past the first ten lazyList arguments.
            FoundationHelpers.lazyList(
                actualModifier, actualState, actualPadding, actualReverse, false, actualFling, actualScroll, 0,
                null, null, actualAlignment, actualArrangement, content, composerImpl,
                (mergedChanged and 0xE) or 0x6000 or (mergedChanged and 0x70) or (mergedChanged and 0x380) or
                    (mergedChanged and 0x1C00) or (shifted and 0x70000) or (shifted and 0x380000),
                ((mergedChanged shr 15) and 0xE) or ((mergedChanged shr 9) and 0x70) or ((mergedChanged shr 18) and 0x380),
                896
            )
        }
        val eScope = composerImpl.endRestartGroup()
        if (eScope != null) {
            eScope.updateBlock = LazyListLambda(actualModifier, actualState, actualPadding, actualReverse, actualArrangement, actualAlignment, actualFling, actualScroll, content, changed, defaultsData, 1)
        }
    }

    /**
     * Builds a rectangle from a packed offset and packed size: left/top from the offset,
     * right/bottom by adding width and height. Example: offset (10, 20) with size 30×40 → (10, 20,
     * 40, 60).
     */
    @JvmStatic
    fun rectFromOffsetAndSize(start: Long, size: Long): FloatRect {
        val left = OffsetOps.x(start)
        val top = OffsetOps.y(start)
        val right = OffsetOps.x(start) + SizeUtils.width(size)
        val bottom = OffsetOps.y(start) + SizeUtils.height(size)
        return FloatRect(left, top, right, bottom)
    }

    /**
     * A column with a title text above a clickable, rounded, field-colored box showing the value
     * with 12 dp horizontal and 8 dp vertical padding, placed 4 dp below the title. Clicks run a
     * remembered wrapper around onClick.
     */
    @JvmStatic
    fun LabeledValueRow(
        modifier: Modifier,
        title: String,
        value: String,
        onClick: Function0<*>,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1377246117)
        var mutableChanged = if ((changed and 0xE) == 0) {
            (if (composerImpl.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 112) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(title)) 32 else 16
        }
        if ((changed and 896) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(value)) 256 else 128
        }
        if ((changed and 7168) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changedInstance(onClick)) 2048 else 1024
        }
        
        // Four slots; 1170 = 2 + 16 + 128 + 1024, the 'same' pattern in each.
        val needsSkip = (mutableChanged and 5851) == 1170 && composerImpl.skipping
        if (needsSkip) {
            composerImpl.skipToGroupEnd()
        } else {
            val modifierChanged = mutableChanged and 0xE
            composerImpl.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(ArrangementHolder.top, Alignments.start, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val density = composerImpl.compoundKeyHash
            val layoutDir = composerImpl.currentCompositionLocalMap
            val factory = ComposeUiNodeSetters.constructor
            val contentModifier = androidx.compose.ui.layout.materializerOf(modifier)
            // The shifted modifier bits land outside mask 0x1C00, so this always evaluates to 6,
            // and the flags passed to materializeContent below are (6 shr 3) and 0x70 = 0.
            val materializerFlags = ((((modifierChanged shl 3) and 0x70) shl 9) and 0x1C00) or 6
            
            if (composerImpl.applier !is Applier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            
            ComposerSetters.set(composerImpl, columnPolicy, ComposeUiNodeSetters.setMeasurePolicy)
            ComposerSetters.set(composerImpl, layoutDir, ComposeUiNodeSetters.setCompositionLocals)
            val setKeyHash = ComposeUiNodeSetters.setCompositeKeyHash
            
            if (composerImpl.inserting || composerImpl.rememberedValue() != density) {
                ComposeCacheFactory.updateCompositeKeyHash(density, composerImpl, density, setKeyHash)
            }
            ComposeCacheFactory.materializeContent((materializerFlags shr 3) and 0x70, contentModifier, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            
            // ((mutableChanged shr 3) and 14) moves the title slot into the text call's first
            // slot.
            Helpers.text(title, null, 0, 0L, null, null, null, composerImpl, (mutableChanged shr 3) and 14, 126)
            
            val elementModifier = androidx.compose.ui.Modifier.fillMaxWidth()
            val spacing = 4f
            val colorPickerModifier = elementModifier.padding(top = spacing.dp)
            
            composerImpl.startReplaceableGroup(-1074764923)
            // 2048 is the 'different' pattern in the onClick slot, so the click wrapper is rebuilt
            // only when a new lambda instance is passed.
            val clickChanged = (mutableChanged and 7168) == 2048
            var clickCallback = composerImpl.rememberedValue()
            if (clickChanged || clickCallback === ComposerSentinels.EMPTY) {
                clickCallback = Listener(16, onClick)
                composerImpl.updateRememberedValue(clickCallback)
            }
            val wrapClickCallback = clickCallback as Function0<*>
            composerImpl.end(false)
            
            // The click handler is attached before background and padding, so the whole padded,
            // rounded box is the click target.
            val clickableMod = colorPickerModifier.clickable(onClick = wrapClickCallback)
            val borderMod = clickableMod.background(ColorSchemeHolder.colorScheme(composerImpl).fieldBackground(), CornerShapes.rounded(spacing))
            val paddedMod = borderMod.padding(12.dp, 8.dp)
            
            // ((mutableChanged shr 6) and 14) moves the value slot into the text call's first
            // slot.
            Helpers.text(value, paddedMod, 0, 0L, null, null, null, composerImpl, (mutableChanged shr 6) and 14, 124)
            ComposeCacheFactory.endNodeGroups(composerImpl, false, true, false, false)
        }
        
        val progress = composerImpl.endRestartGroup()
        if (progress != null) {
            progress.updateBlock = LabeledValueLambda(modifier, title, value, onClick, changed, 1)
        }
    }

    /**
     * A full-width row holding a weighted basic text field and a confirm button. The keyboard type
     * is applied to copied default keyboard options, the keyboard's done action calls onConfirm,
     * and a placeholder lambda receives the field value and label. Only the keyboard type default
     * (1) is applied from defaultsData; the other default bits only set change flags.
     */
    @JvmStatic
    fun ColorValueField(
        modifier: Modifier,
        label: String,
        keyboardType: Int,
        textFieldState: TextFieldValue,
        onValueChange: Function1<*, *>,
        onConfirm: Function0<*>,
        composer: Composer,
        changed: Int,
        defaultsData: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1387921841)
        var actualKeyboardType = keyboardType
        var mutableChanged = if ((defaultsData and 1) != 0) {
            changed or 6
        } else if ((changed and 0xE) == 0) {
            (if (composerImpl.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        
        val defLab = (defaultsData and 2) != 0
        if (defLab) {
            mutableChanged = mutableChanged or 48
        } else if ((changed and 112) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(label)) 32 else 16
        }
        
        val defKeyboardType = (defaultsData and 4) != 0
        if (defKeyboardType) {
            mutableChanged = mutableChanged or 384
        } else if ((changed and 896) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(keyboardType)) 256 else 128
        }
        
        val defTxtState = (defaultsData and 8) != 0
        if (defTxtState) {
            mutableChanged = mutableChanged or 3072
        } else if ((changed and 7168) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changed(textFieldState)) 2048 else 1024
        }
        
        val defVal = (defaultsData and 16) != 0
        if (defVal) {
            mutableChanged = mutableChanged or 24576
        } else if ((changed and 57344) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changedInstance(onValueChange)) 16384 else 8192
        }
        
        val defConfirm = (defaultsData and 32) != 0
        if (defConfirm) {
            mutableChanged = mutableChanged or 196608
        } else if ((changed and 458752) == 0) {
            mutableChanged = mutableChanged or if (composerImpl.changedInstance(onConfirm)) 131072 else 65536
        }
        
        // Same six-slot test as the other composables: 74898 means every argument compared equal.
        val needsSkip = (mutableChanged and 374491) == 74898 && composerImpl.skipping
        if (needsSkip) {
            composerImpl.skipToGroupEnd()
        } else {
            // The default keyboard type is substituted after the skip check, and the update block
            // below passes this resolved value back in.
            if (defKeyboardType) {
                actualKeyboardType = 1
            }
            val emptyModifier = ModifierCompanion.INSTANCE
            // The row background is applied to a fresh full-width modifier, while the caller's
            // modifier is used only for the weighted text field.
            val offsetedModifier = androidx.compose.ui.Modifier.fillMaxWidth().background(Color.backgroundColor, ShapeDefaults.rectangle)
            val rowAlignment = Alignments.centerVertically
            
            composerImpl.startReplaceableGroup(693286680)
            val mcVal = RowPolicies.rowMeasurePolicy(ArrangementHolder.start, rowAlignment, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val density = composerImpl.compoundKeyHash
            val direction = composerImpl.currentCompositionLocalMap
            val nodeFactory = ComposeUiNodeSetters.constructor
            val metrics = androidx.compose.ui.layout.materializerOf(offsetedModifier)
            
            if (composerImpl.applier !is Applier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            
            ComposerSetters.set(composerImpl, mcVal, ComposeUiNodeSetters.setMeasurePolicy)
            ComposerSetters.set(composerImpl, direction, ComposeUiNodeSetters.setCompositionLocals)
            val setKeyHash = ComposeUiNodeSetters.setCompositeKeyHash
            
            if (composerImpl.inserting || composerImpl.rememberedValue() != density) {
                ComposeCacheFactory.updateCompositeKeyHash(density, composerImpl, density, setKeyHash)
            }
            ComposeCacheFactory.materializeContent(0, metrics, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            
            // Copies capitalization, auto-correct and IME action from the default options and
            // overrides only the keyboard type.
            val defaultOptions = KeyboardOptionsSpec.DEFAULT
            val capitalization = defaultOptions.capitalization
            val localOptions = KeyboardOptionsSpec(capitalization, defaultOptions.autoCorrect, actualKeyboardType, defaultOptions.imeAction)
            
            composerImpl.startReplaceableGroup(1171336854)
            // 131072 is the 'different' pattern in the onConfirm slot, so the done action is
            // rebuilt only for a new onConfirm instance.
            val confirmChanged = (mutableChanged and 458752) == 131072
            var doneAction = composerImpl.rememberedValue()
            if (confirmChanged || doneAction === ComposerSentinels.EMPTY) {
                doneAction = KeyboardDoneAction(3, onConfirm)
                composerImpl.updateRememberedValue(doneAction)
            }
            val wrapDoneAction = doneAction as Function1<*, *>
            composerImpl.end(false)
            
            // Only the done callback is supplied; the 62 marks the remaining action callbacks as
            // unset.
            val keyboardActions = KeyboardActionSet(wrapDoneAction, 62)
            
            val outlineWeightModifier = RowWeight.weight(modifier, 1.0f)
            val bodyStyle = ColorSchemeHolder.typography(composerImpl).bodyStyle
            
            val textFieldTextStyle = TextStyleSpec.merged(
                0, 0, 16777214, ColorSchemeHolder.colorScheme(composerImpl).textColor(), 0L, 0L, 0L, null, bodyStyle, null, null, null
            )
            val cursorBrush = SolidBrush(ColorSchemeHolder.colorScheme(composerImpl).accentColor())
            
            // The placeholder is a composable lambda that receives the current field value and
            // label.
            val placeholderBlock = ComposableLambdas.composableLambda(composerImpl, 811730591, FieldPlaceholder(textFieldState, label, 0))
            
            val explicitChanges = mutableChanged shr 9
            
            // explicitChanges (shr 9) moves the textFieldState slot into the first slot (and 14)
            // and the onValueChange slot into the second (and 112), matching the first two text
            // field arguments.
            BasicTextFields.textField(
                textFieldState,
                onValueChange,
                outlineWeightModifier,
                false,
                false,
                textFieldTextStyle,
                localOptions,
                keyboardActions,
                true,
                0,
                0,
                null,
                null,
                null,
                cursorBrush,
                placeholderBlock,
                composerImpl,
                (explicitChanges and 14) or 100663296 or (explicitChanges and 112),
                196608,
                15896
            )
            
            // The confirm button is 40×32 dp after 16 dp horizontal padding, has a 4 dp rounded
            // background from the scheme's confirm brush, and pads its icon by 8 dp horizontally
            // and 4 dp vertically.
            val clearRowSize = emptyModifier.padding(horizontal = 16.dp)
            val clearWidth = clearRowSize.width(40.dp)
            val clearSize = clearWidth.height(32.dp)
            
            val buttonBrush = ButtonBrushes.confirmBrush(ColorSchemeHolder.colorScheme(composerImpl))
            val cornerRadius = 4f
            val roundedBorder = clearSize.background(buttonBrush, CornerShapes.rounded(cornerRadius))
            val iconPadding = roundedBorder.padding(8.dp, cornerRadius.dp)
            
            // ((mutableChanged shr 15) and 14) moves the onConfirm slot into iconButton's first
            // slot.
            IconButtons.iconButton(onConfirm, iconPadding, false, null, ColorPickerIcons.confirm, composerImpl, ((mutableChanged shr 15) and 14) or 0x6000, 12)
            ComposeCacheFactory.endNodeGroups(composerImpl, false, true, false, false)
        }
        
        val progress = composerImpl.endRestartGroup()
        if (progress != null) {
            progress.updateBlock = ColorValueFieldLambda(modifier, label, actualKeyboardType, textFieldState, onValueChange, onConfirm, changed, defaultsData)
        }
    }

    /**
     * Disposes the view's composition when the lifecycle is destroyed and returns a disposer built
     * from the lifecycle and observer. Calling this on a lifecycle already at or below DESTROYED
     * throws IllegalStateException instead of adding an observer.
     */
    @JvmStatic
    fun setDisposeOnLifecycleDestroyed(
        view: AbstractComposeView,
        lifecycle: ScreenLifecycle
    ): LifecycleDisposer {
        if (lifecycle.currentState().compareTo(LifecycleState.DESTROYED) <= 0) {
            throw IllegalStateException("Cannot configure $view to disposeComposition at Lifecycle ON_DESTROY: ${lifecycle}is already destroyed".toString())
        }
        // The observer is added before the disposer is returned, so disposal is armed even if the
        // caller ignores the result.
        val disposeObserver = DisposeOnDestroyObserver(view, 0)
        lifecycle.addObserver(disposeObserver)
        return LifecycleDisposer(15, lifecycle, disposeObserver)
    }

    /**
     * Sets span over start..end after removing other spans of the same class that cover exactly
     * that range with flag 33, so repeated calls replace instead of stacking. Same-class spans
     * with other ranges or flags are left in place.
     */
    @JvmStatic
    fun setSingleSpan(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
        val spans = builder.getSpans(start, end, span.javaClass)
        for (existingSpan in spans) {
            val spanStart = builder.getSpanStart(existingSpan)
            val spanEnd = builder.getSpanEnd(existingSpan)
            // Only an exact match of start, end and flags is removed; a span over 2..5 stays when
            // setting 2..6.
            if (spanStart == start && spanEnd == end && builder.getSpanFlags(existingSpan) == 33) {
                builder.removeSpan(existingSpan)
            }
        }
        builder.setSpan(span, start, end, 33)
    }

    /**
     * Computes a hash table capacity large enough that expectedSize entries stay under a 0.75 load
     * factor. Results: 0 → 1, 2 → 3, 3 → 4, 10 → 14, 12 → 16; sizes from 2^30 up return
     * Int.MAX_VALUE.
     */
    @JvmStatic
    fun capacityForExpectedSize(expectedSize: Int): Int {
        // Small sizes just add 1. Negative values reach checkNonnegative only on this path, since
        // any negative number is below 3.
        if (expectedSize < 3) {
            CollectPreconditions.checkNonnegative(expectedSize, "expectedSize")
            return expectedSize + 1
        }
        return if (expectedSize < 1073741824) {
            // The division is done in Double so ceil sees the fraction. Example: 10 / 0.75 = 13.33
            // → 14.
            Math.ceil((expectedSize / 0.75).toDouble()).toInt()
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * Throws IllegalArgumentException for any negative value, e.g. "timeout (-1) must be >= 0" for
     * fieldName "timeout"; zero passes.
     */
    @JvmStatic
    fun checkNonNegative(value: Long, fieldName: String) {
        if (value < 0) {
            throw IllegalArgumentException("$fieldName ($value) must be >= 0".toString())
        }
    }

    /**
     * Throws NullPointerException with a fixed message when a provider returns null; any non-null
     * value passes.
     */
    @JvmStatic
    fun checkProvidesNotNull(value: Any?) {
        if (value == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    /**
     * Picks between two floats from the current content color's luminance and whether the palette
     * is light. On a light palette lightVal wins above 0.5 luminance; on a dark one it wins below
     * 0.5. Exactly 0.5 yields darkVal in both cases.
     */
    @JvmStatic
    fun pickContrastFloat(lightVal: Float, darkVal: Float, composer: Composer): Float {
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceableGroup(-1528360391)
        
        // Reading composition locals here makes the caller recompose when the content color or
        // palette changes.
        val backgroundColor = composerImpl.consume(ContentColors.localContentColor) as Color
        val packedColor = backgroundColor.packedValue
        
        val palette = composerImpl.consume(ColorPalettes.localPalette) as ColorPalette
        
        // Example: a light palette with white content (luminance 1.0) returns lightVal; a dark
        // palette with the same white content returns darkVal.
        val resultFloat: Float = if (palette.isLight()) {
            if (Color(packedColor).luminance() > 0.5f) lightVal else darkVal
        } else {
            if (Color(packedColor).luminance() < 0.5f) lightVal else darkVal
        }
        
        composerImpl.end(false)
        return resultFloat
    }

    /**
     * Map equality by identity first, then type, then entry-set equality, so two maps of different
     * classes holding the same pairs compare equal.
     */
    @JvmStatic
    fun mapsEqual(map1: Map<*, *>, other: Any?): Boolean {
        if (map1 === other) return true
        if (other !is Map<*, *>) return false
        return map1.entries == other.entries
    }

    /**
     * Places a widget into a run group for one orientation (0 horizontal, 1 vertical) and pulls in
     * the widgets connected through its anchors. It reuses the group the widget already names when
     * that group is in allGroups, merging the active group into it. Otherwise it joins the group
     * of a helper's first grouped child, or creates a new group with the next id. The returned
     * group is the one later widgets in the same pass should be offered as activeGroup.
     */
    @JvmStatic
    fun resolveRunGroup(
        widget: ConstraintWidget,
        orientation: Int,
        allGroups: ArrayList<WidgetGroup>,
        activeGroup: WidgetGroup?
    ): WidgetGroup? {
        val groupId = if (orientation == 0) widget.horizontalGroup else widget.verticalGroup
        var targetGroup = activeGroup
        
        // A group id of -1 means the widget is not grouped yet for this orientation.
        if (groupId != -1 && (targetGroup == null || groupId != targetGroup.groupId)) {
            for (index in 0 until allGroups.size) {
                val candidate = allGroups[index]
                if (candidate.groupId == groupId) {
                    if (targetGroup != null) {
                        // The active group's widgets are moved into the widget's existing group
                        // and the active group is removed from the list, so two partial groups
                        // become one.
                        targetGroup.moveTo(orientation, candidate)
                        allGroups.remove(targetGroup)
                    }
                    targetGroup = candidate
                    break
                }
            }
        } else if (groupId != -1) {
            // The widget already belongs to the active group, so nothing is added and no anchors
            // are walked again; this is what ends the recursion through collectDependents.
            return targetGroup
        }
        
        // From here targetGroup is null only when the widget had no usable group id and no active
        // group was passed.
        if (targetGroup == null) {
            // A helper joins the group of its first child that already belongs to one
            if (widget is HelperWidget) {
                // Each child is checked only for the requested orientation, and the loop stops at
                // the first child with an id other than -1.
                var helperGroupId = -1
                for (index in 0 until widget.widgetsCount) {
                    val child = widget.widgets[index]
                    if (orientation == 0) {
                        helperGroupId = child.horizontalGroup
                        if (helperGroupId != -1) {
                            break
                        }
                    }
                    if (orientation == 1) {
                        helperGroupId = child.verticalGroup
                        if (helperGroupId != -1) {
                            break
                        }
                    }
                }
                // A helper whose children are all ungrouped, or whose child's id is not in
                // allGroups, falls through to a new group.
                if (helperGroupId != -1) {
                    for (index in 0 until allGroups.size) {
                        val candidate = allGroups[index]
                        if (candidate.groupId == helperGroupId) {
                            targetGroup = candidate
                            break
                        }
                    }
                }
            }
            
            if (targetGroup == null) {
                val newGroup = WidgetGroup()
                newGroup.widgets = ArrayList()
                newGroup.solverNodes = null
                newGroup.currentGroupId = -1
                // idCounter is shared and post-incremented, so each new group gets a distinct id
                // for the life of the process.
                newGroup.groupId = WidgetGroup.idCounter++
                newGroup.orientation = orientation
                targetGroup = newGroup
            }
            // The chosen group, found or new, is appended to allGroups.
            allGroups.add(targetGroup)
        }
        
        val groupWidgets = targetGroup.widgets
        // The contains check keeps a widget from being added twice and stops anchor traversal from
        // revisiting it.
        if (!groupWidgets.contains(widget)) {
            groupWidgets.add(widget)
            // A guideline also collects dependents along the opposite orientation (1 for
            // guideOrientation 0, else 0) into the same group.
            if (widget is GuidelineWidget) {
                widget.anchor.collectDependents(if (widget.guideOrientation == 0) 1 else 0, targetGroup, allGroups)
            }
            
            val targetId = targetGroup.groupId
            // The group id is stored on the widget before its anchors are walked, so dependents
            // that lead back to it see it as grouped and return early.
            if (orientation == 0) {
                widget.horizontalGroup = targetId
                widget.leftAnchor.collectDependents(orientation, targetGroup, allGroups)
                widget.rightAnchor.collectDependents(orientation, targetGroup, allGroups)
            } else {
                widget.verticalGroup = targetId
                widget.topAnchor.collectDependents(orientation, targetGroup, allGroups)
                widget.baselineAnchor.collectDependents(orientation, targetGroup, allGroups)
                widget.bottomAnchor.collectDependents(orientation, targetGroup, allGroups)
            }
            widget.centerAnchor.collectDependents(orientation, targetGroup, allGroups)
        }
        
        return targetGroup
    }

    /**
     * Reads the alert dialog background insets from the theme, falling back to the Material
     * dimension defaults, and returns them as a Rect with start and end mapped to left and right
     * for the layout direction.
     */
    @JvmStatic
    fun getDialogBackgroundInsets(
        context: Context,
        defStyleAttr: Int,
        defaultStyle: Int
    ): Rect {
        val attrs = DialogStyleables.alertDialogInsets
        val indices = IntArray(0)
        ThemeChecks.checkCompatibleTheme(context, null, defStyleAttr, defaultStyle)
        ThemeChecks.checkTextAppearance(context, null, attrs, defStyleAttr, defaultStyle, indices)
        val array = context.obtainStyledAttributes(null, attrs, defStyleAttr, defaultStyle)
        
        val startBaseInset = context.resources.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start)
        // Attribute indexes 2, 3, 1 and 0 hold the start, top, end and bottom insets respectively.
        val left = array.getDimensionPixelSize(2, startBaseInset)
        
        val topBaseInset = context.resources.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top)
        val top = array.getDimensionPixelSize(3, topBaseInset)
        
        var right = array.getDimensionPixelSize(1, context.resources.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end))
        val bottom = array.getDimensionPixelSize(0, context.resources.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom))
        // The array is recycled once all four values are read; it must not be touched after this.
        array.recycle()
        
        var start = left
        // In RTL the start inset belongs on the right. Example: start 16, end 24 in RTL gives
        // Rect(24, top, 16, bottom).
        if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            val temp = right
            right = start
            start = temp
        }
        
        return Rect(start, top, right, bottom)
    }

    /**
     * Returns 0.38 on both paths, so the result does not depend on content color or palette.
     */
    @JvmStatic
    fun getDisabledOpacity(composer: Composer): Float {
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceableGroup(621183615)
        val result = pickContrastFloat(0.38f, 0.38f, composerImpl)
        composerImpl.end(false)
        return result
    }

    /**
     * Returns 1.0 or 0.87 depending on palette and content color luminance, as chosen by
     * pickContrastFloat.
     */
    @JvmStatic
    fun getHighEmphasisOpacity(composer: Composer): Float {
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceableGroup(629162431)
        val result = pickContrastFloat(1.0f, 0.87f, composerImpl)
        composerImpl.end(false)
        return result
    }

    /**
     * Returns 0.74 or 0.6 depending on palette and content color luminance, as chosen by
     * pickContrastFloat.
     */
    @JvmStatic
    fun getMediumEmphasisOpacity(composer: Composer): Float {
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceableGroup(1999054879)
        val result = pickContrastFloat(0.74f, 0.6f, composerImpl)
        composerImpl.end(false)
        return result
    }

    /**
     * Reads the android tint attribute as a ColorStateList. Plain color values become a
     * single-color list, a color resource is inflated from XML with the given theme, and null is
     * returned when the attribute is absent or inflation fails. Attribute index 1 is read
     * regardless of where the parser found tint.
     */
    @JvmStatic
    fun getColorStateListCompat(
        array: TypedArray,
        parser: XmlPullParser,
        theme: Resources.Theme?
    ): ColorStateList? {
        var result: ColorStateList? = null
        if (hasAndroidAttribute(parser, "tint")) {
            val typedValue = TypedValue()
            array.getValue(1, typedValue)
            val type = typedValue.type
            // Type 2 means the value is still an unresolved attribute reference, which the message
            // reports as a failure instead of returning a wrong color.
            if (type == 2) {
                throw UnsupportedOperationException("Failed to resolve attribute at index 1: $typedValue")
            }
            // Types 28 through 31 carry the color directly in data, so no resource lookup is
            // needed.
            if (type >= 28 && type <= 31) {
                return ColorStateList.valueOf(typedValue.data)
            }
            
            val resources = array.resources
            val resourceId = array.getResourceId(1, 0)
            // Inflation failures are logged and swallowed, leaving result null; a resource id of 0
            // from getResourceId ends up here as well.
            try {
                val xmlParser = resources.getXml(resourceId)
                result = ColorStateListInflater.inflate(resources, xmlParser, theme)
            } catch (e: Exception) {
                Log.e("CSLCompat", "Failed to inflate ColorStateList.", e)
            }
        }
        return result
    }

    /**
     * Reads a complex color (gradient or state list) for the named attribute at attrIndex. A plain
     * color becomes a simple ComplexColor, a resource is inflated with the theme, and any missing
     * attribute, failed inflation or null result gives a ComplexColor of color 0, so this never
     * returns null.
     */
    @JvmStatic
    fun getComplexColorCompat(
        array: TypedArray,
        parser: XmlPullParser,
        theme: Resources.Theme?,
        attrName: String,
        attrIndex: Int
    ): ComplexColor {
        if (hasAndroidAttribute(parser, attrName)) {
            val typedValue = TypedValue()
            array.getValue(attrIndex, typedValue)
            val type = typedValue.type
            // A direct color value is wrapped without touching resources.
            if (type >= 28 && type <= 31) {
                return ComplexColor(null, null, typedValue.data, 2)
            }
            
            val resources = array.resources
            val resourceId = array.getResourceId(attrIndex, 0)
            val complex = try {
                ComplexColor.inflate(resources, resourceId, theme)
            } catch (e: Exception) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e)
                null
            }
            // A null from inflate is treated the same as an exception and falls through to the
            // color-0 fallback.
            if (complex != null) {
                return complex
            }
        }
        // Fallback with color 0 and the same trailing argument 2 as the direct-color case.
        return ComplexColor(null, null, 0, 2)
    }

    /**
     * Fetches the remote config instance for the "firebase" namespace from the default
     * FirebaseApp's registered component; FirebaseApp.getInstance throws if the default app has
     * not been initialized.
     */
    @JvmStatic
    fun getRemoteConfig(): RemoteConfig {
        return (FirebaseApp.getInstance().get(RemoteConfigComponent::class.java) as RemoteConfigComponent).get("firebase")
    }

    /**
     * True when the parser's current tag sets the attribute in the Android resource namespace;
     * attributes with the same name in other namespaces are ignored.
     */
    @JvmStatic
    fun hasAndroidAttribute(parser: XmlPullParser, name: String): Boolean {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null
    }
}
