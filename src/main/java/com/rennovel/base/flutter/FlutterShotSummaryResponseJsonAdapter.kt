package com.rennovel.base.flutter

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class FlutterShotSummaryResponseJsonAdapter(
    moshi: z47
) : fq5<FlutterShotSummaryResponse>() {
    /**
     * Each name's position in this list is the branch number handled in a(), so reordering one
     * means reordering the other.
     */
    private val options: jld = jld.j("project_id", "shot_id", "duration", "update_time", "project_create_source")

    /**
     * Boxed Int type, matching the nullable projectId; the other adapters bind non-null types.
     */
    private val projectIdAdapter: fq5<Int?> = Helpers.requireBinding(
        moshi, Int::class.javaObjectType, "projectId", "adapter(...)"
    )

    private val stringAdapter: fq5<String> = Helpers.requireBinding(
        moshi, String::class.java, "shotId", "adapter(...)"
    )

    /**
     * This one adapter serves both duration and update_time.
     */
    private val longAdapter: fq5<Long> = Helpers.requireBinding(
        moshi, Long::class.javaPrimitiveType!!, "duration", "adapter(...)"
    )

    override fun a(reader: cr5): FlutterShotSummaryResponse {
        reader.b()
        var projectId: Int? = null
        var shotId: String? = null
        var duration: Long? = null
        var updateTime: Long? = null
        var projectCreateSource: String? = null

        while (reader.f()) {
            when (reader.s(options)) {
                0 -> {
                    projectId = projectIdAdapter.a(reader)
                }
                1 -> {
                    shotId = stringAdapter.a(reader)
                    // A key that is present with a null value fails here at once, separate from a
                    // key that never appears, which is checked after the loop.
                    if (shotId == null) {
                        throw zeb.l(
                            "shotId", 
                            "shot_id", 
                            reader
                        )
                    }
                }
                2 -> {
                    duration = longAdapter.a(reader)
                    if (duration == null) {
                        throw zeb.l(
                            "duration", 
                            "duration", 
                            reader
                        )
                    }
                }
                3 -> {
                    updateTime = longAdapter.a(reader)
                    if (updateTime == null) {
                        throw zeb.l(
                            "updateTime", 
                            "update_time", 
                            reader
                        )
                    }
                }
                4 -> {
                    projectCreateSource = stringAdapter.a(reader)
                    if (projectCreateSource == null) {
                        throw zeb.l(
                            "projectCreateSource", 
                            "project_create_source", 
                            reader
                        )
                    }
                }
                else -> {
                    // Names outside options end up here and do not fail the read.
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()

        // A required key that never appeared leaves its variable null and fails here with both its
        // property and JSON names. projectId alone may stay null.
        val resolvedShotId = shotId ?: throw zeb.f(
            "shotId", 
            "shot_id", 
            reader
        )

        val resolvedDuration = duration ?: throw zeb.f(
            "duration", 
            "duration", 
            reader
        )

        val resolvedUpdateTime = updateTime ?: throw zeb.f(
            "updateTime", 
            "update_time", 
            reader
        )

        val resolvedProjectCreateSource = projectCreateSource ?: throw zeb.f(
            "projectCreateSource", 
            "project_create_source", 
            reader
        )

        return FlutterShotSummaryResponse(
            projectId = projectId,
            shotId = resolvedShotId,
            duration = resolvedDuration,
            updateTime = resolvedUpdateTime,
            projectCreateSource = resolvedProjectCreateSource
        )
    }

    override fun g(writer: wr5, value_: FlutterShotSummaryResponse?) {
        // A null response is rejected, not written.
        val checkedValue = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        
        // Keys are written in the same order as options, and project_id is written even when
        // projectId is null.
        writer.b()
        writer.e("project_id")
        projectIdAdapter.g(writer, checkedValue.projectId)
        writer.e("shot_id")
        stringAdapter.g(writer, checkedValue.shotId)
        writer.e("duration")
        longAdapter.g(writer, checkedValue.duration)
        writer.e("update_time")
        longAdapter.g(writer, checkedValue.updateTime)
        writer.e("project_create_source")
        stringAdapter.g(writer, checkedValue.projectCreateSource)
        writer.c()
    }

    override fun toString(): String {
        // 48 is the exact length of the text: 20 + 1 + 26 + 1.
        return Helpers.withCapacity(
            48, "GeneratedJsonAdapter(FlutterShotSummaryResponse)", "toString(...)"
        )
    }
}
