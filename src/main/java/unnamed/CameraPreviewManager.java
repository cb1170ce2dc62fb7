/*
 * Opens a Camera2 device by lens facing or numeric id, builds a capture session over a preview
 * view surface plus an optional extra surface, and then edits its repeating request for AE lock,
 * fps range, metering region and exposure compensation. A surface must be supplied first through
 * setSurfaceTexture or setPreviewSurface, which sets surfaceReady. openCameraById then starts a
 * background HandlerThread, calls openCamera with this object as the state callback, and blocks on
 * openLock until onOpened, onError or onDisconnected releases a permit. onOpened stores the device
 * and asks for a session. The setters work on the shared requestBuilder and captureSession, so
 * they act on whatever request was last built. closeCamera clears surfaceReady, so a surface must
 * be handed in again before reopening, and reconfigure does this by passing the kept surface back.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class CameraPreviewManager extends CameraDevice.StateCallback implements CameraController {

    /**
     * Also prefixes the name of each background thread created in openCameraById.
     */
    private static final String TAG = "Camera2ApiManager";

    /** 주어진 facing을 만족하는 identifier를 반환한다. */
    public static String findCameraIdByFacing(CameraManager cameraManager, CameraFacing sourceFacing)
            throws CameraAccessException {
        // Any value other than BACK, null included, searches for a front lens.
        int targetFacing = (sourceFacing == CameraFacing.BACK) ? CameraCharacteristics.LENS_FACING_BACK
                : CameraCharacteristics.LENS_FACING_FRONT;

        // Returns the first id, in the manager's list order, whose lens facing matches; cameras
        // that report no facing are skipped, and null means no camera matched.
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing != null) {
                if (facing == targetFacing) {
                    return id;
                }
            }
        }

        return null;
    }

    public static final int INITIAL_ID = 0;

    /**
     * Starts with zero permits, so acquireUninterruptibly in openCameraById waits until one of the
     * state callbacks releases a permit.
     */
    public final Semaphore openLock = new Semaphore(0);
    /**
     * Set by setSurfaceTexture and setPreviewSurface and cleared by closeCamera; openCameraById
     * refuses to open while it is false.
     */
    public boolean surfaceReady = false;
    public final CameraManager cameraManager;
    public CameraDevice cameraDevice;
    /**
     * Looper of the HandlerThread created for each open; camera callbacks and repeating requests
     * are posted to it, and closeCamera quits it.
     */
    public Handler handler;
    public TextureView textureView;
    public SurfaceView surfaceView;
    /**
     * Extra output surface that onOpened adds to the session next to the view's own surface.
     */
    public Surface surface;
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;

    /**
     * -1 means no camera has been chosen yet; reopenLastCamera and getCharacteristics both test
     * for it.
     */
    public int cameraId = -1;
    public CameraFacing facing = CameraFacing.BACK;

    public boolean running = false;
    public int targetFps = 30;

    /**
     * Lazily filled cache of the AE compensation range; switchCamera clears the flag so the next
     * read fetches the range of the new camera.
     */
    public boolean rangeLoaded = false;
    public Range<Integer> exposureRange = null;

    /**
     * Read and written only through the synchronized getState and setState.
     */
    public CameraState state = CameraState.IDLE;

    /**
     * Passed with each repeating request sent by the setters; startPreview sends its request with
     * no callback.
     */
    public final PreviewCallback captureCallback = new PreviewCallback(this, 1);

    /** @param context Context */
    public CameraPreviewManager(Context context) {
        // 보관되지 않는 콜백 인스턴스
        new PreviewCallback(this, 0);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override public void setAeLock(boolean lock) {
        try {
            // Requires a built requestBuilder and an open captureSession; if either is missing,
            // the resulting exception is caught and logged.
            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, lock);
            // Reissuing the repeating request makes the lock apply to the frames that follow.
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    /**
     * 마지막으로 사용한 카메라를 다시 연다.
     */
    @Override
    public void reopenLastCamera() {
        // With no camera chosen yet, the back camera is opened by default.
        if (cameraId == -1) {
            openCameraByFacing(CameraFacing.BACK);
        } else {
            openCameraById(cameraId);
        }
    }

    /** 카메라와 관련된 리소스를 해제한다. */
    @Override
    public void releaseCamera() {
        // Passing true also drops the surface and the request builder, unlike reconfigure, which
        // keeps the surface.
        closeCamera(true);
    }

    /**
     * 카메라 아이디 업데이트
     * @param newFacing 카메라 위치
     */
    @Override
    public void updateCameraId(CameraFacing newFacing) {
        try {
            // Only records the id and does not open anything; a facing with no matching camera
            // leaves cameraId unchanged.
            String newId = findCameraIdByFacing(cameraManager, newFacing);
            if (newId != null) {
                cameraId = Integer.parseInt(newId);
            }
        } catch (CameraAccessException ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    /** 카메라 facing을 바꿔서 연다 */
    @Override
    public void openCameraByFacing(CameraFacing newFacing) {
        try {
            CameraManager manager = cameraManager;
            // This local shadows the field; openCameraById stores the chosen id in the field.
            String cameraId = findCameraIdByFacing(manager, newFacing);
            if (cameraId != null) {
                openCameraById(Integer.valueOf(cameraId));
            } else {
                Log.e(TAG, "Camera not supported");
            }
        } catch (CameraAccessException e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Synchronized together with getState, so a state set here is seen by readers on other
     * threads.
     */
    public final synchronized void setState(CameraState newState) {
        state = newState;
    }

    /** Surface 정보 전달한 뒤 preparing 준비 */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height, int targetFps) {
        // The buffer size is set before the texture is wrapped in a Surface, so the camera's
        // frames for this surface use width by height.
        surfaceTexture.setDefaultBufferSize(width, height);
        surface = new Surface(surfaceTexture);
        this.targetFps = targetFps;
        // Only marks the manager as ready; the camera is opened later by openCameraById.
        surfaceReady = true;
    }

    /** Surface 정보 전달한 뒤 preparing 준비 */
    @Override
    public void setPreviewSurface(int targetFps, Surface surface) {
        this.surface = surface;
        this.targetFps = targetFps;
        surfaceReady = true;
    }

    /**
     * 주어진 카메라 아이디를 사용해서 카메라를 연다.
     * @param cameraId 카메라 아이디
     */
    public final void openCameraById(Integer cameraId) {
        CameraManager manager = cameraManager;
        // The id is stored before the surfaceReady check, so reopenLastCamera uses it even when
        // this open is refused.
        this.cameraId = cameraId;

        Log.i(TAG, "openCameraId: " + cameraId);

        if (surfaceReady) {
            // Each open gets a new thread; closeCamera quits the previous one through its looper.
            HandlerThread backgroundThread = new HandlerThread(TAG + " Id = " + cameraId);
            backgroundThread.start();
            handler = new Handler(backgroundThread.getLooper());

            try {
                // Kept so that a device that did not change after the wait can be recognised as a
                // failed open.
                CameraDevice previousDevice = cameraDevice;
                manager.openCamera(cameraId.toString(), this, handler);
                // The callbacks run on the new handler thread, so this wait ends once onOpened,
                // onError or onDisconnected releases a permit.
                openLock.acquireUninterruptibly();
                // onError and onDisconnected leave cameraDevice unchanged, so the method returns
                // with running still false.
                if (cameraDevice == null || cameraDevice == previousDevice) {
                    return;
                }

                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId.toString());
                running = true;

                Integer cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (cameraFacing == null) {
                    return;
                }

                // Taken from the hardware so that switchCamera knows which direction to flip to.
                this.facing = (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) ? CameraFacing.FRONT : CameraFacing.BACK;
            } catch (CameraAccessException | SecurityException ex) {
                Log.e(TAG, "Error", ex);
            }
        } else {
            Log.e(TAG, "Camera2ApiManager need be prepared, Camera2ApiManager not enabled");
        }
    }

    /**
     * 카메라 연결 해제한다.
     * @param clearResource 폐기 여부 (true라면 surface와 요청 빌더도 비운다)
     */
    public final void closeCamera(boolean clearResource) {
        // Teardown goes session first, then device, then the handler thread that the camera posts
        // its callbacks to.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (handler != null) {
            handler.getLooper().quitSafely();
            handler = null;
        }

        // With false, the surface is kept so that reconfigure can pass it back through
        // setPreviewSurface.
        if (clearResource) {
            surface = null;
            requestBuilder = null;
        }

        // Cleared in both cases, so openCameraById refuses to open until a surface is set again.
        surfaceReady = false;
        running = false;
    }

    /** 미리보기 요청 등록 */
    public final CaptureRequest createPreviewRequest(List<Surface> surfaceList) {
        try {
            // Each call replaces requestBuilder, so edits made earlier by the AE lock, exposure
            // and focus setters are not carried into the new request.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : surfaceList) {
                // Null entries in the list are skipped rather than added as targets.
                if (surface != null) {
                    requestBuilder.addTarget(surface);
                }
            }

            applyFpsRange(targetFps, requestBuilder);
            return requestBuilder.build();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException ex) {
            Log.e(TAG, "Error", ex);
        }
        // A null result tells startPreview not to set a repeating request.
        return null;
    }

    @Override
    public void startPreview() {
        // Does nothing until onOpened has produced a session.
        if (captureSession == null) {
            return;
        }

        try {
            captureSession.stopRepeating();
            // Drops the extra surface, so a later onOpened builds its session from the view
            // surface alone.
            surface = null;

            // 프리뷰 surface 가져오기
            Surface targetSurface = null;
            // When both views are set, the SurfaceView is used ahead of the TextureView.
            if (surfaceView != null) {
                targetSurface = surfaceView.getHolder().getSurface();
            } else if (textureView != null) {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                targetSurface = new Surface(surfaceTexture);
            }

            if (targetSurface != null) {
                CaptureRequest captureRequest = createPreviewRequest(Collections.singletonList(targetSurface));
                if (captureRequest != null) {
                    captureSession.setRepeatingRequest(captureRequest, null, handler);
                }
            } else {
                Log.e(TAG, "preview surface is null");
            }
        } catch (CameraAccessException | IllegalStateException ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    /** 프레임 속도 적용 */
    @Override
    public void setTargetFps(int fps) throws CameraAccessException {
        // Needs an existing requestBuilder and captureSession; any CameraAccessException from
        // setRepeatingRequest reaches the caller.
        applyFpsRange(fps, requestBuilder);
        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
    }

    /** 주어진 속성들을 토대로 FPS 범위를 결정 */
    public final void applyFpsRange(int fps, CaptureRequest.Builder builder) {
        Range<Integer>[] fpsRanges;
        try {
            // Uses the characteristics of the current cameraId; if they are null or throw
            // IllegalStateException, the builder is left unchanged.
            CameraCharacteristics characteristics = getCharacteristics();
            fpsRanges = (characteristics != null) ? characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                    : null;
        } catch (IllegalStateException ex) {
            Log.e(TAG, "Error", ex);
            fpsRanges = null;
        }

        // Nothing is set when the camera lists no fps ranges.
        if (fpsRanges != null && fpsRanges.length > 0) {
            Range<Integer> targetRange = null;
            float fpsTerm = Float.MAX_VALUE;

            for (Range<Integer> range : fpsRanges) {
                // Ranges whose upper bound is 10 or less are never chosen.
                if (range.getUpper() > 10) {
                    // The score weights the upper bound by 0.8 and the lower by 0.2, and the range
                    // closest to fps wins. For fps 30, [15,30] scores 27 (off by 3) and [30,30]
                    // scores 30 (off by 0), so [30,30] is chosen; on a tie the earlier range is
                    // kept.
                    float currentTerm = (float)(range.getUpper() * 0.8 + range.getLower() * 0.2) - fps;
                    if (fpsTerm > Math.abs(currentTerm)) {
                        fpsTerm = Math.abs(currentTerm);
                        targetRange = range;
                    }
                }
            }

            Log.i(TAG, "camera2 fps: " + targetRange.getLower() + " - " + targetRange.getUpper() + " expectedFps:" + fps);
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetRange);
        }
    }

    @Override public void focusAt(PointF point) {
        if (getCharacteristics() == null) {
            return;
        }
        CameraCharacteristics characteristics = getCharacteristics();

        // Translate to sensor coordinates.
        Rect rect = characteristics != null ? characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) : null;
        // The point is scaled from view fractions to active-array pixels, which also changes the
        // caller's PointF; x 0.5 on an array 4000 wide becomes 2000.
        point.x *= (float) rect.width();
        point.y *= (float) rect.height();

        // The area is a 100 by 100 box around the point, and each edge is clamped to be at least
        // 0; for x = 30, left becomes 0 and right becomes 80.
        int half = 50;
        Rect focusArea = new Rect(Math.max(0, (int) point.x - half),
                Math.max(0, (int) point.y - half), Math.max(0, (int) point.x + half), Math.max(0, (int) point.y + half));
        // A weight of 1000 is the highest that MeteringRectangle allows.
        MeteringRectangle meteringRectangle = new MeteringRectangle(focusArea, 1000);
        if (requestBuilder != null) {
            try {
                requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{meteringRectangle});
                requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

                // The state is reset to IDLE before the new repeating request is sent.
                setState(CameraState.IDLE);

                CaptureRequest request = requestBuilder.build();

                captureSession.setRepeatingRequest(request, captureCallback, handler);
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
            }
        }
    }

    /** 노출 보정 적용 */
    @Override
    public void setExposureCompensation(int newExposure) {
        CameraCharacteristics characteristics = getCharacteristics();
        if (characteristics == null) {
            return;
        }

        // This local shadows the cached field, so the range is read fresh on each call.
        Range<Integer> exposureRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (exposureRange != null && requestBuilder != null) {

            // 노출 범위를 벗어날 경우 최고/최소치를 적용
            if (newExposure > exposureRange.getUpper()) {
                newExposure = exposureRange.getUpper();
            }
            if (newExposure < exposureRange.getLower()) {
                newExposure = exposureRange.getLower();
            }

            try {
                requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, newExposure);
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
            }
        }
    }

    /** 현재 노출값을 반환한다. */
    @Override
    public int getExposureCompensation() {
        final CameraCharacteristics characteristics = getCharacteristics();
        if (characteristics == null) {
            return 0;
        }

        if (requestBuilder != null) {
            try {
                // If the key was never set, get returns null and the unboxing throws; that is
                // caught and logged, and the method returns 0.
                return requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
            }
        }
        return 0;
    }

    /** 노출 범위 최고 값을 가져온다. */
    @Override
    public int getMaxExposureCompensation() {
        // Loaded once per camera and retried while no characteristics are available; the method
        // returns 0 when the range is unknown.
        if (!rangeLoaded) {
            final CameraCharacteristics characteristics = getCharacteristics();
            if (characteristics != null) {
                exposureRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                rangeLoaded = true;
            }
        }
        return exposureRange != null ? exposureRange.getUpper() : 0;
    }

    /** 노출 범위 최소 값을 가져온다. */
    @Override
    public int getMinExposureCompensation() {
        // Shares the same cache and flag as getMaxExposureCompensation.
        if (!rangeLoaded) {
            final CameraCharacteristics characteristics = getCharacteristics();
            if (characteristics != null) {
                exposureRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                rangeLoaded = true;
            }
        }
        return exposureRange != null ? exposureRange.getLower() : 0;
    }

    /** 전면 카메라의 출력 크기 목록을 반환한다. */
    @Override
    public Size[] getFrontOutputSizes() {
        // Looks up the camera by lens facing, not the camera currently open.
        return getOutputSizes(CameraFacing.FRONT);
    }

    /** 후면 카메라의 출력 크기 목록을 반환한다. */
    @Override
    public Size[] getBackOutputSizes() {
        return getOutputSizes(CameraFacing.BACK);
    }

    /**
     * 현재 카메라 아이디의 특성을 가져온다. 실패하면 null을 반환한다.
     */
    public final CameraCharacteristics getCharacteristics() {
        try {
            // Returns null for -1 without querying the manager.
            return cameraId != -1 ? cameraManager.getCameraCharacteristics(String.valueOf(cameraId)) : null;
        } catch (Exception ex) {
            Log.e(TAG, "GetCameraCharacteristics Error", ex);
            return null;
        }
    }

    /**
     * Facing과 일치하는 디바이스 아이디를 가져와서 리소스 목록을 반환한다.
     * @param facing 카메라 위치
     */
    public final Size[] getOutputSizes(CameraFacing facing) {
        try {
            CameraManager manager = cameraManager;
            String cameraId = findCameraIdByFacing(manager, facing);
            // When no camera matches, the result is an empty array rather than null.
            CameraCharacteristics characteristics = cameraId != null ? manager.getCameraCharacteristics(cameraId) : null;
            if (characteristics == null) {
                return new Size[0];
            }

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return new Size[0];
            }

            // These are the sizes the camera supports for SurfaceTexture outputs.
            Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
            return sizes != null ? sizes : new Size[0];
        } catch (CameraAccessException | NullPointerException ex) {
            Log.e(TAG, "Error", ex);
            return new Size[0];
        }
    }

    /** 현재 상태 반환 */
    @Override
    public synchronized CameraState getState() {
        return state;
    }

    /** 카메라 facing 반환 */
    @Override
    public CameraFacing getFacing() {
        return facing;
    }

    /** 카메라 구동 상태 반환 */
    @Override
    public boolean isRunning() {
        return running;
    }

    /** 디바이스의 연결을 해제한다. */
    @Override public void onDisconnected(CameraDevice cameraDevice) {
        // Closes the device that was passed in; the cameraDevice field is not cleared here.
        cameraDevice.close();
        // Releases a permit so a caller waiting in openCameraById returns, unless onOpened already
        // gave one for this device.
        if (this.cameraDevice != cameraDevice) {
            openLock.release();
        }
        Log.i(TAG, "Camera disconnected");
    }

    /**
     * 디바이스 사용 중 오류가 발생라는 경우 연결을 해제한다.
     * @param cameraDevice 현재 카메라 디바이스
     * @param errorCode 오류 코드
     */
    @Override public void onError(CameraDevice cameraDevice, int errorCode) {
        cameraDevice.close();
        // Releases a permit so a caller waiting in openCameraById returns after a failed open too,
        // unless onOpened already gave one for this device.
        if (this.cameraDevice != cameraDevice) {
            openLock.release();
        }
        Log.e(TAG, "Open failed: " + errorCode);
    }

    /**
     * 카메라 디바이스를 연결한다.
     * @param cameraDevice 디바이스
     */
    @Override
    public void onOpened(CameraDevice cameraDevice) {
        // Stored before the session is requested, so openCameraById sees a new device once the
        // permit is released.
        this.cameraDevice = cameraDevice;

        try {
            List<Surface> surfaceList = new ArrayList<>();

            // 프리뷰 뷰의 surface
            Surface previewSurface = null;
            if (surfaceView != null) {
                previewSurface = surfaceView.getHolder().getSurface();
            } else if (textureView != null) {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                previewSurface = new Surface(surfaceTexture);
            }

            // preview의 기본값을 먼저 등록한다.
            if (previewSurface != null) {
                surfaceList.add(previewSurface);
            }

            // 별도로 전달받은 surface가 있으면 함께 등록한다.
            if (surface != previewSurface && surface != null) {
                surfaceList.add(surface);
            }

            // Session configuration finishes asynchronously on the handler, through
            // SessionCallback, which receives the same surface list.
            cameraDevice.createCaptureSession(surfaceList, new SessionCallback(this, surfaceList), handler);
        } catch (CameraAccessException | IllegalArgumentException ex) {
            Log.e(TAG, "Error", ex);
        } catch (IllegalStateException ex) {
            // try to reopen the camera.
            reconfigure(cameraId == -1 ? 0 : cameraId);
        }

        // Released after every path through the try, failures included, so the waiter in
        // openCameraById always wakes.
        openLock.release();

        Log.i(TAG, "Camera opened");
    }

    /** 카메라 facing 방향을 바꾼다(전면, 후면) */
    @Override
    public void switchCamera() {
        try {
            setState(CameraState.IDLE);
            if (handler != null) {
                // A pending restartTask on the current handler is cancelled before switching.
                handler.removeCallbacks(restartTask);
            }
            rangeLoaded = false;

            CameraManager manager = cameraManager;
            String switchCameraId = null;
            // With no open device the back camera is chosen; otherwise the lens opposite the
            // current facing is chosen.
            if (cameraDevice != null) {
                if (facing != CameraFacing.FRONT) {
                    switchCameraId = findCameraIdByFacing(manager, CameraFacing.FRONT);
                } else {
                    switchCameraId = findCameraIdByFacing(manager, CameraFacing.BACK);
                }
            } else {
                switchCameraId = findCameraIdByFacing(manager, CameraFacing.BACK);
            }

            // If the device cannot be found, default to camera id "0".
            if (switchCameraId == null) {
                switchCameraId = "0";
            }

            Log.i(TAG, "switchCameraId: " + switchCameraId);
            // reconfigure acts only while a device is open, so with no open device this call
            // changes only the state and the range cache.
            reconfigure(Integer.parseInt(switchCameraId));
        } catch (CameraAccessException ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    /** 카메라를 닫고 현재 surface 설정을 유지한 채 주어진 아이디로 다시 연다. */
    public final void reconfigure(int reconfigureCameraId) {
        if (cameraDevice != null) {
            // Closes without clearing resources, then each branch hands the kept surface back,
            // which sets surfaceReady again before the reopen.
            closeCamera(false);

            if (textureView != null) {
                setPreviewSurface(targetFps, surface);
            } else if (surfaceView != null) {
                setPreviewSurface(targetFps, surface);
            } else {
                setPreviewSurface(targetFps, surface);
            }

            openCameraById(reconfigureCameraId);
        }
    }

    /**
     * switchCamera removes this runnable from the handler before changing cameras.
     */
    public final MediaViewRunnable restartTask = new MediaViewRunnable(this, 26);
}
