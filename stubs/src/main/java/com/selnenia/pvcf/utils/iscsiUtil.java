// Stand-in for the unavailable com.selnenia.pvcf library: iSCSI initiator of this (simulated) host.
package com.selnenia.pvcf.utils;

import com.selnenia.pvcf.Ipv4Address;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6Address;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.PortConnectivityData;
import com.selnenia.pvcf.ServerEthernetPort;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.enums.PortConnectivity;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.sim.Simulation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers iSCSI initiator queries from the shared Simulation object rather than from a real host.
 * Host ports are returned as a fresh copy of its list, and an empty initiator name raises
 * ISCSI_API_ERROR. Connectivity is computed for every host-port and array-port pair, separately
 * for IPv4 (both masks must agree) and IPv6 (a shared /64 prefix). A pair counts as reachable if
 * either family reaches. Session deletion locks the Simulation object and checks every session
 * before removing any.
 */
public final class iscsiUtil {
    private iscsiUtil() {
    }

    /** The host's network ports from the simulation file (a new list). */
    public static List<ServerEthernetPort> getLocalHostInitiatorPorts() {
        return new ArrayList<>(Simulation.get().hostPorts);
    }

    public static String getLocalHostInitiatorNodeName() throws PvcfException {
        String name = Simulation.get().initiatorName;
        if (name.isEmpty()) {
            throw new PvcfException(ErrorCode.ISCSI_API_ERROR, "No iSCSI initiator name configured");
        }
        return name;
    }

    /**
     * One entry per (host port, array port) pair, holding the objects passed in. Per address family:
     * SOURCE_PORT_DISABLED, TARGET_PORT_DISABLED, else REACHABLE when on the same subnet (IPv4 masks,
     * IPv6 a common /64 prefix), else NOT_REACHABLE.
     */
    public static List<PortConnectivityData> getPortConnectivityData(List<ServerEthernetPort> hostPorts,
            List<IscsiPort> arrayPorts) throws PvcfException {
        List<PortConnectivityData> result = new ArrayList<>();
        if (hostPorts == null || arrayPorts == null) {
            return result;
        }
        for (ServerEthernetPort host : hostPorts) {
            for (IscsiPort port : arrayPorts) {
                PortConnectivity v4 = ipv4(host.getIpv4PortConfigData(), port.getIpv4PortConfigData());
                PortConnectivity v6 = ipv6(host.getIpv6PortConfigData(), port.getIpv6PortConfigData());
                boolean reachable = v4 == PortConnectivity.TARGET_PORT_REACHABLE || v6 == PortConnectivity.TARGET_PORT_REACHABLE;
                result.add(new PortConnectivityData(host, port, v4, v6, reachable, false));
            }
        }
        return result;
    }

    /** Logs out the sessions; unknown ones fail with INVALID_ISCSI_SESSION_ID before any is removed. */
    public static void deleteSessions(List<IscsiSession> sessions) throws PvcfException {
        if (sessions == null) {
            return;
        }
        Simulation sim = Simulation.get();
        synchronized (sim) {
            for (IscsiSession s : sessions) {
                if (!sim.sessions.containsKey(s)) {
                    throw new PvcfException(ErrorCode.INVALID_ISCSI_SESSION_ID,
                            "Unknown iSCSI session " + (s == null ? null : s.getSessionId()));
                }
            }
            for (IscsiSession s : sessions) {
                sim.sessions.remove(s);
            }
        }
    }

    private static PortConnectivity ipv4(Ipv4PortConfigData host, Ipv4PortConfigData target) {
        if (host == null || host.getPortStatus() != InterfacePortStatus.ENABLED) {
            return PortConnectivity.SOURCE_PORT_DISABLED;
        }
        if (target == null || target.getPortStatus() != InterfacePortStatus.ENABLED) {
            return PortConnectivity.TARGET_PORT_DISABLED;
        }
        int h = bits(host.getIpAddress());
        int hm = bits(host.getSubnetMask());
        int t = bits(target.getIpAddress());
        int tm = bits(target.getSubnetMask());
        boolean sameSubnet = h != 0 && t != 0 && (h & hm) == (t & hm) && (h & tm) == (t & tm);
        return sameSubnet ? PortConnectivity.TARGET_PORT_REACHABLE : PortConnectivity.TARGET_PORT_NOT_REACHABLE;
    }

    private static int bits(Ipv4Address address) {
        int result = 0;
        if (address != null) {
            for (byte b : address.getIpAddress()) {
                result = (result << 8) | (b & 0xFF);
            }
        }
        return result;
    }

    private static PortConnectivity ipv6(Ipv6PortConfigData host, Ipv6PortConfigData target) {
        if (host == null || host.getPortStatus() != InterfacePortStatus.ENABLED) {
            return PortConnectivity.SOURCE_PORT_DISABLED;
        }
        if (target == null || target.getPortStatus() != InterfacePortStatus.ENABLED) {
            return PortConnectivity.TARGET_PORT_DISABLED;
        }
        Set<String> common = prefixes(host);
        common.retainAll(prefixes(target));
        return common.isEmpty() ? PortConnectivity.TARGET_PORT_NOT_REACHABLE : PortConnectivity.TARGET_PORT_REACHABLE;
    }

    /** The /64 prefixes of the non-zero local and routable addresses. */
    private static Set<String> prefixes(Ipv6PortConfigData config) {
        List<Ipv6Address> addresses = new ArrayList<>(Arrays.asList(config.getRoutableAddresses()));
        addresses.add(config.getLocalAddress());
        Set<String> result = new HashSet<>();
        for (Ipv6Address a : addresses) {
            if (a != null && !a.isZero()) {
                result.add(prefix64(a.toString()));
            }
        }
        return result;
    }

    /** The first four groups of an address written by Ipv6Address.toString(). */
    private static String prefix64(String text) {
        String[] halves = text.split("::", -1);
        String[] head = halves[0].isEmpty() ? new String[0] : halves[0].split(":");
        String[] tail = halves.length < 2 || halves[1].isEmpty() ? new String[0] : halves[1].split(":");
        String[] groups = {"0", "0", "0", "0", "0", "0", "0", "0"};
        System.arraycopy(head, 0, groups, 0, head.length);
        System.arraycopy(tail, 0, groups, 8 - tail.length, tail.length);
        return String.join(":", groups[0], groups[1], groups[2], groups[3]);
    }
}
