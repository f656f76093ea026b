// Stand-in for the unavailable com.selnenia.pvcf library: how a port gets its IPv6 address.
package com.selnenia.pvcf.raidstorage.enums;

public enum Ipv6PortConfigMethod {
    AUTO, STATELESS
}
