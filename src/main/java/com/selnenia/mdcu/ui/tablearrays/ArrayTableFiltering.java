/*
 * Builds and applies a row filter for the storage-array table from nine criteria held as bean
 * properties. Each setter stores its value, most of them converted from wildcard to regex by
 * wildcardToRegex. It then calls updateSearchFilter, which builds a fresh RowFilter through
 * createSearchFilter or clears it, and updateFilters pushes that onto the JXTable; only after that
 * is the property change fired. The RowFilter reads each row's MdcuStorageArray through
 * ArrayTableModel and ANDs all criteria, and an empty criterion matches every row. Status and
 * array type compare exactly against text, while the rest are case-insensitive whole-string regex
 * matches.
 */
package com.selnenia.mdcu.ui.tablearrays;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.pvcf.EthernetPort;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.RowFilter;

import org.apache.log4j.Logger;
import org.jdesktop.beans.AbstractBean;
import org.jdesktop.swingx.JXTable;

public class ArrayTableFiltering extends AbstractBean
{
	/**
	 * The text criteria hold regexes already converted by wildcardToRegex; statusFilter and
	 * arrayTypeFilter hold the raw chosen text.
	 */
	private String ipFilter;
	private String statusFilter;
	private String nameFilter;
	private String serviceTagFilter;
	private String wwidFilter;
	private String macFilter;
	private String productIdFilter;
	private String modelFilter;
	/**
	 * Table that receives the row filter; it may be null, in which case updateFilters does
	 * nothing.
	 */
	private JXTable arrayIPTable;
	private String arrayTypeFilter;
	/**
	 * Filter last built by updateSearchFilter, or null when every criterion is empty.
	 */
	private RowFilter<Object, Object> searchFilter;
	
	private static Logger logger = Logger.getLogger(ArrayTableFiltering.class);


	
	public ArrayTableFiltering(JXTable _arrayIPTable)
	{
		this.arrayIPTable = _arrayIPTable;
	}
	
	/**
	 * Returns true only when the IP criterion is non-empty; the other criteria are not consulted.
	 */
	public boolean isFilteringByString()
	{
		if (isEmpty(getIpFilter()))
			return false;
		
		return true;	
	}
	
	private boolean isEmpty(String str)
	{
		if ( str == null|| (str.length() == 0))
			return true;
		
		return false;
	}
	
	
	/**
	 * The setters share one order: remember the old value, store the new one, rebuild and apply
	 * the table filter, then fire the change, so listeners see the table already filtered. The
	 * value stored and fired is the converted regex, e.g. "10.1.*" is kept as "10\.1\..*".
	 * filterString must not be null, because wildcardToRegex reads its length; pass "" to clear
	 * the criterion.
	 */
	public void	setIpFilter(String filterString)
	{
		String oldIpFilter = getIpFilter();
		ipFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		// Property names differ between setters ("ipFilterString" here, "macFilter" below), and
		// bound listeners must use these exact strings.
		firePropertyChange("ipFilterString", oldIpFilter, getIpFilter());
	}

	public void	setStatusFilter(String filterString)
	{
		String oldFilter = getStatusFilter();
		// Stored unconverted, because include compares it exactly with the array's status text or
		// with the localized any-status entry.
		statusFilter = filterString;
		updateSearchFilter();
		firePropertyChange("statusFilterString", oldFilter, getStatusFilter());
	}
	
	public void	setNameFilter(String filterString)
	{
		String oldFilter = getNameFilter();
		nameFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		firePropertyChange("nameFilterString", oldFilter, getNameFilter());
	}
	
	public void	setServiceTagFilter(String filterString)
	{
		String oldFilter = getServiceTagFilter();
		serviceTagFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		firePropertyChange("serviceTagFilter", oldFilter, getServiceTagFilter());
	}
	
	public void	setArrayTypeFilter(String filterString)
	{
		String oldFilter = arrayTypeFilter;
		// Stored unconverted for an exact comparison with getArrayType().toString(), which is the
		// enum text rather than the localized FC label that ArrayTableModel shows in its Type
		// column.
		arrayTypeFilter = filterString;
		updateSearchFilter();
		firePropertyChange("arrayTypeFilter", oldFilter, getArrayTypeFilter());
	}	
	
	
	public void	setModelFilter(String filterString)
	{
		String oldFilter = modelFilter;
		modelFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		firePropertyChange("modelFilter", oldFilter, getModelFilter());
	}	
		
