package unnamed

/** What the caption editor is editing at the moment. */
interface EditMode {
    /** The editor's modes that its menu and panels set: a text being added, revised or styled, the export preview. */
    companion object {
        val NORMAL: EditMode = DefaultEditMode
        val ADD_TEXT: EditMode = TextEditMode("add text")
        val REVISE_STYLED_TEXT: EditMode = TextEditMode("revise styled text")
        val STYLE: EditMode = TextEditMode("style")
        val ADD_TEMPLATE_TEXT: EditMode = TextEditMode("add template text")
        val REVISE_PAG_TEXT: EditMode = TextEditMode("revise template text")
        val EDIT_TEMPLATE_TEXT: EditMode = TextEditMode("edit template text")
        val EXPORT_PREVIEW: EditMode = TextEditMode("export preview")
    }
}

/** One of the editor's named modes. */
class TextEditMode(val name: String) : EditMode {
    override fun toString() = name
}
