package com.rennovel.foundation.network.response

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

public class ErrorResponseJsonAdapter(
  moshi: z47,
) : fq5<ErrorResponse>() {
  private val options: jld = jld.j("code", "message")

  private val intAdapter: fq5<Int> = Helpers.adapter(moshi, Int::class.java, "code",
      "adapter(...)")

  private val stringAdapter: fq5<String> = Helpers.adapter(moshi, String::class.java,
      "message", "adapter(...)")

  /**
   * No parameter has a default, so there is no mask and no reflective constructor; the constructor
   * is called directly.
   */
  public override fun a(reader: cr5): ErrorResponse {
    var code: Int? = null
    var message: String? = null
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        // A null value throws here. A missing key throws only after the loop, when the object is
        // built.
        0 -> code = intAdapter.a(reader) ?: throw zeb.l("code", "code", reader)
        1 -> message = stringAdapter.a(reader) ?: throw zeb.l("message", "message",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()
    return ErrorResponse(
      code = code ?: throw zeb.f("code", "code", reader),
      message = message ?: throw zeb.f("message", "message", reader)
    )
  }

  public override fun g(writer: wr5, value_: ErrorResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.e("code")
    intAdapter.g(writer, value_.code)
    writer.e("message")
    stringAdapter.g(writer, value_.message)
    writer.c()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }
}
