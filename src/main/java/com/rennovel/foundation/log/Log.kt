/*
 * Defines the log tags that messages carry; each tag prints as its name with a "VB_" prefix, and
 * string holds that text once built.
 */
package com.rennovel.foundation.log

import androidx.annotation.Keep

/**
 * The app's log: messages carry one of these tags (see Logger and LogSettings).
 */
object Log {

    @Keep
    enum class Tag {

        Ads,
        App,
        Asr,
        Auth,
        Avatar,
        Beauty,
        Camera,
        CloudSpace,
        Codec,
        DB,
        Debug,
        Denoise,
        Diagnostic,
        Flutter,
        FlutterBoost,
        Hover,
        Intelligence,
        JNI,
        Login,
        Membership,
        Monitor,
        Mp4Extractor,
        Network,
        NetworkCache,
        OSS,
        OpenGL,
        Payment,
        PcmPlayer,
        Performance,
        Player,
        Project,
        Push,
        STT,
        ScreenRecord,
        Script,
        Security,
        Service,
        Sync,
        TTS,
        Template,
        Test,
        Util,
        View,
        VoiceControl,
        Web,
        OCR,
        AudioDecoderPlugin,
        AWS,
        BatchEdit;

        /**
         * Built on first read and then reused, so Tag.Camera.string is "VB_Camera".
         */
        val string: String by lazy {
            toString()
        }

        override fun toString(): String {
            // super.toString() gives the constant's declared name, so the prefix is added here for
            // both toString and string.
            return "VB_" + super.toString()
        }
    }
}
