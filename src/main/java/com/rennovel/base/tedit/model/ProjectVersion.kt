package com.rennovel.base.tedit.model

/**
 * One saved version in a project's history.
 */
class ProjectVersion
