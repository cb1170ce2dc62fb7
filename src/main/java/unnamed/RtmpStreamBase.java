/*
 * Drives a camera stream that can record to an MP4 file through MediaMuxer while previewing
 * through an OpenGlView or the camera controller directly. All methods share state through the
 * public fields. recordState holds the muxer, track indices, formats and RecordStatus, while
 * previewActive and the preview size describe the running preview. startRecording opens the muxer,
 * starts the audio path, points the GL view's renderers at the encoder's input surface and starts
 * the camera preview. stopRecording finishes the muxer and, once recording is no longer active,
 * returns the view to preview-only output. stopStreaming tears the preview down, but is ignored
 * while any recording status is set.
 */
package unnamed;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import com.pedro.rtplibrary.view.OpenGlView;

import java.io.IOException;

public abstract class RtmpStreamBase implements EncoderCallback, MicrophoneCallback, BufferSink {
  public static final com.rennovel.foundation.log.Log.Tag LOG_CATEGORY = com.rennovel.foundation.log.Log.Tag.Camera;

  /**
   * Throws IOException when MediaMuxer cannot open recordPath.
   */
  public final void startRecording(String recordPath, int contentOrientation, RecordListener recordListener) throws IOException {
    final RecordController recordController = this.recordState;
    recordController.muxer = new MediaMuxer(recordPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    // The orientation hint must be set before the muxer starts.
    recordController.muxer.setOrientationHint(contentOrientation);
    recordController.status = RecordStatus.STARTED;
    // Only in audio-only mode with a known audio format does the muxer start here, with one track,
    // and move to RECORDING. Otherwise the status stays STARTED.
    if (recordController.audioOnly) {
      final MediaFormat audioFormat = recordController.audioFormat;
      if (audioFormat != null) {
        recordController.audioTrack = recordController.muxer.addTrack(audioFormat);
        recordController.muxer.start();
        recordController.status = RecordStatus.RECORDING;
      }
    }
    this.cameraConfig.prepareForRecording();
    if (this.audioEnabled) {
      // The static time base in microseconds is set only on first use, so later recordings reuse
      // it.
      if (EncoderClock.presentationTimeBaseUs == 0L) {
        EncoderClock.presentationTimeBaseUs = System.nanoTime() / 1000L;
      }
      frameRenderer.setEnabled(true);
      frameRenderer.start();
    }
    final OpenGlView glView = this.glView;

    if (glView != null && this.useGlView) {
      glView.setFps(this.cameraConfig.fps);
      final int rotation = this.cameraConfig.rotation;
      // For 90 and 270 the width and height are swapped, so the GL output has portrait dimensions.
      if (rotation == 90 || rotation == 270) {
        glView.n = this.cameraConfig.height;
        glView.o = this.cameraConfig.width;
      } else {
        glView.n = this.cameraConfig.width;
        glView.o = this.cameraConfig.height;
      }

      // Maps 0 to 270, 90 to 0, 180 to 90 and 270 to 180.
      glView.setRotation(rotation == 0 ? 270 : rotation - 90);
      boolean isPreviewResolutionRequired =
          cameraConfig.width != this.previewWidth || cameraConfig.height != this.previewHeight;
      // The GL interface is started only when the camera is idle and the encoder size differs from
      // the preview size.
      if (!cameraController.isRunning() && isPreviewResolutionRequired) {
        Logger.INSTANCE.verbose(
            LOG_CATEGORY, "prepareGlView start glInterface");
        glView.b();
      }
      final Surface recordSurface = this.cameraConfig.inputSurface;
      if (recordSurface != null) {
        // Under the view's lock the old renderer e is released. New renderers are then built only
        // when f exists: g targets the encoder surface, and e wraps g at size n by o.
        synchronized (glView.k) {
          if (glView.e != null) {
            glView.e.release();
            glView.e = null;
          }
          if (glView.f != null) {
            glView.g =
                new RendererList(recordSurface, glView.f);
            glView.e =
                new RendererList(glView.n, glView.o, glView.g);
          }
        }
      }

      // The preview is started at the preview size, not the encoder size.
      this.cameraController.startPreview(glView.getSurfaceTexture(), this.previewWidth, this.previewHeight,
          cameraConfig.fps);
    }
    if (this.audioEnabled) {
      this.chunkConfig.start();
    }

    // Without a GL view, the camera is opened only when it is idle and the sizes differ.
    if (glView == null && !this.cameraController.isRunning()) {
      boolean isPreviewResolutionRequired =
          cameraConfig.width != this.previewWidth || cameraConfig.height != this.previewHeight;
      if (isPreviewResolutionRequired) {
        this.cameraController.openCamera();
      }
    }
    this.previewActive = true;
  }

  public final void stopStreaming() {
    // Proceeds only when no recording status is set and a preview is active.
    if (this.recordState.status == RecordStatus.STARTED || this.recordState.status == RecordStatus.RECORDING || this.recordState.status == RecordStatus.RESUMED
        || this.recordState.status == RecordStatus.PAUSED || !this.previewActive) {
      Logger.INSTANCE.warn(LOG_CATEGORY, "Streaming or preview stopped, ignored");
      return;
    }

    OpenGlView glView = this.glView;
    if (glView != null) {
      glView.stop();
    }
    this.cameraController.stopPreview();
    this.previewActive = false;
    // Zeroing the preview size makes the next size check differ from any nonzero encoder size, so
    // the next start sets up the GL interface or camera again.
    this.previewWidth = 0;
    this.previewHeight = 0;
    if (this.audioEnabled) {
      synchronized (chunkConfig) {
        chunkConfig.stop();
        Log.i("MicrophoneManager", "Microphone stopped");
      }

    }
    this.cameraConfig.stop(true);
    if (this.audioEnabled) {
      this.frameRenderer.stop(true);
    }
  }

  public final void stopRecording() {
    final RecordController recordController = this.recordState;
    // The status is marked STOPPED before the muxer is touched.
    recordController.status = RecordStatus.STOPPED;
    final MediaMuxer muxer = recordController.muxer;
    if (muxer != null) {
      // If stop throws, the error is only logged and the muxer is still released.
      try {
        muxer.stop();
      } catch (Exception e) {
        Logger.INSTANCE.error(RecordController.TAG, "Stop Record ", e);
      } finally {
        muxer.release();
      }
    }
    recordController.muxer = null;
    // -1 marks that no track has been added.
    recordController.videoTrack = -1;
    recordController.audioTrack = -1;
    if (!this.recordState.isActive()) {
      // Setting previewActive to true lets a later stopStreaming tear the preview down.
      this.previewActive = true;
      if (this.audioEnabled) {
        chunkConfig.stop();
      }
      // Drops the recording surfaces and restores the preview surface.
      OpenGlView glView = this.glView;
      if (glView != null) {
        synchronized (glView.k) {
          if (glView.e != null) {
            glView.e.release();
            glView.e = null;
          }
          if (glView.g != null) {
            glView.g.release();
            glView.g = null;
          }
          if (glView.e == null && glView.f != null) {
            glView.e =
                new RendererList(glView.n, glView.o, glView.f);
          }
        }
      } else {
        this.cameraController.releaseSurface();
      }

      this.cameraConfig.stop(true);
      if (audioEnabled) {
        this.frameRenderer.stop(true);
      }
      // Clearing the formats means the next audio-only startRecording cannot start the muxer until
      // an audio format is set again.
      recordState.videoFormat = null;
      recordState.audioFormat = null;

    }
  }

  public RecordController recordState;
  public VideoEncoderHandle cameraConfig;
  public CameraController cameraController;
  public Context context;
  public ChunkConfig chunkConfig;
  public OpenGlView glView;
  public FrameRenderer frameRenderer;

  public boolean previewActive;

  public boolean useGlView;
  public int previewWidth, previewHeight;
  public StreamStateListener streamListener;
  public boolean audioEnabled;
}
