// Stand-in for the unavailable com.selnenia.pvcf library: one connection of an iSCSI session.
package com.selnenia.pvcf;

public class IscsiConnection {
    private final String initiatorIpAddress;
    private final String targetIpAddress;

    public IscsiConnection(String initiatorIpAddress, String targetIpAddress) {
        this.initiatorIpAddress = initiatorIpAddress;
        this.targetIpAddress = targetIpAddress;
    }

    public String getInitiatorIpAddress() {
        return initiatorIpAddress;
    }

    public String getTargetIpAddress() {
        return targetIpAddress;
    }
}
