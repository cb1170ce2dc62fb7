/*
 * Names navigation screens and maps each one to a route path string. getPath reads a per-constant
 * lazy value, filled by an exhaustive when on the first call. A constant added without a branch
 * therefore fails to compile. Most paths are a lowercase leading-slash form of the name, with
 * underscores either dropped or turned into hyphens. ROOT maps to "/" and PROJECT_SCRIPT_LIST to
 * nested segments. Kotlin's default lazy mode locks, so each path is computed once even if the
 * first calls run concurrently.
 */
package com.rennovel.vlogger.android

import androidx.annotation.Keep

@Keep
enum class FlutterRouterPath {
    /**
     * Declaration order sets ordinal and entries order, which differ from the branch order in the
     * when below.
     */
    AISCRIPT,
    AISCRIPT_DESCRIPTION,
    AISCRIPT_HISTORY,
    AISCRIPT_HISTORY_DETAIL,
    AISCRIPT_LANGUAGE,
    AISCRIPT_RESULT,
    CANCELASR,
    DASHBOARD,
    DEVELOPERMODE,
    ERROR_MEDIAFILE,
    ERROR_NETWORK,
    HOME,
    INTRO,
    LOGIN,
    MEMBERSHIP_INTRO,
    PREVIEW_VIDEO_RECOVERY,
    PROJECT_ASR,
    PROJECT_DETAIL,
    PROJECT_EDITOR,
    PROJECT_LOADMODEL,
    ROOT,
    SCRIPT_EDITOR,
    SETTINGS,
    SETTINGS_ACCOUNT,
    SETTINGS_ACCOUNT_DELETE,
    SETTINGS_FEEDBACK,
    SETTINGS_HELP,
    SETTINGS_LANGUAGE,
    SETTINGS_MEMBERSHIP,
    SETTINGS_MEMBERSHIP_SURVEY,
    SETTINGS_PRIVACYPOLICY,
    SETTINGS_SUGGESTION,
    SETTINGS_TOS,
    SOCIALSHARE,
    SUBSCRIPTIONH5,
    SUBSCRIPTIONHOST,
    SUBSCRIPTIONLIANLIAN,
    SUBSCRIPTIONNATIVE,
    SUBSCRIPTIONVENDOR,
    SUBSCRIPTION_RESULT,
    SUBSCRIPTION_PAYMENT,
    SUBSCRIPTION_USER_INFO,
    SUBTITLE_EDITOR,
    TRANSLATE_TEXT,
    TRANSLATE_VOICE,
    WEBVIEW,
    /**
     * The semicolon after the last constant is required because members follow the constants.
     */
    PROJECT_SCRIPT_LIST;

    /**
     * Computed once per constant, on the first getPath call. Paths cannot be derived from the
     * names: some drop the underscore, e.g. AISCRIPT_DESCRIPTION gives "/aiscriptdescription",
     * others use a hyphen, and PROJECT_SCRIPT_LIST gives "/project/script/list". Each case must be kept
     * by hand.
     */
    private val pathDelegate = lazy {
        // Used as an expression over every constant, so no else branch is needed. For example,
        // SETTINGS_ACCOUNT_DELETE yields "/settings-account-delete".
        when (this) {
            // ROOT is the only path that is a bare slash.
            ROOT -> "/"
            HOME -> "/home"
            AISCRIPT -> "/aiscript"
            AISCRIPT_DESCRIPTION -> "/aiscriptdescription"
            AISCRIPT_RESULT -> "/aiscriptresult"
            AISCRIPT_HISTORY -> "/aiscripthistory"
            // This path mixes both forms: the first underscore is dropped and the second becomes a
            // hyphen.
            AISCRIPT_HISTORY_DETAIL -> "/aiscripthistory-detail"
            AISCRIPT_LANGUAGE -> "/aiscriptlanguage"
            CANCELASR -> "/cancelasr"
            DASHBOARD -> "/dashboard"
            DEVELOPERMODE -> "/developermode"
            ERROR_MEDIAFILE -> "/error-mediafile"
            ERROR_NETWORK -> "/error-network"
            INTRO -> "/intro"
            LOGIN -> "/login"
            MEMBERSHIP_INTRO -> "/membership-intro"
            PREVIEW_VIDEO_RECOVERY -> "/preview-video-recovery"
            PROJECT_ASR -> "/project-asr"
            PROJECT_DETAIL -> "/project-detail"
            PROJECT_EDITOR -> "/project-editor"
            PROJECT_LOADMODEL -> "/project-loadmodel"
            SCRIPT_EDITOR -> "/script-editor"
            SETTINGS -> "/settings"
            SETTINGS_ACCOUNT -> "/settings-account"
            SETTINGS_ACCOUNT_DELETE -> "/settings-account-delete"
            SETTINGS_FEEDBACK -> "/settings-feedback"
            SETTINGS_HELP -> "/settings-help"
            SETTINGS_LANGUAGE -> "/settings-language"
            SETTINGS_MEMBERSHIP -> "/settings-membership"
            SETTINGS_MEMBERSHIP_SURVEY -> "/settings-membership-survey"
            SETTINGS_PRIVACYPOLICY -> "/settings-privacypolicy"
            SETTINGS_SUGGESTION -> "/settings-suggestion"
            SETTINGS_TOS -> "/settings-tos"
            SOCIALSHARE -> "/socialshare"
            SUBSCRIPTIONH5 -> "/subscriptionh5"
            SUBSCRIPTIONHOST -> "/subscriptionhost"
            SUBSCRIPTIONLIANLIAN -> "/subscriptionlianlian"
            SUBSCRIPTIONNATIVE -> "/subscriptionnative"
            SUBSCRIPTIONVENDOR -> "/subscriptionvendor"
            WEBVIEW -> "/webview"
            SUBSCRIPTION_PAYMENT -> "/subscription-payment"
            SUBSCRIPTION_USER_INFO -> "/subscription-user-info"
            SUBSCRIPTION_RESULT -> "/subscription-result"
            TRANSLATE_TEXT -> "/translate-text"
            TRANSLATE_VOICE -> "/translate-voice"
            SUBTITLE_EDITOR -> "/subtitle-editor"
            // This is the only path split into nested segments.
            PROJECT_SCRIPT_LIST -> "/project/script/list"
        }
    }

    /**
     * Every call on the same constant returns the same String instance, stored by the delegate on
     * first use.
     */
    fun getPath(): String {
        return pathDelegate.value
    }
}
