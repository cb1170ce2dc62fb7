/*
 * Applies one caption edit to the view model's caption list, choosing the work by action type. A
 * sync republishes the list and, when persisting, saves it on the IO dispatcher. A split replaces
 * one caption with the parts from CaptionSplitter. A merge folds the second caption's lines into
 * the first and removes the second. Each branch starts from captionsData.value and skips its list
 * work when that is null. Split and merge refuse dirty captions, so a sync must run before them.
 */
package unnamed

import com.rennovel.foundation.log.Log.Tag
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CaptionEditJob(
    val beforeAction:()->Unit,
    val viewModel: CaptionEditViewModel,
) {
    /**
     * 字幕编辑管理方法
     *
     * @param editAction 编辑操作
     */
    suspend operator fun invoke(editAction: EditAction) {
        when (editAction) {
            is SyncAction -> {
                // beforeAction runs on every sync before the list is read, even when the list
                // turns out to be null.
                beforeAction()
                //  更新字幕
                val persist = editAction.persist
                val oldTexts = viewModel.captionsData.value
                oldTexts?.let {
                    // The current list is reposted unchanged, and the persist flag is passed
                    // through.
                    viewModel.postCaptions(it, persist)
                    if (persist) {
                        // do save caption
                        withContext(Dispatchers.IO) { SaveCaptionsLambda(viewModel, it)(this) }
                    }
                }

                // This step runs whenever persist is true, even when the list was null and the
                // save above was skipped.
                if (editAction.persist) {
                    withContext(Dispatchers.IO) { PersistCaptionsLambda(viewModel)(this) }
                }
            }

            is SplitAction -> {
                //  拆分字幕
                if(!editAction.handled){
                    val oldTexts = viewModel.captionsData.value
                    oldTexts?.let {
                        val newCaptions = it.toMutableList()

                        val sysSplitter = if(viewModel.aiTranslateType == AiTranslateType.TextTranslated){
                            SplitStyle.NaivePhraseAlignment
                        }else {
                            SplitStyle.Default
                        }

                        viewModel.captionTextEditManager
                        val separator = separatorFor(viewModel.captionLanguage)

                        // The index must be within the list, or the lookup throws
                        // IndexOutOfBoundsException; a dirty caption makes check throw
                        // IllegalStateException.
                        val index = editAction.index
                        check(!newCaptions[index].isDirty) {
                            "\u62c6\u5206\u4e4b\u524d\u9700\u540c\u6b65\u4e0b\u5185\u5bb9\u7684\u53d8\u66f4"
                        }
                        val caption = newCaptions[index]
                        val parts = when (sysSplitter) {
                            SplitStyle.NaivePhraseAlignment -> CaptionSplitter.splitCaption(caption, editAction.offset, separator)
                            SplitStyle.Default -> CaptionSplitter.splitCaption(caption, editAction.offset, separator)
                        }

                        // 只有切分结果都不为空时才替换原字幕
                        if (parts.all { part -> CaptionSplitter.hasPhrases(part) }) {
                            newCaptions.removeAt(index)
                            newCaptions.addAll(index, parts.filter { part -> CaptionSplitter.hasPhrases(part) })
                        } else {
                            Logger.log(Tag.Debug, "split result contains empty caption")
                        }

                        // The list is posted without persisting, so a split is saved only by a
                        // later sync with persist set.
                        viewModel.postCaptions(newCaptions, false)
                    }
                }
            }

            is MergeAction -> {
                if(!editAction.handled){
                    //  合并字幕
                    val oldTexts = viewModel.captionsData.value
                    oldTexts?.let {
                        val newCaptions = it.toMutableList()
                        viewModel.captionTextEditManager
                        val separator = separatorFor(viewModel.captionLanguage)

                        val firstIndex = editAction.firstIndex
                        val secondIndex = editAction.secondIndex
                        // Both indices must be valid, and a dirty caption at either one aborts the
                        // merge with IllegalStateException.
                        check(!newCaptions[firstIndex].isDirty && !newCaptions[secondIndex].isDirty) {
                            "\u5408\u5e76\u4e4b\u524d\u9700\u540c\u6b65\u4e0b\u5185\u5bb9\u7684\u53d8\u66f4"
                        }
                        val first = newCaptions[firstIndex]
                        val second = newCaptions[secondIndex]
                        val syncCaption: (Caption) -> Any? = TextMapper.unsupportedCaptionMapper
                        if (first.isDirty) {
                            syncCaption(first)
                        }
                        if (second.isDirty) {
                            syncCaption(second)
                        }
                        // Appends the second caption's lines to the first, then rebuilds its text
                        // with the language separator. Its end time becomes the later of the two.
                        val words = first.lines.toMutableList()
                        words.addAll(second.lines)
                        // The first caption object is changed in place, so the list copy shares it
                        // and the previously posted list sees the change too.
                        first.lines = words
                        first.rebuildDisplayText(separator)
                        // For example, if the first caption ends at 5000 and the second at 4000,
                        // the merged caption keeps 5000.
                        if (first.endPts < second.endPts) {
                            first.endPts = second.endPts
                        }
                        // The second caption is removed by its original index, after its lines
                        // were added to the first.
                        newCaptions.removeAt(secondIndex)

                        viewModel.postCaptions(newCaptions, false)
                    }
                }
            }
        }
    }
}
