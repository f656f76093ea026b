// Stand-in for the unavailable com.selnenia.pvcf library: version text of the library.
package com.selnenia.pvcf;

public final class Version {
    private Version() {
    }

    public static String getVersion() {
        return "stand-in 1.0 (simulated devices)";
    }
}
