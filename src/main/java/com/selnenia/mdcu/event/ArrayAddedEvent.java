/*
 * Event object that carries, besides its source, a returned object and an int index, both
 * changeable through setters; the one-argument constructor leaves them null and 0.
 */
package com.selnenia.mdcu.event;

import java.util.EventObject;

public class ArrayAddedEvent extends EventObject
{
	public ArrayAddedEvent(Object source)
	{
		super(source);
	}

	public ArrayAddedEvent(Object source, Object returnedObject, int nIndex)
	{
		super(source);
		_returnedObject = returnedObject;
		_index = nIndex;
	}
	
	public Object get_returnedObject() {
		return _returnedObject;
	}

	public void set_returnedObject(Object object) {
		_returnedObject = object;
	}

	public int get_index() {
		return _index;
	}

	public void set_index(int nIndex) {
		_index = nIndex;
	}

	
	Object _returnedObject;
	int _index;
 
}
