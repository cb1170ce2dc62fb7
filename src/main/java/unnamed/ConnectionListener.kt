package unnamed

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

/**
 * Hands each result of the billing connection to BillingConnector; a lost connection counts as
 * result -1 (service disconnected).
 */
class ConnectionListener : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        ProcessLifecycleOwner.get().lifecycleScope.launch { BillingConnector.emit(result) }
    }

    override fun onBillingServiceDisconnected() {
        onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(-1).build())
    }
}
