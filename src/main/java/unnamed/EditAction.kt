package unnamed

/**
 * An edit of the caption list that [CaptionEditJob] applies through the caption view model, or
 * one of the editor's AI and trim menu actions, which the editor applies itself.
 */
interface EditAction {
    data object AutoEdit : EditAction
    data object UndoAutoEdit : EditAction
    data object AutoTrim : EditAction
    data object AutoTrimSilenceOnly : EditAction
    data object UndoAutoTrim : EditAction
    data object AiTitle : EditAction
    data object UndoAiTitle : EditAction
    data object AiZoom : EditAction
    data object UndoAiZoom : EditAction
}
