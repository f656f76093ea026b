// Stand-in for the unavailable com.selnenia.pvcf library: a network port of this host (iSCSI initiator side).
package com.selnenia.pvcf;

public class ServerEthernetPort {
    private final String name;
    private final String description;
    private final Ipv4PortConfigData ipv4PortConfigData;
    private final Ipv6PortConfigData ipv6PortConfigData;

    /** Used by the stand-in's simulation; a null config means the port has no address of that family. */
    public ServerEthernetPort(String name, String description, Ipv4PortConfigData ipv4, Ipv6PortConfigData ipv6) {
        this.name = name;
        this.description = description;
        this.ipv4PortConfigData = ipv4;
        this.ipv6PortConfigData = ipv6;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** May be null. */
    public Ipv4PortConfigData getIpv4PortConfigData() {
        return ipv4PortConfigData;
    }

    /** May be null. */
    public Ipv6PortConfigData getIpv6PortConfigData() {
        return ipv6PortConfigData;
    }
}
