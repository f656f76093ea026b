// Stand-in for the unavailable com.selnenia.pvcf library: one step of a device discovery.
package com.selnenia.pvcf.event;

public class DiscoveryEvent {

    /** Why the event was sent (the callers never name this type). */
    public enum Reason {
        NEW_DEVICE_DISCOVERED, AUTO_DISCOVERY_COMPLETED, REDISCOVERY_COMPLETE
    }

    private final Reason reason;
    private final Object device;
    private final String description;

    public DiscoveryEvent(Reason reason, Object device, String description) {
        this.reason = reason;
        this.device = device;
        this.description = description;
    }

    public Reason getReason() {
        return reason;
    }

    /** The discovered array for NEW_DEVICE_DISCOVERED, otherwise null. */
    public Object getDevice() {
        return device;
    }

    public String getDescription() {
        return description;
    }
}
