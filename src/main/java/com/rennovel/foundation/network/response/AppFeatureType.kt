/*
 * Lists the feature identifiers the app exchanges as JSON strings. Each constant is bound by @Json
 * to one exact, case-sensitive wire value. Moshi's built-in enum adapter matches an incoming
 * string against these names and throws a JsonDataException for any value not listed, so a new
 * server key needs a new constant here. Keys starting with "beauty/" name individual beauty
 * adjustments, and the slash is simply part of the string.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class AppFeatureType {
    @Json(name = "academy")
    Academy,
    @Json(name = "aspect_ratio")
    AspectRatio,
    @Json(name = "ar_assistant")
    ARAssistant,
    @Json(name = "auto_subtitle")
    AutoSubtitle,
    @Json(name = "cloud_editor")
    CloudEditor,
    @Json(name = "cloud_share")
    CloudShare,
    @Json(name = "edit_subtitle")
    EditSubtitle,
    @Json(name = "ng_free")
    NGFree,
    @Json(name = "script_extract")
    ScriptExtract,
    @Json(name = "script_match")
    ScriptMatch,
    @Json(name = "tedit")
    Tedit,
    @Json(name = "tele_prompter")
    TelePrompter,
    @Json(name = "template")
    Template,
    @Json(name = "virtual_background")
    VirtualBackground,
    /**
     * The plain "beauty" key is a separate constant from every "beauty/..." key below; the adapter
     * does no prefix matching, so "beauty/tooth" never decodes to Beauty.
     */
    @Json(name = "beauty")
    Beauty,
    @Json(name = "record")
    Record,
    @Json(name = "live_stream")
    LiveStream,
    @Json(name = "video_export")
    VideoExport,
    @Json(name = "video_denoise")
    VideoDenoise,
    @Json(name = "hover_tele_prompter")
    HoverTelePrompter,
    @Json(name = "beauty/eye_bright")
    BeautyEyeBright,
    @Json(name = "beauty/eyebrow")
    BeautyEyebrow,
    @Json(name = "beauty/law_pattern")
    BeautyLawPattern,
    @Json(name = "beauty/lipstick")
    BeautyLipstick,
    @Json(name = "beauty/pouch")
    BeautyPouch,
    @Json(name = "beauty/tooth")
    BeautyTooth,
    @Json(name = "beauty/blur")
    BeautyBlur,
    @Json(name = "beauty/blur_type")
    BeautyBlurType,
    @Json(name = "beauty/canthus")
    BeautyCanthus,
    @Json(name = "beauty/cheek_bones")
    BeautyCheekBones,
    @Json(name = "beauty/cheek_narrow")
    BeautyCheekNarrow,
    @Json(name = "beauty/cheek_small")
    BeautyCheekSmall,
    @Json(name = "beauty/cheek_thinning")
    BeautyCheekThinning,
    @Json(name = "beauty/cheek_v")
    BeautyCheekV,
    @Json(name = "beauty/chin")
    BeautyChin,
    @Json(name = "beauty/color")
    BeautyColor,
    @Json(name = "beauty/eye_circle")
    BeautyEyeCircle,
    @Json(name = "beauty/eye_enlarging")
    BeautyEyeEnlarging,
    @Json(name = "beauty/eye_rotate")
    BeautyEyeRotate,
    @Json(name = "beauty/eye_space")
    BeautyEyeSpace,
    @Json(name = "beauty/filter")
    BeautyFilter,
    @Json(name = "beauty/forehead")
    BeautyForehead,
    @Json(name = "beauty/long_nose")
    BeautyLongNose,
    @Json(name = "beauty/lower_jaw")
    BeautyLowerJaw,
    @Json(name = "beauty/mouth")
    BeautyMouth,
    @Json(name = "beauty/nose")
    BeautyNose,
    @Json(name = "beauty/philtrum")
    BeautyPhiltrum,
    @Json(name = "beauty/red")
    BeautyRed,
    @Json(name = "beauty/sharpen")
    BeautySharpen,
    @Json(name = "beauty/smile")
    BeautySmile;
}
