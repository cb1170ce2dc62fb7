/*
 * Bundles one of several callbacks into a single zero-argument function object. Its six untyped
 * slots are cast to different types depending on kind, so each slot's meaning changes with the
 * branch taken in run. Kind 0 refreshes a restorable value holder, kind 1 handles the no-watermark
 * export quota, kind 2 fits a drag offset into bounds and reports it, and any other kind retries
 * or completes an export. invoke only forwards to run.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log

/** Zero-argument action whose behaviour is selected by [kind]. */
public class ExportActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int,
) : () -> Unit {

    /**
     * Fills the slots in the order kind 1 reads them: label goes to first, context to second,
     * quotaState to third, source to fourth, unlimitedState to fifth and promptVisible to sixth.
     */
    constructor(
        source: String,
        label: String,
        context: Context,
        quotaState: ActionCoordinator,
        unlimitedState: MutableValue,
        promptVisible: MutableValue,
    ) : this(label, context, quotaState, source, unlimitedState, promptVisible, 1)

    fun run() {
        when (kind) {
            0 -> {
                val holder = first as RestorableValueHolder
                val saver = second as ValueSaver
                val registry = third as ValueRegistry
                val key = fourth as String
                @Suppress("UNCHECKED_CAST")
                val inputs = sixth as Array<Any?>
                // the registered entry has to be renewed when the registry or the key changed
                var outdated = false
                // The registry is compared by identity and the key by equality; either mismatch
                // marks the entry outdated.
                if (holder.registry !== registry) {
                    holder.registry = registry
                    outdated = true
                }
                if (holder.key != key) {
                    holder.key = key
                    outdated = true
                }
                // Saver, value and inputs are overwritten on every run, whether or not anything is
                // outdated.
                holder.saver = saver
                holder.value = fifth
                holder.inputs = inputs
                val entry = holder.entry
                // A holder without an entry is not registered here; only an existing, outdated
                // entry is dropped and registered again under the new registry and key.
                if (entry != null && outdated) {
                    (entry as RegistryEntryImpl).unregister()
                    holder.entry = null
                    holder.register()
                }
            }

            1 -> {
                val quotaState = third as ActionCoordinator
                // With unlimited quota only the fifth slot's flag is set and the quota object is
                // not read.
                if (quotaState.value == NoWatermarkQuotas.unlimited) {
                    (fifth as MutableValue).value = true
                } else {
                    val quota = (quotaState.value as NoWatermarkQuota?)!!
                    // No exports left, including a negative count, sends the user to the upgrade
                    // path built from source.
                    if (quota.exportsLeft <= 0) {
                        val source = fourth as String
                        SubscriptionNavigator.open(source, UrlBuilder.append(source, "/upgrade"), null, first as String)
                    } else {
                        (sixth as MutableValue).value = false
                        val context = second as Context
                        val current = (quotaState.value as NoWatermarkQuota?)!!
                        ToastUtils.show(
                            context,
                            context.getString(
                                R.string.export_preview_no_watermark_export_left,
                                (current.exportsLeft - 1).toString(),
                            ),
                        )
                    }
                }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onMove = first as (PackedPoint, Float, DragTarget) -> Unit
                val widthState = second as IntValueState
                val width = (widthState as IntValueStateImpl).readInt()
                val offsetState = third as MutableValue
                val x = PackedPoint.xOf(DragMath.offsetOf(offsetState))
                val scaleState = fourth as FloatValueStateImpl
                // X is fitted with the current scale and the width, and y below with the same
                // scale and the height, before both are packed into one value.
                val fittedX = DragMath.fitX(x, scaleState.readFloat(), width)
                val height = (fifth as IntValueStateImpl).readInt()
                val packed = PointPacking.pack(
                    fittedX,
                    DragMath.fitY(
                        PackedPoint.yOf((offsetState.value as PackedPoint).packed),
                        scaleState.readFloat(),
                        height,
                    ),
                )
                onMove.invoke(PackedPoint(packed), scaleState.readFloat(), (sixth as MutableValue).value as DragTarget)
            }

            else -> {
                Logger.info(Log.Tag.Project, "Retry Exporting")
                val exportState = fifth as ActionCoordinator
                if (exportState.value is ExportFinished) {
                    val saveState = (sixth as ActionCoordinator).value
                    // Only a save-to-album failure after a finished export restarts the export
                    // service; any other finished state hands the output path and thumbnail to the
                    // fourth slot's callback.
                    if (saveState is SaveStateFailed && saveState.error == SaveError.SaveToAlbumFail) {
                        @Suppress("UNCHECKED_CAST")
                        (first as (Boolean) -> Unit).invoke(true)
                        ExportServiceStarter.start(second as AppCompatActivity, (third as ShotVideoViewModel2).relativePath)
                    } else {
                        val finished = exportState.value as ExportFinished
                        @Suppress("UNCHECKED_CAST")
                        (fourth as (Any?, Any?) -> Unit).invoke(finished.outputPath, finished.thumbnail)
                    }
                } else if (exportState.value is ExportFailed) {
                    // A failed export restarts the same way; any other export state does nothing
                    // beyond the log line.
                    @Suppress("UNCHECKED_CAST")
                    (first as (Boolean) -> Unit).invoke(true)
                    ExportServiceStarter.start(second as AppCompatActivity, (third as ShotVideoViewModel2).relativePath)
                }
            }
        }
    }

    override fun invoke() {
        run()
    }
}
