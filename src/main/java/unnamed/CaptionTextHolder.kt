package unnamed

/** The text a caption renderer currently draws. */
class CaptionTextHolder {
    var richText = RichTextBase("", "", "", "")
}
