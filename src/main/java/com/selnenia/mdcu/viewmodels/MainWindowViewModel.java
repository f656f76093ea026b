package com.selnenia.mdcu.viewmodels;

import com.selnenia.mdcu.datamodel.AbstractModel;
import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.event.ArrayAddedEvent;
import com.selnenia.mdcu.event.ArrayEventListener;
import com.selnenia.mdcu.ui.tablearrays.ArrayTableModel;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.mdcu.wizard.framework.WizardMain;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.IPAddress;
import com.selnenia.pvcf.Ipv4Address;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6Address;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.StorageDeviceManager;
import com.selnenia.pvcf.enums.ControllerState;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.event.DiscoveryEvent;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.interfaces.IDeviceEventListener;
import com.selnenia.pvcf.raidstorage.enums.ArrayStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.md.MDStorageArray;
import com.selnenia.pvcf.raidstorage.md.MDStorageArrayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * The MDCU model used by the main window
 */
public class MainWindowViewModel extends AbstractModel implements IDeviceEventListener 
{
	/**
	 * Guarded by the synchronized add, remove and fire methods below.
	 */
	private List<ArrayEventListener> _listeners = new ArrayList<ArrayEventListener>();
	private ArrayList<MdcuStorageArray> _arrayListArrays = new ArrayList<MdcuStorageArray>(); // The list of arrays
	private MdcuStorageArray _currentArray; // The current one selected
	private ArrayTableModel _arrayTableModel = new ArrayTableModel(); // The model for the table of all arrays - used as the list of arrays via a bindable table

	private boolean _hasCurrentArray = false; // For when anything is selected
	private boolean _currentArrayIsNull = true; // For when there isn't one
	private boolean _discovering = false;
	private String _filterArray;
	private ArrayUtilsModel _arrayUtils = new ArrayUtilsModel(false);
	private MDStorageArrayManager _mdDevMgr; // MD device manager - does ethernet discovery for MD arrays
	private MainWindow _mainWindow;
	static Logger logger = Logger.getLogger(WizardMain.class);

	/**
	 * Initialize
	 */
	public MainWindowViewModel() 
	{
		setFilterArray("Test");
		// Initialize device discovery

		initDeviceDiscovery();
	}

	/**
	 * Initialize device discovery
	 */
	private void initDeviceDiscovery() {
		logger.info("Starting device discovery");

		StorageDeviceManager sdmgr = StorageDeviceManager.getInstance();

		// Set up the MD manager
		// The manager may be null; this model only receives discovery events when one is returned.
		_mdDevMgr = sdmgr.getDeviceManager(MDStorageArrayManager.class);

		if (_mdDevMgr != null)
		{
			_mdDevMgr.addEventListener(this);
		}
	}

	/**
	 * Return the manager used to find arrays
	 * @return the MDStorageArrayManager
	 */
	public MDStorageArrayManager getMDStorageArrayManager()
	{
		return _mdDevMgr;
	}

