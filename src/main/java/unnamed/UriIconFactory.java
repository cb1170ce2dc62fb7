/*
 * Creates an adaptive-bitmap Icon whose image is loaded from a content URI.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class UriIconFactory {
    public static Icon createIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
