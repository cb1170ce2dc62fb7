/*
 * Reads and writes Title as a JSON object with snake_case keys through Moshi, handing each
 * property to a typed adapter that is looked up once, when this adapter is built. fromJson
 * collects the keys, in any order, into local variables. It then builds Title from uuid and copies
 * each key that was present over the object's initial property values, so absent keys keep those
 * values. When uuid is missing, Title is built through a Kotlin default-argument constructor that
 * is found by reflection, cached in constructorCache and reused by later calls. toJson writes all
 * twenty-one keys in one fixed order, using the same names the reader matches.
 */
package com.rennovel.base.tedit.model

import android.graphics.RectF
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class TitleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Title>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the branch
   * numbers in fromJson: index 10 is position_x and index 20 is end_index. A key not in the list
   * yields -1 and is skipped. A new key needs a branch with the next index and a matching name in
   * toJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("uuid","style_name",
      "font_name", "font_size","text","scale","valid",
      "render_order","display","is_default","position_x","position_y", "bounds", "rotation_degree", "transparency","layer",
    "order","display_timestamp_ms","display_duration_ms", "start_index","end_index")

  /**
   * Each adapter is requested from Moshi once per TitleJsonAdapter and reused for every read and
   * write. The same string, float, int and boolean adapters serve several properties each.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

  val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "fontSize")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "valid")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "renderOrder")

  /**
   * The boxed Float type is requested so that a JSON null can be read into positionX and
   * positionY, unlike the float adapter used for the other Float properties.
   */
  val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "positionX")

  val rectFAdapter: JsonAdapter<RectF> = moshi.adapter(RectF::class.java, emptySet(), "bound")

  val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "transparency")

  val layerAdapter: JsonAdapter<Layer> = moshi.adapter(Layer::class.java, emptySet(), "layer")

  /**
   * Holds the default-argument Title constructor after the first lookup, and is volatile so a
   * lookup made on one thread is seen by others. Two threads starting together may each do the
   * lookup, and either one stores an equivalent constructor.
   */
  @Volatile
  var constructorCache: Constructor<Title>? = null

  /**
   * Throws when the key of any non-null property carries JSON null. For a repeated key the later
   * value wins, because each branch overwrites its local.
   */
  override fun fromJson(reader: JsonReader): Title {
    reader.beginObject()
    var uuid: String? = null
    var fontStyleName: String? = null
    var fontName: String? = null
    var fontSize: Float? = null
    var text: String? = null
    var scale: Float? = null
    var valid: Boolean? = null
    var renderOrder: Int? = null
    var display: Boolean? = null
    var isDefault: Boolean? = null
    var positionX: Float? = null
    var positionY: Float? = null
    var bound: RectF? = null
    var rotationDegree: Float? = null
    var transparency: Double? = null
    var layer: Layer? = null
    var order: Int? = null
    var displayTimestampMs: Int? = null
    var displayDurationMs: Int? = null
    var teditStartPosition: Int? = null
    var teditEndPosition: Int? = null

    // Bit mask of constructor parameters that should take their default value. It starts with
    // every bit set (-1), and bit 0, the uuid parameter, is cleared once uuid is read.
    var mask0 = -1
    // positionX and positionY may legitimately be null, so presence is tracked separately
    var positionXSet: Boolean = false
    var positionYSet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uuid = stringAdapter.fromJson(reader)
          if (uuid == null) {
            throw Util.unexpectedNull("uuid", "uuid", reader)
          }
          // -1 and 0xfffffffe gives 0xfffffffe (-2), which records that uuid was supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fontStyleName = stringAdapter.fromJson(reader)
          if (fontStyleName == null) {
            throw Util.unexpectedNull("fontStyleName", "style_name", reader)
          }
        }
        2 -> {
          fontName = stringAdapter.fromJson(reader)
          if (fontName == null) {
            throw Util.unexpectedNull("fontName", "font_name", reader)
          }
        }
        3 -> {
          fontSize = floatAdapter.fromJson(reader)
          if (fontSize == null) {
            throw Util.unexpectedNull("fontSize", "font_size", reader)
          }
        }
        4 -> {
          text = stringAdapter.fromJson(reader)
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }
        }
        5 -> {
          scale = floatAdapter.fromJson(reader)
          if (scale == null) {
            throw Util.unexpectedNull("scale", "scale", reader)
          }
        }
        6 -> {
          valid = booleanAdapter.fromJson(reader)
          if (valid == null) {
            throw Util.unexpectedNull("valid", "valid", reader)
          }
        }
        7 -> {
          renderOrder = intAdapter.fromJson(reader)
          if (renderOrder == null) {
            throw Util.unexpectedNull("renderOrder", "render_order", reader)
          }
        }
        8 -> {
          display = booleanAdapter.fromJson(reader)
          if (display == null) {
            throw Util.unexpectedNull("display", "display", reader)
          }
        }
        9 -> {
          isDefault = booleanAdapter.fromJson(reader)
          if (isDefault == null) {
            throw Util.unexpectedNull("isDefault", "is_default", reader)
          }
        }
        10 -> {
          positionX = nullableFloatAdapter.fromJson(reader)
          positionXSet = true
        }
        11 -> {
          positionY = nullableFloatAdapter.fromJson(reader)
          positionYSet = true
        }
        12 -> {
          bound = rectFAdapter.fromJson(reader)
          if (bound == null) {
            throw Util.unexpectedNull("bound", "bounds", reader)
          }
        }
        13 -> {
          rotationDegree = floatAdapter.fromJson(reader)
          if (rotationDegree == null) {
            throw Util.unexpectedNull("rotationDegree", "rotation_degree", reader)
          }
        }
        14 -> {
          transparency = doubleAdapter.fromJson(reader)
          if (transparency == null) {
            throw Util.unexpectedNull("transparency", "transparency", reader)
          }
        }
        15 -> {
          layer = layerAdapter.fromJson(reader)
          if (layer == null) {
              throw Util.unexpectedNull("layer", "layer", reader)
            }
        }
        16 -> {
          order = intAdapter.fromJson(reader)
          if (order == null) throw Util.unexpectedNull("order", "order", reader)
        }
        17 -> {
          displayTimestampMs = intAdapter.fromJson(reader)
          if (displayTimestampMs == null) throw Util.unexpectedNull("displayTimestampMs", "display_timestamp_ms", reader)
        }
        18 -> {
          displayDurationMs = intAdapter.fromJson(reader)
          if (displayDurationMs == null) throw Util.unexpectedNull("displayDurationMs", "display_duration_ms", reader)
        }
        19 -> {
          teditStartPosition = intAdapter.fromJson(reader)
          if (teditStartPosition == null) throw Util.unexpectedNull("teditStartPosition", "start_index", reader)
        }
        20 -> {
          teditEndPosition = intAdapter.fromJson(reader)
          if (teditEndPosition == null) throw Util.unexpectedNull("teditEndPosition", "end_index", reader)
        }
        -1 -> {
          // Both the name and the value of an unknown key are skipped, so a nested object or array
          // under such a key is consumed whole.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -2 only when uuid was read, so the plain one-argument constructor can be
    // used. Otherwise mask0 is still -1 and uuid is null.
    if (mask0 == 0xfffffffe.toInt()) {
      val result = Title(
           uuid as String
      )
      // The Elvis fallbacks keep the value Title was constructed with when a key was absent. A key
      // that was present is never null here, because null values already threw above.
      result.styleName = fontStyleName ?: result.styleName
      result.fontName = fontName ?: result.fontName
      result.fontSize = fontSize ?: result.fontSize
      result.text = text ?: result.text
      result.scale = scale ?: result.scale
      result.valid =valid ?: result.valid
      result.renderOrder = renderOrder ?: result.renderOrder
      result.display =display ?: result.display
      result.isDefault = isDefault ?: result.isDefault
      // positionX is assigned only when its key appeared, so an explicit JSON null clears the
      // position, while an absent key leaves the constructed value.
      if (positionXSet) {
        result.positionX = positionX
      }
      if (positionYSet) {
        result.positionY = positionY
      }
      result.bound =bound ?: result.bound
      result.rotationDegree =rotationDegree ?: result.rotationDegree
      result.transparency =transparency ?: result.transparency
      result.layer =layer ?: result.layer
      result.order =order ?: result.order
      result.displayTimestampMs =displayTimestampMs ?: result.displayTimestampMs
      result.displayDurationMs = displayDurationMs ?: result.displayDurationMs
      result.teditStartPosition =teditStartPosition ?: result.teditStartPosition
      result.teditEndPosition = teditEndPosition ?: result.teditEndPosition
      return result
    }
    // Looks up Title(String, Int, DefaultConstructorMarker), the Kotlin default-argument form,
    // which takes the mask after the declared parameters.
    var localConstructor = constructorCache
    if (localConstructor == null) {
      localConstructor = Title::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorCache = localConstructor
    }
    // With mask0 = -1, bit 0 is set, so the constructor ignores the null uuid passed in and uses
    // Title's default uuid instead. The marker argument is passed as null.
    val result = localConstructor.newInstance(uuid, mask0, null)

    // This copies the same way as the one-argument branch above, so the two blocks must be changed
    // together.
    result.styleName = fontStyleName ?: result.styleName
    result.fontName = fontName ?: result.fontName
    result.fontSize = fontSize ?: result.fontSize
    result.text = text ?: result.text
    result.scale = scale ?: result.scale
    result.valid =valid ?: result.valid
    result.renderOrder = renderOrder ?: result.renderOrder
    result.display =display ?: result.display
    result.isDefault = isDefault ?: result.isDefault
    if (positionXSet) {
      result.positionX = positionX
    }
    if (positionYSet) {
      result.positionY = positionY
    }
    result.bound =bound ?: result.bound
    result.rotationDegree =rotationDegree ?: result.rotationDegree
    result.transparency =transparency ?: result.transparency
    result.layer =layer ?: result.layer
    result.order =order ?: result.order
    result.displayTimestampMs =displayTimestampMs ?: result.displayTimestampMs
    result.displayDurationMs = displayDurationMs ?: result.displayDurationMs
    result.teditStartPosition =teditStartPosition ?: result.teditStartPosition
    result.teditEndPosition = teditEndPosition ?: result.teditEndPosition
    return result
  }

  /**
   * Keys are written in the same order as options, and each name must match the string that
   * fromJson selects on, or a written key will be skipped when read back.
   */
  override fun toJson(writer: JsonWriter, value_: Title?) {
    // A null Title is rejected rather than written as JSON null. Wrapping this adapter with
    // nullSafe() handles that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("style_name")
    stringAdapter.toJson(writer, value_.styleName)
    writer.name("font_name")
    stringAdapter.toJson(writer, value_.fontName)
    writer.name("font_size")
    floatAdapter.toJson(writer, value_.fontSize)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("scale")
    floatAdapter.toJson(writer, value_.scale)
    writer.name("valid")
    booleanAdapter.toJson(writer, value_.valid)
    writer.name("render_order")
    intAdapter.toJson(writer, value_.renderOrder)
    writer.name("display")
    booleanAdapter.toJson(writer, value_.display)
    writer.name("is_default")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.name("position_x")
    // A null position passes through the nullable adapter as a JSON null, so whether position_x
    // appears at all follows the writer's serializeNulls setting.
    nullableFloatAdapter.toJson(writer, value_.positionX)
    writer.name("position_y")
    nullableFloatAdapter.toJson(writer, value_.positionY)
    writer.name("bounds")
    rectFAdapter.toJson(writer, value_.bound)
    writer.name("rotation_degree")
    floatAdapter.toJson(writer, value_.rotationDegree)
    writer.name("transparency")
    doubleAdapter.toJson(writer, value_.transparency)
    writer.name("layer")
    layerAdapter.toJson(writer, value_.layer)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("display_timestamp_ms")
    intAdapter.toJson(writer, value_.displayTimestampMs)
    writer.name("display_duration_ms")
    intAdapter.toJson(writer, value_.displayDurationMs)
    writer.name("start_index")
    intAdapter.toJson(writer, value_.teditStartPosition)
    writer.name("end_index")
    intAdapter.toJson(writer, value_.teditEndPosition)

    writer.endObject()
  }

  /**
   * The capacity of 27 is the exact length of GeneratedJsonAdapter(Title): 21 characters of
   * prefix, 5 for Title and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(27) {
    append("GeneratedJsonAdapter(").append("Title").append(')')
  }
}
