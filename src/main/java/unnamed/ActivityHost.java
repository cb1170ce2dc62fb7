/*
 * Holds one activity, reachable both as an Activity and as a Context, alongside a callback
 * registry and a Handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public abstract class ActivityHost extends HostBase {

    public final Activity activity;
    public final CallbackRegistry callbacks = new CallbackRegistry();
    public final Context context;
    public final Handler handler;

    public ActivityHost(androidx.fragment.app.FragmentActivity activity) {
        // The no-argument Handler binds to the constructing thread's Looper, so this must run on a
        // thread that has one.
        Handler handler = new Handler();

        this.activity = activity;
        this.context = activity;
        this.handler = handler;
    }

}
