/*
 * Composable building blocks for a settings screen. sectionLayout places a header above a padded,
 * vertically scrolling column of content, and settingsHeader supplies a title row with reset and
 * optional close actions. optionPicker is a generic row of tappable labels that the rotation and
 * countdown selectors wrap, translating between enum values and list indices through label lists
 * built once in the object. The font and background sections each pair a label and value badge
 * with a slider and a tappable color swatch. These functions keep no setting values of their own:
 * every change goes out through a callback, and the caller must pass the updated value back in.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

object SettingsPanels {

    @Composable
    fun sectionLayout(
        modifier: Modifier,
        header: @Composable () -> Unit,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // The header is called outside the inner scrolling column, so it stays in place while only
        // the content below it scrolls.
        Column(modifier = modifier) {
            header()
            Column(
                modifier = Modifier
                    .padding(16.dp, 0.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The leading spacer combines with spacedBy(8.dp): the first content item begins
                // 8dp of spacer plus 8dp of arrangement gap, 16dp in all, below the header.
                Spacer(modifier = Modifier.height(8.dp))
                content()
            }
        }
    }

    @Composable
    fun settingsHeader(onReset: () -> Unit, onClose: (() -> Unit)? = null) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp, 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(stringResource(R.string.general_settings), style = AppTheme.typography.title)
            // The weighted spacer takes all free width, pushing the buttons to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(onClick = onReset) {
                Text(text = "Reset")
            }
            onClose?.let { IconButton(onClick = it) { Text(text = stringResource(R.string.general_close)) } }
        }
    }

    @Composable
    fun  optionPicker(modifier: Modifier = Modifier, title: String, selectedIndex: Int, data: List<String>, onSelect: (Int) -> Unit) {
        Row(
            modifier = modifier.padding(16.dp, 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                title,
                modifier = Modifier.weight(1f),
            )
            // Clipping rounds the corners of the scrolling row of options to 8dp.
            LazyRow(modifier = Modifier.clip(RoundedCornerShape(8.dp))) {
                itemsIndexed(data) { index, item ->
                    val isSelected = index == selectedIndex
                    Text(
                        text = item,
                        modifier = Modifier.clickable {onSelect(index )},
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }

    @Composable
    fun rotationSelector(currentRotation: OrientationType, onSelect: (OrientationType) -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.colors.panelBackground),
        ) {
            val title = stringResource(R.string.teleprompter_rotate)
            // The mapping is correct only because rotationLabels is built from rotations in the
            // same order, so label i always describes rotations[i]. If currentRotation is not
            // found, indexOf returns -1 and no label is bold.
            optionPicker(
                title = title,
                selectedIndex = rotations.indexOf(currentRotation),
                data = rotationLabels,
                onSelect = { index -> onSelect(rotations[index]) },
            )
        }
    }

    @Composable
    fun countdownSelector(value: CountdownTime, onSelect: (CountdownTime) -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.colors.panelBackground),
        ) {
            val title = stringResource(R.string.teleprompter_countdown)
            // Relies on unitLabels having been derived from ALL_UNITS in the same order, so the
            // tapped index maps straight back to ALL_UNITS[index].
            optionPicker(
                title = title,
                selectedIndex = ALL_UNITS.indexOf(value),
                data = unitLabels,
                onSelect = { index -> onSelect(ALL_UNITS[index]) },
            )
        }
    }

    /**
     * size arrives as an Int but the slider reports Floats. The badge shows only the Int passed
     * in, so the displayed number changes only after the caller passes back a new size. The
     * default range is 12 to 60.
     */
    @Composable
    fun fontSection(
        size: Int,
        range: ClosedFloatingPointRange<Float> = 12f..60f,
        onSizeUpdate: (Float) -> Unit,
        fontColor: Color,
        onFontColorUpdateRequest: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.panelBackground, RoundedCornerShape(12.dp))
                .padding(8.dp, 16.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                AppText(stringResource(R.string.general_font_size))
                Spacer(modifier = Modifier.weight(1f))
                AppText(
                    "$size",
                    modifier = Modifier
                        .background(AppTheme.colors.badgeBackground, RoundedCornerShape(8.dp))
                        .padding(12.dp, 4.dp),
                    style = AppTheme.typography.caption,
                )
            }
            // Forwards whatever Float the slider reports to onSizeUpdate, without rounding or
            // clamping here.
            ValueSlider(
                value = size.toFloat(),
                valueRange = range,
                onValueChange = { onSizeUpdate(it) },
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(stringResource( R.string.camera_activity_script_text_settings_color))
                Spacer(modifier = Modifier.weight(1f))
                // clip comes before clickable, so the press indication is drawn inside the circle.
                // The border is applied last, so it is drawn over the fill color.
                Box(
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .size(28.dp, 28.dp)
                        .clip(CircleShape)
                        .clickable { onFontColorUpdateRequest() }
                        .background(fontColor)
                        .border(1.dp, AppColors.swatchBorder, CircleShape),
                )
            }
        }
    }

    /**
     * alpha is treated as a percentage. The badge appends a percent sign, so 40 shows as "40%",
     * and the slider below spans 0 to 100.
     */
    @Composable
    fun backgroundSection(
        alpha: Int,
        bgColor: Color,
        onAlphaUpdate: (Float) -> Unit,
        onBgColorUpdateRequest: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.panelBackground, RoundedCornerShape(12.dp))
                .padding(8.dp, 16.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                AppText(stringResource( R.string.camera_activity_script_text_settings_background_alpha))
                Spacer(modifier = Modifier.weight(1f))
                AppText(
                    "$alpha%",
                    modifier = Modifier
                        .background(AppTheme.colors.badgeBackground, RoundedCornerShape(8.dp))
                        .padding(12.dp, 4.dp),
                    style = AppTheme.typography.caption,
                )
            }
            // Unlike the font slider, this range is fixed and cannot be overridden by the caller.
            ValueSlider(
                value = alpha.toFloat(),
                valueRange = (0f..100f),
                onValueChange = { onAlphaUpdate(it) },
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(stringResource(R.string.general_background_color))
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .size(28.dp, 28.dp)
                        .clip(CircleShape)
                        .clickable { onBgColorUpdateRequest() }
                        .background(bgColor)
                        .border(1.dp, AppColors.swatchBorder, CircleShape),
                )
            }
        }
    }

    /**
     * The declaration order of CountdownTime sets the order of the countdown options and of
     * unitLabels. The indices passed to onSelect refer to this order.
     */
    val ALL_UNITS = CountdownTime.values()

    /**
     * Both the rotation labels and the index lookup in rotationSelector depend on this array's
     * order.
     */
    private val rotations = OrientationType.values()

    /**
     * Each label is the unit's value followed by "s". For example, a value of 3 gives "3s".
     */
    private val unitLabels = ALL_UNITS.toMutableList().map { item ->
        "${item.value}s"
    }

    // Every rotation except the first one is shown with a degree sign
    private val rotationLabels = rotations.toMutableList().mapIndexed { index, item ->
        if(index > 0) "${item.value}°" else item.value
    }

}
