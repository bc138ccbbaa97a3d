// Stand-in for the ad service's ad request (no ad network here).
package com.google.android.gms.ads;

public class AdRequest {
    /** The emulator's test device id. */
    public static final String a_4 = "emulator";

    public static class Builder {
        /** Adds a test device; the stand-in serves no real ads to any device. */
        public Builder b(String testDevice) {
            // The id is dropped; the real builder keeps it.
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
