/*
 * Carries one sky result: a flag for whether sky was found, plus a SkySegment.SkyMask, both
 * reachable through plain getters and setters.
 */
package com.dorratro.labcv.effectsdk;

public class BefSkyInfo {
    public boolean hasSky;

    public boolean getHasSky() {
        return hasSky;
    }

    public void setHasSky(boolean hasSky) {
        this.hasSky = hasSky;
    }


    private SkySegment.SkyMask skyMask;

    public SkySegment.SkyMask getSkyMask() {
        return skyMask;
    }

    public void setSkyMask(SkySegment.SkyMask skyMask) {
        this.skyMask = skyMask;
    }

    @Override
    public String toString() {
        // Prints only the flag and leaves the mask out of the text.
        return "BefSkyInfo{" +
                "hasSky=" + hasSky +
                '}';
    }
}
