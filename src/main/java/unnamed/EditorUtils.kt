/*
 * Gathers unrelated helpers behind one object: Compose widgets for an editor screen, suspend
 * routines that write files into the cache folder and upload them through ImportedFileSink, an
 * AC-3 / E-AC-3 header parser with its lookup tables, event persistence, a billing query, file
 * hashing and system-property parsing. Most Compose functions take a value and report changes
 * through callbacks, while titleSelector and speedPanel keep a remembered local copy seeded from
 * their argument. speedPanel drives speedSlider in percent (multiplier times 100) and converts
 * results back. The AC-3 arrays are shared read-only tables that ac3FrameLength and
 * parseAc3SyncframeInfo index with header fields.
 */
package unnamed

import android.app.Service
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log as FoundationLog
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.FontName
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlin.math.abs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink

object EditorUtils {

    /**
     * Shows a header with a confirm button over a scrollable list of titles. Tapping a card only
     * moves the held selection; the caller hears nothing until the check button or system back
     * reports the current choice through onTitleSelectConfirm.
     */
    @Composable
    @JvmStatic
    fun titleSelector(
        modifier: Modifier,
        title: String?,
        titles: List<String>,
        onTitleSelectConfirm: (String) -> Unit,
    ) {

        // Seeded once from title, or from the first entry when title is null; with a null title
        // and an empty titles list, first() throws NoSuchElementException. Being remembered
        // without a key, later changes to the title argument do not reset the selection.
        val selectedTitle = remember { mutableStateOf(title ?: titles.first()) }

        // Back is treated as a confirm rather than a cancel, so leaving the screen still delivers
        // whatever card was last tapped.
        BackHandler {
            onTitleSelectConfirm(selectedTitle.value)
        }

        Column(
            modifier = modifier,
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.tedit_ai_title_title),
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .align(Alignment.Center),
                    style = MaterialTheme.typography.titleMedium,
                )
                TextButton(
                    onClick = {
                        onTitleSelectConfirm(selectedTitle.value)
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp),
                ) {
                    Icon(imageVector = Icons.Default.Check, contentDescription = null)
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp),
                contentPadding = PaddingValues(bottom = 32.dp),
            ) {
                // Each card writes its own string into selectedTitle, so duplicate strings in
                // titles are indistinguishable once chosen.
                items(titles) { item ->
                    Card(
                        onClick = {
                            selectedTitle.value = item
                        }
                    ) {
                        Text(text = item)
                    }
                }
            }
        }

    }

    /**
     * Stateless speed row: the caller owns speed and must feed the new value back for the badge
     * and slider to move.
     */
    @Composable
    @JvmStatic
    fun speedSetting(
        speed: Int,
        onSpeedChanged: (Int) -> Unit,
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                ) {
                    Text(text = stringResource(R.string.camera_activity_script_text_settings_speed))
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = speed.toString(),
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                            .padding(horizontal = 12.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // The slider reports floats over 0..400 and toInt truncates them, so a drag to
                // 123.9 becomes 123; the badge shows the same truncated Int once the caller passes
                // it back.
                Slider(
                    value = speed.toFloat(),
                    onValueChange = { onSpeedChanged(it.toInt()) },
                    valueRange = 0f..400f,
                )
            }
        }

    }

    /**
     * Draws a fixed 12dp-wide slot with a small rounded white bar centred in it, usable as a
     * visual separator between row items.
     */
    @Composable
    @JvmStatic
    fun spacerBox(
        modifier: Modifier,
    ) {
        Box(
            modifier = modifier.width(12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Spacer(
                modifier = Modifier
                    .background(Color.White, CircleShape)
                    .width(2.dp)
                    .height(10.dp),
            )
        }
    }

    /**
     * Stateless labelled switch; the checked state only changes when the caller passes the new
     * value back in.
     */
    @Composable
    @JvmStatic
    fun modeSwitch(
        checked: Boolean,
        onModeChanged: (Boolean) -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 8.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.hover_teleprompter_mode_ai),
            )
            Spacer(modifier = Modifier.weight(1f))
            Switch(
                checked = checked,
                onCheckedChange = onModeChanged,
            )
        }
    }

    /**
     * Expects value in percent over 75..125, matching the end labels 0.75x, 1.0x and 1.25x below
     * it. While the thumb is dragged, a floating label shows the value as a multiplier above the
     * thumb position.
     */
    @Composable
    @JvmStatic
    fun speedSlider(
        value: Float,
        onValueChange: (Float) -> Unit,
    ) {

        val density = LocalDensity.current
        // Shifts the floating label left so it sits roughly centred over the thumb rather than
        // starting at it.
        val offsetX = (-8).dp

        val minValue = 0.75f
        val meddleValue = 1.0f
        val maxValue = 1.25f

        val isDragging = remember { mutableStateOf(false) }
        val showLabel = remember { mutableStateOf(false) }

        // showLabel mirrors isDragging through an effect keyed on it: any value change sets
        // isDragging, and onValueChangeFinished clears it, which then hides the label.
        LaunchedEffect(isDragging.value) {
            showLabel.value = isDragging.value
        }

        Column {
            BoxWithConstraints(contentAlignment = Alignment.Center) {
                Slider(
                    value = value,
                    onValueChange = {
                        isDragging.value = true
                        onValueChange(it)
                    },
                    onValueChangeFinished = { isDragging.value = false },
                    valueRange = 75f..125f,
                )
                // The label position follows the value passed in, not the raw drag float, so it
                // lags until the caller recomposes with the new value.
                if (showLabel.value) {
                    // Maps 75..125 onto 0..1 of the track width; for example value 100 gives (100
                    // - 75) / 50 = 0.5, placing the label at half of maxWidth minus 8dp.
                    val fraction = (value - 75f) / 50f
                    // maxWidth comes from BoxWithConstraints, so the label tracks the real
                    // measured width of the slider box.
                    val labelX = with(density) { (maxWidth * fraction + offsetX).roundToPx() }
                    Text(
                        text = String.format("%.2fx", value / 100),
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .offset { IntOffset(labelX, 0) },
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-4).dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ){
                // The negative and positive x offsets nudge the outer labels outward so they line
                // up with the slider's ends.
                Text(
                    text = String.format("%.2fx", minValue),
                    modifier = Modifier.offset(x = (-6).dp),
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text = String.format("%.1fx", meddleValue),
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text = String.format("%.2fx", maxValue),
                    modifier = Modifier.offset(x = 6.dp),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }

    /**
     * Black bottom panel for picking a playback speed as a multiplier; both system back and the
     * close button call onExit. Every slider movement calls onSelect immediately, not only when
     * the drag ends.
     */
    @Composable
    @JvmStatic
    fun speedPanel(
        modifier: Modifier,
        speed: Float,
        onExit: () -> Unit,
        onSelect: (Float) -> Unit,
    ) {

        BackHandler {
            onExit()
        }

        // Shadows the speed parameter with remembered state; because remember has no key, a new
        // speed argument is ignored while the panel stays composed.
        val speed = remember { mutableStateOf(speed) }

        Column(
            modifier = modifier.background(Color.Black),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.tedit_speed),
                    modifier = Modifier.padding(start = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(modifier = Modifier.weight(1f))
                IconButton(onClick = { onExit() }) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp)
                    .padding(top = 16.dp, bottom = 36.dp),
            ) {
                // Converts between multiplier and percent: speed 1.0 shows the slider at 100, and
                // dragging to 110 stores 1.1 and reports onSelect(1.1).
                speedSlider(
                    value = speed.value * 100,
                    onValueChange = {
                        speed.value = it / 100
                        onSelect(speed.value)
                    }
                )
            }
        }

    }

    /**
     * Draws evenly spaced vertical ticks across the full width for the progression start..end step
     * step. Only the number of ticks matters for placement; the actual values are never drawn.
     */
    @Composable
    @JvmStatic
    fun tickRuler(start: Int, end: Int, step: Int) {
        // Kotlin's step requires a positive step and throws IllegalArgumentException otherwise;
        // when end is below start the progression is empty and nothing is drawn.
        val ticks = start..end step step
        // Example: start 0, end 10, step 3 yields 0, 3, 6, 9, so four ticks are spread at 0, 1/3,
        // 2/3 and the full width, even though 10 is not reached.
        val tickCount = ticks.count()

        val density = LocalDensity.current

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .padding(vertical = 2.dp)
        ) {
            // Lengths are converted to pixels outside the Canvas so the draw lambda only uses
            // precomputed floats; the 16dp box minus 2dp padding on top and bottom leaves 12dp,
            // enough for the 10dp long tick.
            val longTick = with(density) { 10.dp.toPx() }
            val tickWidth = with(density) { 1.dp.toPx() }
            val shortTick = with(density) { 4.dp.toPx() }
            Canvas(modifier = Modifier.fillMaxSize()) {
                // A single tick is placed at x = 0 because the spacing formula would divide by
                // zero when tickCount is 1.
                ticks.forEachIndexed { index, _ ->
                    val tickOffset = if (tickCount > 1) size.width * index / (tickCount - 1) else 0f
                    // The first and the last tick are drawn longer
                    val tickLength = if (index == 0 || index == tickCount - 1) longTick else shortTick
                    // Each tick is centred vertically by extending half its length above and below
                    // the canvas middle.
                    drawLine(
                        color = Color.Gray,
                        start = Offset(x = tickOffset, y = (size.height - tickLength) / 2),
                        end = Offset(x = tickOffset, y = (size.height + tickLength) / 2),
                        strokeWidth = tickWidth,
                    )
                }
            }

        }

    }



    /**
     * Writes the recognised text to asr_result.txt inside the per-tuuid cache folder, then uploads
     * it under a key prefixed with "asr" plus tuuid. Any exception, including a missing cache
     * subfolder, is logged with the tuuid and swallowed, so callers cannot tell success from
     * failure.
     */
    @JvmStatic
    suspend fun uploadAsrText(
        text: String,
        tuuid: String,
    ) {
        val txtFile = File("${StorageFolders.getCacheFolder().path}/${tuuid}/asr_result.txt")
        try {
            // The text is written into okio's buffer on the calling dispatcher; it reaches the
            // file when the sink is closed inside the IO block below.
            val sink = txtFile.sink().buffer()
            sink.writeUtf8(text)
            withContext(Dispatchers.IO) {
                sink.close()
                // The flow returned by upToS3 is collected with an empty body only to drive the
                // upload to completion; the close must come first so the uploaded file holds the
                // full text.
                ImportedFileSink.upToS3(txtFile, "example-tmp", "asr${tuuid}/${txtFile.name}").collect { }
            }
        } catch (e: Exception) {
            Logger.d(FoundationLog.Tag.App, "uploadAsrText failed ${tuuid}")
        }
    }

    /**
     * Works in two phases: first extracts up to seven frames from the video into JPEG files under
     * the cache folder's key subfolder, then uploads each under an "asr" plus key prefix and
     * deletes it. If the first phase throws, nothing is uploaded, including frames already
     * written.
     */
    @JvmStatic
    suspend fun uploadVideoSnapshots(path: String, key: String) {

        val imageFileList = mutableListOf<File>()
        try {
            val dir = StorageFolders.getCacheFolder().path
            val video = path

            // This retriever is released in the finally block below, whether frame extraction
            // succeeds or throws.
            val retriever = MediaMetadataRetriever()
            try {
            retriever.setDataSource(video)
            // Duration is in milliseconds; a null result skips extraction entirely, leaving
            // imageFileList empty so the upload phase does nothing.
            val videoDuration = MediaMetadataRetriever().getVideoDuration(video)

            videoDuration?.let {
                val samplingPoints = mutableListOf<Long>()
                samplingPoints.apply {
                    add(0L)                                  // 第0帧
                    add(minOf(videoDuration, 1000L))         // 第1秒 或 长度不足1秒时取最后一帧
                    add(minOf(videoDuration, 5000L))         // 第5秒 或 长度不足5秒时取最后一帧
                    add(minOf(videoDuration, 10000L))        // 第10秒 或 长度不足10秒时取最后一帧
                    add(maxOf(videoDuration - 1000, 0L))     // 最后一帧 往前第1秒
                    add(maxOf(videoDuration - 5000, 0L))     // 最后一帧 往前第5秒
                    add(videoDuration)                       // 最后一帧
                }

                // distinct() removes timestamps that collapse together on short clips; for a 3000
                // ms video the points 0, 1000, 3000, 3000, 2000, 0, 3000 reduce to 0, 1000, 3000,
                // 2000.
                samplingPoints.distinct().forEach { timestamp ->
                    val bitmap = retriever.getFrameAtTime(
                        timestamp * 1000L,  // ms -> us
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    // OPTION_CLOSEST_SYNC returns the sync frame nearest the timestamp, so the
                    // image can come from slightly before or after it; a null frame is simply
                    // skipped.
                    if (bitmap != null) {
                        // The file is named after the millisecond timestamp, so distinct
                        // timestamps never overwrite each other; the key subfolder must already
                        // exist or the write below fails.
                        val snapshotFullPath = "${dir}/${key}/${timestamp}.jpg"
                        val maxLength = 1024
                        // Scales so the longer side is at most 1024 pixels and never enlarges:
                        // 1920x1080 gives min(1, 0.533, 0.948) = 0.533, so 1024x576, while 800x600
                        // keeps ratio 1.0.
                        minOf(
                            1.0,
                            minOf(maxLength.toDouble() / bitmap.width, maxLength.toDouble() / bitmap.height)
                        ).also { scaleRatio ->
                            val width = (bitmap.width * scaleRatio).toInt()
                            val height = (bitmap.height * scaleRatio).toInt()
                            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
                            try {
                                // JPEG at quality 75; the stream is closed by use even when
                                // compress throws.
                                FileOutputStream(snapshotFullPath).use { stream ->
                                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
                                    stream.flush()
                                }
                            } catch (e: Exception) {
                                Logger.e(VideoMedia.LOG_TAG, "saveAsPng ", e)
                                // A failed write skips only this timestamp and carries on with the
                                // next one, so that file is not added to the upload list.
                                return@forEach
                            }
                        }
                        val snapshotFile = File(snapshotFullPath)
                        imageFileList.add(snapshotFile)
                    }
                }
            }
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            Logger.d(FoundationLog.Tag.App, "uploadVideoSnapshots failed ${path}")
            // Returns without uploading, so a failure in any single step of extraction discards
            // the whole batch.
            return
        }
        // A failure while uploading stops the loop, so later files are neither uploaded nor
        // deleted.
        try {
            imageFileList.forEach {
                ImportedFileSink.upToS3(it, "example-tmp", "asr${key}/${it.name}").collect { }
                // Each file is deleted only after its upload flow completes without throwing.
                it.delete()
            }
        } catch (e: Exception) {
            Logger.d(FoundationLog.Tag.App, "uploadVideoSnapshots failed ${path}")
        }

    }

    /**
     * Returns a three-element list in every case. For ApiException it is code, message and
     * details; for anything else it is the class's simple name, toString(), and one string
     * combining the cause with the full stack trace.
     */
    @JvmStatic
    fun errorDetails(e: Throwable): List<Any?> {
        return if (e is ApiException) {
            listOf(e.code, e.message, e.details)
        } else {
            val cause = e.cause
            val stackTrace = Log.getStackTraceString(e)
            listOf(e.javaClass.simpleName, e.toString(), "Cause: $cause, Stacktrace: $stackTrace")
        }
    }

    /**
     * Uses a fixed absolute tolerance, not a relative one: 1.0005 and 1.0 compare equal, 1.002 and
     * 1.0 do not, and very large floats differ by more than 0.001 at the smallest step.
     */
    @JvmStatic
    fun approximatelyEqual(first: Float, second: Float): Boolean {
        return abs(first - second) < 0.001f
    }

    /**
     * Indexed by the 2-bit fscod field for values 0 to 2; fscod 3 has no entry here and is handled
     * separately by callers.
     */
    @JvmField
    val sampleRates = intArrayOf(48000, 44100, 32000)

    /**
     * Used by the E-AC-3 parser when fscod is 3, indexed by the following 2-bit field; index 3
     * falls outside and maps to -1 there.
     */
    @JvmField
    val halfSampleRates = intArrayOf(24000, 22050, 16000)

    /**
     * Indexed by the 3-bit acmod field, so all eight values have an entry; the LFE channel is not
     * included and is added by the caller when lfeon is set.
     */
    @JvmField
    val channelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

    /**
     * Nineteen entries indexed by frmsizecod / 2, so frmsizecod values 0..37 are covered.
     */
    @JvmField
    val bitratesKbps =
        intArrayOf(
            32,
            40,
            48,
            56,
            64,
            80,
            96,
            112,
            128,
            160,
            192,
            224,
            256,
            320,
            384,
            448,
            512,
            576,
            640
        )

    /**
     * Indexed by the 2-bit numblkscod field, giving the number of 256-sample audio blocks per
     * E-AC-3 frame.
     */
    @JvmField
    val blockCountTable = intArrayOf(1, 2, 3, 6)

    /**
     * Returns the AC-3 frame length in bytes, or -1 when fscod is outside 0..2, frmsizecod is
     * negative, or frmsizecod / 2 reaches 19 or more.
     */
    @JvmStatic
    fun ac3FrameLength(fscod: Int, frmsizecod: Int): Int {
        // Pairs of frmsizecod values share one bitrate row, so 8 and 9 both map to row 4.
        val frmsizecodIndex = frmsizecod / 2
        if (fscod in 0..2 && frmsizecod >= 0 && frmsizecodIndex < 19) {
            val sampleRate = sampleRates[fscod]
            // At 44.1 kHz an odd frmsizecod adds one padding word to the frame
            if (sampleRate == 44100) {
                // frameSizes44100 holds 16-bit word counts, hence the doubling; for example fscod
                // 1, frmsizecod 9 gives 139 * 2 = 278, plus 2 because 9 is odd, so 280 bytes.
                val frameSize = 2 * frameSizes44100[frmsizecodIndex]
                return if (frmsizecod % 2 == 1) frameSize + 2 else frameSize
            }
            val bitrateKbps = bitratesKbps[frmsizecodIndex]
            // At 48 kHz the length is 4 bytes per kbps and at 32 kHz 6 bytes per kbps: fscod 0,
            // frmsizecod 8 gives 64 kbps, so 256 bytes; fscod 2 with the same code gives 384
            // bytes.
            return if (sampleRate == 32000) 6 * bitrateKbps else 4 * bitrateKbps
        }
        return -1
    }

    /**
     * Nineteen word counts for 44.1 kHz frames, indexed by frmsizecod / 2 in ac3FrameLength and
     * doubled there to bytes.
     */
    @JvmField
    val frameSizes44100 =
        intArrayOf(
            69,
            87,
            104,
            121,
            139,
            174,
            208,
            243,
            278,
            348,
            417,
            487,
            557,
            696,
            835,
            975,
            1114,
            1253,
            1393
        )

    /**
     * Builds a label from the runtime class's simple name and the service's hashCode(), e.g. a
     * name followed by "@" and a decimal number.
     */
    @JvmStatic
    fun Service.describeService(): String {
        return "${this::class.simpleName}@${hashCode()}"
    }

    /**
     * Reads the header of an AC-3 or E-AC-3 sync frame without moving the reader past it
     * for the bsid check; the remaining fields are consumed.
     */
    @JvmStatic
    fun parseAc3SyncframeInfo(data: BitReader): Ac3SyncFrameInfo {
        // The reader is rewound to this position after peeking at the bsid, so both branches below
        // start reading from the sync word.
        val initialPosition = data.getPosition()
        // Skips 16 bits of sync word, 16 of CRC and 8 of fscod plus frmsizecod to reach the 5-bit
        // bsid.
        data.skipBits(40)
        // bsid greater than 10 marks an E-AC-3 stream
        val isEac3 = data.readBits(5) > 10
        data.setPosition(initialPosition)
        var streamType = -1
        val mimeType: String?
        val channelCount: Int
        val sampleCount: Int
        val frameSize: Int
        val bitrate: Int
        val sampleRate: Int
        // From here the reader is consumed field by field, so each skip width and condition must
        // match the header layout exactly or every later field is misread.
        if (isEac3) {
            data.skipBits(16)
            // A 2-bit value of 3 matches no branch, leaving streamType at -1.
            when (data.readBits(2)) {
                0 -> streamType = 0
                1 -> streamType = 1
                2 -> streamType = 2
            }
            data.skipBits(3)
            // The 11-bit field counts 16-bit words minus one, so a raw value of 767 gives (767 +
            // 1) * 2 = 1536 bytes.
            frameSize = (data.readBits(11) + 1) * 2
            val fscod = data.readBits(2)
            val numblkscod: Int
            val audioBlocks: Int
            // When fscod is 3, the next two bits select a half sample rate and the frame is fixed
            // at six blocks; numblkscod is set to 3 so later checks treat it as a six-block frame.
            if (fscod == 3) {
                sampleRate = halfSampleRates.getOrElse(data.readBits(2)) { -1 }
                numblkscod = 3
                audioBlocks = 6
            } else {
                numblkscod = data.readBits(2)
                audioBlocks = blockCountTable[numblkscod]
                sampleRate = sampleRates[fscod]
            }
            sampleCount = audioBlocks * 256
            // Bits per frame divided by frame duration: frameSize * 8 * sampleRate / (audioBlocks
            // * 256) simplifies to this; 1536 bytes at 48000 Hz with 6 blocks gives 384000 bits
            // per second.
            bitrate = frameSize * sampleRate / (audioBlocks * 32)
            val acmod = data.readBits(3)
            val lfeon = data.readBit()
            // acmod is three bits, so the channelCounts lookup cannot go out of range.
            channelCount = channelCounts[acmod] + (if (lfeon) 1 else 0)
            // Skips the 5-bit bsid and the 5-bit dialnorm that follow the LFE bit.
            data.skipBits(10)
            if (data.readBit()) {
                data.skipBits(8)
            }
            if (acmod == 0) {
                data.skipBits(5)
                if (data.readBit()) {
                    data.skipBits(8)
                }
            }
            // This optional 16-bit field is read only for streamType 1; the readBit is
            // short-circuited away for other types.
            if (streamType == 1 && data.readBit()) {
                data.skipBits(16)
            }
            // Mixing metadata block: present only when its flag bit is set, with sub-fields that
            // depend on acmod, lfeon and streamType.
            if (data.readBit()) {
                if (acmod > 2) {
                    data.skipBits(2)
                }
                if ((acmod and 1) != 0 && acmod > 2) {
                    data.skipBits(6)
                }
                if ((acmod and 4) != 0) {
                    data.skipBits(6)
                }
                if (lfeon && data.readBit()) {
                    data.skipBits(5)
                }
                if (streamType == 0) {
                    if (data.readBit()) {
                        data.skipBits(6)
                    }
                    if (acmod == 0 && data.readBit()) {
                        data.skipBits(6)
                    }
                    if (data.readBit()) {
                        data.skipBits(6)
                    }
                    // mixdef 0 carries no extra data; 1 and 2 have fixed widths, while 3 has a
                    // variable-length section handled below.
                    val mixdef = data.readBits(2)
                    if (mixdef == 1) {
                        data.skipBits(5)
                    } else if (mixdef == 2) {
                        data.skipBits(12)
                    } else if (mixdef == 3) {
                        val mixdeflen = data.readBits(5)
                        if (data.readBit()) {
                            data.skipBits(5)
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                data.skipBits(4)
                            }
                            if (data.readBit()) {
                                if (data.readBit()) {
                                    data.skipBits(4)
                                }
                                if (data.readBit()) {
                                    data.skipBits(4)
                                }
                            }
                        }
                        if (data.readBit()) {
                            data.skipBits(5)
                            if (data.readBit()) {
                                data.skipBits(7)
                                if (data.readBit()) {
                                    data.skipBits(8)
                                }
                            }
                        }
                        // Skips the rest of the variable-length mixing data, whose size is given
                        // by mixdeflen plus two bytes, then realigns to a byte boundary.
                        data.skipBits((mixdeflen + 2) * 8)
                        data.byteAlign()
                    }
                    if (acmod < 2) {
                        if (data.readBit()) {
                            data.skipBits(14)
                        }
                        if (acmod == 0 && data.readBit()) {
                            data.skipBits(14)
                        }
                    }
                    // A single 5-bit value when numblkscod is 0, otherwise one optional 5-bit
                    // value per audio block.
                    if (data.readBit()) {
                        if (numblkscod == 0) {
                            data.skipBits(5)
                        } else {
                            for (block in 0 until audioBlocks) {
                                if (data.readBit()) {
                                    data.skipBits(5)
                                }
                            }
                        }
                    }
                }
            }
            // Informational metadata block, present only when its flag bit is set.
            if (data.readBit()) {
                data.skipBits(5)
                if (acmod == 2) {
                    data.skipBits(4)
                }
                if (acmod >= 6) {
                    data.skipBits(2)
                }
                if (data.readBit()) {
                    data.skipBits(8)
                }
                if (acmod == 0 && data.readBit()) {
                    data.skipBits(8)
                }
                if (fscod < 3) {
                    data.skipBit()
                }
            }
            // For streamType 0 frames with fewer than six blocks, one extra bit sits here and is
            // skipped.
            if (streamType == 0 && numblkscod != 3) {
                data.skipBit()
            }
            // For streamType 2, a six-block frame always carries these 6 bits, while shorter
            // frames carry them only when the flag bit is set.
            if (streamType == 2 && (numblkscod == 3 || data.readBit())) {
                data.skipBits(6)
            }
            // The three reads are short-circuited, so the 6-bit and 8-bit fields are read only
            // when the first bit is set; only values 1 and 1 select the JOC MIME type.
            mimeType = if (data.readBit() && data.readBits(6) == 1 && data.readBits(8) == 1) {
                "audio/eac3-joc"
            } else {
                "audio/eac3"
            }
        } else {
            // Skips the 16-bit sync word and 16-bit CRC.
            data.skipBits(32)
            val fscod = data.readBits(2)
            // fscod 3 marks a reserved sample rate, which yields a null MIME type, -1 sample rate
            // and -1 frame size.
            mimeType = if (fscod == 3) null else "audio/ac3"
            val frmsizecod = data.readBits(6)
            val frmsizecodIndex = frmsizecod / 2
            // Converted from kbps to bits per second; a frmsizecod of 38 or more yields -1.
            bitrate = if (frmsizecodIndex < bitratesKbps.size) bitratesKbps[frmsizecodIndex] * 1000 else -1
            frameSize = ac3FrameLength(fscod, frmsizecod)
            // Skips the 5-bit bsid and 3-bit bsmod to reach acmod.
            data.skipBits(8)
            val acmod = data.readBits(3)
            // These optional 2-bit mix-level fields exist only for some channel modes, so they
            // must be skipped before the LFE bit can be read.
            if ((acmod and 1) != 0 && acmod != 1) {
                data.skipBits(2)
            }
            if ((acmod and 4) != 0) {
                data.skipBits(2)
            }
            if (acmod == 2) {
                data.skipBits(2)
            }
            sampleRate = if (fscod < 3) sampleRates[fscod] else -1
            val lfeon = data.readBit()
            channelCount = channelCounts[acmod] + (if (lfeon) 1 else 0)
            streamType = -1
            // Plain AC-3 frames hold six blocks of 256 samples.
            sampleCount = 1536
        }
        return Ac3SyncFrameInfo(mimeType, streamType, channelCount, sampleRate, frameSize, sampleCount, bitrate)
    }

    /**
     * Appends the events for one key to whatever is already on disk and saves the merged store. A
     * failure anywhere leaves the file as it was before this call and is passed to CrashShield
     * rather than thrown.
     */
    @Synchronized
    @JvmStatic
    fun persistEvents(accessTokenAppIdPair: AppIdTokenPair, appEvents: AppEventsState) {
        // Skipped entirely once the crash shield has disabled this class
        if (CrashShield.isCrashing(EditorUtils::class.java)) {
            return
        }
        try {
            // Reading, merging and saving happen inside one synchronized call, so the two
            // overloads cannot interleave their read-merge-save cycles.
            val persistedEvents = EventDiskStore.readStore()
            persistedEvents.addEvents(accessTokenAppIdPair, appEvents.getEventsToPersist())
            EventDiskStore.saveStore(persistedEvents)
        } catch (e: Throwable) {
            CrashShield.handleThrowable(EditorUtils::class.java, e)
        }
    }

    /**
     * Same read-merge-save cycle as the other overload, but merges every key of eventsToPersist
     * before a single save.
     */
    @Synchronized
    @JvmStatic
    fun persistEvents(eventsToPersist: PendingAppEvents) {
        if (CrashShield.isCrashing(EditorUtils::class.java)) {
            return
        }
        try {
            val persistedEvents = EventDiskStore.readStore()
            for (accessTokenAppIdPair in eventsToPersist.keySet()) {
                // A key that maps to null makes checkNotNull throw IllegalStateException, which
                // the catch below hands to CrashShield; in that case nothing is saved, including
                // keys already merged.
                val appEvents = checkNotNull(eventsToPersist.get(accessTokenAppIdPair))
                persistedEvents.addEvents(accessTokenAppIdPair, appEvents.getEventsToPersist())
            }
            EventDiskStore.saveStore(persistedEvents)
        } catch (e: Throwable) {
            CrashShield.handleThrowable(EditorUtils::class.java, e)
        }
    }

    /**
     * Turns the callback-based product query into a suspend call for one product id. It throws
     * ErrorResultException for an empty id, an unknown product type, or any response code other
     * than OK.
     */
    @JvmStatic
    suspend fun queryProductDetails(billingClient: BillingClient, productId: String, productType: String,
    ): List<ProductDetails> {
        if (productId.isEmpty()) {
            throw ErrorResultException(
                BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                "productID is empty",
            )
        }

        // Only SUBS and INAPP are accepted; anything else is rejected before the client is
        // touched.
        if(productType != BillingClient.ProductType.SUBS && productType != BillingClient.ProductType.INAPP) {
            throw ErrorResultException(
                BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                "Unrecognized product type " + productType
            )
        }

        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(productType)
            .build()

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(product))
            .build()

        // The callback completes the deferred once with both the billing result and the list, so
        // the coroutine can suspend on await instead of blocking a thread.
        val deferred = CompletableDeferred<ProductDetailsResult>()

        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            deferred.complete(ProductDetailsResult(billingResult, productDetailsList))
        }

        val result = deferred.await()

        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            throw ErrorResultException(result.billingResult)
        }
        // A null list in an OK response becomes an empty list, so callers never receive null.
        return result.productDetailsList ?: emptyList()
    }

    /**
     * Streams the file through SHA-256 in 1024-byte chunks and returns the 32-byte digest; use
     * closes the stream even though the result is returned from inside the loop.
     */
    @JvmStatic
    fun File.sha256(): ByteArray {
        FileInputStream(this).use { stream ->
            val buffer = ByteArray(1024)
            val digest = MessageDigest.getInstance("SHA-256")
            while (true) {
                val read = stream.read(buffer)
                // A read of 0 bytes neither updates the digest nor ends the loop; only -1, end of
                // stream, ends it.
                if (read > 0) {
                    digest.update(buffer, 0, read)
                }
                if (read == -1) {
                    return digest.digest()
                }
            }
        }
    }

    /**
     * Reads a numeric JVM system property with bounds. A missing property, or a SecurityException
     * while reading it, returns defaultValue; a non-numeric or out-of-range value throws
     * IllegalStateException through error().
     */
    @JvmStatic
    fun systemProp(defaultValue: Long, minValue: Long, maxValue: Long, propertyName: String): Long {
        val value = try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            // The elvis after the try means both a null property and a denied read fall through to
            // the default.
            null
        } ?: return defaultValue
        val parsed = value.toLongOrNull()
            ?: error("System property '$propertyName' has unrecognized value '$value'")
        // Bounds are inclusive: with 1..10, "10" is accepted while "0" or "11" throws; the default
        // itself is never range-checked.
        if (parsed !in minValue..maxValue) {
            error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
        }
        return parsed
    }

    /**
     * Int wrapper over systemProp; since the range check uses Int bounds before toInt, the
     * conversion cannot truncate. With the default minValue of 1, a value of "0" throws.
     */
    @JvmStatic
    fun systemPropInt(propertyName: String, defaultValue: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE): Int {
        return systemProp(defaultValue.toLong(), minValue.toLong(), maxValue.toLong(), propertyName).toInt()
    }

}
