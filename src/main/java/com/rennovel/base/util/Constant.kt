/*
 * Defines two enums of keys. LegacyKey pairs each constant with a fixed string that toString
 * returns in place of the constant name, while Key carries no value, so the string form of each
 * Key constant is its declared name.
 */
package com.rennovel.base.util

import androidx.annotation.Keep

object Constant {
    @Keep
    enum class LegacyKey(val value: String) {
        FAST_MATTING_AWARE("com.rennovel.vlogger.fast_matting_aware"),
        REFRESH_TOKEN("userRefreshToken"),

        USER_ID("userId");

        /**
         * Interpolating REFRESH_TOKEN therefore yields userRefreshToken, not the text
         * REFRESH_TOKEN.
         */
        override fun toString(): String {
            return value
        }
    }

    /**
     * Key keeps the default toString, so mixed-case names such as UserGreyscaleX and userBenefits
     * are their own strings, and renaming any constant changes its string.
     */
    @Keep
    enum class Key {
        AI_MODEL_ASR_MODEL_TYPE,
        APP_UPGRADE_INFO,
        APP_USER_CONFIG,
        APP_ICON_CURRENT_COMPONENT,
        APP_ICON_NEXT_COMPONENT,
        MEMBERSHIP,
        RECORD_LAST_FPS,
        RECORD_VOICE_CONTROL,

        FAVORITE_VIRTUAL_BACKGROUND,
        SELECTED_VIRTUAL_BACKGROUND,
        SELECTED_VIRTUAL_BACKGROUND_LIST,
        CUSTOMER_SERVICE_DISPLAY_TYPE,
        CAMERA_SETTINGS,
        RECORD_VIDEO_RESOLUTION_RATIO,
        GRID_LINE_ENABLE,
        DEVICE_IN_ALLOW_LIST,
        IGNORE_SCRIPT_MATCH_ISSUE_REPORT_DIALOG,
        VIRTUAL_BACKGROUND_SETTINGS,
        REFERRAL_DIALOG,
        RECORD_FRAME_RATE,
        RECORD_COUNTDOWN_TIME,
        RECORD_BLUE_CONTROL_ENABLE,
        TELEPROMPTER_ORIENTATION,
        REPORT_USER_INSTALLED_APPS_BI_V1_5_1,
        VIDEO_EXPORT_COUNT,
        APP_REVIEW_LAST_VIDEO_EXPORT_COUNT,
        APP_REVIEW_LAST_TIMESTAMP,
        APP_REVIEW_POP_COUNT,
        SELECTED_ASR_LANGUAGE,
        RECENTLY_USED_ASR_LANGUAGE,
        RECENTLY_USED_TRANSLATE_LANGUAGE,
        APP_REVIEW_IGNORED,

        IN_APP_REVIEW_ALREADY_PRESENTED,

        USER_RATING,

        UserGreyscaleX,
        FTE_DIALOG_AI_HOVER_TELEPROMPTER,
        FTE_DIALOG_WARNING_AI_HOVER_TELEPROMPTER,
        FTE_CLEAR_SCREEN,
        FTE_EDIT_TEXT,
        FTE_CUSTOM_TEMPLATE,
        FTE_ZOOM_EDIT,
        FTE_ZOOM_IN,
        FTE_ZOOM_OUT,
        VOICE_CONTROL_COMMAND,
        IAP_PENDING_ORDER_ID,

        ANALYTICS_SIGNER_VERIFIED,
        userBenefits,
    }
}
