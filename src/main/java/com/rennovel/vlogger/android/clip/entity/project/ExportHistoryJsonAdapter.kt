package com.rennovel.vlogger.android.clip.entity.project

import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.on3
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Maps the JSON names "timestamp" and "timeCost" onto timeInMills and
 * generateExportFileDurationInSeconds. Both fields are required.
 */
public class ExportHistoryJsonAdapter(moshi: z47) : fq5<ExportHistory>() {
  public val options: jld = jld.j("timestamp", "timeCost")
  public val longAdapter: fq5<Long> = on3.d(moshi, Long::class.java, "timeInMills", "adapter(...)")
  public override fun a(
    reader: cr5,
  ): ExportHistory {
    var timeInMills_: Long? = null
    var generateExportFileDurationInSeconds_: Long? = null
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        // Branch indexes follow the order of names in options. An explicit null fails here, and a
        // missing key fails once the object has been read.
        0 -> timeInMills_ = longAdapter.a(reader) ?: throw zeb.l("timeInMills", "timestamp", reader)
        1 -> generateExportFileDurationInSeconds_ =
                longAdapter.a(reader) ?: throw zeb.l("generateExportFileDurationInSeconds", "timeCost",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()
    var result = ExportHistory(
      timeInMills = timeInMills_ ?: throw zeb.f("timeInMills", "timestamp", reader),
      generateExportFileDurationInSeconds = generateExportFileDurationInSeconds_ ?:
          throw zeb.f("generateExportFileDurationInSeconds", "timeCost", reader)
    )
    return result
  }

  public override fun g(writer: wr5, value_: ExportHistory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    // Writes the JSON names rather than the property names, so the output reads back through
    // options.
    writer.e("timestamp")
    longAdapter.g(writer, value_.timeInMills)
    writer.e("timeCost")
    longAdapter.g(writer, value_.generateExportFileDurationInSeconds)
    writer.c()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ExportHistory)"
}
