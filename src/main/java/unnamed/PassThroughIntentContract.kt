/*
 * Launches the given Intent unchanged. It wraps the result code and the returned Intent, which may
 * be null, in an IntentResult.
 */
package unnamed

import android.content.Intent

class PassThroughIntentContract: ResultContract<Intent, IntentResult>() {

    override fun createIntent(
        context: ContextHost,
        input: Intent
    ): Intent {
        return input
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): IntentResult {
        return IntentResult(resultCode, intent)
    }
}
