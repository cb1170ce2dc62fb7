/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here; no Dart
 * page is drawn). FlutterActivity: a plain Activity that shows a FlutterView, reads its initial
 * route from the launch intent ("/" when none) and its meta-data from the manifest.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FlutterView(this));
    }

    public String getInitialRoute() {
        String route = getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE);
        return route != null ? route : "/";
    }

    protected Bundle getMetaData() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
