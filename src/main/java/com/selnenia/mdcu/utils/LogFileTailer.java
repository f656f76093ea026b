/*
 * Follows a growing log file by polling. run remembers a byte offset, reads whatever lies past it
 * on each pass, and sleeps sampleInterval milliseconds between passes. Each line is queued to the
 * event dispatch thread, so listeners can update Swing directly. Interrupting the thread, or any
 * I/O error, ends it.
 */
package com.selnenia.mdcu.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Daemon thread that looks at a log file every sample interval and hands each new line to its
 * listeners on the event dispatch thread. A file that got shorter (rotated) is read again from
 * its start.
 */
public class LogFileTailer extends Thread
{
	static Logger logger = Logger.getLogger(LogFileTailer.class);

	private final File _file;
	private final long _sampleInterval;
	private long _filePointer;
	private final List<LogFileTailerListener> _listeners = new CopyOnWriteArrayList<LogFileTailerListener>();

	/**
	 * @param file the file to follow.
	 * @param sampleInterval milliseconds between two looks at the file.
	 * @param startAtBeginning true to report the lines already in the file, false to report only
	 * lines written from now on.
	 */
	public LogFileTailer(File file, long sampleInterval, boolean startAtBeginning)
	{
		super("LogFileTailer"); //$NON-NLS-1$
		_file = file;
		_sampleInterval = sampleInterval;
		// File.length returns 0 for a file that does not exist, so tailing from the end of a file
		// not yet created still starts at 0.
		_filePointer = startAtBeginning ? 0 : file.length();
		setDaemon(true);
	}

	public void addLogFileTailerListener(LogFileTailerListener listener)
	{
		_listeners.add(listener);
	}

	private void fireNewLogFileLine(final String line)
	{
		// There is one Runnable per line, and the EDT queue keeps the lines in file order.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (LogFileTailerListener listener : _listeners)
				{
					listener.newLogFileLine(line);
				}
			}
		});
	}

	@Override
	public void run()
	{
		while (!isInterrupted())
		{
			try
			{
				// Example: the pointer is at 5000 and the file is now 1200 bytes after rotation.
				// The pointer goes back to 0 and all 1200 bytes are read below.
				if (_file.length() < _filePointer)
				{
					_filePointer = 0;
				}
				if (_file.length() > _filePointer)
				{
					RandomAccessFile raf = new RandomAccessFile(_file, "r"); //$NON-NLS-1$
					try
					{
						raf.seek(_filePointer);
						String line;
						// RandomAccessFile.readLine turns each byte into one char and does not
						// decode multi-byte text.
						while ((line = raf.readLine()) != null)
						{
							fireNewLogFileLine(line);
						}
						_filePointer = raf.getFilePointer();
					}
					finally
					{
						raf.close();
					}
				}
				sleep(_sampleInterval);
			}
			catch (InterruptedException e)
			{
				// sleep clears the interrupt flag when it throws, so the loop condition would
				// never see the interrupt; returning here ends the thread.
				return;
			}
			catch (IOException e)
			{
				logger.error("tailing " + _file, e); //$NON-NLS-1$
				return;
			}
		}
	}
}
