/*
 * Tracks one checked BaseBeautyBox child by id, like a radio group. addView, checkById and
 * onFinishInflate uncheck the old box, check the new one, and then call setCheckedId, which stores
 * the id and forwards it to the beauty control chosen by the listener's index. checkedId is the
 * shared state and holds View.NO_ID when nothing is checked. Hierarchy events always go through
 * passThroughListener, and any listener a caller sets is kept as its delegate.
 */
package com.rennovel.capture.view.beauty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import unnamed.BeautyAdjustListener
import unnamed.BeautyBoxLayoutParams
import unnamed.BeautyItemHolder
import unnamed.CheckedStateTracker
import unnamed.GroupHierarchyListener

open class BeautyBoxGroup(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * View id of the checked box, or View.NO_ID. Within this class it is written only through
     * setCheckedId.
     */
    @JvmField
    var checkedId = View.NO_ID

    /**
     * True only while this class changes a box's checked state itself. It is set back to false
     * before setCheckedId runs.
     */
    @JvmField
    var suppressCheckEvents = false

    @JvmField
    val checkableHelper = CheckedStateTracker(this)

    @JvmField
    val passThroughListener = GroupHierarchyListener(this)

    @JvmField
    var listener: BeautyAdjustListener? = null

    init {
        // This goes to super, so the group's real hierarchy listener is always
        // passThroughListener; the override below only swaps its delegate.
        super.setOnHierarchyChangeListener(passThroughListener)
    }

    final override fun addView(view: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (view is BaseBeautyBox) {
            // A box that arrives already checked takes over: the previous box is unchecked before
            // the new one is attached, then the new id becomes checkedId and the listener is
            // notified.
            if (view.isChecked) {
                suppressCheckEvents = true
                if (checkedId != View.NO_ID) {
                    setBoxChecked(checkedId, false)
                }
                suppressCheckEvents = false
                setCheckedId(view.id)
            }
        }
        super.addView(view, index, params)
    }

    fun checkById(id: Int) {
        // This returns only when id is a real id that is already checked, so re-checking the
        // current box does nothing, while NO_ID always clears. Example: with checkedId 5,
        // checkById(5) returns early, and checkById(7) unchecks 5, checks 7 and reports 7.
        if (!(id == View.NO_ID || id != checkedId)) return
        if (checkedId != View.NO_ID) {
            setBoxChecked(checkedId, false)
        }
        if (id != View.NO_ID) {
            setBoxChecked(id, true)
        }
        setCheckedId(id)
    }

    fun setBoxChecked(id: Int, state: Boolean) {
        // An id with no matching descendant, or one whose view is not a BaseBeautyBox, leaves
        // everything unchanged.
        findViewById<View>(id).run {
            if (this is BaseBeautyBox) {
                isChecked = state
            }
        }
    }

    public final override fun checkLayoutParams(params: ViewGroup.LayoutParams): Boolean {
        // Only BeautyBoxLayoutParams count as valid for children, and both generate methods below
        // produce that type.
        return params is BeautyBoxLayoutParams
    }

    public final override fun generateDefaultLayoutParams(): LayoutParams {
        return BeautyBoxLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    final override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return BeautyBoxLayoutParams(context, attrs)
    }

    override fun getAccessibilityClassName(): CharSequence {
        return BeautyBoxGroup::class.java.name
    }

    open val checkedBeautyBoxId: Int
        get() = checkedId

    public final override fun onFinishInflate() {
        super.onFinishInflate()
        // A box checked before inflation finished, such as one added already checked, is checked
        // again and reported once more through setCheckedId.
        if (checkedId != View.NO_ID) {
            suppressCheckEvents = true
            setBoxChecked(checkedId, true)
            suppressCheckEvents = false
            setCheckedId(checkedId)
        }
    }

    open fun setOnCheckedChangeListener(listener: BeautyAdjustListener?) {
        this.listener = listener
    }

    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        // The caller's listener becomes the delegate, so passThroughListener stays installed on
        // the group.
        passThroughListener.delegate = listener
    }

    /** Stores the checked id and forwards it to the beauty control selected by the listener's index. */
    private fun setCheckedId(id: Int) {
        checkedId = id
        listener?.run {
            // The listener must be a BeautyItemHolder; any other type throws
            // ClassCastException here.
            val adjustListener = this as BeautyItemHolder
            val beautyControl = adjustListener.view
            // Index 3 calls onPresetChecked on the control directly. Every index outside 0 to 3,
            // negatives included, falls through to the face-shape handler.
            when (adjustListener.index) {
                0 -> {
                    BeautyControlView.onLipstickCheckedChanged(beautyControl, checkedId)
                }
                1 -> {
                    BeautyControlView.onEyebrowCheckedChanged(beautyControl, checkedId)
                }
                2 -> {
                    BeautyControlView.onSkinBeautyCheckedChanged(beautyControl, checkedId)
                }
                3 -> {
                    beautyControl.onPresetChecked(checkedId)
                }
                else -> {
                    BeautyControlView.onFaceShapeCheckedChanged(beautyControl, checkedId)
                }
            }
        }
    }

    companion object {
        /** Lets helpers outside this class update the checked id and notify the listener. */
        @JvmStatic
        fun updateCheckedId(group: BeautyBoxGroup, id: Int) {
            group.setCheckedId(id)
        }
    }
}
