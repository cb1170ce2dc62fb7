package com.rennovel.capture.view.beauty

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * A box of the beauty panel: checked while it is the group's selection, and "open" while its
 * effect is applied (a value other than its default).
 */
open class BaseBeautyBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Checkable {
    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(box: BaseBeautyBox, isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null

    init {
        isClickable = true
    }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        isActivated = checked
        listener?.onCheckedChanged(this, checked)
    }

    /** A tap checks the box; a checked box stays checked. */
    override fun toggle() {
        isChecked = true
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    fun setOpen(open: Boolean) {
        isSelected = open
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }
}
