package com.rennovel.base.tedit.model

/**
 * One page of a project.
 */
class Page
