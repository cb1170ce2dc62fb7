/*
 * Voice commands the matcher can recognize, each with the integer raw value exchanged with native
 * code.
 */
package com.rennovel.teleprompter.script

import androidx.annotation.Keep
import unnamed.RawValueHolder

/**
 * 语音指令
 */
@Keep
enum class Command(override val rawValue: Int) : RawValueHolder {
    Unknown(0),
    StartRecording(1),
    FinishRecording(2),
    PauseRecording(3),
    RestartRecording(4),
    PreviousSentence(5),
    NextSentence(6)
}
