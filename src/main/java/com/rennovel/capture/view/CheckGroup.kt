package com.rennovel.capture.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import unnamed.GroupHierarchyListener
import unnamed.OnCheckedChangeListener

/**
 * A row of check boxes of which at most one is checked: checking one unchecks the others, and
 * unchecking the checked one leaves none (-1).
 */
class CheckGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var checkedId = View.NO_ID
        private set
    private var listener: OnCheckedChangeListener? = null
    private var protectFromCheckedChange = false
    private val passThroughListener = GroupHierarchyListener(this)

    /** Set on each check box child by the hierarchy listener. */
    @JvmField
    val checkedChangeListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (protectFromCheckedChange) return@OnCheckedChangeListener
        if (isChecked) {
            protectFromCheckedChange = true
            if (checkedId != View.NO_ID && checkedId != button.id) findViewById<CompoundButton>(checkedId)?.isChecked = false
            protectFromCheckedChange = false
            setCheckedId(button.id)
        } else if (button.id == checkedId) {
            setCheckedId(View.NO_ID)
        }
    }

    init {
        super.setOnHierarchyChangeListener(passThroughListener)
    }

    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        passThroughListener.delegate = listener
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    private fun setCheckedId(id: Int) {
        checkedId = id
        listener?.onCheckedChanged(this, id)
    }
}
