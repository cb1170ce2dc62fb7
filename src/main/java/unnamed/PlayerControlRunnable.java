/*
 * Runnable that calls one of two PlayerControlView methods, chosen by the type fixed at
 * construction.
 */
package unnamed;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlRunnable implements Runnable {
    public final int type;
    public final PlayerControlView playerControlView;

    public PlayerControlRunnable(PlayerControlView playerControlView, int i) {
        this.type = i;
        this.playerControlView = playerControlView;
    }

    @Override
    public final void run() {
        int i = this.type;
        PlayerControlView playerControlView = this.playerControlView;
        // Type 0 reads PlayerControlView.d1 and calls k(); any other type calls c().
        switch (i) {
            case 0:
                int ignored = PlayerControlView.d1;
                playerControlView.k();
                break;
            default:
                playerControlView.c();
                break;
        }
    }
}
