/*
 * Stores each part of a shot as its own JSON file under StorageFolders.internalFolder/<shotPath>,
 * plus one shared custom-template-styles file, and reads animations from bundled assets. Reads
 * return null whenever readFileBytes gives no bytes. Clips go through a private Moshi adapter that
 * logs and swallows parse errors, while the other files go through JsonUtils. Writes serialize
 * first and return silently if that gives null. They then create the parent directory when it is
 * absent, log a warning if mkdirs fails but still write, and replace the file with writeText. Only
 * the video metadata read never yields null, because it falls back to probing the video.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.Types.newParameterizedType
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.Animation
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.CustomTemplateStylesMetadata
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.Template
import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import java.io.File
import java.io.IOException

object ShotJsonStore {

    /**
     * The instance is built on first use and then shared by every Clips read and write. No
     * adapters are added to the builder.
     */
    val moshi: Lazy<Moshi> = lazy { Moshi.Builder().build() }

    fun readClips(shotPath: String): Clips? {
        // Null bytes end the read with null before any parsing. decodeToString decodes as UTF-8
        // and replaces invalid sequences instead of throwing.
        val jsonString = readFileBytes(
            File(StorageFolders.internalFolder, "$shotPath/clips.json")
        )?.decodeToString() ?: return null

        // Only JsonDataException and IOException are caught, and both log the full JSON text and
        // give null. Any other exception from the adapter propagates to the caller.
        return try {
            moshi.value.adapter(Clips::class.java).fromJson(jsonString)
        } catch (e: JsonDataException) {
            Logger.error(
                Tag.Util,
                "Failed to deserialize Clips object from JSON >> $jsonString <<: $e"
            )
            null
        } catch (e: IOException) {
            Logger.error(
                Tag.Util,
                "Failed to deserialize Clips object from JSON >> $jsonString <<: $e"
            )
            null
        }
    }

    /**
     * Writes to the same internalFolder/<shotPath>/clips.json path that readClips reads.
     */
    fun writeClips(clips: Clips, shotPath: String) {
        // Any Exception from serialization is logged and turned into null, and the elvis return
        // then leaves the existing file untouched.
        val json = try {
            moshi.value.adapter(Clips::class.java).toJson(clips)
        } catch (e: Exception) {
            Logger.error(Tag.Util, "Failed to serialize Clips object to JSON: $e")
            null
        } ?: return

        val file = File(StorageFolders.internalFolder, "$shotPath/clips.json")

        // A failed mkdirs is only logged, and writeText below still runs, throwing if the
        // directory really is missing.
        file.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Logger.warn(
                        Tag.Project,
                        "create directories %s failed",
                        file.parentFile?.absolutePath
                    )
                }
            }
        }

        // writeText replaces the whole file content, encoded as UTF-8.
        file.writeText(json)
    }

    fun readTemplate(shotPath: String): Template? {
        // The path is built with resolve instead of the File(parent, child) form used for clips.
        // For a relative shotPath, both forms name a file under internalFolder.
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("template.json")
        val byteArray: ByteArray? = readFileBytes(File(path.absolutePath))
        // Parse failures are left to JsonUtils, and whatever it returns for bad JSON is passed
        // straight back.
        return byteArray?.let { JsonUtils.fromJson(Template::class.java, it.decodeToString()) }
    }

    fun writeTemplate(shotPath: String, template: Template) {
        // A null from JsonUtils.toJson skips the write and leaves any existing template.json in
        // place.
        val json = JsonUtils.toJson(Template::class.java, template) ?: return
        val file = StorageFolders.internalFolder.resolve(shotPath).resolve("template.json")
        // Here the mkdirs result is ignored, so a directory that can't be created isn't logged
        // before writeText runs.
        file.parentFile?.mkdirs()
        file.writeText(json)
    }

    fun readPagStyles(shotPath: String): List<PagStyleTemplate>? {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("pagStyles.json")
        return readFileBytes(File(path.absolutePath))?.let {
            // The List<PagStyleTemplate> parameterized type tells JsonUtils the element class. The
            // cast is unchecked at runtime, so the element type depends only on that argument.
            JsonUtils.fromJsonType(
                it.decodeToString(),
                newParameterizedType(List::class.java, PagStyleTemplate::class.java),
            ) as List<PagStyleTemplate>?
        }
    }

    /**
     * A null pagStyles list is passed to JsonUtils.toJson as is, and the file is written only if
     * that call returns text.
     */
    fun writePagStyles(shotPath: String, pagStyles: List<PagStyleTemplate>?) {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("pagStyles.json")
        // Serializes with the raw List class, not the parameterized type that readPagStyles parses
        // with.
        val json = JsonUtils.toJson(List::class.java, pagStyles) ?: return

        val file = File(path.absolutePath)

        file.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Logger.warn(
                        Tag.Project,
                        "create directories %s failed",
                        file.parentFile?.absolutePath
                    )
                }
            }
        }

        file.writeText(json)
    }

    fun readCaptions(shotPath: String): Array<Caption>? {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("captions.json")
        val byteArray: ByteArray? = readFileBytes(File(path.absolutePath))
        // Captions are read back as an array, although writeCaptions takes a List.
        return byteArray?.let { JsonUtils.fromJson(Array<Caption>::class.java, it.decodeToString()) }
    }

    fun writeCaptions(shotPath: String, captions: List<Caption>) {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("captions.json")
        // The captions list is serialized with the raw List class, and a null result leaves
        // captions.json unchanged.
        val json = JsonUtils.toJson(List::class.java, captions) ?: return
        val file = File(path.absolutePath)

        file.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Logger.warn(
                        Tag.Project,
                        "create directories %s failed",
                        file.parentFile?.absolutePath
                    )
                }
            }
        }
        file.writeText(json)
    }

    fun readArtisticTextStyles(shotPath: String): List<TemplateStyle>? {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("artisticTextStyles.json")
        return readFileBytes(File(path.absolutePath))?.let {
            // Uses the same parameterized-list parsing as readPagStyles, with TemplateStyle
            // elements.
            JsonUtils.fromJsonType(
                it.decodeToString(),
                newParameterizedType(List::class.java, TemplateStyle::class.java),
            ) as List<TemplateStyle>?
        }
    }

    fun readAsr(shotPath: String, translated: Boolean): Array<Sentence>? {
        // translated picks translated_asr.json, otherwise asr.json. writeAsr picks by the same
        // rule, so reads and writes must pass the same flag to meet the same file.
        val fileName = if (translated) "translated_asr.json" else "asr.json"
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve(fileName)
        val byteArray = readFileBytes(File(path.absolutePath))
        return byteArray?.let { JsonUtils.fromJson(Array<Sentence>::class.java, it.decodeToString()) }
    }

    fun writeAsr(shotPath: String, asrSentences: Array<Sentence>, translated: Boolean) {
        val fileName = if (translated) "translated_asr.json" else "asr.json"
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve(fileName)
        // Serialized with the Array<Sentence> class, matching the array type that readAsr parses.
        val json = JsonUtils.toJson(Array<Sentence>::class.java, asrSentences) ?: return
        val file = File(path.absolutePath)

        file.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Logger.warn(
                        Tag.Project,
                        "create directories %s failed",
                        file.parentFile?.absolutePath
                    )
                }
            }
        }
        file.writeText(json)
    }

    fun readShotVideoMetadata(shotPath: String): ShotVideoMetadata {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("shotVideoMetadata.json")
        // The probe runs both when the JSON file gives no bytes and when JsonUtils.fromJson
        // returns null for its content, because the elvis covers the whole let chain.
        val shotVideoMetadata = readFileBytes(File(path.absolutePath))
            ?.let { JsonUtils.fromJson(ShotVideoMetadata::class.java, it.decodeToString()) }
            ?: run {
                // Fall back to probing the original video file.
                val videoMetadata = MediaInfoReader.readMetadataFromPath(
                    MediaMetadataRetriever(), "${StorageFolders.internalFolder}/$shotPath/original_video.mp4"
                )
                // Width, height and rotation fall back to 0 if the probe gives nothing. The result isn't written back, so every call
                // without the JSON probes the video again.
                ShotVideoMetadata(
                    width = videoMetadata?.width ?: 0,
                    height = videoMetadata?.height ?: 0,
                    rotation = videoMetadata?.rotation ?: 0,
                )
            }
        return shotVideoMetadata
    }

    fun writeShotVideoMetadata(shotPath: String, shotVideoMetadata: ShotVideoMetadata) {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("shotVideoMetadata.json")
        val json = JsonUtils.toJson(ShotVideoMetadata::class.java, shotVideoMetadata) ?: return
        val file = File(path.absolutePath)
        // Same parent-directory handling as the other writers, on one line. It logs
        // it.absolutePath, the same directory the others log through file.parentFile.
        file.parentFile?.let { if (!it.exists()) if (!it.mkdirs()) Logger.warn(Tag.Project, "create directories %s failed", it.absolutePath) }
        file.writeText(json)
    }

    fun readShotConfigs(shotPath: String): ShotConfigs? {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("shotConfigs.json")
        val byteArray: ByteArray? = readFileBytes(File(path.absolutePath))
        return byteArray?.let { JsonUtils.fromJson(ShotConfigs::class.java, it.decodeToString()) }
    }

    fun writeShotConfigs(shotPath: String, shotConfigs: ShotConfigs) {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("shotConfigs.json")
        // A null from toJson skips the write, and shotConfigs.json keeps its previous content.
        val json = JsonUtils.toJson(ShotConfigs::class.java, shotConfigs) ?: return
        val file = File(path.absolutePath)

        file.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Logger.warn(
                        Tag.Project,
                        "create directories %s failed",
                        file.parentFile?.absolutePath
                    )
                }
            }
        }
        file.writeText(json)
    }

    fun readAnimation(context: Context, animationFileName: String): Animation? {
        // Reads from the app's bundled assets through the given Context, not from internalFolder.
        // animationFileName is used as the asset path as given, and missing text gives null.
        val animationJson = AssetUtils.readAssetText(context.assets, animationFileName) ?: return null
        return JsonUtils.fromJson(Animation::class.java, animationJson)
    }

    fun readCustomTemplateStylesMetadata(): CustomTemplateStylesMetadata? {
        // This file sits under internalFolder/assets and is shared by every shot instead of living
        // under a shotPath.
        val path = File(StorageFolders.internalFolder, "assets/customTemplateStylesMetadata.json")
        val byteArray: ByteArray? = readFileBytes(path)
        return byteArray?.let {
            JsonUtils.fromJson(CustomTemplateStylesMetadata::class.java, it.decodeToString())
        }
    }

    fun writeCustomTemplateStylesMetadata(metadata: CustomTemplateStylesMetadata) {
        // Writes to the same internalFolder path that readCustomTemplateStylesMetadata reads, not
        // into the bundled assets that readAnimation uses.
        val json = JsonUtils.toJson(CustomTemplateStylesMetadata::class.java, metadata) ?: return
        val file = File(
            StorageFolders.internalFolder,
            "assets/customTemplateStylesMetadata.json",
        )

        file.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Logger.warn(
                        Tag.Project,
                        "create directories %s failed",
                        file.parentFile?.absolutePath
                    )
                }
            }
        }
        file.writeText(json)
    }

    fun readTransforms(shotPath: String): Array<Transform>? {
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("transforms.json")
        val byteArray: ByteArray? = readFileBytes(File(path.absolutePath))
        // Null bytes give null without calling JsonUtils, and otherwise the text is parsed as an
        // array of Transform.
        return byteArray?.let { JsonUtils.fromJson(Array<Transform>::class.java, it.decodeToString()) }
    }
}
