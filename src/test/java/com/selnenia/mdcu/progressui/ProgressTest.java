/*
 * Checks that a ProgressMonitor reports its start and each setCurrent to its change listeners, and
 * stops reporting to a listener once it is removed. It also checks that the modal dialog from
 * ProgressUtil shows the status text and closes once current reaches the total. The first test
 * runs entirely on the calling thread, while the second waits on the dialog window through the UI
 * harness.
 */
package com.selnenia.mdcu.progressui;

import static com.selnenia.mdcu.UiHarness.label;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static com.selnenia.mdcu.UiHarness.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * The progress dialog that saving and session creation show while they run.
 */
public class ProgressTest {

	@Test
	public void monitorEventsCarryTheMonitorAndKeepTheStatusOnNull() {
		ProgressMonitor monitor = new ProgressMonitor(100, false, 10);
		List<String> seen = new ArrayList<String>();
		// Records the status and current value at each event; a null status in setCurrent has to
		// leave "Saving" in place, so the second entry reads "Saving 40" rather than "null 40".
		ChangeListener listener = e -> {
			assertSame(monitor, e.getSource());
			seen.add(monitor.getStatus() + " " + monitor.getCurrent());
		};
		monitor.addChangeListener(listener);
		monitor.start("Saving");
		monitor.setCurrent(null, 40);
		monitor.removeChangeListener(listener);
		// This update fires after the listener is removed, so the list keeps only two entries and
		// "Done 100" never appears.
		monitor.setCurrent("Done", 100);
		assertEquals("[Saving 0, Saving 40]", seen.toString());
	}

	@Test
	public void dialogShowsStatusWhileRunningAndClosesWhenDone() throws Exception {
		JFrame owner = new JFrame();
		ProgressMonitor monitor = ProgressUtil.createModalProgressMonitor(owner, 100, true, 100, true, "Saving", "");
		monitor.start("Creating sessions");
		Window dialog = waitForWindow(ProgressDialog.class);
		assertNotNull(label(dialog, "Creating sessions"));
		// Setting current to the total ends the run; the wait checks isDisplayable rather than
		// isVisible, so it is met only once the dialog has been disposed.
		monitor.setCurrent(null, monitor.getTotal());
		waitFor("the dialog to close", () -> !dialog.isDisplayable());
	}
}
