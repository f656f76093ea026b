package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;

import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Ctrl+Alt+D's log viewer: the root logger's file, newest line first, following new lines.
 */
public class LogViewerTest {

	static {
		// The program makes this host check at start, before any window is built.
		new ArrayUtilsModel(true);
	}

	private static int row(JTable table, String text) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (table.getValueAt(row, 0).toString().endsWith(text)) {
				return row;
			}
		}
		return -1;
	}

	@Test
	public void showsNewLogLinesNewestFirst() throws Exception {
		Logger logger = Logger.getLogger(LogViewerTest.class);
		logger.info("before the viewer");
		JTable table = find(new LogTailerDialog(null), JTable.class, t -> true);
		String first = "first line " + System.nanoTime();
		String second = "second line " + System.nanoTime();
		logger.info(first);
		logger.info(second);
		waitFor("the new lines", () -> row(table, second) >= 0);
		assertTrue(row(table, second) < row(table, first));
		assertTrue(row(table, "before the viewer") < 0);
	}
}
