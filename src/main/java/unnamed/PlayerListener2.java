/*
 * Collects player event callbacks, each a default method with an empty body, so an implementer
 * overrides only the events it handles. The events cover cues, video and surface size, tracks,
 * metadata, device info and volume, playback state and errors, position jumps, media transitions,
 * and audio, speed and track-selection parameter changes.
 */
package unnamed;

import java.util.List;

public interface PlayerListener2 {

	default void onCueGroup(SubtitleCues cues) {}

	default void onVideoSizeChanged(FrameSize size) {}

	default void onTracksChanged(TrackSet tracks) {}

	default void onMetadata(PlaybackMetadata metadata) {}

	default void onDeviceInfoChanged(DeviceDescriptor deviceInfo) {}

	default void onAvailableCommandsChanged(CommandSet commands) {}

	default void onSeekProcessed() {}

	default void onMediaMetadataChanged(MediaDetails metadata) {}

	default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

	default void onAudioAttributesChanged(AudioSettings audioAttributes) {}

	default void onPlaybackParametersChanged(SpeedParameters parameters) {}

	default void onAudioSessionIdChanged(int audioSessionId) {}

	/**
	 * cues is a raw List, so no element type is checked.
	 */
	default void onCues(List cues) {}

	default void onDeviceVolumeChanged(int volume, boolean muted) {}

	/**
	 * onLoadingChanged below takes the same boolean, so both forms are offered.
	 */
	default void onIsLoadingChanged(boolean isLoading) {}

	default void onIsPlayingChanged(boolean isPlaying) {}

	default void onLoadingChanged(boolean isLoading) {}

	default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

	default void onPlaybackStateChanged(int playbackState) {}

	default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

	/**
	 * Reports play-when-ready and playback state together, while onPlayWhenReadyChanged and
	 * onPlaybackStateChanged report them separately.
	 */
	default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

	default void onPositionDiscontinuity(int reason) {}

	default void onRenderedFirstFrame() {}

	default void onRepeatModeChanged(int repeatMode) {}

	default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

	default void onSurfaceSizeChanged(int width, int height) {}

	default void onVolumeChanged(float volume) {}

	default void onTrackSelectionParametersChanged(TrackSelectionSettings parameters) {}

	default void onMediaItemTransition(MediaEntry mediaItem, int reason) {}

	/**
	 * Gives the positions before and after a jump, unlike onPositionDiscontinuity, which passes
	 * only the reason.
	 */
	default void onPositionDiscontinuityPair(PositionSnapshot oldPosition, PositionSnapshot newPosition, int reason) {}

	default void onPlayerError(PlaybackError error) {}

	/**
	 * Has the same signature as onPlayerError.
	 */
	default void onPlayerErrorChanged(PlaybackError error) {}
}