	public void setArrayIPTable(JXTable _arrayIPTable)
	{
		this.arrayIPTable = _arrayIPTable;
	}
	
	
	public void setMacFilter(String filterString)
	{
		String oldFilter = macFilter;
		macFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		firePropertyChange("macFilter", oldFilter, getMacFilter());
	}	
	
	public void setWwidFilter(String filterString)
	{
		String oldFilter = wwidFilter;
		wwidFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		firePropertyChange("wwidFilter", oldFilter, getWwidFilter());
	}	
	
	public void setProductIdFilter(String filterString)
	{
		String oldFilter = productIdFilter;
		productIdFilter = wildcardToRegex(filterString);
		updateSearchFilter();
		firePropertyChange("productIdFilter", oldFilter, getProductIdFilter());
	}
	
	
	public String getIpFilter()
	{
		return ipFilter;
	}

	
	public RowFilter<Object, Object> getSearchFilter()
	{
		return searchFilter;
	}
	
	/**
	 * Only stores the filter; the table is not updated until a setter triggers updateSearchFilter,
	 * which also replaces this value.
	 */
	public void setSearchFilter(RowFilter<Object, Object> filter)
	{
		searchFilter = filter;
	}

	public String getStatusFilter()
	{
		return statusFilter;
	}

	public String getNameFilter()
	{
		return nameFilter;
	}

	public String getServiceTagFilter()
	{
		return serviceTagFilter;
	}

	public String getWwidFilter()
	{
		return wwidFilter;
	}

	public String getMacFilter()
	{
		return macFilter;
	}
	
	public String getArrayTypeFilter()
	{
		return arrayTypeFilter;
	}

	public String getProductIdFilter()
	{
		return productIdFilter;
	}
	
	public String getModelFilter()
	{
		return modelFilter;
	}	
	
	public JXTable getArrayIPTable()
	{
		return arrayIPTable;
	}
	


	/**
	 * A null or empty filter matches anything. Otherwise the regex is compiled case-insensitively
	 * on every call and must match the whole of data, so "abc" does not match "xabc" while ".*abc"
	 * does.
	 */
	private static boolean  matchString(String filter, String data)
	{
		boolean match = true;
		if ((filter != null) && (filter.length() > 0))
		{		
			Pattern pattern;
			Matcher matcher;
			int patternFlags = 0;
			patternFlags = patternFlags | Pattern.CASE_INSENSITIVE;
			pattern = Pattern.compile(filter, patternFlags);
			matcher = pattern.matcher(data);
			match = matcher.matches();
		}
		return match;
	}
	
	
	/**
	 * Searches every Ethernet port of every controller and skips other port types. A single
	 * matching MAC makes the result true, e.g. the filter "00:1e.*" matches an array if either
	 * controller has a port starting with that text. Once set, match stays true; break leaves only
	 * the inner port loop.
	 */
	private static boolean matchMac(String filter, MdcuStorageArray array)
	{
		boolean match = true;
		if ((filter != null) && (filter.length() > 0))
		{
			match = false;
			for (int i = 0; i < array.getControllers().size(); i++)
			{
				MdcuController controller = array.getControllers().get(i);
				
				for (int j = 0; j < controller.getInterfacePorts().size(); j++)
				{
					Pattern pattern;
					Matcher matcher;
					int patternFlags = 0;
					patternFlags = patternFlags | Pattern.CASE_INSENSITIVE;
					pattern = Pattern.compile(filter, patternFlags);
					
					if (controller.getInterfacePorts().get(j) instanceof EthernetPort)
					{
						matcher = pattern.matcher(controller.getInterfacePorts().get(j).getMacAddress());
						if (matcher.matches())
						{
							match = true;
							break;
						}
					}
				}
			}
		}
		return match;
	}

	
	/**
	 * Same scan as matchMac, but against each Ethernet port's IPv4 address text, so "192\.168\..*"
	 * (made from "192.168.*") selects arrays with any port in that range.
	 */
	private static boolean matchIpv4(String filter, MdcuStorageArray array)
	{
		boolean match = true;
		if ((filter != null) && (filter.length() > 0))
		{
			match = false;
			for (int i = 0; i < array.getControllers().size(); i++)
			{
				MdcuController controller = array.getControllers().get(i);
				
				for (int j = 0; j < controller.getInterfacePorts().size(); j++)
				{
					Pattern pattern;
					Matcher matcher;
					int patternFlags = 0;
					patternFlags = patternFlags | Pattern.CASE_INSENSITIVE;
					pattern = Pattern.compile(filter, patternFlags);
					
					if (controller.getInterfacePorts().get(j) instanceof EthernetPort)
					{
						matcher = pattern.matcher(controller.getInterfacePorts().get(j).getIpv4PortConfigData().getIpAddress().toString());
						if (matcher.matches())
						{
							match = true;
							break;
						}
					}
				}
			}
		}
		return match;
	}
	
