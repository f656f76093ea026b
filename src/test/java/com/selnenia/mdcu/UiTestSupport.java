package com.selnenia.mdcu;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finding windows and components on the screen and waiting for them, for tests that use the
 * program as a user does.
 */
public class UiTestSupport {

	public interface Action {
		void run() throws Exception;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void onEdt(Action action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	public static Window waitForWindow(Class<? extends Window> type) throws Exception {
		List<Window> found = new ArrayList<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found.add(w);
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/**
	 * The first component of that type inside root whose text is text (any text when null).
	 */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T inner = find((Container) c, type, text);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private static String textOf(Component c) {
		if (c instanceof JLabel) {
			return ((JLabel) c).getText();
		}
		return c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
	}
}
