/*
 * A TimerTask that, each time the timer fires, clones the stored call and enqueues the copy with
 * the request's callback.
 */
package unnamed;

import java.util.TimerTask;

public final class ScheduledTaskRunner extends TimerTask {
    public final HttpCall call;
    public final UploadCallback request;

    public ScheduledTaskRunner(UploadCallback request, HttpCall call) {
        this.request = request;
        this.call = call;
    }

    @Override
    public final void run() {
        // Cloning gives a fresh call on each run, so the stored call itself is never enqueued and
        // can serve as the template for every tick.
        this.call.clone().enqueue(this.request.callback);
    }
}
