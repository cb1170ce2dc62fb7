package unnamed

import androidx.compose.ui.text.TextLayoutResult

/**
 * A handler that discards the TextLayoutResult it receives, for callers that need a callback but no reaction.
 */
val ignoreResult: (TextLayoutResult) -> Unit = { /* intentional empty */ }
