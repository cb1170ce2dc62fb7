/*
 * Wraps another action-mode callback and passes each event on to it, with extra work on the
 * delegate `d` at two points. Click and create go straight through. Prepare first requests fresh
 * window insets on the delegate's `B` view group. Destroy first tells the wrapped callback, then:
 * removes the `x` runnable, fades `v` out, reports `u` to the `n` callback, sets `u` to null,
 * requests insets again and calls `I()`.
 */
package unnamed;

import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.d;

import java.util.WeakHashMap;

public final class ActionModeCallbackDelegate implements ActionModeCallback {
    public final ActionModeCallback callback;
    public final d delegate;

    public ActionModeCallbackDelegate(d delegate, ActionModeCallbackBase actionModeCallbackBase) {
        this.delegate = delegate;
        this.callback = actionModeCallbackBase;
    }

    @Override // unnamed.ActionModeCallback
    public final boolean onActionItemClicked(ActionMode2 ActionMode2, MenuItem menuItem) {
        return callback.onActionItemClicked(ActionMode2, menuItem);
    }
    @Override // unnamed.ActionModeCallback
    public final boolean onCreateActionMode(ActionMode2 ActionMode2, Menu2 menu) {
        return callback.onCreateActionMode(ActionMode2, menu);
    }
    @Override // unnamed.ActionModeCallback
    public final boolean onPrepareActionMode(ActionMode2 ActionMode2, Menu2 menu) {
        ViewGroup viewGroup = delegate.B;
        WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
        // Insets are requested before the wrapped callback prepares its menu.
        InsetsCompat.requestApplyInsets(viewGroup);
        return callback.onPrepareActionMode(ActionMode2, menu);
    }

    @Override
    public final void onDestroyActionMode(ActionMode2 ActionMode2) {
        // The wrapped callback is told first, while the delegate's state is still unchanged.
        callback.onDestroyActionMode(ActionMode2);
        d delegate = this.delegate;
        if (delegate.w != null) {
            delegate.l.getDecorView().removeCallbacks(delegate.x);
        }
        if (delegate.v != null) {
            // Any running animation in `y` is cancelled before a new fade starts, so two
            // animations never drive `v` at once. The new one is stored back in `y` so that a
            // later call can cancel it.
            ViewAnimation viewAnimation2 = delegate.y;
            if (viewAnimation2 != null) {
                viewAnimation2.cancel();
            }
            ViewAnimation viewAnimationA = ViewCompat.animate(delegate.v);
            viewAnimationA.alpha(0.0f);
            delegate.y = viewAnimationA;
            viewAnimationA.setListener(new DismissListener(this, 2));
        }
        AppCompatCallback appCompatCallback = delegate.n;
        if (appCompatCallback != null) {
            // This has to run before `u` is set to null on the next step, or the callback would
            // receive null.
            appCompatCallback.onSupportActionModeFinished(delegate.u);
        }
        delegate.u = null;
        ViewGroup viewGroup = delegate.B;
        WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
        InsetsCompat.requestApplyInsets(viewGroup);
        delegate.I();
    }
}
