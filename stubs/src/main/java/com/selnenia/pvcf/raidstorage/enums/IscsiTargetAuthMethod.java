// Stand-in for the unavailable com.selnenia.pvcf library: CHAP setting of an iSCSI target.
package com.selnenia.pvcf.raidstorage.enums;

public enum IscsiTargetAuthMethod {
    TARGET_AUTH_NONE, TARGET_AUTH_CHAP, TARGET_AUTH_BOTH
}
