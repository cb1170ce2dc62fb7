/*
 * Interface for a track-based sample stream, covering track and format lookup, read and seek
 * indices, buffering checks, playback speed, selection updates and lifecycle calls.
 * setPlaybackActive, onStarted and onStopped default to doing nothing and shouldReevaluate
 * defaults to false, so implementers override them only when needed.
 */
package unnamed;

import java.util.List;

public interface SampleStream {
    TrackGroups getTrackGroup();

    int getTrackType();

    default void setPlaybackActive(boolean active) {
    }

    MediaFormatInfo getTrackFormat(int position);

    Object getManifest();

    int getIndexAt(int i);

    int getSeekIndex(int trackType);

    int getReadIndex();

    MediaFormatInfo getCurrentFormat();

    int getSampleCount();

    void setPlaybackSpeed(float speed);

    int length();

    default void onStarted() {
    }

    default void onStopped() {
    }

    int indexOfFormat(MediaFormatInfo format);

    int skipData(List chunks, long position);

    boolean isReadyAt(int trackIndex, long position);

    boolean isBufferedAt(int trackIndex, long playbackPositionUs);

    void reset();

    void release();

    void updateSelection(long playbackPositionUs, long timeUs, long loadPositionUs, List queue, Chunk[] out);

    default boolean shouldReevaluate(long position, Evaluator decoderEvaluator, List queue) {
        return false;
    }
}
