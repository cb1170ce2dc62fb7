package com.rennovel.base.tedit.model

/**
 * One page of a project: the background it shows (the camera screen reads and writes a project's
 * pages as its virtual backgrounds).
 */
typealias Page = Background
