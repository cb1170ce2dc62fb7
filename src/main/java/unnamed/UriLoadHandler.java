/*
 * Decides whether to accept a URI for a source request, with reset.
 */
package unnamed;

import android.net.Uri;

public interface UriLoadHandler {
    boolean accept(Uri uri, SourceRequest sourceRequest, boolean flag);

    void reset();
}
