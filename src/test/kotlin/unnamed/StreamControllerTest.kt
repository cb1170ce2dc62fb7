/*
 * Records a short take through StreamController. A front camera is registered with the shadow
 * camera manager, the shared microphone capture is set up and its thread started, and then
 * preview, encoder and recording are started into a temporary file. The test waits up to 5 seconds
 * for the recording status, stops, and expects a stopped status and a non-empty file.
 */
package unnamed

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import org.robolectric.RuntimeEnvironment
import com.pedro.rtplibrary.view.OpenGlView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StreamControllerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun recordsATakeIntoItsFile() {
        val context = RuntimeEnvironment.getApplication()
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        // Camera id 1 is the only camera and it faces front, so the front facing asked for below
        // finds it.
        shadowOf(cameraManager).addCamera("1", characteristics)

        // The shared microphone capture, as the record presenter starts it.
        val capture = AudioCaptureHolder.audioCapture
        capture.sampleRate = 44100
        // 160 * 44100 / 1000 = 7056, the size of each of the four buffers. The AudioRecord's
        // buffer is twice that, 14112.
        capture.frameSize = 160 * capture.sampleRate / 1000
        repeat(4) { capture.buffers.add(AudioFrame(ByteArray(capture.frameSize), 0, capture.frameSize)) }
        capture.recorder = android.media.AudioRecord(
            android.media.MediaRecorder.AudioSource.MIC, capture.sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO,
            android.media.AudioFormat.ENCODING_PCM_16BIT, capture.frameSize * 2,
        )
        capture.effects = AudioEffects(capture.recorder!!.audioSessionId)
        capture.running = true
        AudioCaptureThread(capture).start()

        val stream = StreamController(OpenGlView(context), CameraSourceType.REAL_CAMERA)
        stream.cameraController.updateCameraId(CameraFacing.FRONT)
        stream.startPreview(1280, 720)
        assertTrue(stream.cameraController.isRunning)
        assertEquals(CameraFacing.FRONT, stream.cameraController.facing)
        // The encoder is prepared at the preview's 1280 by 720 before recording starts.
        stream.videoEncoder.prepare(1280, 720, 30, 1000000, 90, 1, EncoderInputFormat.SURFACE, -1, -1)
        val file = folder.root.resolve("0.mp4")
        stream.start(file.path, 90, null)
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms until the status reads recording or the 5 seconds pass.
        while (stream.recordState.status != RecordStatus.RECORDING && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The take runs 200 ms longer before the check and the stop.
        Thread.sleep(200)
        assertEquals(RecordStatus.RECORDING, stream.recordState.status)
        stream.stop()
        // The status already reads stopped when stop returns.
        assertEquals(RecordStatus.STOPPED, stream.recordState.status)
        assertTrue(file.length() > 0)
        capture.running = false
    }
}
