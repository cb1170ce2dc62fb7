package com.rennovel.capture.view.beauty

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The layout of the beauty panel's item rows; it needs no context.
 */
class LinearLayoutManagerWithScrollTop(orientation: Int) : LinearLayoutManager(null, orientation, false)
