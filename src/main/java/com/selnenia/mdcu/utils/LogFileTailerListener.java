/*
 * Callback interface through which new log-file lines are handed to a listener.
 */
package com.selnenia.mdcu.utils;

public interface LogFileTailerListener
{
	void newLogFileLine(String line);
}
