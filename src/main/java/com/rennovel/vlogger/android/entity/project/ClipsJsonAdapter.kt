/*
 * Converts Clips, seven typed lists, to and from a JSON object, using one list adapter from Moshi
 * for each clip type. Reading records which fields appeared in a bit mask. If all seven are
 * present, it calls the constructor directly. Otherwise it calls Kotlin's default-argument
 * constructor through reflection, which fills each omitted list with its empty default. Writing
 * always emits all seven lists, including empty ones.
 */
package com.rennovel.vlogger.android.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

internal class ClipsJsonAdapter(moshi: Moshi) : JsonAdapter<Clips>() {
    /**
     * The positions here must match the when branches in fromJson. The JSON key
     * virtualBackgroundClips at index 5 maps to the backgroundClips property, so that JSON name
     * differs from the property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "audioClips", "videoClips", "imageClips", "artisticTextClips", "gifClips",
        "virtualBackgroundClips", "titleClips",
    )
    private val audioClipsAdapter: JsonAdapter<List<AudioClip>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AudioClip::class.java),
            emptySet(), "audioClips")
    private val videoClipsAdapter: JsonAdapter<List<VideoClip>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoClip::class.java),
            emptySet(), "videoClips")
    private val imageClipsAdapter: JsonAdapter<List<ImageClip>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageClip::class.java),
            emptySet(), "imageClips")
    private val artisticTextClipsAdapter: JsonAdapter<List<TextClip>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TextClip::class.java),
            emptySet(), "artisticTextClips")
    private val gifClipsAdapter: JsonAdapter<List<GifClip>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GifClip::class.java),
            emptySet(), "gifClips")
    private val backgroundClipsAdapter: JsonAdapter<List<VirtualBackground>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VirtualBackground::class.java),
            emptySet(), "backgroundClips")
    private val titleClipsAdapter: JsonAdapter<List<TitleClip>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TitleClip::class.java),
            emptySet(), "titleClips")

    @Volatile
    private var constructorRef: Constructor<Clips>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Clips)"

    override fun fromJson(reader: JsonReader): Clips {
        var _reader = reader
        var audioClips: List<AudioClip>? = null
        var videoClips: List<VideoClip>? = null
        var imageClips: List<ImageClip>? = null
        var artisticTextClips: List<TextClip>? = null
        var gifClips: List<GifClip>? = null
        var backgroundClips: List<VirtualBackground>? = null
        var titleClips: List<TitleClip>? = null
        // mask0 starts with every bit set. Each field read clears its own bit, from bit 0 for
        // audioClips to bit 6 for titleClips, so a bit still set marks a field the JSON omitted.
        var mask0 = -1
        _reader.beginObject()
        while (_reader.hasNext()) {
            // Unknown names are skipped with their values. For a repeated name, the last value
            // wins.
            when (_reader.selectName(options)) {
                0 -> {
                    audioClips = audioClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("audioClips", "audioClips", _reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    videoClips = videoClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("videoClips", "videoClips", _reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    imageClips = imageClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("imageClips", "imageClips", _reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    artisticTextClips = artisticTextClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("artisticTextClips", "artisticTextClips", _reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    gifClips = gifClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("gifClips", "gifClips", _reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    backgroundClips = backgroundClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("backgroundClips", "virtualBackgroundClips", _reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    titleClips = titleClipsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("titleClips", "titleClips", _reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, which means all seven lists were read.
        // For example, a JSON object holding only audioClips and titleClips leaves mask0 at
        // 0xffffffbe. Bits 1 to 5 are still set, so the else branch runs.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Clips(
                audioClips as MutableList<AudioClip>,
                videoClips as MutableList<VideoClip>,
                imageClips as MutableList<ImageClip>,
                artisticTextClips as MutableList<TextClip>,
                gifClips as MutableList<GifClip>,
                backgroundClips as MutableList<VirtualBackground>,
                titleClips as MutableList<TitleClip>
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The trailing Int and DefaultConstructorMarker parameters select Kotlin's
                // default-argument constructor. It reads the mask and puts mutableListOf() in
                // place of every parameter whose bit is set.
                constructorRef = Clips::class.java.getDeclaredConstructor(
                    MutableList::class.java, MutableList::class.java, MutableList::class.java,
                    MutableList::class.java, MutableList::class.java, MutableList::class.java,
                    MutableList::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java,
                )
                this.constructorRef = constructorRef
            }
            // In the audioClips-and-titleClips example, the other five lists arrive here as null.
            // The mask bits make the constructor ignore those nulls and use new empty lists. The
            // final null is the marker argument.
            return constructorRef.newInstance(
                audioClips,
                videoClips,
                imageClips,
                artisticTextClips,
                gifClips,
                backgroundClips,
                titleClips,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Clips?) {
        var value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every list is written, so an object written here has all seven fields and takes the
        // direct-constructor path when read back.
        writer.beginObject()
        writer.name("audioClips")
        audioClipsAdapter.toJson(writer, value_.audioClips)
        writer.name("videoClips")
        videoClipsAdapter.toJson(writer, value_.videoClips)
        writer.name("imageClips")
        imageClipsAdapter.toJson(writer, value_.imageClips)
        writer.name("artisticTextClips")
        artisticTextClipsAdapter.toJson(writer, value_.artisticTextClips)
        writer.name("gifClips")
        gifClipsAdapter.toJson(writer, value_.gifClips)
        // Written under virtualBackgroundClips so that reading it back matches index 5 of options.
        writer.name("virtualBackgroundClips")
        backgroundClipsAdapter.toJson(writer, value_.backgroundClips)
        writer.name("titleClips")
        titleClipsAdapter.toJson(writer, value_.titleClips)
        writer.endObject()
    }

  }
