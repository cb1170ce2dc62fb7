package unnamed

/** The menu bar's groups of tabs; Default is the editor's own menu (VideoClipListener mode 17 acts on it). */
enum class EditorMenuGroup(val menuList: List<EditorTab>) {
    Default(
        listOf(
            EditorTab.Media, EditorTab.Sounds, EditorTab.AddCustomText, EditorTab.ReviseStyledText, EditorTab.Style,
            EditorTab.AddTemplateText, EditorTab.RevisePagStyledText, EditorTab.EditTemplateText, EditorTab.Stickers, EditorTab.Delete,
        ),
    ),
}
