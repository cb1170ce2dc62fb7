/*
 * Puts two unrelated jobs behind one set of loosely typed fields, chosen by kind. In EGL mode, the
 * constructor sets up a display, a config, a context and a window surface for a Surface, and
 * release2 destroys them. In volume mode, the constructor reads the music stream's volume and mute
 * state and registers a volume-change receiver. updateVolume and setStreamType then notify the
 * owning player's listeners, and release2 unregisters the receiver. Each method casts the shared
 * fields according to kind, so callers must use only the methods that match the constructor used.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.view.Surface;

/**
 * Depending on {@link #kind}, either tracks the volume of an audio stream (0 and 1) or owns an
 * EGL window surface (2). The fields are shared between both uses.
 */
public final class StreamVolumeManager {
	/**
	 * In EGL mode, a one-element array that receives the chosen config. In volume mode, the
	 * AudioManager.
	 */
	public final Object resource;
	/**
	 * The audio stream type in volume mode. In EGL mode, the surface width in pixels.
	 */
	public int streamType;
	/**
	 * The last seen stream volume. In EGL mode, the surface height in pixels.
	 */
	public int volume;
	/**
	 * The last seen mute state. In EGL mode, the constructor sets it true, which makes release2
	 * also release the Surface.
	 */
	public boolean muted;
	/**
	 * The Surface constructor sets 2 and the Context constructor sets 1. 0 and 1 select different
	 * listener and logging variants in the volume paths.
	 */
	public int kind;
	/**
	 * An EGLDisplay in EGL mode. The application Context in volume mode.
	 */
	public Object display;
	/**
	 * An EGLContext in EGL mode. The Handler passed to the volume constructor otherwise.
	 */
	public Object eglContext;
	/**
	 * An EGLSurface in EGL mode. Otherwise, the listener whose player receives volume events.
	 */
	public Object eglSurface;
	/**
	 * The Surface in EGL mode. In volume mode, the registered receiver, which stays null if
	 * registration failed.
	 */
	public Object receiver;

	public StreamVolumeManager(Surface surface) {
		this(surface, 0);
	}

