/*
 * Stops a second copy of the program from running by holding an exclusive operating-system lock on
 * a file named after the key. The stream and the lock are static, so a JVM holds one lock at a
 * time.
 */
package com.selnenia.mdcu.ui;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.apache.log4j.Logger;

/**
 * Single-instance lock: an exclusive file lock on "key.lock" in the temporary directory, held
 * until releaseLock or the end of the process.
 */
public class AppLock
{
	static Logger logger = Logger.getLogger(AppLock.class);

	private static RandomAccessFile _lockStream;
	private static FileLock _lock;

	/**
	 * @return true if this process now holds the lock named key, false if it is held already.
	 */
	public static boolean setLock(String key)
	{
		// Any lock already held by this process makes this return false, whatever its key.
		if (_lock != null)
		{
			return false;
		}
		File file = new File(System.getProperty("java.io.tmpdir"), key + ".lock"); //$NON-NLS-1$ //$NON-NLS-2$
		RandomAccessFile stream = null;
		try
		{
			stream = new RandomAccessFile(file, "rw"); //$NON-NLS-1$
			FileLock lock = stream.getChannel().tryLock();
			if (lock != null)
			{
				_lockStream = stream;
				_lock = lock;
				return true;
			}
		}
		catch (IOException e)
		{
			logger.error("setLock", e); //$NON-NLS-1$
		}
		// This is reached when tryLock returned null or opening failed. Closing the stream here
		// keeps the file handle from staying open.
		try
		{
			if (stream != null)
			{
				stream.close();
			}
		}
		catch (IOException e)
		{
			logger.error("setLock", e); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Releases the lock if this process holds it; calling it again does nothing.
	 */
	public static void releaseLock()
	{
		if (_lock == null)
		{
			return;
		}
		try
		{
			_lock.release();
			_lockStream.close();
		}
		catch (IOException e)
		{
			logger.error("releaseLock", e); //$NON-NLS-1$
		}
		// The lock is cleared even when release failed, so releaseLock stays a no-op afterwards
		// and setLock may try again.
		_lock = null;
	}
}
