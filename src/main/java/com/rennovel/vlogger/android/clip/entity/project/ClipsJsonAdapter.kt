/*
 * Reads and writes Clips as a JSON object of seven arrays, each handled by a Moshi list adapter
 * for its element type. Keys may be absent: fromJson records which ones it read in a bitmask. When
 * any are missing, it calls the data class's synthetic defaults constructor through reflection so
 * Kotlin fills in the empty-list defaults, and that constructor is cached in constructorRef after
 * the first lookup. The property backgroundClips travels under the JSON key virtualBackgroundClips
 * in both directions.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.rennovel.vlogger.android.clip.element.VirtualBackground
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.BaseClip
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ClipsJsonAdapter(moshi: Moshi) : JsonAdapter<Clips>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by the others. Concurrent first
     * calls may each look it up and the last store wins; both lookups yield the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Clips>? = null

    /**
     * Branch indexes in fromJson and bit positions in the mask both follow this order: index n
     * clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "audioClips", "videoClips", "imageClips", "artisticTextClips", "gifClips", "virtualBackgroundClips", "titleClips"
    )
    private val audioClipsAdapter: JsonAdapter<MutableList<AudioClip>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, AudioClip::class.java), emptySet(), "audioClips")
    private val videoClipsAdapter: JsonAdapter<MutableList<VideoClip>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, VideoClip::class.java), emptySet(), "videoClips")
    private val imageClipsAdapter: JsonAdapter<MutableList<ImageClip>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, ImageClip::class.java), emptySet(), "imageClips")
    private val artisticTextClipsAdapter: JsonAdapter<MutableList<BaseClip>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, BaseClip::class.java), emptySet(), "artisticTextClips")
    private val gifClipsAdapter: JsonAdapter<MutableList<GifClip>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, GifClip::class.java), emptySet(), "gifClips")
    /**
     * The property is named backgroundClips here, but the option list and toJson use the key
     * virtualBackgroundClips.
     */
    private val backgroundClipsAdapter: JsonAdapter<MutableList<VirtualBackground>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, VirtualBackground::class.java), emptySet(), "backgroundClips")
    private val titleClipsAdapter: JsonAdapter<MutableList<TitleClip>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, TitleClip::class.java), emptySet(), "titleClips")

    /**
     * Returns a new Clips. Repeated keys overwrite earlier values, unknown keys are skipped, and
     * an explicit null for any list throws.
     */
    override fun fromJson(reader: JsonReader): Clips {
        var audioClips: MutableList<AudioClip>? = null
        var videoClips: MutableList<VideoClip>? = null
        var imageClips: MutableList<ImageClip>? = null
        var artisticTextClips: MutableList<BaseClip>? = null
        var gifClips: MutableList<GifClip>? = null
        var backgroundClips: MutableList<VirtualBackground>? = null
        var titleClips: MutableList<TitleClip>? = null
        // A set bit marks a property that was not read and takes its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    audioClips = audioClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioClips", "audioClips", reader)
                    // Clearing bit 0 records audioClips as present; the following branches clear
                    // bits 1 through 6 in turn.
                    mask = mask and 1.inv()
                }
                1 -> {
                    videoClips = videoClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoClips", "videoClips", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    imageClips = imageClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageClips", "imageClips", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    artisticTextClips = artisticTextClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artisticTextClips", "artisticTextClips", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    gifClips = gifClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gifClips", "gifClips", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // The error gives both the property name and its JSON key, which differ only
                    // for this entry.
                    backgroundClips = backgroundClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundClips", "virtualBackgroundClips", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    titleClips = titleClipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleClips", "titleClips", reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 to 6 cleared, so this branch runs only when all seven keys were
        // read. If only audioClips and titleClips appear, bits 0 and 6 are cleared, mask ends at
        // -66 and the else branch runs.
        if (mask == -128) {
            // Every property was read.
            return Clips(
                audioClips = audioClips as MutableList<AudioClip>,
                videoClips = videoClips as MutableList<VideoClip>,
                imageClips = imageClips as MutableList<ImageClip>,
                artisticTextClips = artisticTextClips as MutableList<BaseClip>,
                gifClips = gifClips as MutableList<GifClip>,
                backgroundClips = backgroundClips as MutableList<VirtualBackground>,
                titleClips = titleClips as MutableList<TitleClip>
            )
        } else {
            // Missing properties are filled in by the synthetic defaults constructor.
            val localConstructor: Constructor<Clips> = constructorRef ?: Clips::class.java.getDeclaredConstructor(
                MutableList::class.java, MutableList::class.java, MutableList::class.java, MutableList::class.java,
                MutableList::class.java, MutableList::class.java, MutableList::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Missing lists are passed as null, and their set mask bits tell the constructor to
            // substitute the defaults. The final null fills the marker parameter, which only
            // distinguishes this synthetic signature.
            return localConstructor.newInstance(
                audioClips, videoClips, imageClips, artisticTextClips, gifClips, backgroundClips, titleClips, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Clips?) {
        // A null Clips throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written even when a list is empty, so output read back by fromJson
        // takes the direct constructor path.
        writer.beginObject()
        writer.name("audioClips")
        audioClipsAdapter.toJson(writer, value.audioClips)
        writer.name("videoClips")
        videoClipsAdapter.toJson(writer, value.videoClips)
        writer.name("imageClips")
        imageClipsAdapter.toJson(writer, value.imageClips)
        writer.name("artisticTextClips")
        artisticTextClipsAdapter.toJson(writer, value.artisticTextClips)
        writer.name("gifClips")
        gifClipsAdapter.toJson(writer, value.gifClips)
        writer.name("virtualBackgroundClips")
        backgroundClipsAdapter.toJson(writer, value.backgroundClips)
        writer.name("titleClips")
        titleClipsAdapter.toJson(writer, value.titleClips)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Clips)"
}
