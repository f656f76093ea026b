/*
 * Progress state that a worker updates and dialogs or bars watch. start resets the value to 0 and
 * setCurrent moves it. Each of them fires one ChangeEvent synchronously on the caller's thread, so
 * listeners that touch Swing must pass that work to the event dispatch thread themselves. The
 * total, the indeterminate flag and the wait time are fixed when the monitor is built.
 */
package com.selnenia.mdcu.progressui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Model of a running task: a total, the current value and a status text. Every change is sent to
 * the ChangeListeners with the monitor itself as the event source. Workers update it from their
 * own threads, and listeners may remove themselves while being notified.
 */
public class ProgressMonitor
{
	private final int _total;
	private final boolean _indeterminate;
	private final int _milliSecondsToWait;
	private int _current;
	private String _status;
	/**
	 * fireChangeEvent iterates a snapshot of this copy-on-write list, so a listener that removes
	 * itself, or a thread that adds one during notification, causes no
	 * ConcurrentModificationException.
	 */
	private final List<ChangeListener> _listeners = new CopyOnWriteArrayList<ChangeListener>();

	/**
	 * @param total the value that marks the task as done.
	 * @param indeterminate whether a dialog shows an indeterminate bar.
	 * @param milliSecondsToWait how long to wait before a dialog pops up.
	 */
	public ProgressMonitor(int total, boolean indeterminate, int milliSecondsToWait)
	{
		_total = total;
		_indeterminate = indeterminate;
		_milliSecondsToWait = milliSecondsToWait;
	}

	public int getTotal()
	{
		return _total;
	}

	public int getCurrent()
	{
		return _current;
	}

	public String getStatus()
	{
		return _status;
	}

	public boolean isIndeterminate()
	{
		return _indeterminate;
	}

	public int getMilliSecondsToWait()
	{
		return _milliSecondsToWait;
	}

	/**
	 * Starts the task at 0 with the given status.
	 */
	public void start(String status)
	{
		_current = 0;
		_status = status;
		fireChangeEvent();
	}

	/**
	 * @param status the new status, or null to keep the current one.
	 * @param current the new current value; the total ends the task.
	 */
	public void setCurrent(String status, int current)
	{
		if (status != null)
		{
			_status = status;
		}
		// The value is not checked against the total, so anything above it or below 0 is stored as
		// given. Example: setCurrent(null, 40) on a total of 100 keeps the old status and fires
		// with current 40.
		_current = current;
		fireChangeEvent();
	}

	public void addChangeListener(ChangeListener listener)
	{
		_listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		_listeners.remove(listener);
	}

	private void fireChangeEvent()
	{
		ChangeEvent ce = new ChangeEvent(this);
		for (ChangeListener listener : _listeners)
		{
			listener.stateChanged(ce);
		}
	}
}
