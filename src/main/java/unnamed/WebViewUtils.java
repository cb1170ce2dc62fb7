/*
 * Static wrappers over WebView and WebSettings that read the active WebView package, the chrome
 * and view clients and the Safe Browsing setting, and turn Safe Browsing on or off.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

public abstract class WebViewUtils {

   @NonNull
   public static PackageInfo getCurrentWebViewPackage() {
      return WebView.getCurrentWebViewPackage();
   }

   public static boolean isSafeBrowsingEnabled(@NonNull WebSettings webSettings) {
      return webSettings.getSafeBrowsingEnabled();
   }

   /**
    * Returns whichever client was last set on the view, or null if none was set.
    */
   public static WebChromeClient getChromeClient(@NonNull WebView webView) {
      return webView.getWebChromeClient();
   }

   public static WebViewClient getViewClient(@NonNull WebView webView) {
      return webView.getWebViewClient();
   }

   public static void setSafeBrowsingEnabled(@NonNull WebSettings webSettings, boolean allow) {
      webSettings.setSafeBrowsingEnabled(allow);
   }
}
