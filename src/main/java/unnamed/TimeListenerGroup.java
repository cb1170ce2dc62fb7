/*
 * Passes a time delta to a fixed array of TimeListeners in array order, and holds a started flag
 * that begins false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeListenerGroup {
	
	public final TimeListener[] listeners;
	public final AtomicBoolean started;
	
	public TimeListenerGroup(final TimeListener[] listeners) {
		this.started = new AtomicBoolean(false);
		this.listeners = listeners;
	}
	
	public final void advance(final long delta) {
		final TimeListener[] listeners = this.listeners;
		// The array is used as given. An empty array makes advance do nothing, and a null entry
		// throws NullPointerException.
		for (final TimeListener listener: listeners) {
			listener.onTimeAdvanced(delta);
		}
	}
	
	static {
		new TimeListenerGroup(new TimeListener[0]);
	}
}
