/*
 * Tests the log viewer in two ways. Through the dialog, it logs with log4j and waits until the
 * table shows the new lines, with the newer line above the older one. Through LogTableModel
 * directly, it points a tailer at one temporary file and then at another, and checks that only the
 * second file's appended line arrives. The static block runs the host check before either test
 * builds a window, as the program does at start.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.tablemodel.LogTableModel;

import static com.selnenia.mdcu.UiHarness.edt;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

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

	/**
	 * Returns the first row whose first column ends with the text, or -1 when no row does.
	 * Matching on the end lets a line match whatever the layout writes before the message.
	 */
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
		// The dialog opens after "before the viewer" is logged, and the last assertion requires
		// that line to be absent, so the viewer follows only lines written after it opens.
		JTable table = find(new LogTailerDialog(null), JTable.class, t -> true);
		// nanoTime makes each message unique to this run, so lines left in the log file by earlier
		// runs cannot satisfy the wait.
		String first = "first line " + System.nanoTime();
		String second = "second line " + System.nanoTime();
		logger.info(first);
		logger.info(second);
		waitFor("the new lines", () -> row(table, second) >= 0);
		// Newest first means the second message must sit at a lower row index than the first.
		assertTrue(row(table, second) < row(table, first));
		assertTrue(row(table, "before the viewer") < 0);
	}

	/**
	 * Opens the file in append mode and closes it after every line, so the line is in the file
	 * when the tailer looks.
	 */
	private static void append(File file, String line) throws Exception {
		try (FileWriter w = new FileWriter(file, true)) {
			w.write(line + "\n");
		}
	}

	@Test
	public void tailingAnotherFileStopsTailingTheFirst() throws Exception {
		File first = File.createTempFile("mdcu-first", ".log"), second = File.createTempFile("mdcu-second", ".log");
		first.deleteOnExit();
		second.deleteOnExit();
		LogTableModel model = new LogTableModel();
		// The table is built on the event thread over the model, so rows the tailer adds are read
		// through getValueAt.
		JTable table = edt(() -> new JTable(model));
		edtRun(() -> model.createTailer(first.getPath()));
		Thread.sleep(500); // the first file's tailer looks at its file before the second's
		// Creating the second tailer must replace the first; a line appended to the old file
		// afterwards must never reach the model.
		edtRun(() -> model.createTailer(second.getPath()));
		append(first, "old file line");
		append(second, "new file line");
		waitFor("the new file's line", () -> row(table, "new file line") >= 0);
		assertTrue(row(table, "old file line") < 0);
	}
}
