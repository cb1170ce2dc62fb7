package com.rennovel.base.tedit.model

/**
 * A layer of the script's canvas and its drawing order; a higher order is drawn on top.
 */
class ScriptLayer(val layer: Layer, val order: Int)
