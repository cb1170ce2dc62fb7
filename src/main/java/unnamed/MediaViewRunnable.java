package unnamed;

/**
 * CameraPreviewManager's restart task: puts the preview request back on a camera whose request was
 * changed (exposure, focus), so metering starts again from IDLE.
 */
public final class MediaViewRunnable implements Runnable {
    public final CameraPreviewManager manager;
    public final int kind;

    public MediaViewRunnable(CameraPreviewManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.setState(CameraState.IDLE);
        manager.startPreview();
    }
}
