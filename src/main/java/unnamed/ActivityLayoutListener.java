/*
 * Listens for global layout passes of an activity's view tree and turns each one into a layout
 * check that has to run on the main thread. Only a weak reference to the activity is kept, so the
 * listener does not keep the activity alive. Both callbacks are wrapped so that failures go to
 * CrashGuard instead of escaping.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public static final TaggedCompanion companion = new TaggedCompanion(12, 0);
   public static final HashMap instances = new HashMap();
   public final WeakReference activityRef;
   public final Handler handler;
   public final AtomicBoolean posted;

   public ActivityLayoutListener(Activity activity) {
      this.activityRef = new WeakReference(activity);
      // The handler is bound to the main looper whatever thread builds the listener, so posted
      // checks always run on the main thread.
      this.handler = new Handler(Looper.getMainLooper());
      this.posted = new AtomicBoolean(false);
   }

   // Runs the check directly on the main thread, otherwise posts it to the main looper.
   public final void checkLayout() {
      if(!CrashGuard.isCrashing(this)) {
         try {
            TaggedRunnable check = new TaggedRunnable(this, 26);
            if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
               check.run();
            } else {
               this.handler.post(check);
            }
         } catch (Throwable e) {
            CrashGuard.handleThrowable(this, e);
         }
      }
   }

   @Override
   public final void onGlobalLayout() {
      // If CrashGuard already reports this instance as crashing, the layout event is dropped
      // silently.
      if(!CrashGuard.isCrashing(this)) {
         try {
            this.checkLayout();
         } catch (Throwable e) {
            CrashGuard.handleThrowable(this, e);
         }
      }
   }
}
