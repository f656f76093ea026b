/*
 * Builds the data behind an iSCSI mapping screen from the local host's initiator ports and the
 * current array's data ports. Each IPv4 or IPv6 address of a port gets its own container, and a
 * background thread works out which initiator and target pairs can reach each other. The user
 * picks a host port, which narrows the array ports to the same address family, then picks an array
 * port; reachable pairs are collected as mapping containers, or a recommended set from the array
 * replaces them. Mappings become session descriptors that are checked against the array's existing
 * sessions and then sent to the array to configure. setCurrentArray must run before anything that
 * uses the mappings, the table models or the array.
 */
package com.selnenia.mdcu.viewmodels;

import com.selnenia.mdcu.datamodel.AbstractModel;
import com.selnenia.mdcu.datamodel.IscsiPortContainer;
import com.selnenia.mdcu.datamodel.MappingContainer;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.datamodel.ServerPortContainer;
import com.selnenia.mdcu.tablemodel.ArrayiSCSITableModel;
import com.selnenia.mdcu.tablemodel.LocalPortTableModel;
import com.selnenia.mdcu.tablemodel.ScsiMappingTableModel;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.InterfacePort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiConnection;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.IscsiSessionConfigDescriptor;
import com.selnenia.pvcf.PortConnectivityData;
import com.selnenia.pvcf.ServerEthernetPort;
import com.selnenia.pvcf.enums.PortConnectivity;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.selnenia.pvcf.utils.iscsiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IscsiMappingViewModel extends AbstractModel {

	static Logger logger = Logger.getLogger(IscsiMappingViewModel.class);

	/**
	 * Null until setCurrentArray runs. populateArrayPorts tolerates null, but the recommendation,
	 * collision and session methods and getAllArrayPorts dereference it directly.
	 */
	private MdcuStorageArray _currentArray;

	// list of the resulting mappings
	private ArrayList<MappingContainer> _mappings;

	// Table models
	private ArrayiSCSITableModel _arrayPortsTableModel;
	/**
	 * The three table models are built by InitTableModels during setCurrentArray, so they are null
	 * before that; addMapping, refresh and refreshConnectivity call them without a null check.
	 */
	private LocalPortTableModel _localPortsTableModel;
	private ScsiMappingTableModel _mappingTableModel;

    // fromScan
    private List<ServerEthernetPort> _localPorts;
	/**
	 * Holds one container per usable address of each local port, so a port with both an IPv4 and
	 * an IPv6 address appears twice. The index passed to setCurrentHostPort(int) refers to this
	 * list's order.
	 */
	private List<ServerPortContainer> _serverConfigObjects;
	
    /**
     * Holds only iSCSI data ports that have IPv4 config. This list, together with _localPorts, is
     * what the connectivity check examines.
     */
    private List<IscsiPort> _arrayPorts;
    /**
     * Holds one container per address family per kept array port; name and address lookups search
     * this full list, not the pruned one.
     */
    private List<IscsiPortContainer> _arrayConfigObjects;
    /**
     * Holds the containers from _arrayConfigObjects whose family matches the current host port's
     * container. It is null until a host port is first chosen by index, and
     * setCurrentArrayPort(int) indexes into it.
     */
    private List<IscsiPortContainer> _arrayPrunedConfigObjects;
	
    /**
     * Written by the connectivity worker and read on the calling thread; volatile makes the
     * replaced list reference visible across threads. It stays null until the first run finishes.
     */
    private volatile List<PortConnectivityData> _listConnectivity;
    
	// fromInput
	private ServerPortContainer _currentHostPort;
	private MappingContainer _currentMapping;
	/**
	 * The connectivity entry for the selected host and array port pair. It is reset when the host
	 * port changes and is read by isCanAddMapping.
	 */
	private PortConnectivityData _currentPotentialMappingConnectivity;
	private IscsiPortContainer _currentArrayPort;

	// fromState
	private boolean _canAddMapping;
	/**
	 * isCanAddMapping, isCanRemoveMapping and isHasMappings compute their answers from the
	 * selection and the list, not from these three fields; the fields only supply the values sent
	 * with property events.
	 */
	private boolean _canRemoveMapping;
	private boolean _hasMappings;

	private volatile boolean _portConnectivityRunning;
	private volatile boolean _portConnectivityCompleted;

	/**
	 * Holds the last recommendation fetched from the array. It is null until
	 * getRecommendedIscsiMapping succeeds with a non-null result.
	 */
	private List<IscsiSessionConfigDescriptor> _listRecommended;
	
	/**
	 * Enumerates the host's ports at construction; the array side is filled in later by
	 * setCurrentArray.
	 */
	public IscsiMappingViewModel() {
		populateLocalPorts();
	}
	
	public boolean isPortConnectivityRunning() {
		return _portConnectivityRunning;
	}

	public void setPortConnectivityRunning(boolean portConnectivityRunning) {
		boolean oldvalue = _portConnectivityRunning;
		_portConnectivityRunning = portConnectivityRunning;
		firePropertyChange("PortConnectivityRunning", oldvalue, portConnectivityRunning);	
	}
	
	public ArrayList<MappingContainer> getMappings() {
		return _mappings;
	}

	public void setMappings(ArrayList<MappingContainer> _mappings) {
		this._mappings = _mappings;
	}

	/**
	 * Adds without any duplicate test; canAddMapping(StringBuilder) is where the UI checks for
	 * duplicates first. This needs setCurrentArray to have run, because both the list and the
	 * mapping table model come from it.
	 */
	public void addMapping(MappingContainer map) {
		_mappings.add(map);
		_mappingTableModel.fireTableDataChanged();
		firePropertyChange("Mappings", null, _mappings);
		firePropertyChange("hasMappings", null, true);
	}
	
	public MdcuStorageArray getCurrentArray() {
		return _currentArray;
	}

	/**
	 * Only starts a new background check, so the table refresh on the next line still shows the
	 * previous list; the PortConnectivityCompleted event marks when the new data is in place.
	 */
	public void refreshConnectivity() {
		getConnectivity();
		_arrayPortsTableModel.fireTableDataChanged();	    	
	}
	
	/**
	 * The order matters. The mapping list and array ports must exist before the connectivity
	 * thread reads _arrayPorts and before the new table models read this view model. Each call
	 * replaces the table model objects, so the getters return the new ones afterwards.
	 */
	public void setCurrentArray(MdcuStorageArray currentArray) {
		this._currentArray = currentArray;
		
		_mappings = new ArrayList<MappingContainer>();
		populateArrayPorts();
		getConnectivity();

		// create the table models for this view model
		InitTableModels();

		firePropertyChange("CurrentArray", null, currentArray);
	}

    /**
     * Returns true as soon as any link in the chain from entry to initiator or target IPv4 address
     * is null. This lets findPortConnectivityData dereference the chain only for entries that
     * pass, and skip the IPv4 comparison for the others.
     */
    private boolean isPortConnectivityDataIpv4Null(PortConnectivityData entry) {
		boolean retval = false;
		if (entry.getInitiatorPort() == null)
			return true;
		if (entry.getInitiatorPort().getIpv4PortConfigData() == null)
			return true;
		if (entry.getInitiatorPort().getIpv4PortConfigData().getIpAddress() == null)
			return true;
		if (entry.getTargetPort() == null)
			return true;
		if (entry.getTargetPort().getIpv4PortConfigData() == null)
			return true;
		if (entry.getTargetPort().getIpv4PortConfigData().getIpAddress() == null)
			return true;
		
		return retval; 
    	
    }

    /**
     * Applies the same null-chain test as the IPv4 version, but follows the IPv6 config and its
     * local address on both ends.
     */
    private boolean isPortConnectivityDataIpv6Null(PortConnectivityData entry) {
		boolean retval = false;
		if (entry.getInitiatorPort() == null)
			return true;
		if (entry.getInitiatorPort().getIpv6PortConfigData() == null)
			return true;
		if (entry.getInitiatorPort().getIpv6PortConfigData().getLocalAddress() == null)
			return true;
		if (entry.getTargetPort() == null)
			return true;
		if (entry.getTargetPort().getIpv6PortConfigData() == null)
			return true;
		if (entry.getTargetPort().getIpv6PortConfigData().getLocalAddress() == null)
			return true;
		
		return retval; 
    	
    }

    /**
     * Compares each entry's address objects through their toString form, trying the IPv4 pair
     * first and then the IPv6 local-address pair, and returns the first match. Both strings must
     * be non-null and in the same textual form, and the connectivity run must have finished so the
     * list is not null.
     */
    public PortConnectivityData findPortConnectivityData(String iAddress, String tAddress) {
    	
    	for (PortConnectivityData currentEntry : _listConnectivity) {
    		if (! isPortConnectivityDataIpv4Null(currentEntry)) {
    			if (iAddress.equals(currentEntry.getInitiatorPort().getIpv4PortConfigData().getIpAddress().toString())) 
    				if (tAddress.equals(currentEntry.getTargetPort().getIpv4PortConfigData().getIpAddress().toString()))
    					return currentEntry;
    		}
    		if (! isPortConnectivityDataIpv6Null(currentEntry)) {
    			if (iAddress.equals(currentEntry.getInitiatorPort().getIpv6PortConfigData().getLocalAddress().toString())) 
    				if (tAddress.equals(currentEntry.getTargetPort().getIpv6PortConfigData().getLocalAddress().toString()))
    					return currentEntry;
    		}
    		
    		
    	}
    			
    	return null;   	
    }

    /**
     * Matches by object identity of the underlying ports, not by address. Because of that, the
     * IPv4 and IPv6 containers of the same physical pair find the same entry, and that entry
     * carries a status for each family.
     */
    public PortConnectivityData findPortConnectivityData(ServerPortContainer srv, IscsiPortContainer ipc) {
    	
    	for (PortConnectivityData currentEntry : _listConnectivity) {
    		if ( (srv.getServerPort() == currentEntry.getInitiatorPort()) &&
    				(ipc.getPort() == currentEntry.getTargetPort()) )
    			return currentEntry;	
        }
    	return null;   	
    }

    /**
     * Returns the first host container whose address equals the string, or null; iAddress is
     * compared through the container's value, so the container address must be non-null.
     */
    public ServerPortContainer findServerPortContainer(String iAddress) {
    	
    	for (ServerPortContainer currentEntry : _serverConfigObjects) {
    		if (currentEntry.getIpAddress().equals(iAddress))
   				return currentEntry;
    	}	
    	return null;   	
    }

    /**
     * Searches every array container, not only the family-pruned ones, so a recommended target of
     * either family can be found.
     */
    public IscsiPortContainer findIscsiPortContainer(String tAddress) {
    	
    	for (IscsiPortContainer currentEntry : _arrayConfigObjects) {
    		if (currentEntry.getIpAddress().equals(tAddress))
   				return currentEntry;
    	}	
    	return null;   	
    }
	
    /**
     * Produces one descriptor per mapping, in list order, carrying only the initiator and target
     * address strings. An empty mapping list gives an empty result, and the list must exist, so
     * setCurrentArray must have run.
     */
    public List<IscsiSessionConfigDescriptor> createIscsiDescriptorsFromMappings() {
		//create a list of IscsiSessionConfigDescriptors from our MappingContainser
    	List<IscsiSessionConfigDescriptor> listToCreate = new ArrayList<IscsiSessionConfigDescriptor>();
    	MappingContainer currentContainer;
    	IscsiSessionConfigDescriptor currentSession;
    	String localIpAddress;
    	String targetIpAddress;
    	
    	Iterator<MappingContainer> iter = _mappings.iterator();
    	while (iter.hasNext()){
    		currentContainer = iter.next();
    		currentSession = new  IscsiSessionConfigDescriptor ();
    		localIpAddress = currentContainer.getServerPortContainer().getIpAddress();
    		targetIpAddress = currentContainer.getIscsiPortContainer().getIpAddress();
    		currentSession.setInitiatorIpAddress(localIpAddress);
    		currentSession.setTargetIpAddress(targetIpAddress);    		
    		listToCreate.add(currentSession);
    		
    	}
    	
    	return listToCreate;
    }

    /**
     * Clears the mappings and announces that first, so after an exception or a null result the
     * list stays empty. The cast requires the current array to be an iSCSI MD array. The array
     * receives every data port from getAllArrayPorts, not only the IPv4-filtered _arrayPorts,
     * along with the current connectivity list.
     */
    public void getRecommendedIscsiMapping() throws PvcfException {
    	
    	MappingContainer m;
    	this.getMappings().clear();
    	firePropertyChange("Mappings", null, _mappings);
    	
    	logger.info("Getting recommended iSCSI mappings");
    	
   	    MDIscsiStorageArray md = (MDIscsiStorageArray) getCurrentArray().getMdStorageArray();
    	
		try {
			_listRecommended = md.getRecommendedIscsiConfig(getLocalPorts(), getAllArrayPorts(), getListConnectivity());
		} catch (PvcfException e) {
			logger.error("getRecommendedIscsiMapping exception",e);
			// _listRecommended was not reassigned on this path, so it keeps whatever the previous
			// call left there.
			throw e; 
		}
		if (_listRecommended == null) {
			logger.info("getRecommendedIscsiConfig return NULL");
			return;
		}
		logger.info("Retrieved " + _listRecommended.size() + " mappings");
		
		// convert to container
		for (IscsiSessionConfigDescriptor d : _listRecommended) {
			logger.info(d.getInitiatorIpAddress() + "->" + d.getTargetIpAddress());
			
			PortConnectivityData connData = findPortConnectivityData(d.getInitiatorIpAddress(), d.getTargetIpAddress());
			ServerPortContainer srv_container = findServerPortContainer(d.getInitiatorIpAddress());
		    IscsiPortContainer ipc_container = findIscsiPortContainer(d.getTargetIpAddress());
		    
			// A recommendation is dropped when any of the three lookups fails, so fewer mappings
			// than recommended can result; each mapping that is kept goes through addMapping,
			// which refreshes the table and fires events once per mapping.
			if ( null == connData || null == srv_container || null == ipc_container ) {
				logger.info("Unable to find port container information for mapping.");
				continue;
			}
			m = new MappingContainer();
			m.setIscsiPortContainer(ipc_container);
			m.setPortConnectivityData(connData);
			m.setServerPortContainer(srv_container);
			addMapping(m);
		}
    }
    
    /**
     * Compares without regard to order. The sizes must match, and each recommended descriptor must
     * have an equal descriptor, by its equals method, in the current list. For example,
     * recommended [A, B] against mappings [B, A] gives true, while mappings [A] fails at the size
     * test. It returns false when no recommendation is held.
     */
    public boolean isPotentialMappingsEqualRecommended() {
    	
    	List<IscsiSessionConfigDescriptor> listPotential = createIscsiDescriptorsFromMappings();
    	
    	if ((_listRecommended == null) || (_listRecommended.size() != listPotential.size()))
    		return false;
    	for (IscsiSessionConfigDescriptor currentRecSession : _listRecommended) {
  		    boolean found = false;
  		    for (IscsiSessionConfigDescriptor currentPoSession : listPotential) {
  		    	if (currentRecSession.equals(currentPoSession)) {
  		    		found = true;
  		    		break;
  		    	}	
  		    }
  		    if (!found) 
  		    	return false;
  		   
  	    }
    	return true;
       	
    }
    
    /**
     * Appends one "initiator -> target" string to the caller's list for every existing connection
     * whose address pair equals a potential session's pair, and does not stop at the first hit. A
     * pair can therefore be listed more than once, and the caller's list is appended to, never
     * cleared.
     */
    public boolean checkForExistingSessionCollision(List<String> collidingMappings) {

    	MDIscsiStorageArray md = (MDIscsiStorageArray) getCurrentArray().getMdStorageArray();
		List<IscsiSession> currentSessionList = md.getCurrentSessions();
		List<IscsiSessionConfigDescriptor> potentialList = createIscsiDescriptorsFromMappings();
		boolean collided = false;
		
		for (IscsiSessionConfigDescriptor currentPotentialSession : potentialList) {
			for (IscsiSession currentExistingSession : currentSessionList){
				for (IscsiConnection currentExistingConnection : currentExistingSession.getIscsiConnections())   {
					if (currentPotentialSession.getInitiatorIpAddress().equals(currentExistingConnection.getInitiatorIpAddress())
						&&
						currentPotentialSession.getTargetIpAddress().equals(currentExistingConnection.getTargetIpAddress())
					)
				    {
						String toAdd = currentPotentialSession.getInitiatorIpAddress() + " -> " + currentPotentialSession.getTargetIpAddress();
						collidingMappings.add(toAdd);
						collided = true;
					}
				}
			}
		}
		return collided;
    }
    
    /**
     * Sends every mapping as a descriptor to the array along with the collision flag, and returns
     * how many sessions the array reports created, or 0 when it returns null. Failures are logged
     * and rethrown, and the mapping list is left unchanged.
     */
    public int createIscsiSessionsForCurrentArray(boolean avoidCollisions) throws Exception {
    	
    	int numberOfSessionsCreated = 0;
    	try {
    		// create a list of IscsiSessionConfigDescriptors from our MappingContainser
			List<IscsiSessionConfigDescriptor> listToCreate = createIscsiDescriptorsFromMappings();
		
		
			logger.info("Attempting to create " + listToCreate.size() + " sessions");
		
	
			for (IscsiSessionConfigDescriptor currentSession : listToCreate) {
					logger.info(currentSession.getInitiatorIpAddress() + "->" + currentSession.getTargetIpAddress());
			}
		
			MDIscsiStorageArray md = (MDIscsiStorageArray) getCurrentArray().getMdStorageArray();
			List<IscsiSession> createdList = md.configureSessions(listToCreate, avoidCollisions);
            if (createdList == null) {
    			logger.warn("Configure sessions returned null");
    			return numberOfSessionsCreated;
            }

            logger.info("Created " + createdList.size() + " sessions");
            numberOfSessionsCreated = createdList.size();
    	
    		for (IscsiSession currentSession : createdList) {
    			for (IscsiConnection currentConnection : currentSession.getIscsiConnections())   {
    				logger.info(currentConnection.getInitiatorIpAddress() + "->" + currentConnection.getTargetIpAddress());
    			}
    		}
    	} 
    	catch (Exception e) {
    		logger.error("Error during create sessions",e);
    		throw e;
    	}
    	
    	return numberOfSessionsCreated;
    	
    }
    
	/**
	 * Table model based this selected controller iSCSI Initiator 
	 */
	public void setCurrentHostPort(int idx) {
		// The index refers to _serverConfigObjects order. Clearing the connectivity entry makes
		// isCanAddMapping false until an array port is chosen again, because the previous array
		// port may belong to the other family; _currentArrayPort itself keeps its value.
		this.setCurrentHostPort(_serverConfigObjects.get(idx));
		_currentPotentialMappingConnectivity = null;
		// prune the array ports to the address family of the current host port
		// and refresh the array ports table
		determineAvailableArrayPorts();
		this.getArrayPortsTableModel().fireTableDataChanged();
		// Sending the negated value as the old value guarantees the two differ, so the event is
		// not dropped as a no-change.
		firePropertyChange("canAddMapping",!this._canAddMapping, this._canAddMapping);
	}
	
	/**
	 * Table model based on this selected controller port server id
	 */
	public void setCurrentArrayPort(int idx)
	{
		// The index must follow the rows of the pruned list, which exists only after a host port
		// has been chosen by index.
		this.setCurrentArrayPort(_arrayPrunedConfigObjects.get(idx));
	}
	
	
	/**
	 * return table model with feeds to array list
	 */
	public ArrayiSCSITableModel getArrayPortsTableModel() {		
		return _arrayPortsTableModel;
	}

	public LocalPortTableModel getLocalPortsTableModel() {
		return _localPortsTableModel;
	}

	public ScsiMappingTableModel getMappingTableModel() {
		return _mappingTableModel;
	}

	public List<ServerEthernetPort> getLocalPorts() {
		return _localPorts;
	}

	public List<IscsiPort> getArrayPorts() {
		return _arrayPorts;
	}

	public List<PortConnectivityData> getListConnectivity() {
		return _listConnectivity;
	}
	
	private void InitTableModels() {

		// Create the table models
		_arrayPortsTableModel = new ArrayiSCSITableModel(this);
		_arrayPortsTableModel.fireTableDataChanged();
		
		_localPortsTableModel = new LocalPortTableModel(this);
		_localPortsTableModel.fireTableDataChanged();
		
		_mappingTableModel = new ScsiMappingTableModel(this);
		_mappingTableModel.fireTableDataChanged();
	}
	
	/**
	 * Collects all data ports of the current array as iSCSI ports
	 */
	private List<IscsiPort> getAllArrayPorts() {
		// Unlike _arrayPorts, this list includes data ports without IPv4 config. Every data
		// interface port must be an IscsiPort, or the cast fails.
		List<IscsiPort> all_ports = new ArrayList<IscsiPort>();
		for (InterfacePort p : getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA))
			all_ports.add((IscsiPort)p);
		return all_ports;
	}

	/**
	 * Names each data port from its controller index and its zero-based port number, so port
	 * number 3 on controller 1 becomes "1IN2". It keeps only iSCSI ports with IPv4 config, then
	 * builds one container per address family present on each kept port.
	 */
	private void populateArrayPorts() {

		_arrayPorts = new ArrayList<IscsiPort>();
		
		if (getCurrentArray() != null) {
			
			// iterate through the controllers in the storage array
			for ( int i = 0; i < getCurrentArray().getControllers().size(); i++)
			{
				// process host ports
				for (Object hostPort : getCurrentArray().getControllers().get(i).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA)) {
					// Every data port of a controller must be an EthernetPort, or this cast
					// throws.
					InterfacePort iPort = (EthernetPort)hostPort;
					int portNumber = iPort.getPortNumber();
					
					// name the port
					String portName = i + "IN" + (portNumber-1); //$NON-NLS-1$
					// Renames the port object that belongs to the array model, so the new name is
					// visible wherever that object is shown.
					iPort.setName(portName);

					if ((iPort instanceof IscsiPort) && (((IscsiPort)iPort).getIpv4PortConfigData() != null) )
				     		_arrayPorts.add((IscsiPort)iPort);
				}
			}

		}
		
		_arrayConfigObjects = new ArrayList<IscsiPortContainer>();
		for (IscsiPort iPort: _arrayPorts) {
			if (iPort.getIpv4PortConfigData() != null) {
				IscsiPortContainer c = new IscsiPortContainer();
				c.setPort(iPort);
				c.setIpConfigObject(iPort.getIpv4PortConfigData());
				_arrayConfigObjects.add(c);
			}
			if (iPort.getIpv6PortConfigData() != null) {
				IscsiPortContainer c = new IscsiPortContainer();
				c.setPort(iPort);
				c.setIpConfigObject(iPort.getIpv6PortConfigData());
				_arrayConfigObjects.add(c);
			}
		}
	}

	/**
	 * When we get here - we enumerate the local ports and grab the ports that will
	 * support iSCSI so we can put them in the UI 
	 */
	private void populateLocalPorts() {

		_localPorts = new ArrayList<ServerEthernetPort>();

		// iterate through the local ports and get the display name and status to display in the
		// UI
		List<ServerEthernetPort> allIscsiPorts = iscsiUtil.getLocalHostInitiatorPorts();
		logger.info("local port count = "+ allIscsiPorts.size());
		for (ServerEthernetPort p :  allIscsiPorts) {
			boolean iscsi = false;
			
			if (p.getIpv4PortConfigData() == null && p.getIpv6PortConfigData() == null)
				continue;
			
			if (p.getIpv4PortConfigData() != null) {
				if (p.getIpv4PortConfigData().getIpAddress() != null) {
					String addr = p.getIpv4PortConfigData().getIpAddress().toString();
					if (!"127.0.0.1".equals(addr)) {
						_localPorts.add(p);
						iscsi = true;
						logger.info("local port "+ p.getName() + " added");
					}
				}
			}
			
			if (!iscsi && p.getIpv6PortConfigData() != null) {
				if (p.getIpv6PortConfigData().getLocalAddress() != null) {
					_localPorts.add(p);
					logger.info("local port "+ p.getName() + " added");
				}
			}
					
		}

		// A second pass makes one container per usable family of each kept port, which is why a
		// dual-address port yields two selectable rows.
		_serverConfigObjects = new ArrayList<ServerPortContainer>();

		for (ServerEthernetPort p: _localPorts) {
			
			if (p.getIpv4PortConfigData() != null) {
				// As above, the IPv4 loopback address is never offered, even on a port kept for IPv6.
				if (p.getIpv4PortConfigData().getIpAddress() != null && !"127.0.0.1".equals(p.getIpv4PortConfigData().getIpAddress().toString())) {
					ServerPortContainer currentScpContainer = new  ServerPortContainer();
					currentScpContainer.setServerPort(p);
					currentScpContainer.setIpConfigObject(p.getIpv4PortConfigData());
					_serverConfigObjects.add(currentScpContainer);
					logger.info("local port "+ p.getName() + " ipv4 added");
				}
			}
			if (p.getIpv6PortConfigData() != null) {
				if (p.getIpv6PortConfigData().getLocalAddress() != null) {
					ServerPortContainer currentScpContainer = new  ServerPortContainer();
					currentScpContainer.setServerPort(p);
					currentScpContainer.setIpConfigObject(p.getIpv6PortConfigData());
					_serverConfigObjects.add(currentScpContainer);
					logger.info("local port "+ p.getName() + " ipv6 added");
				}
			}
	   }
	
	}
	
	/**
	 * Refreshes only the array ports table; the local and mapping tables are left as they are.
	 */
	public void refresh() {
		_arrayPortsTableModel.fireTableDataChanged();		
	}
	
	
	/**
	 * Takes the raw ports instead of containers and matches by identity, like the container
	 * overload, returning the first match or null.
	 */
	public PortConnectivityData getPortConnectivity(ServerEthernetPort local, IscsiPort port) {
		for (PortConnectivityData d : _listConnectivity) {
			if (d.getTargetPort()==port && d.getInitiatorPort()==local)
				return d;
		}
		
		return null;
	}

	/**
	 * Each call starts a new thread that replaces _listConnectivity when it finishes. Until then
	 * the list keeps its previous value, which is null before the first run. Lookups that walk it
	 * should wait for PortConnectivityCompleted to turn true. The flags and their property events
	 * are set from that worker thread. The runs take turns, so a run that ends does not report
	 * completion while another one is checking.
	 */
	private void getConnectivity() {
		// The task reads _localPorts and _arrayPorts when it runs, not when it is created, so it
		// checks whatever those lists hold at that moment.
		Runnable connectivityTask = new Runnable() {
			@Override
			public void run() {

				// Locking the view model instance makes a later run wait here until the earlier
				// one leaves, so their results are written one after the other.
				synchronized (IscsiMappingViewModel.this) {
					try {
						logger.debug("Port Connectivity started");
						// The running flag is set directly, without the event that
						// setPortConnectivityRunning would fire; only the completed flag announces
						// progress from here.
						_portConnectivityRunning = true;
						setPortConnectivityCompleted(false);
						_listConnectivity = iscsiUtil.getPortConnectivityData(_localPorts, _arrayPorts);
						logger.debug("Port Connectivity completed");
					} catch (Exception e) {
						logger.error("getPortConnectivityData", e);
						// The dialog is created and shown from the worker thread and has no parent
						// window.
						ErrorDialog dialog = new ErrorDialog(null,
								"An error occurred.", //$NON-NLS-1$
								e);
						dialog.setVisible(true);
					} finally {
						// Completion is reported even after a failure, in which case
						// _listConnectivity keeps its previous value, or null if no run has
						// succeeded yet.
						_portConnectivityRunning = false;
						setPortConnectivityCompleted(true);
					}
				}
			}
		};
		
		// run the task on a thread
		Thread connectivityThread = new Thread(connectivityTask);
		connectivityThread.setName("ConnectivityThread"); //$NON-NLS-1$
		connectivityThread.start();

	}

	public boolean isPortConnectivityCompleted() {
		return _portConnectivityCompleted;
	}

	public void setPortConnectivityCompleted(boolean portConnectivityCompleted) {
		_portConnectivityCompleted = portConnectivityCompleted;
		// The negated old value makes every call produce an event, even if the flag already had
		// this value.
		firePropertyChange("PortConnectivityCompleted", !_portConnectivityCompleted, _portConnectivityCompleted); //$NON-NLS-1$
	}

	public MappingContainer getCurrentMapping() {
		return _currentMapping;
	}

	public void setCurrentMapping(MappingContainer currentMapping) {
		MappingContainer oldvalue = _currentMapping;
		_currentMapping = currentMapping;
		firePropertyChange("CurrentMapping", oldvalue, _currentMapping);
		// isCanRemoveMapping answers from whether a mapping is selected, so listeners that
		// re-query it after this event see the new selection.
		firePropertyChange("canRemoveMapping",!this._canRemoveMapping, this._canRemoveMapping);
	}
	
	public void setCurrentMapping(int idx) {
		// The index follows the order in which mappings were added.
		this.setCurrentMapping(_mappings.get(idx));
	}

	// this is the *model* entry IscsiPort (like controller 0 port 1)
	public IscsiPortContainer getCurrentArrayPort() {
		return _currentArrayPort;
	}

	// this is the *model* entry IscsiPort (like controller 0 port 1)
	public void setCurrentArrayPort(
			IscsiPortContainer currentArrayPort) {
		// The lookup happens before the new port is stored; with either side missing, the entry is
		// cleared, so isCanAddMapping returns false.
		if ((_currentHostPort != null) && (currentArrayPort != null)) {
		    _currentPotentialMappingConnectivity = findPortConnectivityData(_currentHostPort, currentArrayPort);
		}
		else {
			_currentPotentialMappingConnectivity = null;
		}
		_currentArrayPort = currentArrayPort;
		firePropertyChange("canAddMapping", !_canAddMapping, _canAddMapping); //$NON-NLS-1$
	}

	// this is the *model* entry IscsiPortContainer (like controller __0 port 1_)
	public List<IscsiPortContainer> getPrunedArrayConfigObjects() {
	    return _arrayPrunedConfigObjects;
	}
	
	/**
	 * The family comes from the type of the host container's config; anything that is not IPv4
	 * takes the IPv6 branch. With no host port selected, the list is empty.
	 */
	private void determineAvailableArrayPorts() {
		_arrayPrunedConfigObjects = new ArrayList<IscsiPortContainer>();
		if (_currentHostPort != null) {
		    if (_currentHostPort.getIpConfigObject() instanceof Ipv4PortConfigData) {
		    	for (IscsiPortContainer ipc : _arrayConfigObjects) 
		    		if (ipc.getIpConfigObject() instanceof Ipv4PortConfigData) 
		    			 _arrayPrunedConfigObjects.add(ipc);
		    } else {
		    	for (IscsiPortContainer ipc : _arrayConfigObjects) 
		    		if (ipc.getIpConfigObject() instanceof Ipv6PortConfigData) 
		    			 _arrayPrunedConfigObjects.add(ipc);
		    }
		}
	}

	public boolean isCanAddMapping() {
		// Returns true only when both ports are selected, a connectivity entry exists, and that
		// entry's status for the array container's family is TARGET_PORT_REACHABLE. For example,
		// an IPv6 container whose entry is reachable only over IPv4 gives false.
		if (_currentArrayPort != null && _currentHostPort != null && _currentPotentialMappingConnectivity != null) {
			if (_currentArrayPort.getIpConfigObject() instanceof Ipv4PortConfigData) {
				if (_currentPotentialMappingConnectivity.getIpv4PortConnectivity() == PortConnectivity.TARGET_PORT_REACHABLE)
				    return true;
			} else if (_currentArrayPort.getIpConfigObject() instanceof Ipv6PortConfigData) {
				if (_currentPotentialMappingConnectivity.getIpv6PortConnectivity() == PortConnectivity.TARGET_PORT_REACHABLE)
					return true;
			}
		}
		return false;
	}

	public void setCanAddMapping(boolean canAddMapping) {
		this._canAddMapping = canAddMapping;
		firePropertyChange("canAddMapping", !_canAddMapping, _canAddMapping); //$NON-NLS-1$		
	}

	public boolean isCanRemoveMapping() {
		return _currentMapping != null;
	}

	public void setCanRemoveMapping(boolean canRemoveMapping) {
		_canRemoveMapping = canRemoveMapping;
		firePropertyChange("canRemoveMapping", !_canRemoveMapping, _canRemoveMapping); //$NON-NLS-1$		
	}

	public ServerPortContainer getCurrentHostPort() {
		return _currentHostPort;
	}

	/**
	 * Stores the selection only; the index overload is the one that prunes the array ports and
	 * notifies listeners.
	 */
	public void setCurrentHostPort(ServerPortContainer currentHostPort) {
		_currentHostPort =  currentHostPort;
		
	}

	public List<ServerPortContainer> getServerPortConfigObjects() {
		return _serverConfigObjects;
	}
	
	public List<IscsiPortContainer> getArrayConfigObjects() {
		return _arrayConfigObjects;
	}
	
	/**
	 * Returns false with a reason appended to msg, which is added to and never cleared. The first
	 * check is the selection. The second rejects the same pair of containers, and the third
	 * rejects the same physical port pair reached through the other family, such as the IPv6
	 * containers of a pair already mapped over IPv4. Reachability is not checked here;
	 * isCanAddMapping covers it.
	 */
	public boolean canAddMapping(StringBuilder msg) {
		// first make sure there is an array port and a host port selected
		if (_currentArrayPort == null || _currentHostPort == null) {
			msg.append(Messages.getString("IscsiMappingViewModel.2")); //$NON-NLS-1$
			return false;
		}
		
		// look to see if we already have a mapping between this host port
		// and this array port
		for (MappingContainer m : _mappings) {
			
			if (m.getIscsiPortContainer() == _currentArrayPort && m.getServerPortContainer() == _currentHostPort) {
				msg.append(Messages.getString("IscsiMappingViewModel.1")); //$NON-NLS-1$
				return false;
			}
			else if (m.getServerPortContainer().getServerPort() == _currentHostPort.getServerPort() && m.getIscsiPortContainer().getPort() == _currentArrayPort.getPort() ) {
				msg.append(Messages.getString("IscsiMappingViewModel.0")); //$NON-NLS-1$
				return false;
				
				
			}
		}

		return true;
	}

	/**
	 * This is derived from the list itself, so it is false before setCurrentArray has created the
	 * list.
	 */
	public boolean isHasMappings() {
		if (getMappings() != null) 
			return getMappings().size() > 0;
		else
			return false;
	}

	
	/**
	 * The stored field is not read by isHasMappings; the call only records the value and fires an
	 * event whose old value is the negation of the new one.
	 */
	public void setHasMappings(boolean hasMappings) {
		this._hasMappings = hasMappings;
		firePropertyChange("hasMappings", !hasMappings, hasMappings); //$NON-NLS-1$		
	
	}
	
	
}
