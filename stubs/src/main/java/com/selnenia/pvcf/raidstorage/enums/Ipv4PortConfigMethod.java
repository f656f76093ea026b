// Stand-in for the unavailable com.selnenia.pvcf library: how a port gets its IPv4 address.
package com.selnenia.pvcf.raidstorage.enums;

public enum Ipv4PortConfigMethod {
    DHCP, STATIC
}
