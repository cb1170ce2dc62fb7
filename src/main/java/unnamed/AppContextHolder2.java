package unnamed;

import android.content.Context;

/**
 * Holds the application context of a given {@link Context}.
 */
public final class AppContextHolder2 {
	public final Context appContext;

	public AppContextHolder2(Context context) {
		AppUtils.checkNotNull(context);
		final Context appContext = context.getApplicationContext();
		AppUtils.checkNotNull(appContext);
		this.appContext = appContext;
	}
}
