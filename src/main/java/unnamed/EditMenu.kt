package unnamed

import com.rennovel.blink.android.R

/** The editor's menu items that VideoClipListener (mode 17) acts on, with their labels; the first commit's panels call it EditorTab. */
enum class EditMenu(val labelRes: Int) {
    Media(R.string.tedit_menu_media),
    Sounds(R.string.tedit_menu_sounds),
    AddCustomText(R.string.tedit_menu_add_text),
    ReviseStyledText(R.string.tedit_menu_revise_text),
    Style(R.string.tedit_menu_style),
    AddTemplateText(R.string.tedit_menu_add_template_text),
    RevisePagStyledText(R.string.tedit_menu_revise_template_text),
    EditTemplateText(R.string.tedit_menu_edit_template_text),
    Stickers(R.string.tedit_menu_stickers),
    Delete(R.string.tedit_menu_delete),
    /** The bottom panel's head tab: the shot's AI edit settings (onAiEditMenuClick). */
    ReviseOutside(R.string.tedit_menu_ai_edit),
}

typealias EditorTab = EditMenu
