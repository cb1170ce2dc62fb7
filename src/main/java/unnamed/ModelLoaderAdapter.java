/*
 * Wraps another loader and converts the model before delegating: strings become Uris, and URLs
 * become UrlModel objects. For strings, empty input gives no load data, and the inner loader
 * builds data only if it handles the resulting Uri.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

// Type 0 adapts string paths and URIs, any other type adapts URLs.
public final class ModelLoaderAdapter implements ResourceLoader {
    public final ResourceLoader loader;
    public final int type;

    public ModelLoaderAdapter(ResourceLoader loader, int n) {
        this.type = n;
        this.loader = loader;
    }

    @Override
    public final LoadResult buildLoadData(Object object, int n, int n2, LoadOptions options) {
        int n3 = this.type;
        ResourceLoader loader = this.loader;
        switch (n3) {
            case 0: {
                String path = (String) object;
                boolean bl = TextUtils.isEmpty(path);
                Uri uri;
                if (bl) {
                    uri = null;
                } else if (path.charAt(0) == '/') {
                    uri = Uri.fromFile(new File(path));
                } else {
                    uri = Uri.parse(path);
                    // Text that parses without a scheme, such as images/a.png, is also treated as
                    // a file path.
                    if (uri.getScheme() == null) {
                        uri = Uri.fromFile(new File(path));
                    }
                }
                // Returns null when the Uri is null or the inner loader does not handle it.
                return uri != null && loader.handles(uri) ? loader.buildLoadData(uri, n, n2, options) : null;
            }
            default: {
                URL url = (URL) object;
                UrlModel urlModel = new UrlModel(url);
                return loader.buildLoadData(urlModel, n, n2, options);
            }
        }
    }

    @Override
    public final boolean handles(Object object) {
        // Both types accept every model; buildLoadData does the filtering for strings.
        switch (this.type) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
