// Stand-in for the unavailable com.selnenia.pvcf library: locate light mode of an array.
package com.selnenia.pvcf.enums;

public enum BlinkMode {
    BlinkOn, Off
}
