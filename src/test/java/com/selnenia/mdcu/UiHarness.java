/*
 * Drives the Swing program from the JUnit thread. edt and edtRun run code on the event dispatch
 * thread and hand back results or failures, waitFor polls a condition there, and the find helpers
 * walk component trees. The window and dialog waits poll first, then fetch the window in a second
 * EDT call. openMainWindow stores its frame in current, which frame, dispose and statusBarText use
 * afterwards, so it must be called first.
 */
package com.selnenia.mdcu;

import static org.junit.Assert.*;

import com.selnenia.mdcu.ui.MainStatusBarPanel;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.MainWindow;

import java.awt.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.*;

/** Test support (not a test): EDT calls, polling, component search, modal dialogs, the main window. */
public final class UiHarness {
	/**
	 * The frame of the main window opened last; it is null before openMainWindow and after
	 * dispose.
	 */
	private static JFrame current;

	private UiHarness() {
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs the call on the event dispatch thread; returns its result or rethrows its failure. */
	public static <T> T edt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		// invokeAndWait throws an Error when it is called on the EDT itself, so these helpers must
		// not be nested inside edt or edtRun.
		SwingUtilities.invokeAndWait(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			// The FutureTask wraps whatever the call threw. Unwrapping rethrows an AssertionError
			// from a failed assert as itself, so the test fails with its own message.
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	public static void edtRun(Step step) throws Exception {
		edt(() -> { step.run(); return null; });
	}

	/** Polls (the condition is read on the EDT) until it holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// A 15000 ms deadline with 50 ms pauses allows about 300 polls before failing.
		long end = System.currentTimeMillis() + 15000;
		while (!edt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	public static void waitForDiscovery(MainWindowViewModel model) throws Exception {
		waitFor("discovery to finish", () -> !model.isDiscovering());
	}

	public static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		// The search is depth-first, and the root itself is included and checked before its
		// children.
		if (type.isInstance(root) && test.test(type.cast(root))) found.add(type.cast(root));
		if (root instanceof Container) {
			// getComponents does not reach the windows a component owns, so dialogs must be
			// searched from the dialog itself.
			for (Component child : ((Container) root).getComponents()) found.addAll(findAll(child, type, test));
		}
		return found;
	}

	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> all = findAll(root, type, test);
		// Fails when nothing matches; with several matches, the first in depth-first order is
		// returned.
		assertFalse("no such " + type.getSimpleName(), all.isEmpty());
		return all.get(0);
	}

	public static AbstractButton button(Component root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The component that the label with this text is the label for. */
	public static Component labelled(Component root, String labelText) {
		return find(root, JLabel.class, l -> labelText.equals(l.getText()) && l.getLabelFor() != null).getLabelFor();
	}

	private static JDialog dialog(String titleStart) {
		for (Window w : Window.getWindows()) {
			// String.valueOf turns a null title into "null" instead of throwing.
			if (w instanceof JDialog && w.isShowing() && String.valueOf(((JDialog) w).getTitle()).startsWith(titleStart)) return (JDialog) w;
		}
		return null;
	}

	private static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		return null;
	}

	/** Polls for a showing window of this type. */
	public static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		waitFor(type.getSimpleName(), () -> window(type) != null);
		// The window is looked up again on the EDT, because the one that waitFor found is not
		// carried over.
		return edt(() -> window(type));
	}

	/** The label with this text. */
	public static JLabel label(Component root, String text) {
		return find(root, JLabel.class, l -> text.equals(l.getText()));
	}

	/** Polls for a showing dialog whose title starts with the text. */
	public static JDialog waitForDialog(String titleStart) throws Exception {
		waitFor("dialog '" + titleStart + "'", () -> dialog(titleStart) != null);
		return edt(() -> dialog(titleStart));
	}

	/** The message of the option pane in the dialog. */
	public static String message(JDialog dialog) throws Exception {
		return edt(() -> String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage()));
	}

	/** Clicks the dialog's button with this text and waits until the dialog is gone. */
	public static void close(JDialog dialog, String buttonText) throws Exception {
		edtRun(() -> button(dialog, buttonText).doClick());
		waitFor("dialog to close", () -> !dialog.isShowing());
	}

	/** Opens the main window and waits for its first discovery. */
	public static void startMainWindow(MainWindowViewModel model) throws Exception {
		openMainWindow(model);
		waitForDiscovery(model);
	}

	/** Builds and shows the main window as MainWindow.main does (screen bounds set, no splash). */
	public static void openMainWindow(MainWindowViewModel model) throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(MainWindow.class);
		prefs.putBoolean("DisplaySplash", false);
		prefs.node("main.arraytable").removeNode(); // the default table layout
		// MainWindow.main sets the static _userScreenSize; reflection sets it here to 1400 by 900
		// at the origin instead.
		Field screen = MainWindow.class.getDeclaredField("_userScreenSize");
		screen.setAccessible(true);
		screen.set(null, new Rectangle(0, 0, 1400, 900));
		// Frames that existed before this call are skipped, so only the newly built frame with the
		// title prefix is taken as current.
		List<Frame> known = Arrays.asList(Frame.getFrames());
		MainWindow window = edt(() -> new MainWindow(model));
		model.setMainWindow(window);
		edtRun(() -> {
			for (Frame f : Frame.getFrames()) {
				if (!known.contains(f) && f.getTitle().startsWith("MDCU v")) current = (JFrame) f;
			}
			current.setVisible(true);
		});
	}

	/** Disposes the main window last opened; dispose, unlike closing, runs no close handler. */
	public static void dispose() throws Exception {
		if (current != null) edtRun(current::dispose);
		current = null;
	}

	/** The frame of the main window last opened (closing it would end the JVM). */
	public static JFrame frame() {
		return current;
	}

	public static String statusBarText() throws Exception {
		// Returns the first JLabel, depth-first, inside the first MainStatusBarPanel of the main
		// window.
		return edt(() -> find(find(current, MainStatusBarPanel.class, p -> true), JLabel.class, l -> true).getText());
	}
}
