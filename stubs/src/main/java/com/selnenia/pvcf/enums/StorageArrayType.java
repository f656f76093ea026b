// Stand-in for the unavailable com.selnenia.pvcf library: host interface family of an array.
package com.selnenia.pvcf.enums;

public enum StorageArrayType {
    SAS, ISCSI, FC, UNKNOWN
}