	public StreamVolumeManager(Surface surface, int something) {
		this.kind = 2;
		this.display = EGL14.EGL_NO_DISPLAY;
		this.eglContext = EGL14.EGL_NO_CONTEXT;
		this.eglSurface = EGL14.EGL_NO_SURFACE;
		this.resource = new EGLConfig[1];
		// Throws NullPointerException for a null surface before any EGL call.
		surface.getClass();
		this.receiver = surface;
		this.muted = true;

		display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		if (display == EGL14.EGL_NO_DISPLAY) {
			throw new RuntimeException("unable to get EGL14 display");
		}
		int[] version = new int[2];
		// eglInitialize writes the major and minor versions into version[0] and version[1].
		if (!EGL14.eglInitialize(
			(EGLDisplay) display,
			version,
			0,
			version,
			1)) {
			display = null;
			throw new RuntimeException("unable to initialize EGL14");
		}

		// Requests 8-bit red, green and blue, ES2 rendering and recordable output. Only the first
		// matching config is stored, in resource[0].
		int[] attribList = new int[] {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
			EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
		if (!EGL14.eglChooseConfig((EGLDisplay) display, attribList, 0,
			(EGLConfig[]) resource, 0, 1,
			new int[1], 0)) {
			throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
		}

		// Configure context for OpenGL ES 2.0.
		int[] attrib_list = {
			EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
			EGL14.EGL_NONE
		};
		eglContext = EGL14.eglCreateContext((EGLDisplay) display,
				((EGLConfig[])resource)[0], EGL14.EGL_NO_CONTEXT,
				attrib_list, 0);
		// Any pending EGL error throws here, before the null check.
		checkEglError("eglCreateContext");
		if (eglContext == null) {
			throw new RuntimeException("null context");
		}

		// Create a window surface, and attach it to the Surface we received.
		int[] surfaceAttribs = {
			EGL14.EGL_NONE
		};
		eglSurface = EGL14.eglCreateWindowSurface((EGLDisplay) display,
				((EGLConfig[])resource)[0], (Surface) receiver,
				surfaceAttribs, 0);
		checkEglError("eglCreateWindowSurface");
		if (eglSurface == null) {
			throw new RuntimeException("surface was null");
		}

		// Query the surface width and height.
		int[] values = new int[1];
		// One array is reused for both queries. The width goes into streamType and the height into
		// volume.
		EGL14.eglQuerySurface((EGLDisplay) display, (EGLSurface) eglSurface, EGL14.EGL_WIDTH,
				values, 0);
		streamType = values[0];
		EGL14.eglQuerySurface((EGLDisplay) display, (EGLSurface) eglSurface, EGL14.EGL_HEIGHT,
				values, 0);
		volume = values[0];
	}

	public StreamVolumeManager(Context context, Handler handler, PlayerComponentListener audioListener) {
		kind = 1;
		// The application context, not the passed one, is stored and used both to register and to
		// unregister the receiver.
		Context applicationContext = context.getApplicationContext();
		display = applicationContext;
		eglContext = handler;
		eglSurface = audioListener;
		AudioManager audioManager =
				(AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
		Preconditions.checkNotNull(audioManager);
		this.resource = audioManager;
		streamType = AudioManager.STREAM_MUSIC;
		// These values are the baseline that updateVolume compares against before it notifies
		// listeners.
		volume = getStreamVolume(audioManager, streamType);
		muted = isStreamMuted(audioManager, streamType);

		VolumeChangeReceiver receiver = new VolumeChangeReceiver(this);
		IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
		// A registration failure is only logged. receiver then stays null, so release2 skips
		// unregistering.
		try {
			applicationContext.registerReceiver(receiver, filter);
			StreamVolumeManager.this.receiver = receiver;
		} catch (RuntimeException e) {
			Log2.w("StreamVolumeManager", "Error registering stream volume receiver", e);
		}
	}

	/**
	 * eglGetError returns and clears the last EGL error. Any value other than EGL_SUCCESS becomes
	 * an exception whose message joins the label with the code in hex.
	 */
	public static void checkEglError(String something) {
		int error;
		if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
			throw new RuntimeException(StringUtil.builder(something, "").append(Integer.toHexString(error)).toString());
		}
	}

	/**
	 * From API 23, the platform mute flag is used. Before that, a volume of 0 counts as muted.
	 */
	public static boolean isStreamMutedLegacy(AudioManager audioManager, int streamType) {
		if (CodecConstants.SDK_INT >= 23) {
			return audioManager.isStreamMute(streamType);
		} else {
			return getStreamVolumeSafe(audioManager, streamType) == 0;
		}
	}

	public static boolean isStreamMuted(AudioManager audioManager, int streamType) {
		return PlatformInfo.SDK_INT >= 23
				? audioManager.isStreamMute(streamType)
				: getStreamVolume(audioManager, streamType) == 0;
	}

	/**
	 * If reading the volume throws, the stream's maximum volume is returned. Before API 23, such a
	 * failure therefore also reads as not muted.
	 */
	public static int getStreamVolumeSafe(AudioManager audioManager, int streamType) {
		try {
			return audioManager.getStreamVolume(streamType);
		} catch (RuntimeException e) {
			Log3.w("StreamVolumeManager",
					"Could not retrieve stream volume for stream type " + streamType, e);
			return audioManager.getStreamMaxVolume(streamType);
		}
	}

	public static int getStreamVolume(AudioManager audioManager, int streamType) {
		try {
			return audioManager.getStreamVolume(streamType);
		} catch (RuntimeException e) {
			Log2.w("StreamVolumeManager",
					"Could not retrieve stream volume for stream type " + streamType, e);
			return audioManager.getStreamMaxVolume(streamType);
		}
	}

	/**
	 * Returns the stream's minimum volume from API 28 and 0 before that. It is usable only in
	 * volume mode, because it casts resource to AudioManager.
	 */
	public final int getStreamMinVolume2() {
		switch (kind) {
			case 0:
				if (CodecConstants.SDK_INT >= 28) {
					return ((AudioManager)this.resource).getStreamMinVolume(streamType);
				}
				else {
					return 0;
				}
			default:
				if (PlatformInfo.SDK_INT >= 28) {
					return ((AudioManager)this.resource).getStreamMinVolume(streamType);
				}
				else {
					return 0;
				}
		}
	}

	/**
	 * An unchanged type returns at once. A new type rereads volume and mute, which may send event
	 * 29... no: it may send event 30. It then builds new device info and sends event 29 only if
	 * that info differs from the player's current one.
	 */
	public final void setStreamType(int streamType) {
		switch (kind) {
			case 0:
				if (this.streamType == streamType) {
					return;
				}
				this.streamType = streamType;
				updateVolume();
				LegacyPlayer playerImpl = ((LegacyComponentListener)(LegacyStreamVolumeListener)eglSurface).player;
				playerImpl.getClass();
				// On this path, the device info always carries a minimum and maximum volume of 0.
				DeviceInfoBuilder builder = new DeviceInfoBuilder(0);
				builder.minVolume = 0;
				builder.maxVolume = 0;
				LegacyDeviceInfo legacyDeviceInfo = new LegacyDeviceInfo(builder);
				if (!legacyDeviceInfo.equals(playerImpl.deviceInfo)) {
					playerImpl.deviceInfo = legacyDeviceInfo;
					LegacyListenerEvent event = new LegacyListenerEvent(legacyDeviceInfo, 9);
					playerImpl.listeners.sendEvent(29, event);
				}
				return;
			default:
				if (this.streamType == streamType) {
					return;
				}
				this.streamType = streamType;
				updateVolume();
				CaptionHandle handle = ((PlayerComponentListener)((StreamVolumeListener)eglSurface)).player;
				StreamVolumeManager volumeManager = handle.volumeManager;
				// The limits come from the player's own volume manager, using that manager's kind
				// and stream type.
				int minVolume = volumeManager.getStreamMinVolume2();
				int maxVolume;
				switch (volumeManager.kind) {
					case 0:
						maxVolume = ((AudioManager)volumeManager.resource).getStreamMaxVolume(volumeManager.streamType);
						break;
					default:
						maxVolume = ((AudioManager)volumeManager.resource).getStreamMaxVolume(volumeManager.streamType);
						break;
				}
				DeviceInfo deviceInfo =
						new DeviceInfo(0, minVolume,
							maxVolume);
				if (!deviceInfo.equals(handle.deviceInfo)) {
					handle.deviceInfo = deviceInfo;
					CallbackDispatcher event = new CallbackDispatcher(deviceInfo, 4);
					handle.listeners.sendEvent(29, event);
				}
				return;
		}
	}

	public final void release2() {
		switch (kind) {
			case 0:
				if ((VolumeChangeReceiver) receiver != null) {
					try {
						((Context) display).unregisterReceiver((VolumeChangeReceiver) receiver);
					} catch (RuntimeException e) {
						Log3.w("StreamVolumeManager",
								"Error unregistering stream volume receiver", e);
					}
					receiver = null;
				}
				return;
			case 1:
				if ((VolumeChangeReceiver) receiver != null) {
					try {
						((Context) display).unregisterReceiver((VolumeChangeReceiver) receiver);
					} catch (RuntimeException e) {
						Log2.w("StreamVolumeManager",
								"Error unregistering stream volume receiver", e);
					}
					receiver = null;
				}
				return;
			default:
				// The surface and context are destroyed before this thread's EGL state is released
				// and the display terminated.
				if (display != EGL14.EGL_NO_DISPLAY) {
					EGL14.eglDestroySurface((EGLDisplay) display, (EGLSurface) eglSurface);
					EGL14.eglDestroyContext((EGLDisplay) display, (EGLContext) eglContext);
					EGL14.eglReleaseThread();
					EGL14.eglTerminate((EGLDisplay) display);
				}
				// The Surface is released only while muted is set, and the Surface constructor
				// always sets it.
				if (muted) {
					((Surface) receiver).release();
				}

				// Resetting to the EGL none values makes the display check above skip teardown on
				// a later call.
				display = EGL14.EGL_NO_DISPLAY;
				eglContext = EGL14.EGL_NO_CONTEXT;
				eglSurface = EGL14.EGL_NO_SURFACE;

				receiver = null;
		}
	}

	/**
	 * Rereads the current stream's volume and mute state. It sends event 30 to the player's
	 * listeners only when either has changed. The event's middle argument is 0 on the kind 0 path
	 * and 1 otherwise.
	 */
	public final void updateVolume() {
		switch (kind) {
			case 0:
				int streamVolumeSafe = getStreamVolumeSafe((AudioManager) resource, streamType);
				boolean streamMuted = isStreamMutedLegacy((AudioManager)resource, streamType);
				if (volume != streamVolumeSafe || muted != streamMuted) {
					volume = streamVolumeSafe;
					muted = streamMuted;
					((LegacyComponentListener)(LegacyStreamVolumeListener)eglSurface).player.listeners.sendEvent(
							30,
							new VolumeChangedEvent(streamVolumeSafe, 0, streamMuted));
				}
				return;
			default:
				int streamVolume = getStreamVolume((AudioManager)resource, streamType);
				boolean streamMuted2 = isStreamMuted((AudioManager)resource, streamType);
				if (volume == streamVolume && muted == streamMuted2) {
					return;
				}
				volume = streamVolume;
				muted = streamMuted2;
				((PlayerComponentListener)(StreamVolumeListener)eglSurface).player.listeners.sendEvent(30,
						new VolumeChangedEvent(streamVolume, 1, streamMuted2));
		}
	}
}
