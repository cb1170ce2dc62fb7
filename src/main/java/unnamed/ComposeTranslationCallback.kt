/*
 * Applies Compose text translation state when the platform asks to show, hide or clear a
 * translation on a Compose view. Each callback casts the view to AndroidComposeView, records the
 * new state on the object held in `m`, then visits every semantics node and runs the matching
 * translation action on nodes whose config carries the isShowingTranslation key.
 */
package unnamed

import android.view.View
import android.view.translation.ViewTranslationCallback

import androidx.compose.ui.platform.AndroidComposeView

/**
 * Switches the text of a Compose hierarchy between original and translated content.
 */
class ComposeTranslationCallback : ViewTranslationCallback {
    override fun onClearTranslation(view: View): Boolean {
        // The cast throws for any View that is not an AndroidComposeView.
        view as AndroidComposeView
        val adapter = view.m
        adapter.translationState = TranslationState.SHOW_ORIGINAL
        adapter.semanticsNodes().forEach {
            val semanticsNode = it.value.node.config
            // Any node that has the key set, true or false, is cleared, while nodes without the
            // key are skipped.
            if (semanticsNode.getOrNull(PreferenceKeys.isShowingTranslation) == null) {
                return@forEach
            }
            val action = semanticsNode.getOrNull(PreferencesKeys.clearTranslation)
            action?.action?.invoke()
        }
        return true
    }

    override fun onHideTranslation(view: View): Boolean {
        view as AndroidComposeView
        val adapter = view.m
        adapter.translationState = TranslationState.SHOW_ORIGINAL

        adapter.semanticsNodes().forEach {
            val semanticsNode = it.value.node.config
            // Only nodes showing a translation are switched back by calling showTranslation with
            // false.
            if (semanticsNode.getOrNull(PreferenceKeys.isShowingTranslation) == true) {
                val action = semanticsNode.getOrNull(PreferencesKeys.showTranslation)
                action?.action?.invoke(false)
            }
        }

        return true
    }

    override fun onShowTranslation(view: View): Boolean {
        view as AndroidComposeView
        val adapter = view.m
        adapter.translationState = TranslationState.SHOW_TRANSLATED

        adapter.semanticsNodes().forEach {
            val semanticsNode = it.value.node.config
            // Only nodes showing their original text are switched, so nodes without the key stay
            // untouched.
            if (semanticsNode.getOrNull(PreferenceKeys.isShowingTranslation) == false) {
                val action = semanticsNode.getOrNull(PreferencesKeys.showTranslation)
                action?.action?.invoke(true)
            }
        }

        return true
    }
}
