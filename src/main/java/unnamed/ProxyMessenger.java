/*
 * Forwards event reports and session creation to whatever object is currently stored in the
 * volatile delegate. Event calls are dropped unless the delegate is an Analytics. The count,
 * removal, listing, extras and unregister methods ignore the delegate and return empty results or
 * do nothing.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ProxyMessenger implements Analytics {

    public volatile Object delegate;

    @Override
    public final void forwardEventBundle(String event, String message, Bundle bundle) {
        // The volatile field is read once, so the type check and the call use the same object even
        // if another thread swaps it.
        Object obj = this.delegate;
        Analytics analytics = obj instanceof Analytics ? (Analytics) obj : null;
        if (analytics != null) {
            analytics.forwardEventBundle(event, message, bundle);
        }
    }

    @Override
    public final void forwardEvent(String event, String message) {
        Object obj = this.delegate;
        Analytics analytics = obj instanceof Analytics ? (Analytics) obj : null;
        if (analytics != null) {
            analytics.forwardEvent(event, message);
        }
    }

    @Override
    public final int getCount(String key) {
        return 0;
    }

    @Override
    public final void remove(String key) {

    }

    @Override
    public final List listItems(String key) {
        return Collections.emptyList();
    }

    @Override
    public final Map getExtras(boolean flag) {
        return Collections.emptyMap();
    }

    @Override
    public final void unregisterCallback(Callback callback) {
    }

    @Override
    public final Session createSession(String name, SessionCallback sessionCallback) {
        Object obj = this.delegate;
        if (obj instanceof Analytics) {
            return ((Analytics) obj).createSession(name, sessionCallback);
        }
        // Any delegate that is not an Analytics must be a MessengerProvider that is also a
        // Scheduler. A null delegate passes both casts and then throws NullPointerException at
        // schedule.
        MessengerProvider messengerProvider = (MessengerProvider) obj;
        SessionResult dependencyNode = new SessionResult();
        dependencyNode.sessions = new HashSet();
        SessionTask sessionTask = new SessionTask(5, dependencyNode, name, sessionCallback);
        ((Scheduler) messengerProvider).schedule(sessionTask);
        return dependencyNode;
    }
}
