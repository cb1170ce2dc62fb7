/*
 * Reads and writes AiText as a JSON object that holds only the display_text key, which maps to the
 * text property. Unknown keys are skipped. A missing or null display_text throws.
 */
package com.rennovel.vlogger.android.clip.aiedit

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [AiText].
 */
class AiTextJsonAdapter(
	moshi: Moshi
) : JsonAdapter<AiText>() {

	/**
	 * This is the only mapped name, so phraseTextList is never read or written, and decoded
	 * objects always get its empty default.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("display_text")

	private val textAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"text"
	)

	override fun fromJson(reader: JsonReader): AiText {
		reader.beginObject()
		var text: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> text = textAdapter.fromJson(reader)
					?: throw Util.unexpectedNull(
						"text", "display_text",
						reader
					)

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return AiText(
			text = text ?: throw Util.missingProperty(
				"text", "display_text",
				reader
			)
		)
	}

	override fun toJson(
		writer: JsonWriter,
		value: AiText?
	) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("display_text")
		textAdapter.toJson(
			writer,
			value.text
		)
		writer.endObject()
	}

	/**
	 * The capacity of 28 is the exact length of the returned name.
	 */
	override fun toString(): String = StringBuilder(28).append("GeneratedJsonAdapter(AiText)").toString()
}
