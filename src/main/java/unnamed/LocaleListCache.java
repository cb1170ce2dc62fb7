/*
 * Converts the platform's default LocaleList into a TextLocaleList and caches the result until
 * getDefault returns a different LocaleList instance.
 */
package unnamed;

import android.os.LocaleList;

import java.util.ArrayList;

public final class LocaleListCache {
    public LocaleList lastLocales;
    public TextLocaleList cachedLocales;
    public final ComposerEmpty lock = new ComposerEmpty();

    public final TextLocaleList getLocales() {
        LocaleList current = LocaleList.getDefault();
        // The lock makes the cache check and the rebuild atomic across threads. The comparison is
        // by identity, so a new but equal LocaleList also triggers a rebuild.
        synchronized (lock) {
            TextLocaleList cached = cachedLocales;
            if (cached != null && current == lastLocales) {
                return cached;
            }
            int size = current.size();
            ArrayList arrayList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                TextLocale locale = new TextLocale(new PlatformLocaleWrapper(current.get(i)));
                arrayList.add(locale);
            }
            TextLocaleList result = new TextLocaleList(arrayList);
            lastLocales = current;
            cachedLocales = result;
            return result;
        }
    }
}
