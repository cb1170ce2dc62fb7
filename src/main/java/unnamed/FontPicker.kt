/*
 * The caption style panel's font tab is a composable with two tabs. The presets tab shows the
 * fonts it is given. The custom tab shows an add cell that opens the system content picker,
 * followed by the imported fonts. Tapping any font sets the local selection and calls
 * onFontSelected with it. An import runs FontImporter on the IO dispatcher and refreshes the
 * custom list only when it succeeds.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.FontName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The caption style panel's font tab, moved from EditorUtils (out of the build).

@Composable
fun fontPicker(
    modifier: Modifier,
    state: CaptionStyleEditor,
    fonts: List<TypefaceResource>,
    onFontSelected: (TypefaceResource) -> Unit
) {

    val captionFontName = state.template.fontName
    val captionFontPath = state.template.importedFontPath

    // Keyed on the template's font name and imported path, so the selection is recomputed whenever
    // the caption's font changes outside this tab.
    val selectedFont = remember(captionFontName, captionFontPath) {
        mutableStateOf(
            if (captionFontName == FontName.Imported) {
                // Every imported font must carry importedMetadata, or this throws. A path with no
                // match falls back to the default font.
                FontImporter.importedFonts
                    .firstOrNull { it.importedMetadata!!.file.path == captionFontPath } ?: TypefaceResource.defaultFont
            } else {
                FontImporter.builtInFonts.firstOrNull {
                    it.fontName == captionFontName
                } ?: TypefaceResource.defaultFont
            }
        )
    }


    // Index 0 is the presets tab and 1 the custom tab, matching the branches of the when below.
    val tabNames = listOf(stringResource(R.string.tedit_setting_presets), stringResource(R.string.tedit_setting_custom))
    // A plain remember, so the tab starts on presets again whenever this composable re-enters the
    // composition.
    var tabIndex by remember { mutableStateOf(0) }

    val context = LocalContext.current
    // A snapshot taken on first composition, in reverse of FontImporter's order, and again after
    // a font is imported here.
    val importedFonts = remember { mutableStateOf(FontImporter.importedFonts.reversed()) }
    val scope = rememberCoroutineScope()

    // A cancelled pick gives a null uri and does nothing.
    val fontPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // The picked font is copied among the imported ones (one already imported gets its
            // toast), then listed.
            scope.launch {
                // The refresh reads FontImporter's whole list again, reversed like the first
                // snapshot, instead of adding the new font; a false result leaves the list as it
                // was.
                if (withContext(Dispatchers.IO) { FontImporter.importFont(context, it) }) importedFonts.value = FontImporter.importedFonts.reversed()
            }
        }
    }

    Column {

        TabRow(
            selectedTabIndex = tabIndex,
        ) {
            tabNames.forEachIndexed { index, name ->
                Tab(
                    selected = tabIndex == index,
                    onClick = { tabIndex = index },
                    text = { Text(name) },
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surfaceVariant,
        )
        when (tabIndex) {
            0 -> {
                // Three fixed columns, each cell labelled by the font's fontName name rather than
                // a display string.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = modifier.padding(horizontal = 24.dp),
                    contentPadding = PaddingValues(vertical = 16.dp),
                ) {
                    items(fonts) { font ->
                        Text(
                            text = font.fontName.name,
                            modifier = Modifier.clickable {
                                // The local selection is set before the callback, so it reflects
                                // the tap even if the caller does not update the template.
                                selectedFont.value = font
                                onFontSelected(font)
                            },
                        )
                    }
                }
            }
            1 -> {
                Column(
                    modifier = modifier.padding(horizontal = 24.dp)
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        contentPadding = PaddingValues(vertical = 16.dp),
                    ) {
                        item {
                            Icon(
                                imageVector = Icons.Default.Add,
                                contentDescription = null,
                                modifier = Modifier.clickable { fontPicker.launch("*/*") },
                            )
                        }
                        items(importedFonts.value) { font ->
                            Text(
                                text = font.fontName.name,
                                modifier = Modifier.clickable {
                                    selectedFont.value = font
                                    onFontSelected(font)
                                },
                            )
                        }
                    }
                    // The accepted-formats hint shows below the grid only while no font has been
                    // imported.
                    if (importedFonts.value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.tedit_setting_accepted_font_formats),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }

            }
        }
    }
}
