// Stand-in for the unavailable com.selnenia.pvcf library: array models.
package com.selnenia.pvcf.raidstorage.enums;

public enum MDProduct {
    MD3000, MD3200, MD3220, MD3260, MD3460, MD3820,
    MD3000i, MD3200i, MD3220i, MD3260i, MD3600i, MD3620i, MD3660i, MD3820i, MD3860i,
    MD3600f, MD3620f, MD3660f, MD3820f, MD3860f
}
