/*
 * A MeasurementRunnable that carries one of three measurement-service calls, chosen by the
 * taskType that each constructor fixes. Type 0 asks for the maximum user properties for an origin,
 * type 1 forwards an activity-created event with an optional screen-service bundle, and type 2
 * forwards an activity's saved instance state. arg1 and arg2 hold the call's arguments as Object
 * and are cast back in execute. owner is the client for type 0 and the lifecycle bridge for the
 * other types. onFailure acts only for type 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzde;

public final class MeasurementTask extends MeasurementRunnable {
    public final int taskType;
    public final Object arg1;
    public final Object arg2;
    public final Object owner;

    public MeasurementTask(LifecycleBridge bridge, Bundle bundle, Activity activity) {
        super((MeasurementClient) bridge.client, true);
        // Type 1 stores the bundle in arg1 and the activity in arg2.
        this.taskType = 1;
        this.arg1 = bundle;
        this.arg2 = activity;
        this.owner = bridge;
    }

    public MeasurementTask(LifecycleBridge bridge, Activity activity, zzde receiver) {
        super((MeasurementClient) bridge.client, true);
        // Type 2 reverses that layout: the activity is in arg1 and the receiver in arg2.
        this.taskType = 2;
        this.arg1 = activity;
        this.arg2 = receiver;
        this.owner = bridge;
    }

    public MeasurementTask(MeasurementClient client, String origin, zzde receiver) {
        super(client, true);
        this.taskType = 0;
        this.arg1 = origin;
        this.arg2 = receiver;
        this.owner = client;
    }

    @Override
    public final void execute() {
        switch (this.taskType) {
            case 0:
                MeasurementService service = ((MeasurementClient) this.owner).service;
                // The service must be non-null before it is called.
                AppUtils.checkNotNull(service);
                service.getMaxUserProperties((String) this.arg1, (zzde) this.arg2);
                return;
            case 1:
                Bundle bundle = (Bundle) this.arg1;
                Bundle screenBundle = null;
                // A null input bundle gives a null screenBundle. A non-null bundle becomes a fresh
                // bundle that keeps only the screen_service entry, and only when that entry is
                // itself a Bundle. For example, input whose screen_service is a String gives an
                // empty Bundle.
                if (bundle != null) {
                    screenBundle = new Bundle();
                    if (((Bundle) this.arg1).containsKey("com.google.app_measurement.screen_service")) {
                        Object screenService = ((Bundle) this.arg1).get("com.google.app_measurement.screen_service");
                        if (screenService instanceof Bundle) {
                            screenBundle.putBundle("com.google.app_measurement.screen_service", (Bundle) screenService);
                        }
                    }
                }
                MeasurementService createdService = ((MeasurementClient) ((LifecycleBridge) this.owner).client).service;
                AppUtils.checkNotNull(createdService);
                createdService.onActivityCreated(ObjectWrapper.wrap((Activity) this.arg2), screenBundle, this.timestamp);
                return;
            // Reached only for taskType 2. Its argument layout is the reverse of type 1.
            default:
                MeasurementService savingService = ((MeasurementClient) ((LifecycleBridge) this.owner).client).service;
                AppUtils.checkNotNull(savingService);
                savingService.onActivitySaveInstanceState(ObjectWrapper.wrap((Activity) this.arg1), (zzde) this.arg2, this.timestamp);
                return;
        }
    }

    @Override
    public final void onFailure() {
        switch (this.taskType) {
            case 0:
                ((zzde) this.arg2).D(null);
                return;
            // Types 1 and 2 do nothing on failure.
            default:
                return;
        }
    }
}
