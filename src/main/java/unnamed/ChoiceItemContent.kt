package unnamed

import androidx.compose.runtime.Composable

@Composable
fun ItemScope.ChoiceItemContent(index: Int, actionsList: List<String>, selectedIndex: Int, actionBlock: (Int) -> Unit) {
    // index must lie within actionsList.
    val title = actionsList[index]
    val containerColor = if (index == selectedIndex) {
        ColorSchemeHolder.colors().accentColor()
    } else {
        ColorSchemeHolder.colors().baseColor()
    }
    val background = androidx.compose.foundation.a.e(
        RootModifier.INSTANCE, containerColor, HashUtil.defaultShape
    )
    TextComposables.displayText(title, androidx.compose.foundation.layout.a.q(
        androidx.compose.foundation.a.j(background, index != selectedIndex, {
            actionBlock(index)
        }, 6),
        8, 5
    ))
}
