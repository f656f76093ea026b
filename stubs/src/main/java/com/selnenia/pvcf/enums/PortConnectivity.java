// Stand-in for the unavailable com.selnenia.pvcf library: result of a host port to array port reachability check, per address family.
package com.selnenia.pvcf.enums;

public enum PortConnectivity {
    TARGET_PORT_REACHABLE, TARGET_PORT_NOT_REACHABLE, TARGET_PORT_DISABLED, SOURCE_PORT_DISABLED, TARGET_ICMP_RESPONSE_DISABLED
}
