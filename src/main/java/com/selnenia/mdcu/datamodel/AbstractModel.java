package com.selnenia.mdcu.datamodel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base for models whose setters notify listeners. Subclasses call firePropertyChange after
 * changing a field so bound views refresh.
 */
public class AbstractModel
{
	/** value change support */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * Adds the property change listener
	 * 
	 * @param listener the listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * Adds the property change listener
	 * 
	 * @param propertyName the property name
	 * @param listener the listener
	 */
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * Removes the property change listener
	 * 
	 * @param listener the listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * Removes the property change listener
	 * 
	 * @param propertyName the property name
	 * @param listener the listener
	 */
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(propertyName,
				listener);
	}
	
	/**
	 * Fires the property change event
	 * 
	 * @param propertyName the property name
	 * @param oldValue the old value
	 * @param newValue the new value
	 */
	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue)
	{
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null,
		// so setting the same value again does not notify anyone.
		propertyChangeSupport.firePropertyChange(propertyName, oldValue,
				newValue);
	}
}
