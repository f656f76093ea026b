// Stand-in for the unavailable com.selnenia.pvcf library: an iSCSI data port of an array controller.
package com.selnenia.pvcf;

import com.selnenia.pvcf.enums.LinkStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IntfPortSpeed;

public class IscsiPort extends EthernetPort {
    private IntfPortSpeed configuredPortSpeed;

    /** Deep copy, including copies of both configs and all three speeds. */
    public IscsiPort(IscsiPort src) {
        super(src);
        configuredPortSpeed = src.configuredPortSpeed;
    }

    /** Used by the stand-in's simulation: a data port whose configured speed is its maximum speed. */
    public IscsiPort(int portNumber, String macAddress, LinkStatus linkStatus, IntfPortSpeed maxSpeed,
            IntfPortSpeed currentSpeed, Ipv4PortConfigData ipv4, Ipv6PortConfigData ipv6) {
        super(IntfPortFunctionalType.INTF_DATA, portNumber, macAddress, linkStatus, ipv4, ipv6);
        setMaxPortSpeed(maxSpeed);
        setCurrentPortSpeed(currentSpeed);
        configuredPortSpeed = maxSpeed;
    }

    public IntfPortSpeed getConfiguredPortSpeed() {
        return configuredPortSpeed;
    }

    public void setConfiguredPortSpeed(IntfPortSpeed configuredPortSpeed) {
        this.configuredPortSpeed = configuredPortSpeed;
    }
}
