package com.rennovel.capture.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A tab of a CheckGroup: a check box that shows its label only, bold while checked.
 */
class CheckBoxCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs) {
    init {
        buttonDrawable = null
    }
}
