/*
 * Loader that answers every item request by wrapping the platform result and sending null,
 * whatever item id was asked for.
 */
package unnamed;

import android.service.media.MediaBrowserService;

import androidx.media.MediaBrowserServiceCompat;

public abstract class MediaBrowserItemLoader extends ItemLoaderBase {
  public final BrowserService service;

  public MediaBrowserItemLoader(BrowserService service, MediaBrowserServiceCompat serviceRef) {
    super(service, serviceRef);
    this.service = service;
  }

  @Override
  public final void onLoadItem(String itemId, MediaBrowserService.Result result) {
    ResultWrapper wrapper = new ResultWrapper(result);
    BrowserState state = service.delegate.state;
    // The result is null on every path, so the caller receives an empty answer for any id.
    wrapper.sendResult(null);
  }
}
