// Stand-in for the unavailable com.selnenia.pvcf library: product families.
package com.selnenia.pvcf.raidstorage.enums;

public enum StorageProductType {
    MD
}
