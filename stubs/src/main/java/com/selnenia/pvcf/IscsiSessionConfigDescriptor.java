// Stand-in for the unavailable com.selnenia.pvcf library: a wanted iSCSI session (initiator IP -> target IP).
package com.selnenia.pvcf;

import java.util.Objects;

public class IscsiSessionConfigDescriptor {
    private String initiatorIpAddress;
    private String targetIpAddress;

    public String getInitiatorIpAddress() {
        return initiatorIpAddress;
    }

    public void setInitiatorIpAddress(String initiatorIpAddress) {
        this.initiatorIpAddress = initiatorIpAddress;
    }

    public String getTargetIpAddress() {
        return targetIpAddress;
    }

    public void setTargetIpAddress(String targetIpAddress) {
        this.targetIpAddress = targetIpAddress;
    }

    /** Equal when both address texts are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IscsiSessionConfigDescriptor)) {
            return false;
        }
        IscsiSessionConfigDescriptor other = (IscsiSessionConfigDescriptor) o;
        return Objects.equals(initiatorIpAddress, other.initiatorIpAddress)
                && Objects.equals(targetIpAddress, other.targetIpAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(initiatorIpAddress, targetIpAddress);
    }
}
