package com.selnenia.mdcu.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.selnenia.mdcu.UiHarness.button;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.findAll;
import static com.selnenia.mdcu.UiHarness.label;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static com.selnenia.mdcu.UiHarness.waitForWindow;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.ui.AppLock;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start as a user runs it: MainWindow.main with the welcome dialog, the main window after
 * discovery, a second start while it runs, exit, and the host check on a host without head.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/**
	 * This is the preference node MainWindow uses, so the tests can preset DisplaySplash and
	 * MainWidth and then check what exit stores there.
	 */
	private static final Preferences PREFS = Preferences.userNodeForPackage(MainWindow.class);
	/**
	 * Set by test1 and used by test2 and test3, which fail if test1 has not run first.
	 */
	private static Frame frame;

	@Test
	public void test1StartShowsWelcomeThenMainWindowWithDiscoveredArrays() throws Exception {
		// Forces the welcome dialog to show even if an earlier run turned it off.
		PREFS.putBoolean("DisplaySplash", true);
		MainWindow.main(new String[0]);

		Window splash = waitForWindow(SplashDialog.class);
		edtRun(() -> button(splash, Messages.getString("SplashDialog.DoNotShowText")).doClick());
		edtRun(() -> button(splash, Messages.getString("SplashDialog.CloseBtnText")).doClick());
		// Ticking the box before Close is what must turn the setting off.
		assertFalse(MainWindow.isDisplaySplash());

		frame = (Frame) waitForWindow(Frame.class);
		assertEquals("MDCU v2.1.0.50", frame.getTitle());
		// The status text is built from two message parts around the count, here 6 discovered
		// arrays. The wait ends only when a label has exactly that text.
		String done = Messages.getString("MainWindow.5") + 6 + Messages.getString("MainWindow.10");
		waitFor("discovery", () -> !findAll(frame, JLabel.class, l -> done.equals(l.getText())).isEmpty());
		JTable table = find(frame, JTable.class, t -> true);
		assertEquals(6, table.getRowCount());
		assertEquals("Lab-3620i", table.getModel().getValueAt(0, 1));
		assertEquals("127.0.10.11", table.getModel().getValueAt(0, 3));
	}

	@Test
	public void test2SecondStartShowsAlreadyRunningAndEndsOnClose() throws Exception {
		MainWindow.main(new String[0]);
		Window error = waitForWindow(ErrorDialog.class);
		assertNotNull(label(error, Messages.getString("MainWindow.2")));
		// Installed just before Close is clicked, because closing this dialog calls System.exit;
		// the blocker records the status and refuses the exit.
		ExitBlocker exit = new ExitBlocker();
		System.setSecurityManager(exit);
		try {
			edtRun(() -> button(error, Messages.getString("ErrorDialog.CloseButtonText")).doClick());
			waitFor("exit", () -> exit.status != null);
		} finally {
			System.setSecurityManager(null);
		}
		// The second start exits with status 1, and the first window stays shown because the exit
		// was refused.
		assertEquals(Integer.valueOf(1), exit.status);
		assertTrue(frame.isShowing());
	}

	@Test
	public void test3ExitSavesSettingsAndReleasesLock() throws Exception {
		PREFS.putBoolean("DisplaySplash", true);
		PREFS.putInt("MainWidth", 0);
		// Closing the frame calls System.exit(0). invokeAndWait wraps the refusal in an
		// InvocationTargetException, and the cause's message carries the status.
		System.setSecurityManager(new ExitBlocker());
		try {
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		} catch (InvocationTargetException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// These were preset to true and 0 before the close, so the assertions pass only if exit
		// wrote the splash choice made in test1 and the frame's current width.
		assertFalse(PREFS.getBoolean("DisplaySplash", true));
		assertEquals(frame.getWidth(), PREFS.getInt("MainWidth", 0));
		// Taking the lock succeeds only if exit released the one held since test1. It is released
		// again so nothing stays held.
		assertTrue(AppLock.setLock("MDCU_LOCK_KEY"));
		AppLock.releaseLock();
	}

	@Test
	public void test4HostCheckOnAHostWithoutHeadGivesTheSameAnswer() throws Exception {
		// The host check of the start, in a JVM of its own with no program found on the PATH, so the
		// release query ("head -2 /etc/os-release") cannot run.
		ProcessBuilder start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
				System.getProperty("java.class.path"), HostCheck.class.getName());
		// PATH points to a directory that does not exist, so the child JVM can find no external
		// program.
		start.environment().put("PATH", "/nonexistent");
		start.redirectErrorStream(true);
		Process check = start.start();
		// Reads all output before waitFor, so a child that fills the pipe cannot stall. Because
		// the error stream is merged, any stack trace becomes the failure message.
		String output = new String(check.getInputStream().readAllBytes());
		assertEquals(output, 0, check.waitFor());
		// The expected answer comes from the same check in this JVM with PATH intact. endsWith
		// allows other output before the last line.
		assertTrue(output, output.endsWith("host " + new ArrayUtilsModel(false).isHost() + System.lineSeparator()));
	}

	/** The host check as MainWindowViewModel makes it at the start. */
	public static class HostCheck {
		public static void main(String[] args) {
			System.out.println("host " + new ArrayUtilsModel(false).isHost());
		}
	}

	/** Keeps the test JVM alive: records the status of System.exit and refuses it. */
	private static class ExitBlocker extends SecurityManager {
		/**
		 * volatile because checkExit can run on a different thread from the one polling status in
		 * waitFor.
		 */
		volatile Integer status;

		/**
		 * Permits every other check, so installing this manager changes nothing but exit.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}
}