	/**
	 * Same scan as matchIpv4, but over the IPv6 local address of each Ethernet port.
	 */
	private static boolean matchIpv6(String filter, MdcuStorageArray array)
	{
		boolean match = true;
		if ((filter != null) && (filter.length() > 0))
		{
			match = false;
			for (int i = 0; i < array.getControllers().size(); i++)
			{
				MdcuController controller = array.getControllers().get(i);
				
				for (int j = 0; j < controller.getInterfacePorts().size(); j++)
				{
					Pattern pattern;
					Matcher matcher;
					int patternFlags = 0;
					patternFlags = patternFlags | Pattern.CASE_INSENSITIVE;
					pattern = Pattern.compile(filter, patternFlags);
					
					if (controller.getInterfacePorts().get(j) instanceof EthernetPort)
					{
						matcher = pattern.matcher(controller.getInterfacePorts().get(j).getIpv6PortConfigData().getLocalAddress().toString());
						if (matcher.matches())
						{
							match = true;
							break;
						}
					}
				}
			}
		}
		return match;
	}
	
    /**
     * Turns a shell-style pattern into a regex: '*' becomes ".*", '?' becomes ".", and the listed
     * metacharacters get a backslash so they match literally. For example "srv?.*" yields
     * "srv.\..*". No anchors are added because callers use Matcher.matches, which needs the whole
     * value to match. An empty input yields an empty regex, which matchString treats as no
     * criterion.
     */
    public static String wildcardToRegex(String wildcard)
    {
        StringBuffer s = new StringBuffer(wildcard.length());
        int len = wildcard.length();
        for (int i = 0; i < len; i++)
        {
            char c = wildcard.charAt(i);
            switch(c)
            {
                case '*':
                    s.append(".*");
                    break;
                case '?':
                    s.append(".");
                    break;
                    // escape special regexp-characters
                case '(': case ')': case '[': case ']': case '$':
                case '^': case '.': case '{': case '}': case '|': case '+':
                case '\\':
                    s.append("\\");
                    s.append(c);
                    break;
                default:
                    s.append(c);
                    break;
            }
        }
        return(s.toString()); // no trailing '$' appended
    }
	
	
	/**
	 * Rebuilds the filter whenever any criterion is non-empty. The new RowFilter captures the
	 * current values, so a criterion changed later has no effect until this runs again. With every
	 * criterion empty the filter is null and the table shows all rows.
	 */
	private void updateSearchFilter()
	{
		logger.info ("Updating search filter");
		
		if ((ipFilter != null && ipFilter.length() != 0) ||
			(nameFilter != null && nameFilter.length() != 0) ||
			(statusFilter != null && statusFilter.length() != 0) ||
			!isEmpty(serviceTagFilter) || !isEmpty(wwidFilter) || !isEmpty(modelFilter) ||
			!isEmpty(productIdFilter) || !isEmpty(macFilter) || !isEmpty(arrayTypeFilter))
		{
			logger.info("getIPFilter = " + this.getIpFilter() );
			logger.info("getStatusFilter = " + getStatusFilter());
			logger.info("getNameFilter = " + getNameFilter());
			logger.info("getServiceTagFilter = " + getServiceTagFilter());
			logger.info("getWwidFilter = " + getWwidFilter());
			logger.info("getModelFilter = " + getModelFilter());
			logger.info("getProductIdFilter = " + getProductIdFilter());
			logger.info("getMacFilter = " + getMacFilter());
			logger.info("getArrayTypeFilter = " + getArrayTypeFilter());
			this.searchFilter = createSearchFilter(getIpFilter(), getStatusFilter(), getNameFilter(), 
					getServiceTagFilter(),
					getWwidFilter(), 
					getModelFilter(), 
					getProductIdFilter(),
					getMacFilter(),
					getArrayTypeFilter());			
		}
		else
		{
			this.searchFilter = null;
			logger.info("searchfilter = null");
			
		}
		// Runs in both branches, so clearing the last criterion also removes the old filter from
		// the table.
		this.updateFilters();
	}

	
	
