/*
 * Connects a PlayerView to player events, layout changes and clicks. It forwards subtitle cues,
 * refreshes the view when tracks, state, play-when-ready or track selection change, hides a view
 * once the first frame is drawn, and shows the controller after position jumps when the view's
 * conditions allow. It holds the PlayerView and a reusable PeriodHolder that timeline lookups fill
 * in. It also remembers the uid of the last period seen with tracks, so a brief empty track list
 * in the same window does not reach the refresh call.
 */
package unnamed;

import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class PlayerViewListener
implements PlayerListener2,
View.OnLayoutChangeListener,
View.OnClickListener,
ControllerListener {
    /**
     * The uid of the last period that had selected track groups. It is null when there is none or
     * when the timeline was empty.
     */
    public Object lastPeriodUidWithTracks;
    public final PeriodHolder period;
    public final PlayerView playerView;

    public PlayerViewListener(PlayerView playerView) {
        this.playerView = playerView;
        // Scratch object reused by timeline.getPeriod, so its fields are valid only right after
        // each call.
        this.period = new PeriodHolder();
    }

    @Override
    public void onCueGroup(SubtitleCues cueGroup) {
        // When this field is null, the cues are dropped.
        SubtitleView subtitleView = this.playerView.g;
        if (subtitleView != null) {
            subtitleView.setCues(cueGroup.cues);
        }
    }

    @Override
    public void onTracksChanged(TrackSet tracks) {
        PlayerView playerView = this.playerView;
        PlayerInterface player = playerView.m;
        // getClass is called only to throw NullPointerException when the view has no player.
        player.getClass();
        // Assumes the player is a PlayerCore, or the cast throws ClassCastException.
        PlayerCore playerCore = (PlayerCore) player;
        MediaTimeline timeline = playerCore.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            playerCore.verifyThread();
            if (!playerCore.playbackInfo.trackSelection.tracks.groups.isEmpty()) {
                this.lastPeriodUidWithTracks = timeline.getPeriod(playerCore.getCurrentPeriodIndex(), this.period, true).uid;
            } else {
                // With no tracks, if the remembered period still exists and belongs to the current
                // window, the method returns without refreshing; otherwise the period is
                // forgotten. Example: a remembered period at index 3 lies in window 1 while the
                // current window is 1, so the method returns early.
                Object object = this.lastPeriodUidWithTracks;
                if (object != null) {
                    int n = timeline.getIndexOfPeriod(object);
                    if (n != -1) {
                        int n2 = timeline.getPeriod(n, this.period, false).windowIndex;
                        if (playerCore.getCurrentWindowIndex() == n2) {
                            return;
                        }
                    }
                    this.lastPeriodUidWithTracks = null;
                }
            } 
        } else {
            // An empty timeline forgets the remembered period before the refresh.
            this.lastPeriodUidWithTracks = null;
        } 
        playerView.k(false);
    }

    public void onClick(View view) {
        int n = PlayerView.z;
        this.playerView.f();
    }

    public void onLayoutChange(View view, int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
        PlayerView.a((TextureView)view, this.playerView.y);
    }

    public void onPlayWhenReadyChanged(boolean bl, int n) {
        int n2 = PlayerView.z;
        PlayerView playerView = this.playerView;
        playerView.h();
        // The same branch appears in onPlaybackStateChanged, which also calls j() first.
        if (playerView.b() && playerView.w) {
            PlayerControlView playerControlView = playerView.j;
            if (playerControlView != null) {
                playerControlView.c();
            }
        } else {
            playerView.c(false);
        }
    }

    public void onPlaybackStateChanged(int n) {
        int n2 = PlayerView.z;
        PlayerView playerView = this.playerView;
        playerView.h();
        // This extra j() call is the only difference from onPlayWhenReadyChanged.
        playerView.j();
        if (playerView.b() && playerView.w) {
            PlayerControlView playerControlView = playerView.j;
            if (playerControlView != null) {
                playerControlView.c();
            }
        } else {
            playerView.c(false);
        }
    }

    public void onRenderedFirstFrame() {
        View view = this.playerView.c;
        if (view != null) {
            // 4 is View.INVISIBLE, so the view keeps its layout space while hidden.
            view.setVisibility(4);
        }
    }

    public void onTrackSelectionParametersChanged(TrackSelectionSettings trackSelectionParameters) {
        int n = PlayerView.z;
        this.playerView.g();
    }

    @Override
    public void onPositionDiscontinuityPair(PositionSnapshot oldPosition, PositionSnapshot newPosition, int reason) {
        int n = PlayerView.z;
        PlayerView playerView = this.playerView;
        // Unlike the two state handlers, this has no else branch, so nothing is called on the view
        // when the condition fails.
        if (playerView.b() && playerView.w) {
            PlayerControlView playerControlView = playerView.j;
            if (playerControlView != null) {
                playerControlView.c();
            }
        }
    }
}
