/*
 * Lookup tables that turn enum ordinals into fixed case numbers for switch statements over
 * CaptureState and ProjectModelResponse.Type, filled once when the class loads.
 */
package unnamed;

import com.rennovel.foundation.network.response.ProjectModelResponse;

public abstract class ModeSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Indexed by ordinal: capture states map to 1 through 6, e.g. Recording to 3, and any
        // constant not listed keeps 0.
        int[] stateMapping = new int[CaptureState.values().length];
        try {
            stateMapping[CaptureState.Preview.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[CaptureState.StartCountdown.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[CaptureState.Recording.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[CaptureState.Pause.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[CaptureState.ResumeCountdown.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[CaptureState.Stop.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = stateMapping;
        // Same scheme for project types: Host 1, Unscripted 2, Matting 3, anything else 0.
        int[] typeMapping = new int[ProjectModelResponse.Type.values().length];
        try {
            typeMapping[ProjectModelResponse.Type.Host.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[ProjectModelResponse.Type.Unscripted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[ProjectModelResponse.Type.Matting.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = typeMapping;
    }
}
