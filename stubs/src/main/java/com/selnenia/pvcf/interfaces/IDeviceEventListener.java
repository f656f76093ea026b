// Stand-in for the unavailable com.selnenia.pvcf library: receiver of discovery events.
package com.selnenia.pvcf.interfaces;

import com.selnenia.pvcf.event.DiscoveryEvent;

public interface IDeviceEventListener {
    void handleDiscoveryEvent(DiscoveryEvent event);
}
