/*
 * A binder stub registered under the SafetyNet callbacks interface descriptor that forwards each
 * f1 result to a wrapped callback. It wraps the status and attestation data in a SafetyNetResponse
 * first.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.safetynet.zzd;

public final class SafetyNetCallbackStub extends zzd {
    public final SafetyNetCallback callback;
    public SafetyNetCallbackStub(SafetyNetCallback safetyNetCallback){
        this.callback = safetyNetCallback;
        // Attaching the descriptor lets a local interface lookup return this object directly.
        attachInterface(this, "com.google.android.gms.safetynet.internal.ISafetyNetCallbacks");
    }

    @Override
    public final void f1(Status status, AttestationData attestationData){
        SafetyNetResponse safetyNetResponse = new SafetyNetResponse(status, attestationData);
        this.callback.setResult(safetyNetResponse);
    }
}