	/**
	 * Refreshes an array by finding it again through the IP of a management port of one of its controllers
	 * @param mdcuArray The array to refresh
	 * @return 0 if the array was found, -1 otherwise
	 */
	public int refreshManuallyColdReset(MdcuStorageArray mdcuArray)
	{
		// Controllers and their management ports are tried in order, and the first port whose IP
		// yields an array wins. With no controllers, no usable port or no MD device manager, the
		// result is -1.
		if (_mdDevMgr == null)
		{
			return -1;
		}
		for(MdcuController controller : mdcuArray.getControllers())
		{
			List<EthernetPort> ethPorts = controller.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT);
			for(EthernetPort port : ethPorts)
			{
				IPAddress ipAddress = null;
				// Try ipv4 address first
				if (port.getIpv4PortConfigData() != null &&  port.getIpv4PortConfigData().getIpAddress().toString().length() > 0)
				{
					ipAddress = port.getIpv4PortConfigData().getIpAddress();
				} else // Next, try ipv6 address
				{
					// IPv6 is reached only when the IPv4 config is missing or its address string
					// is empty; a zero IPv6 local address counts as unset.
					if (port.getIpv6PortConfigData() != null && !port.getIpv6PortConfigData().getLocalAddress().isZero())
					{
						ipAddress = port.getIpv6PortConfigData().getLocalAddress();
					}
				}

				if(ipAddress != null)
				{
					logger.info("Refresh array by finding via IP: " + ipAddress.toString());
					MDStorageArray foundArray = null;
					try 
					{
						// A failure on one port is logged and not rethrown, so the loop goes on to
						// the next port.
						foundArray = _mdDevMgr.getDeviceByMgmtPortIp(ipAddress);
					} catch (PvcfException e) 
					{
						logger.error("Error during refresh array", e);
					}

					if(foundArray != null)
					{
						logger.info("Found array");
						// Refresh the model based on the array found 
						addArray(foundArray);
						return 0;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * This will discover an array configured on a manually assigned IP
	 * @param ipaddr IP of controller
	 * @param chapPassword CHAP secret for a target that asks for one
	 * @param port TCP port of the array's iSCSI data port, parsed as an integer
	 * @return ManualDiscoveryResult object with result code and MDStorageArray found
	 * @throws PvcfException
	 */
	public ManualDiscoveryResult findArrayByIp(IPAddress ipaddr, String chapPassword, String port) throws PvcfException
	{
		// ReturnCode stays 0 and mdsa stays null when neither lookup finds an array, or when there
		// is no MD device manager to look with. -1 means the array was already listed and was
		// refreshed. 1 means it was added.
		ManualDiscoveryResult rc = new ManualDiscoveryResult();
		if (_mdDevMgr == null) {
			return rc;
		}
		MDStorageArray mdsa = _mdDevMgr.getDeviceByMgmtPortIp(ipaddr);
		if (mdsa != null) {
			// The index must be checked before addArray, because addArray appends the array and it
			// would then always be found.
			if (getArrayIndex(mdsa) >= 0) {
				logger.info("Array already in list, refreshing...");
				rc.ReturnCode = -1;
			}
			else {
				rc.ReturnCode = 1;
			}
			addArray(mdsa);
		}
		else {
			// No array found on management port, look for it on the iSCSI port of the host
			mdsa = _mdDevMgr.getDeviceByHostIscsiPortIp(ipaddr, chapPassword, Integer.parseInt(port));
			if (mdsa != null) {
				// addArray returns 0 when it only refreshed an entry already in the list.
				rc.ReturnCode = (addArray(mdsa) == 1) ? 1 : -1;
			}
		}
		rc.mdsa = mdsa;
		return rc;
	}

	/**
	 * Start the auto discovery in the background
	 */
	private void startAutoDiscovery() 
	{
		SwingWorker<Integer, String> worker = new SwingWorker<Integer, String>() 
		{

			@Override
			protected Integer doInBackground()
			{

				// Long-running task
				Thread.currentThread().setName("DiscoveryThread");
				try 
				{

					// The finally block below runs after the catch returns as well, so the flag is
					// cleared on both success and failure. The flag drives the Discover button and
					// the error dialog is a window, so both go to the event thread.
					SwingUtilities.invokeLater(() -> setDiscovering(true));

					_mdDevMgr.initiateDiscovery();
					logger.info("Device discovery completed");
				} catch (Exception e) 
				{
					logger.error("Device Discovery Exception", e);

					SwingUtilities.invokeLater(() -> new ErrorDialog(null, "Device Discovery Error", e).setVisible(true));
					return null;
				} finally 
				{
					SwingUtilities.invokeLater(() -> setDiscovering(false));
				}

				return null;
			}

		};

		// Set on the calling thread before the worker starts, so the discovering state is visible
		// right away.
		setDiscovering(true);
		worker.execute();

	};

	public ArrayList<MdcuStorageArray> getArrayListArrays() 
	{
		return _arrayListArrays;
	}

	public void setArrayListArrays(ArrayList<MdcuStorageArray> arrayListArrays)
	{
		this._arrayListArrays = arrayListArrays;
	}

	public MdcuStorageArray getCurrentArray() 
	{
		return _currentArray;
	}

	public ArrayTableModel getArrayTableModel() 
	{
		return _arrayTableModel;
	}

	/**
	 * Set the current array - the one to be worked on in the properties window
	 * @param arr
	 */
	public void setCurrentArray(MdcuStorageArray arr) 
	{
		// The same reference fires no events; refreshScreen passes through null to get around
		// this.
		if (arr == _currentArray)
			return;
		if (arr != null) {
			logger.info("Selected array changed to " + arr.getName());			
		}
		else {
			logger.info("Selected array changed to NULL");
		}

		MdcuStorageArray oldManagedArray = _currentArray;
		_currentArray = arr;

		firePropertyChange("currentArray", oldManagedArray, _currentArray);
		setCurrentArrayIsNull(_currentArray == null);
		if (_currentArray != null) 
		{
			setHasCurrentArray(true);
		} else 
		{
			setHasCurrentArray(false);
		}
	}

	/**
	 * Find the index for an array
	 * @param mdaManagedArray The array to find
	 * @return The index in the list of arrays stored internally or -1 if not found
	 */
	public int getArrayIndex(MDStorageArray mdaManagedArray) 
	{
		// Entries are matched by UID rather than by reference, because a rediscovered device can
		// arrive as a new MDStorageArray object. Demo entries have no device and match nothing.
		int idx = -1;
		for (int i = 0; i < _arrayListArrays.size(); i++) {
			MdcuStorageArray a = _arrayListArrays.get(i);
			if (a.getMdStorageArray() != null && a.getMdStorageArray().getUid().equals(mdaManagedArray.getUid())) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	public MainWindow getMainWindow() {
		return _mainWindow;
	}

	public void setMainWindow(MainWindow _mainWindow) {
		this._mainWindow = _mainWindow;
	}

	/**
	 * Adds events to the table when array discovered
	 * @param arr
	 */
	public void addArray(MdcuStorageArray arr) 
	{

		// An entry already in the list (by equals) is not appended again.
		if (_arrayListArrays.indexOf(arr) == -1) 
		{
			_arrayListArrays.add(arr);
		}

		fireArrayAddedEvent(new ArrayAddedEvent(this, arr, _arrayListArrays.size()-1));

		firePropertyChange("arrayListArrays", null, _arrayListArrays);

	}

	/**
	 * Tells the table that the row of an array has been updated
	 * @param mdaManagedArray The array whose row is refreshed
	 */
	public void refreshArray(MDStorageArray mdaManagedArray) {
		int idx = getArrayIndex(mdaManagedArray);
		if (idx >= 0) {
			ArrayTableModel att = getArrayTableModel();
			att.fireTableRowsUpdated(idx, idx);
		}
	}

	/**
	 * Add a discovered array to the list, or refresh it if it is already there
	 * @param mdaManagedArray The array to add
	 * @return 1 = added new.  0 = refreshed.
	 */
	public int addArray(MDStorageArray mdaManagedArray) 
	{
		// Needs at least one controller; an empty controller list throws
		// IndexOutOfBoundsException.
		logger.info("Add array " + mdaManagedArray.getControllers().get(0).getName());

		int idx = getArrayIndex(mdaManagedArray);
		if (idx >= 0) {
			// Refresh array
			MdcuStorageArray a = _arrayListArrays.get(idx);
			a.refreshFromMdArray(mdaManagedArray);
			ArrayTableModel att = getArrayTableModel();
			att.fireTableRowsUpdated(idx, idx);
			return 0;
		}

		MdcuStorageArray arr = new MdcuStorageArray(mdaManagedArray);

		_arrayListArrays.add(arr);

		// The event carries the MDStorageArray rather than the wrapper; the index is the newly
		// appended last row.
		fireArrayAddedEvent(new ArrayAddedEvent(this, mdaManagedArray, _arrayListArrays.size()-1));


		firePropertyChange("arrayListArrays", null, _arrayListArrays);
		logger.info("Finished array " + mdaManagedArray.getControllers().get(0).getName());

		return 1;
	}

	public String getFilterArray() 
	{
		return _filterArray;
	}

	public void setFilterArray(String filterArray) 
	{
		String oldFilterArray = _filterArray;
		_filterArray = filterArray;
		// Fires the list property rather than a filter property, so listeners bound to the list
		// are told the filter changed.
		firePropertyChange("arrayListArrays", oldFilterArray, _arrayListArrays);
	}

	public ArrayUtilsModel getArrayUtils() 
	{
		return _arrayUtils;
	}

	public boolean isDiscovering() 
	{
		return _discovering;
	}

	public void setDiscovering(boolean discovering) 
	{
		_discovering = discovering;
		// The old value is always the opposite of the new one, so old and new never compare equal.
		firePropertyChange("discovering", !discovering, discovering);
		firePropertyChange("notdiscovering", discovering, !discovering);
	}

	public boolean isNotdiscovering() 
	{
		return !_discovering;
	}

	public void DiscoverArrays(boolean demo) 
	{

		if (demo) {
			// Demo mode replaces the list; real discovery keeps existing entries and refreshes
			// matches by UID.
			_arrayListArrays.clear();
			_arrayTableModel.fireTableDataChanged();
			CreateDemoArrays();
		} else 
		{
			startAutoDiscovery();
		}
	}

	/**
	 * Forces the screen to refresh
	 */
	public void refreshScreen() 
	{
		// With no current array, both calls return early and nothing fires.
		MdcuStorageArray ma = getCurrentArray();
		setCurrentArray(null);
		setCurrentArray(ma);
	}

	/**
	 * Randomly generate an IPv4 address
	 * @return the address as a dotted string
	 */
	private String RandomIP() 
	{
		Random r = new Random();
		return String.format("%d.%d.%d.%d", r.nextInt(256),
				r.nextInt(256), r.nextInt(256), r.nextInt(256));
	}

	/**
	 * Randomly create storage arrays for demoing purposes
	 */
	private void CreateDemoArrays() 
	{
		try {
			Random r = new Random();
			// Between 0 and 24 arrays; a draw of 0 adds none.
			int iArrays = r.nextInt(25);

			for (int i = 0; i < iArrays; i++) 
			{
				MdcuStorageArray arr = new MdcuStorageArray();
				arr.setArrayType(StorageArrayType.ISCSI);

				arr.setName(String.format("array%d", i));
				int iHosts = r.nextInt(10);

				iHosts = 2;

				// Make the ratio of ipv6 to ipv4 greater for testing
				int iIPv6Ratio = r.nextInt(10); // 0 to 10 determine if ipv6 is
				// enabled for an array.
				// 8 = 20% chance of ipv6
				// 5 = 50% chance
				// 2 = 80% chance of ipv6

				List<MdcuController> hs = new ArrayList<MdcuController>();

				// Create the hosts for this array
				for (int j = 0; j < iHosts; j++) 
				{
					MdcuController host = new MdcuController();

					hs.add(host);

					// Draws of 6..9 out of 0..9, so about 40% of controllers get "MD3600".
					if (r.nextInt(10) > 5) {
						host.setProductId("MD3600");
					} else {
						host.setProductId("MDxxxx");
					}

					// Host serial
					String sn = Integer.toString(r.nextInt(20000000));
					host.setSerialNumber(sn);

					// Model
					String model = "xxxx";

					host.setModelName(model);

					List<EthernetPort> ethPorts = new ArrayList<EthernetPort>();

					// This is now called management        
					String ip = RandomIP();
					String snm = "255.255.255.0";
					String gw = RandomIP();
					int iInUse = 1;

					// Try to make 8 of 10 ipv6, if ipv6 enabled on this array and host
					if (iIPv6Ratio > 8)
							iInUse = 0;

					EthernetPort p = new EthernetPort();
					p.setFunctionalType(IntfPortFunctionalType.INTF_MGMT);

					// IPv4
					Ipv4PortConfigData ipv4pc = new Ipv4PortConfigData();
					ipv4pc.setIpAddress(new Ipv4Address(ip));
					ipv4pc.setGateway(new Ipv4Address(gw));
					ipv4pc.setSubnetMask(new Ipv4Address(snm));
					ipv4pc.setPortStatus(InterfacePortStatus.ENABLED);
					p.setIpv4PortConfigData(ipv4pc);

					// IPv6
					Ipv6PortConfigData ipv6pc = new Ipv6PortConfigData();
					Ipv6Address ipv6 = new Ipv6Address();
					ipv6.setIpAddress("2001:0db8:85a3:0000:0000:8a2e:0370:7334");
					ipv6pc.setLocalAddress(ipv6);
					ipv6pc.setRouterAddress(ipv6);
					ipv6pc.setPortStatus(InterfacePortStatus.ENABLED);
					p.setIpv6PortConfigData(ipv6pc);

					p.setIpv4PortConfigData(ipv4pc);
					ethPorts.add(p);

					// Add storage graph ports
					iIPv6Ratio = r.nextInt(10);

					for (int k = 0; k < 4; k++) 
					{
						ip = RandomIP();
						snm = "255.255.255.0";
						gw = RandomIP();
						iInUse = 1;

						// Try to make 8 of 10 ipv6
						if (iIPv6Ratio > 8)
							iInUse = 0;

						p = new EthernetPort();

						p.setFunctionalType(IntfPortFunctionalType.INTF_DATA);

						// IPv4
						ipv4pc = new Ipv4PortConfigData();
						ipv4pc.setIpAddress(new Ipv4Address(ip));
						ipv4pc.setGateway(new Ipv4Address(gw));
						ipv4pc.setSubnetMask(new Ipv4Address(snm));
						ipv4pc.setPortStatus(InterfacePortStatus.ENABLED);
						p.setIpv4PortConfigData(ipv4pc);

						// IPv6
						ipv6pc = new Ipv6PortConfigData();
						ipv6 = new Ipv6Address();
						ipv6.setIpAddress("2001:0db8:85a3:0000:0000:8a2e:0370:7334");
						ipv6pc.setLocalAddress(ipv6);
						ipv6pc.setRouterAddress(ipv6);
						ipv6pc.setPortStatus(InterfacePortStatus.ENABLED);
						p.setIpv6PortConfigData(ipv6pc);
												
						ethPorts.add(p);
					}

					host.setInterfacePorts(ethPorts);

				}

				// 0..10: nine of eleven draws (0-7 and 10) give ONLINE, one gives OFFLINE, one
				// gives DEGRADED.
				int iState = r.nextInt(11);
				switch (iState) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					{
					arr.setStatus(ArrayStatus.ONLINE);
					break;
					}
				case 8:
				{
					arr.setStatus(ArrayStatus.OFFLINE);
					break;
					}
				case 9:
				{
					arr.setStatus(ArrayStatus.DEGRADED);
					break;
				}
				case 10:
					{
					arr.setStatus(ArrayStatus.ONLINE);
					break;
					}
				}

				arr.setControllers(hs);

				for (int j = 0; j < arr.getControllers().size(); j++) 
				{
					// Draws 0..3 each set a state; 4..10 (seven of eleven) leave the controller
					// status untouched.
					switch (r.nextInt(11)) 
					{
					case 0:
						arr.getControllers().get(j).setStatus(ControllerState.Optimal);
						break;

					case 1:
						arr.getControllers().get(j).setStatus(ControllerState.Degraded);
						break;

					case 2:
						arr.getControllers().get(j).setStatus(ControllerState.Failed);
						break;

					case 3:
						arr.getControllers().get(j).setStatus(ControllerState.Removed);
						break;

					default:
						break;
					}

				}
				// Add the new array
				addArray(arr);
			}
		} catch (Exception exc) 
		{
			System.out.println(exc.getMessage());
		}
	}

	public void Save() 
	{

	}

	/**
	 * Remove the currently selected array from the list. Will raise events in
	 * table
	 */
	public void removeCurrentArray() 
	{
		// Selection is cleared only if the array was actually in the list; a null current array is
		// not found and nothing changes.
		if (removeArrayFromList(getCurrentArray())) 
		{
			setCurrentArray(null);
		}
	}

	/**
	 * Remove a specific array from the list. Will raise events in table
	 */
	public boolean removeArrayFromList(MdcuStorageArray arr) 
	{
		int i = _arrayListArrays.indexOf(arr);
		if (i >= 0) 
		{
			_arrayListArrays.remove(arr);
			// A full data change is fired because rows after the removed one shift up.
			_arrayTableModel.fireTableDataChanged();
			return true;
		}

		return false;
	}

	public boolean getHasCurrentArray() 
	{
		return _hasCurrentArray;
	}

	public void setHasCurrentArray(boolean hasCurrentArray) 
	{
		boolean oldHasCurrentArray = _hasCurrentArray;
		_hasCurrentArray = hasCurrentArray;
		firePropertyChange("hasCurrentArray", oldHasCurrentArray, _hasCurrentArray);
	}

	public boolean isCurrentArrayIsNull() 
	{
		return _currentArrayIsNull;
	}

	public void setCurrentArrayIsNull(boolean currentItemIsNull) 
	{
		boolean oldCurrentItemIsNull = _currentArrayIsNull;
		_currentArrayIsNull = currentItemIsNull;
		firePropertyChange("currentArrayIsNull", oldCurrentItemIsNull, _currentArrayIsNull);
	}

	/**
	 * Handles discovery events received from the device manager
	 */
	public void handleDiscoveryEvent(final DiscoveryEvent event) 
	{
		// The device manager reports on its discovery thread; the array list and the table it
		// feeds belong to the event thread.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(() -> handleDiscoveryEvent(event));
			}
			catch (Exception e)
			{
				logger.error("handleDiscoveryEvent", e);
			}
			return;
		}
		switch (event.getReason()) 
		{
		case NEW_DEVICE_DISCOVERED:
			logger.info("Discover event - NEW_DEVICE_DISCOVERED");
			// Assumes the MD manager only delivers MDStorageArray devices; any other type throws
			// ClassCastException.
			addArray((MDStorageArray) event.getDevice());
			// The list is updated before listeners are notified, so they can already look the
			// array up.
			fireDiscoveryEvent(event);
			break;
		case REDISCOVERY_COMPLETE:
			logger.info("Discover event - REDISCOVERY_COMPLETE");
			fireDiscoveryEvent(event);
			break;
		case AUTO_DISCOVERY_COMPLETED:
			logger.info("Discover event - AUTO_DISCOVERY_COMPLETED");
			fireDiscoveryEvent(event);
			break;
		default:
			break;
		}
	}

	public synchronized void addEventListener(ArrayEventListener listener) 
	{
		_listeners.add(listener);
	}

	public synchronized void removeEventListener(ArrayEventListener listener) 
	{
		_listeners.remove(listener);
	}

	/**
	 * Listeners run while this object's lock is held. A listener that adds or removes listeners
	 * during dispatch breaks the ArrayList iteration with ConcurrentModificationException.
	 */
	public synchronized void fireArrayAddedEvent(ArrayAddedEvent event) 
	{
		for (ArrayEventListener listener : _listeners) 
		{
			listener.handleArrayAdded(event);
		}
	}

	public synchronized void fireDiscoveryEvent(DiscoveryEvent event) 
	{
		for (ArrayEventListener listener : _listeners) 
		{
			listener.handleDiscoveryEvent(event);
		}
	}

	/**
	 * Non-static inner class, so instances are tied to a MainWindowViewModel. ReturnCode defaults
	 * to 0.
	 */
	public class ManualDiscoveryResult {
		public MDStorageArray mdsa;
		public int ReturnCode;
	}

}
