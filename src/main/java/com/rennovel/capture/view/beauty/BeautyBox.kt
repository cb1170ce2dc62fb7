package com.rennovel.capture.view.beauty

import android.content.Context
import android.util.AttributeSet

/**
 * One beauty item or preset in the panel; its icon and title are its children in the layout.
 */
class BeautyBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseBeautyBox(context, attrs)
