package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import unnamed.ColorResolver
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Reads and writes DevicePerformanceListResponse as a JSON object. Only the two hover lists have
 * constructor defaults.
 */
public class DevicePerformanceListResponseJsonAdapter(
  moshi: z47,
) : fq5<DevicePerformanceListResponse>() {
  /**
   * This order fixes the indices matched in the read loop, from 0 for platform to 4 for the hover
   * block list.
   */
  private val options: jld = jld.j("platform", "allow_list", "block_list",
      "hover_teleprompter_default_model_allow_list",
      "hover_teleprompter_default_model_block_list")

  private val stringAdapter: fq5<String> = Helpers.adapter(moshi, String::class.java,
      "platform", "adapter(...)")

  private val nullableMapOfStringAnyAdapter: fq5<Map<String, Any>?> =
      ColorResolver.adapter(moshi, oid.u(MutableMap::class.java, String::class.java,
      Any::class.java), "allowList", "adapter(...)")

  /**
   * It has the same type as the allow-list adapter but is a separate field, used for both block
   * lists.
   */
  private val nullableMapOfStringAnyAdapter1: fq5<Map<String, Any>?> =
      ColorResolver.adapter(moshi, oid.u(MutableMap::class.java, String::class.java,
      Any::class.java), "blockList", "adapter(...)")

  /**
   * Looked up on first use and reused after that. Threads racing on the first read each do the
   * same lookup, so either result works.
   */
  @Volatile
  private var constructorRef: Constructor<DevicePerformanceListResponse>? = null

  override fun a(reader: cr5): DevicePerformanceListResponse {
    var platform: String? = null
    var allowList: Map<String, Any>? = null
    var blockList: Map<String, Any>? = null
    var hoverTeleprompterDefaultModelAllowList: Map<String, Any>? = null
    var hoverTeleprompterDefaultModelBlockList: Map<String, Any>? = null
    // Bit n set means parameter n was absent and takes its default. Only bits 3 and 4 are ever
    // cleared.
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        0 -> platform = stringAdapter.a(reader) ?: throw zeb.l("platform",
            "platform", reader)

        // allow_list must not be null here, while block_list at index 2 accepts an explicit null.
        1 -> allowList = nullableMapOfStringAnyAdapter.a(reader) ?:
            throw zeb.l("allowList", "allow_list", reader)

        2 -> blockList = nullableMapOfStringAnyAdapter1.a(reader)
        3 -> {
          hoverTeleprompterDefaultModelAllowList = nullableMapOfStringAnyAdapter.a(reader)
              ?: throw zeb.l("hoverTeleprompterDefaultModelAllowList",
              "hover_teleprompter_default_model_allow_list", reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // An explicit null still clears bit 4, so the result holds null rather than the default.
        4 -> {
          hoverTeleprompterDefaultModelBlockList =
              nullableMapOfStringAnyAdapter1.a(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()
    // 0xffffffe7 is -1 with bits 3 and 4 (0x18) cleared, meaning both hover keys were read. The
    // cast of the hover allow list is then sound, because a null value there already threw.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DevicePerformanceListResponse(
          platform = platform ?: throw zeb.f("platform", "platform", reader),
          allowList = allowList ?: throw zeb.f("allowList", "allow_list", reader),
          blockList = blockList,
          hoverTeleprompterDefaultModelAllowList =
          hoverTeleprompterDefaultModelAllowList as Map<String, Any>,
          hoverTeleprompterDefaultModelBlockList = hoverTeleprompterDefaultModelBlockList)
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes Kotlin DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: DevicePerformanceListResponse::class.java.getDeclaredConstructor(String::class.java, Map::class.java, Map::class.java, Map::class.java, Map::class.java, Integer.TYPE, zeb.c).also { this.constructorRef = it }
      // Arguments follow the five fields in order, then the mask, then null for the trailing
      // marker parameter.
      return localConstructor.newInstance(
          platform ?: throw zeb.f("platform", "platform", reader),
          allowList ?: throw zeb.f("allowList", "allow_list", reader),
          blockList,
          hoverTeleprompterDefaultModelAllowList,
          hoverTeleprompterDefaultModelBlockList,
          mask0,
          null)
    }
  }

  /**
   * Every key is written on each call, including the nullable block lists.
   */
  override fun g(writer: wr5, value_: DevicePerformanceListResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.e("platform")
    stringAdapter.g(writer, value_.platform)
    writer.e("allow_list")
    nullableMapOfStringAnyAdapter.g(writer, value_.allowList)
    writer.e("block_list")
    nullableMapOfStringAnyAdapter1.g(writer, value_.blockList)
    writer.e("hover_teleprompter_default_model_allow_list")
    nullableMapOfStringAnyAdapter.g(writer,
        value_.hoverTeleprompterDefaultModelAllowList)
    writer.e("hover_teleprompter_default_model_block_list")
    nullableMapOfStringAnyAdapter1.g(writer,
        value_.hoverTeleprompterDefaultModelBlockList)
    writer.c()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DevicePerformanceListResponse").append(')') }
}
