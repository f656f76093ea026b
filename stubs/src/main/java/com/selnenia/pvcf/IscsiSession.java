// Stand-in for the unavailable com.selnenia.pvcf library: an iSCSI session of this host to an array.
package com.selnenia.pvcf;

import java.util.List;

public class IscsiSession {
    private final String sessionId;
    private final String deviceSessionId;
    private final List<IscsiConnection> connections;

    public IscsiSession(String sessionId, String deviceSessionId, List<IscsiConnection> connections) {
        this.sessionId = sessionId;
        this.deviceSessionId = deviceSessionId;
        this.connections = List.copyOf(connections);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceSessionId() {
        return deviceSessionId;
    }

    /** Never null. */
    public List<IscsiConnection> getIscsiConnections() {
        return connections;
    }
}
