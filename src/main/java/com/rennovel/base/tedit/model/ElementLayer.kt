package com.rennovel.base.tedit.model

/**
 * The layer that one element of a project is drawn on.
 */
class ElementLayer
