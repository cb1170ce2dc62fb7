/*
 * A multi-purpose callback whose kind selects both the behaviour and how the four untyped captures
 * are cast. Kinds 0, 1, 2, 3, 5 and the default branch place list items, start a text-input
 * session, show update-download progress, track focus, and build lazy column or grid content.
 * Kinds 4 and 6 pass a String to invoke(String). Each cast must match the captures supplied for
 * that kind, or a ClassCastException is thrown.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.rennovel.base.bi.UserPermission
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import java.io.File
import kotlin.jvm.internal.Ref
import org.libpag.PAGFile
import androidx.compose.ui.graphics.Color

class UiActionLambda2(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
) : (Any?) -> Any? {

    /**
     * Handles a selected template id k. With kind 4 and no clip, it only forwards k to secondary.
     * With a clip, it stores k as the clip's template id and applies the style asynchronously. Any
     * other kind, reached through kind 6, loads a template file and copies its style into state.
     */
    fun invoke(k: String) {
        when (kind) {
            4 -> {
                val clip = primary as PagStyledTextClip?
                if (clip == null) {
                    (secondary as (String) -> Unit).invoke(k)
                } else {
                    clip.pagTemplateId = k
                    val viewModel = tertiary as ClipEditorViewModel
                    val context = quaternary as Context
                    // The coroutine runs in the view model's scope, so this returns before the
                    // clip style has been applied.
                    CoroutineBuilders.launchCoroutine(
                        ViewModelScopes.scopeOf(viewModel),
                        null,
                        null,
                        ClipStyleApplyCoroutine(clip, context, viewModel, null),
                        3,
                    )
                }
                return
            }
            else -> {
                val selectedId = quaternary as MutableValue<String>
                val titles = PagTemplateComposables.titles
                selectedId.value = k
                val styleState = primary as PagStyleState
                // The asset path is built from k, e.g. k = "title1" loads pag/title1.pag from the
                // app assets.
                val file = PAGFile.Load((secondary as Context).assets, "pag/" + k + ".pag")
                val template = ComposeUiKt.toStyleTemplate(file)
                // The template's values are copied into style state before tertiary is told about
                // k. Stroke colour goes to colorB, text colour to colorA, stroke enabled to sizeA
                // and stroke width to sizeB.
                styleState.template = template
                val strokeColor = androidx.compose.ui.graphics.Color(template.strokeColor)
                val strokeColorValue = Color(strokeColor)
                styleState.colorB.value = strokeColorValue
                val textColor = androidx.compose.ui.graphics.Color(template.textColor)
                val textColorValue = Color(textColor)
                styleState.colorA.value = textColorValue
                val strokeEnabled = template.strokeEnabled
                styleState.sizeA.value = strokeEnabled
                val strokeWidth = template.strokeWidth
                styleState.sizeB.value = strokeWidth
                (tertiary as (String) -> Unit).invoke(k)
                return
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 places item i at positions[i] using the measure scope's layout direction.
                // positions needs at least items.size entries.
                val placement = p1 as PlacementContext
                val items = (primary as LazyItemsHolder).items
                val placer = secondary as ItemPlacer
                val positions = tertiary as IntArray
                val measureScope = quaternary as LayoutMeasureContext
                val count = items.size
                // A do-while body runs at least once, so this guard keeps an empty list from
                // reading elements[0].
                if (count > 0) {
                    val elements = items.elements
                    var i = 0
                    do {
                        placer.place(placement, elements[i] as ItemLayout, positions[i], measureScope.layoutDirection)
                        i++
                    } while (i < count)
                }
                return Unit
            }
            1 -> {
                // Kind 1 starts an input session only when a holder exists and the session has
                // focus. Either way, it returns a new EffectDisposer.
                val scope = p1 as ActionContext
                val holder = primary as InputSessionHolder?
                if (holder != null) {
                    val session = secondary as InputSession
                    if (session.hasFocus()) {
                        val value = tertiary as EditorValue
                        val imeSettings = quaternary as ImeSettings
                        // The ref is filled with the record once it exists, so the edit callback
                        // built before the record can still reach it.
                        val ref = Ref.ObjectRef<Any?>()
                        val editCallback = InputEditCallback(session.editProcessor, session.onValueChange, ref)
                        val platformService = holder.platformService
                        val viewSession = platformService as ViewInputSession
                        // The pending flag, value, IME options and both callbacks are set on the
                        // view session before StartInput is enqueued.
                        viewSession.isPending = true
                        viewSession.textFieldValue = value
                        viewSession.imeOptions = imeSettings
                        viewSession.onEditCommand = editCallback
                        viewSession.onImeAction = session.onImeAction
                        viewSession.enqueueTask(TaskKind.StartInput)
                        val record = InputSessionRecord(holder, platformService)
                        // The record is published three ways: holder.currentSession, the edit
                        // callback's ref and session.activeSession.
                        holder.currentSession.set(record)
                        ref.element = record
                        session.activeSession = record
                    }
                }
                return EffectDisposer()
            }
            2 -> {
                // Kind 2 handles an update-download result. Progress updates the label and the
                // bar, success launches an APK install, and error shows a failure message. Other
                // result types change nothing.
                val result = p1 as WebApiResult
                if (result is DownloadProgress) {
                    val view = primary as TextView
                    val string = (secondary as UpdateHost).getString(
                        com.rennovel.blink.android.R.string.dialog_update_apk_progress
                    )
                    val args = arrayOfNulls<Any>(1)
                    args[0] = result.progress
                    // The localized template gets the progress as its only argument. For example,
                    // a format with %d and progress 42 shows 42.
                    val text = String.format(string, *args)
                    view.text = text
                    (tertiary as ProgressBar).progress = result.progress
                } else if (result is WebApiSuccess) {
                    val args = arrayOfNulls<Any>(1)
                    val context = (quaternary as View).context
                    val apkFile = result.data as File
                    // The authority is the application id plus ".provider". getUriForFile throws
                    // IllegalArgumentException if the file lies outside the paths that provider
                    // shares.
                    val uri = FileProvider.getUriForFile(context, AppConfig.APPLICATION_ID + ".provider", apkFile)
                    args[0] = uri.toString()
                    AppLog.log(ExportCallback.TAG, "installApk Uri: %s", *args)
                    val intent = Intent("android.intent.action.VIEW")
                    // New task + grant read URI permission
                    intent.addFlags(268435457)
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    context.startActivity(intent)
                    // The permission flag is written after startActivity returns, so it is skipped
                    // if starting the activity throws.
                    MmkvStorage.put(UserPermission.REQUEST_INSTALL_PACKAGES, true)
                } else if (result is WebApiError) {
                    (primary as TextView).text =
                        (secondary as UpdateHost).getString(com.rennovel.blink.android.R.string.error_download_failed)
                }
                return Unit
            }
            3 -> {
                // Kind 3, on gaining focus, runs primary and then reports the current editor
                // selection. The focus flag in quaternary is updated on both gain and loss.
                val focus = p1 as FocusStatus
                if (focus.isFocused) {
                    (primary as () -> Unit).invoke()
                    val function = secondary as (SelectionRange) -> Unit
                    val selection = (tertiary as MutableValue<EditorValue>).value.selection
                    function(SelectionRange(selection))
                }
                (quaternary as MutableValue<Boolean>).value = focus.isFocused
                return Unit
            }
            4 -> {
                // Kinds 4 and 6 share invoke(String), which branches on kind again: 4 edits a
                // clip, while 6 takes the template-loading branch.
                invoke(p1 as String)
                return Unit
            }
            5 -> {
                // Kind 5 emits one lazy-column item per list entry. Keys come from
                // DrawItemsLambda, and each item is rendered by TeleprompterSceneLambda with the
                // shared index holder, text state and callback.
                val scope = p1 as LazyColumnScope
                val list = primary as List<*>
                val indexHolder = secondary as IntStateHolder
                val textState = tertiary as MutableValue<String>
                val function = quaternary as (String) -> Unit
                val size = list.size
                val itemKeys = DrawItemsLambda(11, list)
                val sceneContent = TeleprompterSceneLambda(list, indexHolder, textState, list, function)
                val content = ComposableBlock(-1091073711, sceneContent, true)
                (scope as LazyColumnContent).items(size, null, itemKeys, content)
                return Unit
            }
            6 -> {
                invoke(p1 as String)
                return Unit
            }
            else -> {
                // The default kind first adds a single header item for the permission requester.
                // It then adds one grid item per entry in secondary's current list, keyed through
                // GridKeyProvider with the default page key provider.
                val gridScope = p1 as LazyGridContentScope
                val header = ComposeLambda3(primary as PermissionRequester, 16)
                LazyGridContentScope.item(gridScope, ComposableBlock(-1951570271, header, true))
                val value = (secondary as MutableValue<*>).value as List<*>
                val selection = tertiary as MutableValue<String>
                val function = quaternary as (String) -> Unit
                val keyProvider = PageKeyProvider.DEFAULT
                val size = value.size
                val gridKeys = GridKeyProvider(keyProvider, value, 8)
                // Each grid item gets the list, the shared selection state and the callback for
                // reporting a chosen string.
                val itemBuilder = GridItemBuilder(value, selection, function, 1)
                val itemContent = ComposableBlock(699646206, itemBuilder, true)
                (gridScope as GridItemsContent).items(size, null, gridKeys, itemContent)
                return Unit
            }
        }
    }
}
