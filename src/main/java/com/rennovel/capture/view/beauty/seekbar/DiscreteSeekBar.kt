/*
 * Narrows SeekBar's three-method change listener to one progress callback that receives this view
 * typed as DiscreteSeekBar.
 */
package com.rennovel.capture.view.beauty.seekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar over whole steps between min and max, reporting each change with whether the user
 * made it.
 */
class DiscreteSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {
    fun interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: DiscreteSeekBar, progress: Int, fromUser: Boolean)
    }

    /**
     * A SeekBar holds one change listener, so this replaces any set before; passing null still
     * installs a wrapper that does nothing.
     */
    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // this@DiscreteSeekBar is passed instead of seekBar so the listener gets the
                // subclass type without a cast.
                listener?.onProgressChanged(this@DiscreteSeekBar, progress, fromUser)
            }

            // The start and end of a drag are dropped; only progress changes reach the listener.
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
