package com.rennovel.audioToolbox.speex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin

/** The speex bridge loads its glue (built against speexdsp) and cancels echo and resamples. */
class SpeexJniTest {
    private fun energy(samples: ShortArray) = samples.sumOf { it.toDouble() * it }

    @Test
    fun cancelsTheSpeakersEchoAndResamples() {
        val speex = SpeexJni()
        // The microphone hears only the speaker, half as loud and 8 samples late.
        val frame = 160
        val random = java.util.Random(1)
        val speaker = ShortArray(frame * 400) { (random.nextGaussian() * 3000).toInt().toShort() }
        speex.initAEC(16000, frame, 1024)
        var first = 0.0
        var last = 0.0
        val out = ShortArray(frame)
        for (f in 0 until 400) {
            val far = speaker.copyOfRange(f * frame, f * frame + frame)
            val mic = ShortArray(frame) { i -> val j = f * frame + i - 8; if (j >= 0) (speaker[j] / 2).toShort() else 0 }
            speex.processAEC(mic, far, out)
            if (f in 10 until 20) first += energy(mic)
            if (f >= 390) last += energy(out)
        }
        speex.releaseAEC()
        assertTrue("echo left: $last of $first", last < first / 10)

        // 48 kHz to 16 kHz keeps a 1 kHz tone: a third of the samples, 16 samples a period.
        speex.initResampler(48000, 16000, 5, 1)
        val input = ShortArray(4800) { (10000 * sin(2 * PI * 1000 * it / 48000)).toInt().toShort() }
        val output = ShortArray(2000)
        val written = speex.resample(input, input.size, output, output.size)
        assertTrue(written in 1590..1600)
        val crossings = (800 until 1500).count { output[it - 1] < 0 && output[it] >= 0 }
        assertTrue("crossings: $crossings", crossings in 42..45)
        speex.releaseResampler()
        assertEquals(-1, speex.resample(input, input.size, output, output.size))
    }
}
