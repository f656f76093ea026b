// Stand-in for the unavailable com.selnenia.pvcf library: overall status of an array.
package com.selnenia.pvcf.raidstorage.enums;

public enum ArrayStatus {
    ONLINE, OFFLINE, DEGRADED, UNKNOWN
}
