package unnamed

import android.view.View

/** A one-text item's view (the virtual background grid's footer). */
class TextItemBinding(val root: View, val layoutType: Int)
