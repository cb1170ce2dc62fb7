package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.k30
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

public class HighlightJsonAdapter(moshi: z47) : fq5<Highlight>() {
  public val options: jld =
      jld.j("highlightedPhrases", "autoHighlightedPhrases")
  /**
   * The element type is boxed Long, as List<Long> requires.
   */
  public val listOfLongAdapter: fq5<List<Long>> =
      k30.d(moshi, oid.u(List::class.java, Long::class.javaObjectType),
      "highlightedPhrases", "adapter(...)")
  @Volatile
  public var constructorRef: Constructor<Highlight>? = null
  public override fun a(
    reader: cr5,
  ): Highlight {
    var highlightedPhrases_: List<Long>? = null
    var autoHighlightedPhrases_: List<Long>? = null
    // Bit 0 and bit 1 are cleared when each list is read. A bit left set makes the
    // default-arguments constructor use emptyList().
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        0 -> {
          highlightedPhrases_ = listOfLongAdapter.a(reader) ?: throw zeb.l("highlightedPhrases",
              "highlightedPhrases", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          autoHighlightedPhrases_ = listOfLongAdapter.a(reader) ?: throw zeb.l("autoHighlightedPhrases",
              "autoHighlightedPhrases", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()
    // -4 is -1 with bits 0 and 1 cleared. Both keys were present, so the casts cannot fail.
    if (mask0 == -4) {
      @Suppress("UNCHECKED_CAST")
      return Highlight(
        highlightedPhrases = highlightedPhrases_ as List<Long>,
        autoHighlightedPhrases = autoHighlightedPhrases_ as List<Long>
      )
    } else {
      // At least one key was absent, so the synthetic constructor replaces the passed null with
      // emptyList(). The lookup is cached in constructorRef, and a race only repeats it.
      val localConstructor: Constructor<Highlight> = this.constructorRef ?: Highlight::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, Int::class.javaPrimitiveType, zeb.c).also { this.constructorRef = it }
      @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(
          highlightedPhrases_, autoHighlightedPhrases_, mask0, null)
    }
  }

  public override fun g(writer: wr5, value_: Highlight?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.e("highlightedPhrases")
    listOfLongAdapter.g(writer, value_.highlightedPhrases)
    writer.e("autoHighlightedPhrases")
    listOfLongAdapter.g(writer, value_.autoHighlightedPhrases)
    writer.c()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(Highlight)"
}
