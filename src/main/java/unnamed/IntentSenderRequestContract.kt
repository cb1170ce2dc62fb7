package unnamed

import android.content.Intent

// Builds the intent that launches an intent sender request and wraps the returned result.
class IntentSenderRequestContract : ActivityResultContract<IntentSenderLauncherResult, ActivityResult>() {

    override fun createIntent(
        context: ActivityContext,
        input: IntentSenderLauncherResult
    ): Intent {
        // The request travels whole as an extra under a fixed key that the receiving side must
        // read.
        return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // The result code and intent pass through unchanged; a null intent stays null.
        return ActivityResult(resultCode, intent)
    }

}
