package unnamed

/** An edit of the caption list that [CaptionEditJob] applies through the caption view model. */
sealed interface EditAction
