// Stand-in for the unavailable com.selnenia.pvcf library: reachability of an array port from a host port.
package com.selnenia.pvcf;

import com.selnenia.pvcf.enums.PortConnectivity;

public class PortConnectivityData {
    private final ServerEthernetPort initiatorPort;
    private final IscsiPort targetPort;
    private final PortConnectivity ipv4PortConnectivity;
    private final PortConnectivity ipv6PortConnectivity;
    private final boolean directConnected;
    private final boolean jumboFrameEnabled;

    public PortConnectivityData(ServerEthernetPort initiatorPort, IscsiPort targetPort, PortConnectivity ipv4,
            PortConnectivity ipv6, boolean directConnected, boolean jumboFrameEnabled) {
        this.initiatorPort = initiatorPort;
        this.targetPort = targetPort;
        this.ipv4PortConnectivity = ipv4;
        this.ipv6PortConnectivity = ipv6;
        this.directConnected = directConnected;
        this.jumboFrameEnabled = jumboFrameEnabled;
    }

    /** The very host port object that was passed to the check. */
    public ServerEthernetPort getInitiatorPort() {
        return initiatorPort;
    }

    /** The very array port object that was passed to the check. */
    public IscsiPort getTargetPort() {
        return targetPort;
    }

    public PortConnectivity getIpv4PortConnectivity() {
        return ipv4PortConnectivity;
    }

    public PortConnectivity getIpv6PortConnectivity() {
        return ipv6PortConnectivity;
    }

    public boolean isDirectConnected() {
        return directConnected;
    }

    public boolean isJumboFrameEnabled() {
        return jumboFrameEnabled;
    }
}
