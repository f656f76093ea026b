/*
 * Clicks the masthead's About and Help labels with synthetic mouse events and checks what each
 * opens. About should show the program and library versions, and Help should open the help browser
 * at the overview page. The help test first checks that every listed id exists in the help set's
 * combined map, so a page the program links to cannot disappear unnoticed.
 */
package com.selnenia.mdcu.ui;

import static com.selnenia.mdcu.UiHarness.button;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.label;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static com.selnenia.mdcu.UiHarness.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnenia.mdcu.views.AboutDialog;
import com.selnenia.mdcu.views.MainWindow;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.help.Map;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The masthead's About and Help links, and the help ids the program shows.
 */
public class MastheadLinksTest {

	/**
	 * Dispatched through invokeLater so the click runs on the event thread while the test thread
	 * moves on to wait for the window.
	 */
	private static void click(JLabel link) {
		SwingUtilities.invokeLater(() -> link.dispatchEvent(
				new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
	}

	@Test
	public void aboutShowsVersionAndLibraryVersion() throws Exception {
		BackgroundLogoPanel masthead = new BackgroundLogoPanel();
		click(label(masthead, Messages.getString("BackgroundLogoPanel.aboutLink.text")));
		Window about = waitForWindow(AboutDialog.class);
		// The version line is the message text followed directly by MDCU_VERSION, with no
		// separator.
		assertNotNull(label(about, com.selnenia.mdcu.views.Messages.getString("AboutDialog.0") + MainWindow.MDCU_VERSION));
		assertNotNull(label(about, "(PVCF " + com.selnenia.pvcf.Version.getVersion() + ")"));
		edtRun(() -> button(about, com.selnenia.mdcu.views.Messages.getString("AboutDialog.btnOK.text")).doClick());
		// OK hides the dialog; the check is on visibility, not on disposal.
		assertTrue(!about.isVisible());
	}

	@Test
	public void helpOpensTheHelpWindowAtEveryIdTheProgramShows() throws Exception {
		// The combined map covers the whole help set, and isValidID failing reports the unknown id
		// as the assertion message.
		Map map = MainWindow._HELP.hs.getCombinedMap();
		for (String id : new String[] { "discover_arrays_html", "overview_html", "port_login_html", "launching_wizard_html",
				"name_password_html", "port_configuration_html", "chap_configuration_html", "summary_html" }) {
			assertTrue(id, map.isValidID(id, MainWindow._HELP.hs));
		}
		click(label(new BackgroundLogoPanel(), Messages.getString("BackgroundLogoPanel.helpMenu.text")));
		waitFor("the help window", () -> MainWindow._HELP.hb.isDisplayed());
		// The Help link opens the browser at overview_html.
		assertEquals("overview_html", MainWindow._HELP.hb.getCurrentID().id);
	}
}