	/**
	 * Setting a null row filter on the JXTable removes filtering; nothing happens when no table
	 * has been supplied.
	 */
	private void updateFilters() {
		if(this.searchFilter != null && this.arrayIPTable != null)	{
			this.arrayIPTable.setRowFilter(this.searchFilter);
		}
		else if (this.arrayIPTable != null) {
			this.arrayIPTable.setRowFilter(null);
		}
	}
	

	/*    Filter on the combination string all filters passed to it  */


	private RowFilter<Object,Object> createSearchFilter(final String ipFilter,
														final String statusFilter, 
														final String nameFilter, 
														final String serviceTagFilter,
														final String wwidFilter,
														final String modelFilter,
														final String productIdFilter,
														final String macFilter,
														final String arrayTypeFilter)
	{
		// The parameters shadow the fields, so the returned filter works on a snapshot taken when
		// updateSearchFilter ran.
		return new RowFilter<Object, Object>()
		{
			// Called once per model row; the identifier is that row's model index, used to fetch
			// the MdcuStorageArray. A row is included only when all nine checks pass, and each
			// check passes when its criterion is empty.
			public boolean include(Entry<? extends Object, ? extends Object> entry)
			{
				boolean ipMatch, statusMatch, nameMatch, serviceTagMatch,
					wwidMatch, modelNameMatch, productIdMatch, macMatch, arrayTypeMatch;
				statusMatch = true;
				ArrayTableModel ArrayModel = (ArrayTableModel)entry.getModel();
				MdcuStorageArray storageArray = ArrayModel.getStorageArrayAt((Integer)(entry.getIdentifier()));
				
				// check the status first
				if ((statusFilter != null) && (statusFilter.length() > 0))
				{
					statusMatch = false;
					
					// The localized any-status entry means no status restriction; any other value
					// must equal getStatusAsString exactly, case included.
					if (statusFilter.compareTo(Messages.getString("ArrayTableFiltering.AnyStatus")) == 0)  // any status
						statusMatch = true;
					else
					{
						if (statusFilter.compareTo(storageArray.getStatusAsString()) == 0)
							statusMatch = true;
					}
				}

				arrayTypeMatch = true;
				if ((arrayTypeFilter != null) && (arrayTypeFilter.length() > 0))
				{
					arrayTypeMatch = false;
					// As with status, the localized any-type entry lets every row through.
					if (arrayTypeFilter.compareTo(Messages.getString("ArrayTableFiltering.AnyType")) == 0)  // any type
					{
						arrayTypeMatch = true;
					}
					else
					{
						if (arrayTypeFilter.compareTo(storageArray.getArrayType().toString()) == 0)
							arrayTypeMatch = true;
					}
				}
				
	
				
				ipMatch = matchIpv4(ipFilter, storageArray);
				nameMatch = matchString(nameFilter, storageArray.getName());
				serviceTagMatch =  matchString(serviceTagFilter, storageArray.getServiceTag());
				wwidMatch =  matchString(wwidFilter, storageArray.getWwid());
				// Arrays without a backing MdStorageArray are tested against "", so they pass only
				// patterns that match empty text, such as one made from "*".
				productIdMatch = matchString(productIdFilter, storageArray.getMdStorageArray() == null ? "" : storageArray.getMdStorageArray().getMDProductName().toString());
				macMatch = matchMac(macFilter, storageArray);
				// The model name comes from the first controller only.
				modelNameMatch = matchString(modelFilter, storageArray.getControllers().get(0).getModelName());
				
				return (ipMatch && statusMatch && nameMatch && serviceTagMatch && 
					wwidMatch && productIdMatch && macMatch && modelNameMatch && arrayTypeMatch);

			}
	
		};
	}

}
