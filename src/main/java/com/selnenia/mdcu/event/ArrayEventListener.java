/*
 * Device event listener that also receives array-added events and discovery events through two
 * callbacks.
 */
package com.selnenia.mdcu.event;

import com.selnenia.pvcf.event.DiscoveryEvent;
import com.selnenia.pvcf.interfaces.IDeviceEventListener;

public interface ArrayEventListener extends IDeviceEventListener
{
	public void handleArrayAdded(final ArrayAddedEvent event);
	public void handleDiscoveryEvent(final DiscoveryEvent event);
}
