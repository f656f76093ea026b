// Stand-in for the unavailable com.selnenia.pvcf library: finds the arrays of the simulated network.
package com.selnenia.pvcf.raidstorage.md;

import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.IPAddress;
import com.selnenia.pvcf.event.DiscoveryEvent;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.interfaces.IDeviceEventListener;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;
import com.selnenia.pvcf.sim.Simulation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MDStorageArrayManager {
    private final List<IDeviceEventListener> listeners = new CopyOnWriteArrayList<>();
    /** One array object per simulated array, so every lookup returns the same object. */
    private final Map<Simulation.DeviceArray, MDStorageArray> arrays = new HashMap<>();
    private boolean discoveredBefore;

    public void addEventListener(IDeviceEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Synchronously reports each array as NEW_DEVICE_DISCOVERED, then AUTO_DISCOVERY_COMPLETED (first
     * discovery) or REDISCOVERY_COMPLETE (later ones).
     */
    public void initiateDiscovery() throws PvcfException {
        List<Simulation.DeviceArray> devices = simulation().arrays;
        for (Simulation.DeviceArray device : devices) {
            MDStorageArray array = arrayFor(device);
            array.readControllers();
            fire(new DiscoveryEvent(DiscoveryEvent.Reason.NEW_DEVICE_DISCOVERED, array, "Found storage array '" + device.name + "'"));
        }
        DiscoveryEvent.Reason done;
        synchronized (this) {
            done = discoveredBefore ? DiscoveryEvent.Reason.REDISCOVERY_COMPLETE : DiscoveryEvent.Reason.AUTO_DISCOVERY_COMPLETED;
            discoveredBefore = true;
        }
        fire(new DiscoveryEvent(done, null, "Discovery complete: " + devices.size() + " storage array(s) found"));
    }

    /** The array with a management port at this IPv4 or IPv6 address, or null. */
    public MDStorageArray getDeviceByMgmtPortIp(IPAddress ip) throws PvcfException {
        Simulation.DeviceArray device = find(IntfPortFunctionalType.INTF_MGMT, ip);
        return device == null ? null : arrayFor(device);
    }

    /**
     * The array with an iSCSI data port at this address, or null (also null for a TCP port other than
     * 3260). A CHAP-only array needs the right CHAP secret.
     */
    public MDStorageArray getDeviceByHostIscsiPortIp(IPAddress ip, String chapSecret, int tcpPort) throws PvcfException {
        Simulation.DeviceArray device = tcpPort == 3260 ? find(IntfPortFunctionalType.INTF_DATA, ip) : null;
        if (device == null) {
            return null;
        }
        if (device.targetAuth == IscsiTargetAuthMethod.TARGET_AUTH_CHAP
                && !device.chapSecret.equals(chapSecret == null ? "" : chapSecret)) {
            throw new PvcfException(ErrorCode.ISCSI_LOGIN_AUTH_FAILED, "CHAP secret rejected by the target");
        }
        return arrayFor(device);
    }

    private Simulation.DeviceArray find(IntfPortFunctionalType type, IPAddress ip) throws PvcfException {
        Simulation sim = simulation();
        synchronized (sim) {
            for (Simulation.DeviceArray a : sim.arrays) {
                for (Simulation.DeviceController c : a.controllers) {
                    for (EthernetPort p : c.ports) {
                        if (ip != null && p.getFunctionalType() == type
                                && Simulation.hasAddress(p.getIpv4PortConfigData(), p.getIpv6PortConfigData(), ip.toString())) {
                            return a;
                        }
                    }
                }
            }
        }
        return null;
    }

    private synchronized MDStorageArray arrayFor(Simulation.DeviceArray device) {
        return arrays.computeIfAbsent(device, d -> d.isIscsi() ? new MDIscsiStorageArray(d) : new MDStorageArray(d));
    }

    private void fire(DiscoveryEvent event) {
        for (IDeviceEventListener listener : listeners) {
            listener.handleDiscoveryEvent(event);
        }
    }

    private static Simulation simulation() throws PvcfException {
        try {
            return Simulation.get();
        } catch (IllegalStateException e) {
            throw new PvcfException(ErrorCode.VENDOR_API_FAILED, e.getMessage(), e);
        }
    }
}
