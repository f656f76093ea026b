// Stand-in for the unavailable com.selnenia.pvcf library: a simulated iSCSI array, with this host's sessions to it.
package com.selnenia.pvcf.raidstorage.md;

import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.IscsiConnection;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.IscsiSessionConfigDescriptor;
import com.selnenia.pvcf.PortConnectivityData;
import com.selnenia.pvcf.ServerEthernetPort;
import com.selnenia.pvcf.enums.PortConnectivity;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.IscsiException;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;
import com.selnenia.pvcf.sim.Simulation;
import com.selnenia.pvcf.utils.iscsiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MDIscsiStorageArray extends MDStorageArray {
    /** The CHAP secret this host presents when logging in to this array. */
    private volatile String hostChapSecret = "";

    MDIscsiStorageArray(Simulation.DeviceArray device) {
        super(device);
    }

    public IscsiTargetAuthMethod getTargetAuthMethod() {
        return device.targetAuth;
    }

    /** For CHAP/BOTH a null or empty secret keeps the stored one. */
    public void setTargetAuthMethod(IscsiTargetAuthMethod method, String chapSecret) throws PvcfException {
        device.checkCredential(credential);
        if (method == null) {
            throw new PvcfException(ErrorCode.ILLEGAL_PARAM, "No target authentication method given");
        }
        if (method != IscsiTargetAuthMethod.TARGET_AUTH_NONE) {
            if (chapSecret != null && !chapSecret.isEmpty()) {
                device.chapSecret = chapSecret;
            } else if (device.chapSecret.isEmpty()) {
                throw new PvcfException(ErrorCode.INVALID_OR_MISSING_TARGET_CHAP, "No CHAP secret given and none stored");
            }
        }
        device.targetAuth = method;
    }

    public void setPropertyTargetChap(String secret) {
        hostChapSecret = secret == null ? "" : secret;
    }

    public String getTargetNodeName() {
        return device.targetIqn;
    }

    /** This host's sessions to this array (a new list, never null). */
    public List<IscsiSession> getCurrentSessions() {
        Simulation sim = Simulation.get();
        synchronized (sim) {
            List<IscsiSession> result = new ArrayList<>();
            for (Map.Entry<IscsiSession, Simulation.DeviceArray> e : sim.sessions.entrySet()) {
                if (e.getValue() == device) {
                    result.add(e.getKey());
                }
            }
            return result;
        }
    }

    /**
     * Checks every descriptor first, then (if asked) logs out this array's sessions, then logs in one
     * session per descriptor. Returns the created sessions.
     */
    public List<IscsiSession> configureSessions(List<IscsiSessionConfigDescriptor> wanted, boolean removeExistingFirst)
            throws PvcfException {
        Simulation sim = Simulation.get();
        synchronized (sim) {
            List<IscsiSessionConfigDescriptor> list = wanted == null ? List.of() : wanted;
            for (IscsiSessionConfigDescriptor d : list) {
                checkLogin(sim, d);
            }
            if (removeExistingFirst) {
                sim.sessions.values().removeIf(a -> a == device);
            }
            List<IscsiSession> created = new ArrayList<>();
            for (IscsiSessionConfigDescriptor d : list) {
                int n = sim.nextSessionNumber();
                IscsiSession session = new IscsiSession(String.format("%08x", n), String.format("%012x", 0x400000000000L + n),
                        List.of(new IscsiConnection(d.getInitiatorIpAddress(), d.getTargetIpAddress())));
                sim.sessions.put(session, device);
                created.add(session);
            }
            return created;
        }
    }

    private void checkLogin(Simulation sim, IscsiSessionConfigDescriptor d) throws PvcfException {
        if (d == null) {
            throw new IscsiException(ErrorCode.ILLEGAL_PARAM, "No session descriptor", null);
        }
        ServerEthernetPort host = null;
        for (ServerEthernetPort p : sim.hostPorts) {
            if (Simulation.hasAddress(p.getIpv4PortConfigData(), p.getIpv6PortConfigData(), d.getInitiatorIpAddress())) {
                host = p;
            }
        }
        if (host == null) {
            throw new IscsiException(ErrorCode.ISCSI_INVALID_INITIATOR_IP_ADDRESS,
                    "Not an address of this host: " + d.getInitiatorIpAddress(), d);
        }
        IscsiPort target = null;
        for (Simulation.DeviceController c : device.controllers) {
            for (EthernetPort p : c.ports) {
                if (p instanceof IscsiPort
                        && Simulation.hasAddress(p.getIpv4PortConfigData(), p.getIpv6PortConfigData(), d.getTargetIpAddress())) {
                    target = (IscsiPort) p;
                }
            }
        }
        if (target == null) {
            throw new IscsiException(ErrorCode.ISCSI_CONNECT_FAILED,
                    "No iSCSI port of this array has address " + d.getTargetIpAddress(), d);
        }
        PortConnectivityData c = iscsiUtil.getPortConnectivityData(List.of(host), List.of(target)).get(0);
        boolean ipv6 = d.getTargetIpAddress().contains(":");
        if ((ipv6 ? c.getIpv6PortConnectivity() : c.getIpv4PortConnectivity()) != PortConnectivity.TARGET_PORT_REACHABLE) {
            throw new IscsiException(ErrorCode.ISCSI_CONNECT_FAILED, "Target port not reachable from the initiator", d);
        }
        if (device.targetAuth == IscsiTargetAuthMethod.TARGET_AUTH_CHAP && !hostChapSecret.equals(device.chapSecret)) {
            throw new IscsiException(ErrorCode.ISCSI_LOGIN_AUTH_FAILED, "CHAP secret rejected by the target", d);
        }
    }

    /**
     * For each controller and each host port, the first unused data port of that controller that the
     * host port reaches over IPv4. Descriptors hold Ipv4Address.toString() texts.
     */
    public List<IscsiSessionConfigDescriptor> getRecommendedIscsiConfig(List<ServerEthernetPort> hostPorts,
            List<IscsiPort> dataPorts, List<PortConnectivityData> connectivity) throws PvcfException {
        List<IscsiSessionConfigDescriptor> result = new ArrayList<>();
        if (hostPorts == null || dataPorts == null) {
            return result;
        }
        List<PortConnectivityData> reach = connectivity != null ? connectivity
                : iscsiUtil.getPortConnectivityData(hostPorts, dataPorts);
        Set<IscsiPort> used = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Simulation.DeviceController c : device.controllers) {
            for (ServerEthernetPort host : hostPorts) {
                for (IscsiPort port : dataPorts) {
                    if (!used.contains(port) && belongsTo(port, c) && reachesIpv4(reach, host, port)) {
                        IscsiSessionConfigDescriptor d = new IscsiSessionConfigDescriptor();
                        d.setInitiatorIpAddress(host.getIpv4PortConfigData().getIpAddress().toString());
                        d.setTargetIpAddress(port.getIpv4PortConfigData().getIpAddress().toString());
                        result.add(d);
                        used.add(port);
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static boolean belongsTo(IscsiPort port, Simulation.DeviceController c) {
        if (port == null || port.getIpv4PortConfigData() == null || port.getIpv4PortConfigData().getIpAddress() == null) {
            return false;
        }
        for (EthernetPort p : c.ports) {
            if (p instanceof IscsiPort
                    && Simulation.hasAddress(p.getIpv4PortConfigData(), null, port.getIpv4PortConfigData().getIpAddress().toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean reachesIpv4(List<PortConnectivityData> reach, ServerEthernetPort host, IscsiPort port) {
        for (PortConnectivityData d : reach) {
            if (d.getInitiatorPort() == host && d.getTargetPort() == port) {
                return d.getIpv4PortConnectivity() == PortConnectivity.TARGET_PORT_REACHABLE;
            }
        }
        return false;
    }
}
