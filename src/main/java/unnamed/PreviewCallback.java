package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Capture results of CameraPreviewManager's repeating requests. Kind 1 follows auto exposure: once a
 * result reports it converged (or locked) while the manager is IDLE, the manager becomes CONVERGED.
 * Kind 0 ignores the results.
 */
public final class PreviewCallback extends CameraCaptureSession.CaptureCallback {
    public final CameraPreviewManager manager;
    public final int kind;

    public PreviewCallback(CameraPreviewManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        if (kind != 1 || manager.getState() != CameraState.IDLE) {
            return;
        }
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        if (aeState != null && (aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || aeState == CaptureResult.CONTROL_AE_STATE_LOCKED)) {
            manager.setState(CameraState.CONVERGED);
        }
    }
}
