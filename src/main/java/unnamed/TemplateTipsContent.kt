/*
 * Composable content chosen by `item`. When it is 0, the content is a BackTopBar. Otherwise it is
 * a full-size tappable box with an add icon above a centered custom-template tip. Both branches
 * send the tap to onNavigate through a lambda remembered with onNavigate as its key. That lambda
 * is reused across recompositions until the callback changes.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.rennovel.blink.android.R

class TemplateTipsContent(val item: Int, val onNavigate: () -> Unit) {

    @Composable
    fun content() = when (item) {
        0 -> {
            val onBack = remember(onNavigate) { { onNavigate() } }
            BackTopBar(onBack)
        }
        else -> {
            val onClick = remember(onNavigate) { { onNavigate() } }
            // The whole filled area takes the tap, not just the icon or the text.
            Box(
                modifier = Modifier.fillMaxSize().clickable(onClick = onClick),
                contentAlignment = Alignments.boxContent,
            ) {
                Column(
                    verticalArrangement = Arrangements.column,
                    horizontalAlignment = Alignments.columnItems,
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services; the text below carries the meaning.
                    Icon(
                        imageVector = WindowUtils.getAddIcon(),
                        contentDescription = null,
                        tint = ColorSchemeHolder.colors().secondaryContent(),
                    )
                    // The text uses the same secondaryContent color as the icon tint, so the two
                    // read as one element.
                    CommonUtils.displayText(
                        text = stringResource(R.string.tedit_setting_custom_template_tips),
                        style = ColorSchemeHolder.typography().body,
                        color = ColorSchemeHolder.colors().secondaryContent(),
                        align = TextAlign.Center,
                    )
                }
            }
        }
    }
}
