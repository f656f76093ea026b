// Stand-in for the unavailable com.selnenia.pvcf library: common base of IPv4 and IPv6 addresses.
package com.selnenia.pvcf;

public abstract class IPAddress {
}
