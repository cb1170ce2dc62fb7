/*
 * LinearLayout parameters built either from a width and height or from a context and XML
 * attributes during inflation.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Layout parameters of a BeautyBoxGroup's children.
 */
class BeautyBoxLayoutParams : LinearLayout.LayoutParams {
    constructor(width: Int, height: Int) : super(width, height)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
