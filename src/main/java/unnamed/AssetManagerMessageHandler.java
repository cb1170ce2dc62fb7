/*
 * Passes each message and its reply from a Flutter BasicMessageChannel to a static dispatcher on
 * FlutterAssetManagerHostApi, along with the host API instance given at construction. The selector
 * fixed at construction picks the dispatcher: 0 selects b, and any other value selects a.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class AssetManagerMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.FlutterAssetManagerHostApi assetManagerApi;
    public final int selector;

    public AssetManagerMessageHandler(GeneratedAndroidWebView.FlutterAssetManagerHostApi assetManagerHostApi, int i) {
        this.selector = i;
        this.assetManagerApi = assetManagerHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.selector) {
            case 0:
                GeneratedAndroidWebView.FlutterAssetManagerHostApi.b(this.assetManagerApi, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.FlutterAssetManagerHostApi.a(this.assetManagerApi, obj, reply);
                return;
        }
    }
}
