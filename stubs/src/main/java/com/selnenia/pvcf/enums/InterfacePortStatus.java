// Stand-in for the unavailable com.selnenia.pvcf library: whether an IPv4/IPv6 config of a port is enabled.
package com.selnenia.pvcf.enums;

public enum InterfacePortStatus {
    ENABLED, DISABLED
}
