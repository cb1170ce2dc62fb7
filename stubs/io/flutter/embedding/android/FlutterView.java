/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here; nothing
 * is rendered). FlutterView: the view a FlutterActivity shows.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
