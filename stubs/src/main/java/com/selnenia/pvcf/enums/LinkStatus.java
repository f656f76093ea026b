// Stand-in for the unavailable com.selnenia.pvcf library: link state of an Ethernet port (the callers never name this type).
package com.selnenia.pvcf.enums;

public enum LinkStatus {
    UP, DOWN, FAILED
}
