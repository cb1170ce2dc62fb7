/*
 * Declares an Android IInterface of playback commands and notifications. They cover connection,
 * transport controls such as play, pause, seek and skip, queue editing, shuffle and repeat,
 * volume, mute and speed, and teardown. Every method takes no arguments and returns void, so a
 * call carries no data beyond which method was invoked.
 */
package unnamed;

import android.os.IInterface;

public interface PlaybackService extends IInterface {

    public void onConnected();

    public void onDisconnected();

    public void play();

    public void playFromStart();

    public void prepare();

    public void seekToStart();

    public void prepareForNext();

    public void resumeAfterError();

    public void onBufferingStart();

    public void onBufferingEnd();

    public void notifyChanged();

    public void setVolumeUp();

    public void setVolumeDown();

    public void setSpeed();

    public void skipToNext();

    public void skipToPrevious();

    public void addItem();

    public void removeItem();

    public void clearQueue();

    public void reloadQueue();

    public void setShuffleMode();

    public void shuffle();

    public void getItem();

    public void unshuffle();

    public void setRepeatMode();

    public void mute();

    public void unmute();

    public void rewind();

    public void fastForward();

    public void retry();

    public void pause();

    public void updateMetadata();

    /**
     * reset, dispose and release are separate calls, and the interface defines no order among
     * them.
     */
    public void reset();

    public void dispose();

    public void release();

    public void stopPlayback();

    public void dismiss();

    public void flush();

    public void hold();
}
