package com.rennovel.audioToolbox

import com.rennovel.audioToolbox.faad.FaadJni
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The JNI bridges load their native glue (built by the Maven build against faad2) and do the work. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioCodecBridgesTest {

    @Test
    fun faadDecodesAdtsAac() {
        // One ADTS AAC-LC frame, mono 44.1 kHz: a single channel element whose lowest band is noise
        // (perceptual noise substitution, energy 60), then END.
        val frame = "fff1504001dffc00c800b433c1c0".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val faad = FaadJni()
        assertTrue(faad.init(frame, frame.size) >= 0)
        val pcm = ByteArray(8192)
        faad.decodeFrame(frame, frame.size, pcm)
        val size = faad.decodeFrame(frame, frame.size, pcm)
        // 1024 samples, given as stereo 16-bit
        assertEquals(4096, size)
        assertTrue((0 until size step 2).any { pcm[it] != 0.toByte() || pcm[it + 1] != 0.toByte() })
        assertEquals(-1, faad.decodeFrame(ByteArray(14), 14, pcm))
        faad.release()
        assertEquals(-1, faad.decodeFrame(frame, frame.size, pcm))
    }
}
