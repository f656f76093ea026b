// Stand-in for the unavailable com.selnenia.pvcf library: IPv6 settings of a port (mutable bean).
package com.selnenia.pvcf;

import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.Ipv6PortConfigMethod;

import java.util.Arrays;
import java.util.Objects;

public class Ipv6PortConfigData {
    private Ipv6Address localAddress = new Ipv6Address();
    private Ipv6Address[] routableAddresses = new Ipv6Address[0];
    private Ipv6Address routerAddress = new Ipv6Address();
    private InterfacePortStatus portStatus = InterfacePortStatus.DISABLED;
    private Ipv6PortConfigMethod configMethod = Ipv6PortConfigMethod.STATELESS;

    /** Disabled, stateless, zero local and router address, no routable addresses. */
    public Ipv6PortConfigData() {
    }

    /** Deep copy with new address objects; a null source gives the defaults. */
    public Ipv6PortConfigData(Ipv6PortConfigData src) {
        if (src != null) {
            localAddress = copy(src.localAddress);
            routerAddress = copy(src.routerAddress);
            routableAddresses = new Ipv6Address[src.routableAddresses.length];
            for (int i = 0; i < routableAddresses.length; i++) {
                routableAddresses[i] = copy(src.routableAddresses[i]);
            }
            portStatus = src.portStatus;
            configMethod = src.configMethod;
        }
    }

    private static Ipv6Address copy(Ipv6Address a) {
        return a == null ? null : new Ipv6Address(a.toString());
    }

    public Ipv6Address getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(Ipv6Address localAddress) {
        this.localAddress = localAddress;
    }

    /** Never null (empty when there are none). */
    public Ipv6Address[] getRoutableAddresses() {
        return routableAddresses;
    }

    /** null is stored as an empty array. */
    public void setRoutableAddresses(Ipv6Address[] routableAddresses) {
        this.routableAddresses = routableAddresses != null ? routableAddresses : new Ipv6Address[0];
    }

    public Ipv6Address getRouterAddress() {
        return routerAddress;
    }

    public void setRouterAddress(Ipv6Address routerAddress) {
        this.routerAddress = routerAddress;
    }

    public InterfacePortStatus getPortStatus() {
        return portStatus;
    }

    public void setPortStatus(InterfacePortStatus portStatus) {
        this.portStatus = portStatus;
    }

    public Ipv6PortConfigMethod getConfigMethod() {
        return configMethod;
    }

    public void setConfigMethod(Ipv6PortConfigMethod configMethod) {
        this.configMethod = configMethod;
    }

    /** Equal when status, method and the local, routable and router address texts are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ipv6PortConfigData)) {
            return false;
        }
        Ipv6PortConfigData other = (Ipv6PortConfigData) o;
        return portStatus == other.portStatus && configMethod == other.configMethod
                && Objects.equals(text(localAddress), text(other.localAddress))
                && Arrays.equals(texts(routableAddresses), texts(other.routableAddresses))
                && Objects.equals(text(routerAddress), text(other.routerAddress));
    }

    @Override
    public int hashCode() {
        return Objects.hash(portStatus, configMethod, text(localAddress), Arrays.hashCode(texts(routableAddresses)),
                text(routerAddress));
    }

    @Override
    public String toString() {
        return portStatus + " " + configMethod + " local " + localAddress + " routable ["
                + Ipv6Address.toStringOfArray(routableAddresses) + "] router " + routerAddress;
    }

    private static String text(Object address) {
        return address == null ? null : address.toString();
    }

    private static String[] texts(Ipv6Address[] addresses) {
        String[] result = new String[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            result[i] = text(addresses[i]);
        }
        return result;
    }
}
