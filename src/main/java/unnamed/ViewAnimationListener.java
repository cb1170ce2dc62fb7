/*
 * Finishes one side of an item change animation: which 0 handles the old view holder and any other
 * value the new one. On end it detaches itself from the property animator, restores the view's
 * alpha and translation, reports the holder finished to itemAnimator, drops it from
 * changeAnimations, and then lets the animator check whether all its work is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationListener extends AnimatorListenerAdapter {

    public final int which;
    public final ItemChangeAnimator itemAnimator;
    public final ViewHolderPair changeInfo;
    public final ViewPropertyAnimator animation;
    public final View view;

    public ViewAnimationListener(ItemChangeAnimator aItemAnimator, ViewHolderPair store, ViewPropertyAnimator viewAnimation, View aView, int which) {
        this.which = which;
        this.itemAnimator = aItemAnimator;
        this.changeInfo = store;
        this.animation = viewAnimation;
        this.view = aView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (which) {
            default:
                ViewPropertyAnimator viewPropertyAnimator = animation;
                // Clearing the listener means later animations run on this ViewPropertyAnimator no
                // longer call back here.
                viewPropertyAnimator.setListener(null);
                View animatedView = view;
                // Puts the view back at full opacity and zero offset, whatever values the
                // animation left behind.
                animatedView.setAlpha(1.0f);
                animatedView.setTranslationX(0.0f);
                animatedView.setTranslationY(0.0f);
                ItemChangeAnimator animator2 = itemAnimator;
                animator2.dispatchAnimationFinished(changeInfo.newHolder);
                // Removal comes before dispatchFinishedWhenDone, so that call runs with this
                // holder already gone from changeAnimations.
                animator2.changeAnimations.remove(changeInfo.newHolder);
                animator2.dispatchFinishedWhenDone();
                break;
            case 0:
                ViewPropertyAnimator viewAnimation = this.animation;
                viewAnimation.setListener(null);
                View view2 = this.view;
                view2.setAlpha(1.0f);
                view2.setTranslationX(0.0f);
                view2.setTranslationY(0.0f);
                ItemChangeAnimator changeAnimator = this.itemAnimator;
                ViewHolderPair pair = this.changeInfo;
                changeAnimator.dispatchAnimationFinished(pair.oldHolder);
                changeAnimator.changeAnimations.remove(pair.oldHolder);
                changeAnimator.dispatchFinishedWhenDone();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (which) {
            default:
                ItemViewHolder newHolder = this.changeInfo.newHolder;
                // getClass() throws NullPointerException when itemAnimator is null.
                this.itemAnimator.getClass();
                break;
            case 0:
                ItemViewHolder owner = this.changeInfo.oldHolder;
                this.itemAnimator.getClass();
                break;
        }
    }
}
