package com.selnenia.mdcu.progressui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* ProgressUtil contains a static factory method to create a
* ProgressMonitor which is used in conjunction with the
* standard pattern of specifying the minimum/maximum values for
* the ProgressMonitor and calling the setCurrent method with
* the current value upon which a listener on the ProgressMonitor
* acts to display the progress dialog if progress has been made.
*/
public class ProgressUtil
{
	/**
	* Static factory method to create a ProgressMonitor that pops
	* up a progress dialog if progress has been made and the progress
	* has not finished before the time given in the ProgressMonitor
	* model.
	*
	* @param parentComponent the parent Component which the progress
	* dialog is relative to.
	* @param total the value that marks the task as done.
	* @param indeterminate whether or not the progress dialog should
	* be indeterminate.
	* @param milliSecondsToWait how long to wait before the dialog pops up.
	*
	* @return the created ProgressMonitor.
	*/
	public static ProgressMonitor createModalProgressMonitor(
		final Component parentComponent,
		final int total,
		final boolean indeterminate,
		final int milliSecondsToWait,
		boolean showBar,
		String aTitle, String aDesc)
	{
		// The caller gets the monitor with the listener already attached. No dialog exists until
		// the listener's timer fires.
		final ProgressMonitor progressMonitor =
			new ProgressMonitor(total,indeterminate,milliSecondsToWait);

		// find the Window to own the dialog, it has to be a Frame or Dialog
		Window window = null;

		// actionPerformed casts the owner to Frame or Dialog, so it must be one of the two.
		// getWindowAncestor returns null for a component that is not inside any window.
		if(parentComponent instanceof Window)
		{
			// what we were given was a window, save it if it's what we need
			window = (Window)parentComponent;
		}
		else
		{
			// if parentComponent is not a window, we need to
			// find its ancestor
			window = SwingUtilities.getWindowAncestor(parentComponent);
		}

		progressMonitor.addChangeListener(new MonitorListener(window,progressMonitor,showBar,aTitle, aDesc));

		return progressMonitor;
	}

	/**
	* An inner class so the progress dialog is only made if progress has
	* actually been made.
	*/
	static class MonitorListener implements ChangeListener, ActionListener
	{
		/**
		 * Starts a one-shot timer on the first change that is not finished. The dialog is built
		 * only if that timer fires before the monitor completes.
		 */
		public MonitorListener(Window owner,ProgressMonitor monitor,boolean showBar,String aTitle, String aDesc)
		{
			this.owner = owner;
			this.monitor = monitor;
			_showBar = showBar;
			_aTitle = aTitle;
			_aDesc = aDesc;
		}

		public void stateChanged(ChangeEvent ce)
		{
			ProgressMonitor progressMonitor = (ProgressMonitor)ce.getSource();

			// Done means current equals total exactly. A current that skips past the total still
			// takes the timer path.
			if(progressMonitor.getCurrent() != progressMonitor.getTotal()) // while there is still progress to make
			{
				if(timer == null) // if we haven't yet made a timer
				{
					timer = new Timer(
						progressMonitor.getMilliSecondsToWait(),this);
					// make a Timer to check on progress in certain event dispatch
					// cycles; if progress has been made and enough time has ellapsed,
					// the Timer will cause the dialog to pop up.
					timer.setRepeats(false);
						// we only want one Timer to build a progress dialog
						// so if the user stops and restarts progress,
						// we don't want a second Timer to be active

					timer.start();
				}
			}
			else // if the ProgressMonitor is done
			{
				// On completion, stop a pending timer so no dialog appears, hide a dialog already
				// shown, and detach so later changes are ignored.
				if(timer != null)
				{
					if(timer.isRunning())
					{
						timer.stop();
					}
				}

				if(dlg != null)
				{
					dlg.setVisible(false);
				}

				progressMonitor.removeChangeListener(this);
			}
		}

		/**
		 * A Swing Timer fires on the event dispatch thread, and setRepeats(false) makes this run
		 * at most once per timer.
		 */
		public void actionPerformed(ActionEvent ae) // hit the timer
		{
			// when the Timer has expired
			monitor.removeChangeListener(this);

			// Detaching first means stateChanged no longer runs for this monitor once the dialog
			// exists.
			dlg = (owner instanceof Frame)? // find a parent Frame or Dialog for the dialog
				new ProgressDialog((Frame)owner,monitor,_showBar):
				new ProgressDialog((Dialog)owner,monitor,_showBar);

			dlg.pack();
			// Passing null centers the dialog on the screen rather than on the owner.
			dlg.setLocationRelativeTo(null);
			dlg.setVisible(true);
		    dlg.getAccessibleContext().setAccessibleName(_aTitle);
		    dlg.getAccessibleContext().setAccessibleDescription(_aDesc);
		}

		ProgressMonitor monitor;
		ProgressDialog dlg;
		Window owner;
		Timer timer;
		boolean _showBar;
		String _aTitle;
		String _aDesc;
		
	}
}
