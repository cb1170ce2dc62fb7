/*
 * Stand-in for the share_plus Flutter plugin's entry (the plugin is not served here): its method
 * channel, on the app's share code (unnamed.Share, unnamed.ShareResultListener). "share" shares
 * text; "shareFiles" shares files, with optional MIME types, text and subject. Each call is
 * answered with the app the user chose, or "dev.fluttercommunity.plus/share/unavailable" when no
 * activity can receive the chooser's result.
 */
package dev.fluttercommunity.plus.share;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.Share;
import unnamed.ShareResultListener;

public class SharePlusPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Share share;
    private ShareResultListener manager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        manager = new ShareResultListener();
        manager.callbackPending = new AtomicBoolean(true);
        share = new Share(binding.getApplicationContext(), null, manager);
        channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/share");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /** The share to hand chooser results to, when an activity hosts the Flutter view. */
    public Share getShare() {
        return share;
    }

    public ShareResultListener getManager() {
        return manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> arguments = call.arguments == null ? Collections.emptyMap() : (Map<String, Object>) call.arguments;
        String text = (String) arguments.get("text");
        String subject = (String) arguments.get("subject");
        switch (call.method) {
            case "share":
                if (manager.setPendingResult(result)) {
                    share.shareText(text, subject, true);
                }
                break;
            case "shareFiles":
                if (manager.setPendingResult(result)) {
                    try {
                        share.shareFiles((List<String>) arguments.get("paths"), (List<String>) arguments.get("mimeTypes"), text, subject, true);
                    } catch (IOException e) {
                        manager.callbackPending.set(true);
                        manager.pendingResult = null;
                        result.error("Share failed", e.getMessage(), null);
                    }
                }
                break;
            default:
                result.notImplemented();
        }
    }
}
