/*
 * Converts VerifyTransactionRequest to and from a JSON object with snake_case keys. fromJson
 * matches each key against options and reads its value into a nullable local, using the shared
 * String, Long or Boolean adapter. It builds the request only after endObject, so all five
 * properties are required and must be non-null. toJson writes the same five keys in a fixed order,
 * and the key list in options must stay in step with the when branches.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class VerifyTransactionRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerifyTransactionRequest>() {
  /**
   * selectName returns a key's position in this list (0 to 4), or -1 for a name not listed, so
   * reordering these strings changes which branch handles which key.
   */
  private val options: Options = Options.of("order_id", "product_id",
      "purchase_token", "purchase_time", "subscribed")

  /**
   * One instance serves all three String properties, even though it is requested under orderId's
   * name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "orderId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "purchaseTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "subscribed")

  /**
   * The capacity 46 is the exact length of the built text: 21 characters of prefix, 24 of class
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VerifyTransactionRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): VerifyTransactionRequest {
    var orderId: String? = null
    var productId: String? = null
    var purchaseToken: String? = null
    var purchaseTime: Long? = null
    var subscribed: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice and the later value wins. An explicit JSON null
      // throws at once rather than waiting for the missing-property check.
      when (reader.selectName(options)) {
        0 -> orderId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("orderId",
            "order_id", reader)
        1 -> productId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("productId",
            "product_id", reader)
        2 -> purchaseToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("purchaseToken",
            "purchase_token", reader)
        3 -> purchaseTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("purchaseTime",
            "purchase_time", reader)
        4 -> subscribed = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("subscribed",
            "subscribed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local null, and the first such property throws
    // missingProperty, so a partial object produces no request.
    return VerifyTransactionRequest(
        orderId = orderId ?: throw missingProperty("orderId", "order_id", reader),
        productId = productId ?: throw missingProperty("productId", "product_id", reader),
        purchaseToken = purchaseToken ?: throw missingProperty("purchaseToken", "purchase_token",
            reader),
        purchaseTime = purchaseTime ?: throw missingProperty("purchaseTime", "purchase_time",
            reader),
        subscribed = subscribed ?: throw missingProperty("subscribed", "subscribed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VerifyTransactionRequest?) {
    // Null is rejected here, so a caller that may pass null must use this adapter's nullSafe
    // wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    stringAdapter.toJson(writer, value.orderId)
    writer.name("product_id")
    stringAdapter.toJson(writer, value.productId)
    writer.name("purchase_token")
    stringAdapter.toJson(writer, value.purchaseToken)
    writer.name("purchase_time")
    longAdapter.toJson(writer, value.purchaseTime)
    writer.name("subscribed")
    booleanAdapter.toJson(writer, value.subscribed)
    writer.endObject()
  }
}
