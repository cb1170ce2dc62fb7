/*
 * Builds a two-tab animation settings panel in Jetpack Compose and declares an abstract set of
 * platform hooks. The tab host keeps only the selected tab index and renders either the transition
 * settings or the active-word settings. Both tabs read current values from a PickerStateHolder and
 * send every user choice back through callbacks, so what is shown changes only after the caller
 * updates that holder. PlatformHooks gathers unrelated abstract operations for reflection, URI
 * opening, failure reporting and typeface loading, and implementations supply all of them.
 */
package unnamed

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.URI

/**
 * Only the first tab receives the caller's modifier. The active-word tab gets its own full-size
 * modifier with 24 dp horizontal padding, so anything the caller adds to the modifier has no
 * effect there.
 */
@Composable
fun animationSettingsTabs(
    modifier: Modifier = Modifier,
    state: PickerStateHolder,
    onTransitionScopeSelected: (TransitionScope) -> Unit,
    onTransitionSelected: (Transition) -> Unit,
    onPickColorRequest: (PickerColorType) -> Unit,
    onSwitchValueChanged: (PickerSwitchType.AnimationSettings, Boolean) -> Unit,
    onBackgroundRadiusChanged: (Float) -> Unit,
    onWordStrokeThicknessChanged: (Float) -> Unit,
    onActiveWordRegionSelected: (ActiveWordRegionType) -> Unit,
    onActiveWordAnimationSelected: (ActiveWordAnimation) -> Unit
) {
    // The tab titles are listed in the same order as the indices handled below: 0 is general and 1
    // is active words.
    val tabs = listOf(
        stringResource(R.string.general_subtitle),
        stringResource(R.string.clip_style_active_words)
    )
    // The selected index is held with remember and not rememberSaveable. It starts at 0 and
    // returns to 0 whenever this composable leaves composition and comes back.
    val selectedTab = remember { mutableIntStateOf(0) }
    Column {
        segmentedTabBar(
            tabs = tabs,
            selectedIndex = selectedTab.intValue,
            onTabSelected = { selectedTab.intValue = it }
        )
        Divider(modifier = Modifier.fillMaxWidth(), color = AppTheme.colors.divider)
        // Any index other than 0 or 1 shows no content under the divider. If a tab is added to the
        // list, it also needs a branch here.
        when (selectedTab.intValue) {
            0 -> transitionSettings(
                modifier,
                state,
                onTransitionScopeSelected,
                onTransitionSelected,
                onSwitchValueChanged
            )
            1 -> activeWordSettings(
                Modifier.fillMaxSize().padding(horizontal = 24.dp),
                state,
                onPickColorRequest,
                onSwitchValueChanged,
                onBackgroundRadiusChanged,
                onWordStrokeThicknessChanged,
                onActiveWordRegionSelected,
                onActiveWordAnimationSelected
            )
        }
    }
}

/**
 * The column scrolls vertically, so everything below the horizontal transition row stays reachable
 * on short screens. The scroll position is remembered only while the column stays in composition.
 */
@Composable
fun transitionSettings(
    modifier: Modifier,
    state: PickerStateHolder,
    onTransitionScopeSelected: (TransitionScope) -> Unit,
    onTransitionSelected: (Transition) -> Unit,
    onSwitchValueChanged: (PickerSwitchType.AnimationSettings, Boolean) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
            .verticalScroll(rememberScrollState())
    ) {
        appText(
            text = stringResource(R.string.pick_audio_transition),
            modifier = Modifier.padding(top = 16.dp),
            style = AppTheme.typography.title
        )
        appText(
            text = stringResource(R.string.caption_settings_style_animation_transition_type),
            modifier = Modifier.padding(vertical = 8.dp),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        // The horizontal LazyRow scrolls on the other axis from the column, so the two can be
        // nested. transitionItems adds the entries to this row.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            transitionItems(state, onTransitionSelected)
        }
        appText(
            text = stringResource(R.string.caption_settings_style_animation_transition_region),
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One tile is drawn per TransitionScope constant, in declaration order. A tile counts
            // as selected only when it equals the scope currently held in the state holder.
            for (scope in TransitionScope.values()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // A click only reports the scope. The highlight moves only after the caller
                    // writes the new scope back into the state holder.
                    iconOption(
                        modifier = Modifier.size(75.dp),
                        painter = painterResource(scope.iconId),
                        selected = state.transitionScope.value == scope,
                        onClick = { onTransitionScopeSelected(scope) }
                    )
                    appText(
                        text = stringResource(scope.stringId),
                        modifier = Modifier.padding(top = 4.dp),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body
                    )
                }
            }
        }
        appText(
            text = stringResource(R.string.clip_animation_auto_movement_title),
            modifier = Modifier.padding(top = 28.dp),
            style = AppTheme.typography.title
        )
        appText(
            text = stringResource(R.string.clip_animation_auto_movement_description),
            modifier = Modifier.padding(top = 8.dp),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .background(AppTheme.colors.cardBackground, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Both switches read their checked value from the state holder and forward each toggle
            // with its PickerSwitchType. A switch that the caller does not persist springs back on
            // the next recomposition.
            switchRow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.clip_animation_auto_movement_scaling),
                checked = state.autoScaling.value,
                onCheckedChange = {
                    onSwitchValueChanged(PickerSwitchType.AnimationSettings.AutoScaling, it)
                }
            )
            switchRow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.clip_animation_auto_movement_rotation),
                checked = state.autoRotation.value,
                onCheckedChange = {
                    onSwitchValueChanged(PickerSwitchType.AnimationSettings.AutoRotation, it)
                }
            )
        }
        // This leaves 28 dp of space after the card, so the last switch does not sit flush against
        // the bottom of the scrolled area.
        Spacer(Modifier.height(28.dp))
    }
}

/**
 * Implementations must provide all seven operations. The class itself has no state or default
 * behaviour.
 */
abstract class PlatformHooks {
    abstract fun accessorFor(type: Class<*>, field: Field): Method

    abstract fun constructorFor(type: Class<*>): Constructor<*>

    abstract fun componentNames(type: Class<*>): Array<String>

    abstract fun supports(type: Class<*>): Boolean

    abstract fun open(uri: URI, options: UriOptions): UriResource

    abstract fun onFailure(code: Int)

    abstract fun onTypefaceLoaded(typeface: Typeface, flag: Boolean)
}
