package com.selnenia.mdcu.datamodel;

/**
 * Data for the discover filter
 *
 */
public class DiscoverFilterModel extends AbstractModel
{
	/**
	 * Only name, serviceTag, mac, ipStart and ipEnd fire change events. wwid, productId and
	 * modelnumber change silently.
	 */
	private String _name;
	private String _serviceTag;
	private String _mac;
	private String _wwid;
	private String _productId;
	private String _modelnumber;
	private String _ipStart;
	private String _ipEnd;
	
    /**
     * Get _name
     * @return the _name
     */
    public String getName()
    {
    	return _name;
    }

	/**
     * Set _name
     * @param name the _name to set
     */
    public void setName(String name)
    {
    	// Capture the old value before assigning so listeners get both values. The other bound
    	// setters follow the same pattern.
    	String oldVal = _name;
    	_name = name;
    	// Listeners registered for a named property match this exact string. Renaming it silently
    	// detaches them.
    	firePropertyChange("name", oldVal, _name); //$NON-NLS-1$
    }

	/**
     * Get _serviceTag
     * @return the _serviceTag
     */
    public String getServiceTag()
    {
    	return _serviceTag;
    }

	/**
     * Set _serviceTag
     * @param serviceTag the _serviceTag to set
     */
    public void setServiceTag(String serviceTag)
    {
    	String oldVal = _serviceTag;
    	_serviceTag = serviceTag;
    	firePropertyChange("serviceTag", oldVal, _serviceTag); //$NON-NLS-1$
    }

	/**
     * Get _mac
     * @return the _mac
     */
    public String getMac()
    {
    	return _mac;
    }

	/**
     * Set _mac
     * @param mac the _mac to set
     */
    public void setMac(String mac)
    {
    	String oldVal = _mac;
    	_mac = mac;
    	firePropertyChange("mac", oldVal, _mac); //$NON-NLS-1$
    }

	/**
     * Get _ipStart
     * @return the _ipStart
     */
    public String getIpStart()
    {
    	return _ipStart;
    }

	/**
     * Set _ipStart
     * @param ipStart the _ipStart to set
     */
    public void setIpStart(String ipStart)
    {
    	String oldVal = _ipStart;
    	_ipStart = ipStart;
    	firePropertyChange("ipStart", oldVal, _ipStart); //$NON-NLS-1$
    }

	/**
     * Get _ipEnd
     * @return the _ipEnd
     */
    public String getIpEnd()
    {
    	return _ipEnd;
    }

	/**
     * Set _ipEnd
     * @param ipEnd the _ipEnd to set
     */
    public void setIpEnd(String ipEnd)
    {
    	String oldVal = _ipEnd;
    	_ipEnd = ipEnd;
    	firePropertyChange("ipEnd", oldVal, _ipEnd); //$NON-NLS-1$
    }

    /**
     * Get wwid
     * 
     * @return wwid
     */
    public String getWwid()
    {
    	return _wwid;
    }
    
	/**
     * Set wwid
     * 
     * @param wwid the wwid to set
     */
    public void setWwid(String wwid)
    {
    	// No event is fired, so listeners are not told when this value changes.
    	_wwid = wwid;
    }
    
	/**
     * Get productId
     * @return productId
     */
    public String getProductId()
    {
    	return _productId;
    }
    
	/**
     * Set productId
     * @param productId the productId to set
     */
    public void setProductId(String productId)
    {
    	_productId = productId;
    }
    
	/**
     * Get modelnumber
     * @return modelnumber
     */
    public String getModelnumber()
    {
    	return _modelnumber;
    }
    
	/**
     * Set modelnumber
     * @param modelnumber the modelnumber to set
     */
    public void setModelnumber(String modelnumber)
    {
    	_modelnumber = modelnumber;
    }
}
