/*
 * Builds a black editing panel with a text field and a confirm button, shown above a style-tab
 * area whose height follows the soft keyboard. Edits are kept in local state that starts from the
 * clip's text, and each commit is passed on through onTextChange. Both the back gesture and the
 * check button clear focus before calling onComplete. The tab area starts at 40% of the screen
 * height, or zero if the keyboard is already open, and then takes the keyboard's height once that
 * inset becomes positive.
 */
package unnamed

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

/** Height of the style panel on top of the bottom padding. */
val bottomInset: Dp = 44.dp

/**
 * A view to edit artistic text.
 */
@Composable
fun ArtisticTextEditor(
    styledTextClip: StyledTextClip,
    styleEnabled: Boolean,
    artisticTextStyle: CaptionTemplate,
    onTextChange: (TextFieldValue) -> Unit,
    onStyleChanged: (CaptionTemplate) -> Unit,
    onComplete: () -> Unit,
    keyboardOpen: Boolean
) {
    // Remembered with no keys, so this state is built once from the first clip text and later
    // changes to styledTextClip do not reset it. The caret goes at the end, so "Hello" gets
    // selection 5..5.
    val textState = remember {
        val text = styledTextClip.text
        mutableStateOf(
            TextFieldValue(
                text = text,
                selection = TextRange(text.length, text.length)
            )
        )
    }

    // Gives 40% of the screen height in dp as a Double, so an 800dp screen gives 320.0.
    val fraction = (LocalConfiguration.current as Configuration).screenHeightDp * 0.4
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // This is computed only once, so a later change to keyboardOpen does not recompute it. It
    // starts at zero when the keyboard is open because the IME effect below will fill in the real
    // height.
    val bottomPadding = remember {
        mutableStateOf(Dp(if (keyboardOpen) 0f else fraction.toFloat()))
    }
    val density = LocalDensity.current
    val ime = WindowInsets.ime

    // Focus is cleared first so the keyboard hides before the caller finishes editing.
    BackHandler {
        focusManager.clearFocus()
        onComplete()
    }
    // The Unit key makes this run only on first composition. Focus is requested only when the
    // keyboard is expected, which brings it up.
    LaunchedEffect(Unit) {
        if (keyboardOpen) focusRequester.requestFocus()
    }
    // Follow the keyboard height once it is shown
    LaunchedEffect(ime.getBottom(density)) {
        // The pixel inset is the effect key, so this reruns each time the keyboard height changes.
        // The inset is converted here to dp.
        val imeHeight = with(density) { ime.getBottom(density).toDp() }
        // A zero height is ignored, so closing the keyboard keeps the last height instead of
        // collapsing the tabs. With a 300dp keyboard, the tabs become 300 + 44 = 344dp tall.
        if (imeHeight > 0.dp) bottomPadding.value = imeHeight
    }

    Column(modifier = Modifier.background(Color.Black, RectangleShape)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the field fill the row width left after the 32dp button and its 16dp
            // start gap. onCommit updates local state before notifying the caller, so the field
            // shows the committed value.
            PlaceholderTextField(
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                label = stringResource(R.string.tedit_artist_text_placeholder),
                textFieldState = textState.value,
                onCommit = {
                    textState.value = it
                    onTextChange(it)
                }
            )
            // Inside the 32dp square, the 4dp padding leaves 24dp for the check icon.
            IconButton(
                onClick = {
                    focusManager.clearFocus()
                    onComplete()
                },
                modifier = Modifier
                    .padding(start = 16.dp)
                    .width(32.dp)
                    .height(32.dp)
                    .padding(4.dp, 4.dp)
            ) {
                Icon(imageVector = Icons.Default.Check, contentDescription = null)
            }
        }

        // The height is bottomPadding plus bottomInset. onClose only clears focus and does not
        // call onComplete.
        StyleTabs(
            modifier = Modifier
                .height(bottomPadding.value + bottomInset)
                .fillMaxWidth()
                .background(Color.Black, RectangleShape),
            styleEnabled = styleEnabled,
            captionStyle = artisticTextStyle,
            onTextAppearanceSelected = onStyleChanged,
            onClose = {
                focusManager.clearFocus()
            }
        )
    }
}
