/*
 * Gives each server error code its own enum constant and turns a constant into a message from the
 * app's string resources. The codes are not contiguous, so value stores the raw number instead of
 * relying on ordinal. Most constants have their own message, and the rest fall back to a generic
 * text that includes the code.
 */
package unnamed

import android.content.Context
import com.rennovel.blink.android.R

/**
 * The value field is the numeric code, for example 1009 for FailToSendTextCode. Nothing shown here
 * looks up a constant from an int.
 */
enum class NetworkError(val value: Int) {
    IllegalArgument(3),
    TextCodeNotRequested(4),
    InvalidTextCode(5),
    RequestTooFrequent(6),
    InvalidCredential(7),
    AccountExist(9),
    InvitationRequired(10),
    InvalidRefreshToken(13),
    LoginElsewhere(14),
    NotSupported(15),
    NoCloudSpaceFeature(16),
    CloudSpaceExpired(17),
    CloudSpaceStorageNotEnough(18),
    LinkNotDetected(30),
    RestrictedUsage(31),
    UnsupportedLink(32),
    NoAudioDetected(33),
    LoginAccountCountLimit(44),
    FailToSendTextCode(1009),
    InvalidAccount(1011),
    AccountDeleted2(1012),
    MissingProfile(1013),
    FailToCreateVideo(1029),
    /**
     * Unknown has no branch of its own in localizedString. It reaches the else branch and shows
     * the generic text formatted with 1032.
     */
    Unknown(1032),
    FailToFetchWxToken(1033),
    FailToFetchWxInfo(1034),
    FailToBindWx(1036),
    NotEligibleBeta(1039),
    AccountDeleted(1077),
    MerchandiseNotFound(1078),
    BenefitNotFound(1079),
    OrderNotFound(1080),
    BindAccountExists(1082),
    BindMobileNumberBound(1083),
    ReferralCodeInvalid(1084),
    ReferralCodeExpired(1085),
    /**
     * This constant also has no explicit branch. Its message is the generic unknown text formatted
     * with 1132.
     */
    AutoRenewableSubscriptionExistsOnAnotherAccount(1132),
    ;

    /**
     * The when matches every constant by name except Unknown and
     * AutoRenewableSubscriptionExistsOnAnotherAccount, which both fall to else. A new constant
     * added without a branch will also show the generic text with its code.
     */
    fun localizedString(context: Context): String {
        return when (this) {

            IllegalArgument -> context.getString(R.string.network_error_IllegalArgument)
            TextCodeNotRequested -> context.getString(R.string.network_error_TextCodeNotRequested)
            InvalidTextCode -> context.getString(R.string.network_error_InvalidTextCode)
            RequestTooFrequent -> context.getString(R.string.network_error_RequestTooFrequent)
            InvalidCredential -> context.getString(R.string.network_error_InvalidCredential)
            AccountExist -> context.getString(R.string.network_error_AccountExist)
            InvitationRequired -> context.getString(R.string.network_error_InvitationRequired)
            InvalidRefreshToken -> context.getString(R.string.network_error_InvalidRefreshToken)
            LoginElsewhere -> context.getString(R.string.network_error_LoginElsewhere)
            NotSupported -> context.getString(R.string.network_error_NotSupported)
            NoCloudSpaceFeature -> context.getString(R.string.network_error_NoCloudSpaceFeature)
            CloudSpaceExpired -> context.getString(R.string.network_error_CloudSpaceExpired)
            CloudSpaceStorageNotEnough -> context.getString(R.string.network_error_CloudSpaceStorageNotEnough)
            LoginAccountCountLimit -> context.getString(R.string.network_error_LoginAccountCountLimit)
            LinkNotDetected -> context.getString(R.string.network_error_LinkNotDetected)
            RestrictedUsage -> context.getString(R.string.network_error_RestrictedUsage)
            UnsupportedLink -> context.getString(R.string.network_error_UnsupportedLink)
            NoAudioDetected -> context.getString(R.string.network_error_NoAudioDetected)
            FailToSendTextCode -> context.getString(R.string.network_error_FailToSendTextCode)
            InvalidAccount -> context.getString(R.string.network_error_InvalidAccount)
            // Codes 1012 and 1077 produce the same message, because both use the AccountDeleted
            // resource.
            AccountDeleted2 -> context.getString(R.string.network_error_AccountDeleted)
            // MissingProfile shares the InvalidAccount message, so codes 1011 and 1013 read the
            // same to the user.
            MissingProfile -> context.getString(R.string.network_error_InvalidAccount)
            FailToFetchWxToken -> context.getString(R.string.network_error_FailToFetchWxToken)
            FailToFetchWxInfo -> context.getString(R.string.network_error_FailToFetchWxInfo)
            FailToBindWx -> context.getString(R.string.network_error_FailToBindWx)
            FailToCreateVideo -> context.getString(R.string.network_error_FailToCreateVideo)
            NotEligibleBeta -> context.getString(R.string.network_error_NotEligibleBeta)
            AccountDeleted -> context.getString(R.string.network_error_AccountDeleted)
            MerchandiseNotFound -> context.getString(R.string.network_error_MerchandiseNotFound)
            BenefitNotFound -> context.getString(R.string.network_error_BenefitNotFound)
            OrderNotFound -> context.getString(R.string.network_error_OrderNotFound)
            BindAccountExists -> context.getString(R.string.network_error_BindAccountExists)
            BindMobileNumberBound -> context.getString(R.string.network_error_BindMobileNumberBound)
            ReferralCodeInvalid -> context.getString(R.string.network_error_ReferralCodeInvalid)
            ReferralCodeExpired -> context.getString(R.string.network_error_ReferralCodeExpired)
            else -> {
                // The generic resource takes the raw code as a format argument, so users can still
                // tell unmapped errors apart.
                context.getString(R.string.network_error_Unknown, value)
            }
        }
    }
}
