/*
 * Holds a project built around one script: its identity and parent links, publish, delete and lock
 * flags, version history, timestamps, features, pages, elements and layers. At construction it
 * also derives a per-character punctuation mask from the script content, which stays fixed
 * afterwards.
 */
package com.rennovel.base.tedit.model

import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.ProjectModelResponse
import unnamed.CharClassifier
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
class Project(
    val script: ScriptItem,
) {
    var pid: String = ""
    var shotId: String = ""
    var sourcePid: String? = null
    var localParentId: String = ""
    var sortKey: Long = 0L
    /**
     * A project with an empty pid counts as root, and pid starts empty.
     */
    val isRoot get() = pid.isEmpty()
    var version: Int? = null

    var isDeleted = false
    var isPublished = false
    var thumbnailUrl: String? = null
    var isLocked = false

    var history: MutableList<ProjectVersion> = arrayListOf()
    var createdAt = Date()
    /** When a take was last recorded for the project. */
    var updateTime = Date()
    /** The app's features turned off for the project. */
    var features: List<com.rennovel.foundation.network.response.AppFeatureType> = emptyList()
    var title: String? = null
    var type: ProjectModelResponse.Type = ProjectModelResponse.Type.Unknown

    var pages = emptyList<Page>()
    var elements = emptyList<Element>()
    var layers = emptyList<ElementLayer>()

    /**
     * Built once on first read and then reused; it lists five layers with ascending numbers.
     */
    val lazyDefaults = lazy {
        listOf(ScriptLayer(Layer.Background, 0), ScriptLayer(Layer.Video, 255),
            ScriptLayer(Layer.ClipArt, 258), ScriptLayer(Layer.Subtitle, 512),
            ScriptLayer(Layer.TopOverlay, 513))
    }
    var aspectRatio: AspectRatio = AspectRatio.AspectRatio9to16

    /** Where the files of the project's backgrounds are kept. */
    val defaultsDirectory: java.io.File get() = unnamed.DirectoryProvider.directory() as java.io.File

    /**
     * One entry per character of script content: 0 where CharClassifier.isPunctuation is true, -1
     * elsewhere; if only the last of three characters qualifies, the mask is [-1, -1, 0].
     */
    val punctuationMask: IntArray

    init {
        val source = script.content
        val length = source.length
        punctuationMask = IntArray(length)
        for (i in 0 until length) {
            punctuationMask[i] = if (CharClassifier.isPunctuation(source[i])) {
                0
            } else {
                -1
            }
        }
    }

    companion object {
        val TAG = Log.Tag.Project
    }

    override fun toString(): String {
        return "Project(pid=$pid, localParentId=$localParentId, isRoot=$isRoot)"
    }
}
