// Stand-in for the unavailable com.selnenia.pvcf library: state of an array controller.
package com.selnenia.pvcf.enums;

public enum ControllerState {
    Optimal, Degraded, Failed, Removed
}
