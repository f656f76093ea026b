/*
 * Mirrors one storage array for editing: its name, status, identifiers, iSCSI authentication
 * choice and a slot-sorted list of MdcuController snapshots, all loaded from a backing
 * MDStorageArray by refreshFromMdArray. A copy built from another MdcuStorageArray shares the same
 * backing array but gets its own controller snapshots, so one instance can hold edits while the
 * other keeps the loaded values. saveArrayDataToArray pushes an edited source to the array in a
 * fixed order: login password, name, CHAP, new password, ports, then a refresh of the backing
 * array. The usesChap and usesNoAuth flags map to and from the target auth method, and their
 * setters fire property change events.
 */
package com.selnenia.mdcu.datamodel;

import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.InterfacePort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.UserAuthData;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.enums.ArrayStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.selnenia.pvcf.raidstorage.md.MDStorageArray;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class MdcuStorageArray {
	protected MDStorageArray _mdStorageArray;
	protected String _name;
	protected ArrayStatus _status;
	protected String _wwid;
	protected String _serviceTag;
	protected StorageArrayType _arrayType;
	/**
	 * Starts empty, and setCurrentPassword also hands it to the backing array.
	 */
	protected String _currentPassword = "";
	protected String _newPassword;
	/**
	 * When set, asks savePasswordToArray to apply _newPassword.
	 */
	protected boolean _userPasswordChange;
	/**
	 * Starts at NONE, and refreshFromMdArray overwrites it only for iSCSI arrays.
	 */
	protected IscsiTargetAuthMethod _iscsiAuth = IscsiTargetAuthMethod.TARGET_AUTH_NONE;
	protected List<MdcuController> _controllers = new ArrayList<MdcuController>();

	protected String _chapPassword;
	/**
	 * Both flags are derived from _iscsiAuth. CHAP sets only _usesChap, BOTH sets both, and any
	 * other method sets only _usesNoAuth.
	 */
	protected boolean _usesChap = false;
	protected boolean _usesNoAuth = false;
	private static Logger logger = Logger.getLogger(MdcuStorageArray.class);
	/**
	 * Notifies registered listeners when usesChap or usesNoAuth changes.
	 */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public MdcuStorageArray() {
	}

	/**
	 * Needs a non-null array, because it is read at once.
	 */
	public MdcuStorageArray(MDStorageArray mdStorageArray) {
		_mdStorageArray = mdStorageArray;
		refreshFromMdArray();

	}

	public void refreshFromMdArray(MDStorageArray mdStorageArray) {
		_mdStorageArray = mdStorageArray;
		refreshFromMdArray();
	}

	/**
	 * Overwrites every field from the backing array but does not call that array's own refresh, so
	 * it reflects whatever the array last loaded. Auth flags are set only for iSCSI arrays, so
	 * other types keep their earlier flag values.
	 */
	public void refreshFromMdArray() {

		_name = _mdStorageArray.getName();
		_status = _mdStorageArray.getStatus();

		_wwid = _mdStorageArray.getWwid();
		_serviceTag = _mdStorageArray.getServiceTag();
		_arrayType = _mdStorageArray.getArrayType();
		if (_mdStorageArray instanceof MDIscsiStorageArray) {
			setIscsiAuth(((MDIscsiStorageArray) _mdStorageArray).getTargetAuthMethod());
			if (_iscsiAuth == IscsiTargetAuthMethod.TARGET_AUTH_CHAP) {
				_usesChap = true;
				_usesNoAuth = false;
			} else if (_iscsiAuth == IscsiTargetAuthMethod.TARGET_AUTH_BOTH) {
				_usesChap = true;
				_usesNoAuth = true;
			} else {
				_usesChap = false;
				_usesNoAuth = true;
			}
		}

		logger.info("# Controller before clear: " + _controllers.size());
		// Clearing first stops the list from building up controllers across repeated refreshes.
		_controllers.clear();

		for (int n = 0; n < _mdStorageArray.getControllers().size(); ++n) {
			MdcuController controller = new MdcuController(_mdStorageArray.getControllers().get(n));
			_controllers.add(controller);
		}

		logger.info("# Controller after clear: " + _controllers.size());
		// Sorts by slot number through MdcuController.compareTo, so a given index refers to the
		// same slot in instances built from the same array. savePortDataToArray pairs controllers
		// by index.
		Collections.sort(_controllers);
		logger.info("# Controller after sort: " + _controllers.size());
	}

	/**
	 * Builds a separate editing copy. Scalar fields and the backing array reference come from the
	 * source. The auth flags are recomputed from the backing array's current target auth method,
	 * not from the source's flags. Each controller is snapshotted again in the source's order. The
	 * password, new password, CHAP secret and change flag are not copied.
	 */
	public MdcuStorageArray(MdcuStorageArray sourceStorageArray) {
		_name = sourceStorageArray.getName();
		_status = sourceStorageArray.getStatus();
		_wwid = sourceStorageArray.getWwid();
		_serviceTag = sourceStorageArray.getServiceTag();
		_arrayType = sourceStorageArray.getArrayType();
		_mdStorageArray = sourceStorageArray.getMdStorageArray();
		if (sourceStorageArray.getMdStorageArray() instanceof MDIscsiStorageArray) {
			setIscsiAuth(((MDIscsiStorageArray) sourceStorageArray.getMdStorageArray()).getTargetAuthMethod());
			if (_iscsiAuth == IscsiTargetAuthMethod.TARGET_AUTH_CHAP) {
				_usesChap = true;
				_usesNoAuth = false;
			} else if (_iscsiAuth == IscsiTargetAuthMethod.TARGET_AUTH_BOTH) {
				_usesChap = true;
				_usesNoAuth = true;
			} else {
				_usesChap = false;
				_usesNoAuth = true;
			}
		}
		for (int n = 0; n < sourceStorageArray.getControllers().size(); ++n) {
			MdcuController controller = new MdcuController(sourceStorageArray.getControllers().get(n));
			this._controllers.add(controller);
		}
	}

	/**
	 * Reloads the backing array, then rebuilds this object from it. It does nothing when there is
	 * no backing array. Both log lines show the same count, because the list changes only inside
	 * refreshFromMdArray.
	 */
	public void refresh() throws PvcfException {
		if (getMdStorageArray() != null) {
			logger.info("# Controller before refresh: " + _controllers.size());
			getMdStorageArray().refresh();
			logger.info("# Controller after refresh: " + _controllers.size());
			refreshFromMdArray();
		}
	}

	public String getCurrentPassword() {
		return _currentPassword;
	}

	/**
	 * When a backing array exists, the password is also handed to it as user authentication data.
	 * saveArrayDataToArray calls this before any other write.
	 */
	public void setCurrentPassword(String currentPassword) {
		this._currentPassword = currentPassword;
		if (getMdStorageArray() != null) {
			UserAuthData auth = new UserAuthData();
			auth.setPassword(currentPassword);
			getMdStorageArray().setPropertyUserAuthenticationData(auth);
		}
	}

	public IscsiTargetAuthMethod getIscsiAuth() {
		return _iscsiAuth;
	}

	public void setIscsiAuth(IscsiTargetAuthMethod iscsiAuth) {
		this._iscsiAuth = iscsiAuth;
	}

	/**
	 * Applies an edited copy to the array. It sets the source's login password, then renames only
	 * when the names differ by compareTo (a null source name throws there), then saves CHAP, the
	 * password change and the ports in turn. A failure is logged and rethrown, and steps that
	 * already ran stay applied. The final refresh reloads the backing array but not this object's
	 * fields.
	 */
	public boolean saveArrayDataToArray(MdcuStorageArray sourceStorageArray) throws PvcfException, Exception {
		try {

			setCurrentPassword(sourceStorageArray.getCurrentPassword());

			if (sourceStorageArray.getName().compareTo(getName()) != 0) {
				logger.info("Changing orig=" + getName() + " new=" + sourceStorageArray.getName());
				this.getMdStorageArray().setDeviceName(sourceStorageArray.getName());
			}
			saveChapDataToArray(sourceStorageArray);
			savePasswordToArray(sourceStorageArray);
			savePortDataToArray(sourceStorageArray);

			logger.info("# Controller before refresh: " + _controllers.size());
			getMdStorageArray().refresh();
			logger.info("# Controller after refresh: " + _controllers.size());
			return true;
		} catch (PvcfException pvcfEx) {
			logger.error("saveArrayDataToArray", pvcfEx);
			throw pvcfEx;
		} catch (Exception ex) {
			logger.error("saveArrayDataToArray", ex);
			throw ex;
		}

	}

	/**
	 * Writes the source's new password only when its change flag is on; otherwise it returns true
	 * without touching the array.
	 */
	public boolean savePasswordToArray(MdcuStorageArray sourceStorageArray) throws PvcfException, Exception {
		try {
			if (sourceStorageArray.isUserPasswordChange()) {
				logger.info("Changing password");
				UserAuthData auth = new UserAuthData();
				auth.setPassword(sourceStorageArray.getNewPassword());
				this.getMdStorageArray().setUserAuthenticationData(auth);
			}
		} catch (PvcfException pvcfEx) {
			logger.error("savePasswordToArray", pvcfEx);
			throw pvcfEx;
		}

		return true;
	}

	/**
	 * Writes the auth method when the source's CHAP flag differs from this object's, or whenever
	 * the source has CHAP on, so the CHAP secret is sent again each time CHAP is enabled. The
	 * write goes to the MDIscsiStorageArray held by the source.
	 */
	public boolean saveChapDataToArray(MdcuStorageArray sourceStorageArray) throws PvcfException, Exception {
		MDIscsiStorageArray destArray;
		try {
			if (sourceStorageArray.getMdStorageArray() instanceof MDIscsiStorageArray) {
				destArray = (MDIscsiStorageArray) sourceStorageArray.getMdStorageArray();
				if ((sourceStorageArray.isUsesChap() != isUsesChap())|| (sourceStorageArray.isUsesChap())) {
					logger.info("Saving CHAP to " + sourceStorageArray.isUsesChap());				
					// Maps the flags to a method: CHAP with no-auth gives BOTH, CHAP alone gives
					// CHAP, and anything else stays NONE. For example, usesChap false with
					// usesNoAuth true yields NONE.
					IscsiTargetAuthMethod  arrayAuthMethod = IscsiTargetAuthMethod.TARGET_AUTH_NONE;
					
					if (sourceStorageArray.isUsesChap() && sourceStorageArray.isUsesNoAuth()) {
						arrayAuthMethod = IscsiTargetAuthMethod.TARGET_AUTH_BOTH;
					}
					else if (sourceStorageArray.isUsesChap()){
						arrayAuthMethod = IscsiTargetAuthMethod.TARGET_AUTH_CHAP;
					}					
					destArray.setTargetAuthMethod(arrayAuthMethod,sourceStorageArray.getChapPassword());
					
				}
			}
		}
		catch (PvcfException pvcfEx) {
			logger.error("saveChapDataToArray",pvcfEx);
			throw pvcfEx;
		}

		return true;
	}

	/**
	 * Counts two iSCSI ports as equal when their max speed and both IP configs match; configured
	 * and current speeds are not compared. pv1's two config objects must be non-null.
	 */
	private boolean areIscsiPortsEqual(IscsiPort pv1, IscsiPort pv2) {
		if (pv1.getMaxPortSpeed() != pv2.getMaxPortSpeed())
			return false;

		Ipv4PortConfigData ipv4Config1;
		Ipv4PortConfigData ipv4Config2;
		ipv4Config1 = pv1.getIpv4PortConfigData();
		ipv4Config2 = pv2.getIpv4PortConfigData();

		if (!ipv4Config1.equals(ipv4Config2)) {
			return false;
		}

		Ipv6PortConfigData ipv6Config1;
		Ipv6PortConfigData ipv6Config2;

		ipv6Config1 = pv1.getIpv6PortConfigData();
		ipv6Config2 = pv2.getIpv6PortConfigData();
		if (!ipv6Config1.equals(ipv6Config2)) {
			return false;
		}
		return true;
	}

	/**
	 * Only for iSCSI arrays, it walks the source's controllers by index and pairs each one with
	 * this object's controller at the same index. Within each pair, ports of one type are matched
	 * by their position in getInterfacePortsOfType. A data port that differs by
	 * areIscsiPortsEqual, or a management port that differs by equals, is written through this
	 * object's backing controller using the source's port object. Other array types return true
	 * without writing.
	 */
	public boolean savePortDataToArray(MdcuStorageArray sourceStorageArray) throws PvcfException, Exception {
		IscsiPort pv1;
		IscsiPort pv2;
		EthernetPort emgtPv1;
		EthernetPort emgtPv2;
		if (sourceStorageArray.getMdStorageArray() instanceof MDIscsiStorageArray) {

			for (int i = 0; i < sourceStorageArray.getControllers().size(); i++) {

				MdcuController mdController = this.getControllers().get(i);
				MdcuController mdSourceController = sourceStorageArray.getControllers().get(i);

				List<EthernetPort> portList = mdController.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);
				List<EthernetPort> sourcePortList = mdSourceController
						.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);

				for (int n = 0; n < portList.size(); n++) {
					pv1 = (IscsiPort) portList.get(n);					
					pv2 = (IscsiPort) sourcePortList.get(n);
					if (!areIscsiPortsEqual(pv1, pv2)) {
						logger.info("Saving Data Port: " + pv2.toString());
						mdController.getController().setInterfacePort(pv2);

					}
				}

				portList = mdController.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT);
				sourcePortList = mdSourceController.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT);

				// Management ports are visited from last to first, paired by index just as the
				// data ports are.
				for (int n = (portList.size() - 1); n >= 0; n--) {
					emgtPv1 = portList.get(n);
					emgtPv2 = sourcePortList.get(n);

					if (!emgtPv1.equals(emgtPv2)) {
						logger.info("Saving Mgmt Port: " + emgtPv2.toString());
						mdController.getController().setInterfacePort(emgtPv2);
					}

				}

			}

		}
		return true;
	}

	/**
	 * Gathers matching ports from every controller snapshot, in controller order and then port
	 * order.
	 */
	public List<InterfacePort> getInterfacePortsOfType(IntfPortFunctionalType portType) {

		List<InterfacePort> portList = new ArrayList<InterfacePort>();

		if (getControllers() != null) {
			for (int x = 0; x < getControllers().size(); ++x) {
				portList.addAll(getInterfacePortsOfType(portType, getControllers().get(x)));
			}
		}

		return portList;
	}

	/**
	 * A null controller gives an empty list. Each matching port is returned as an InterfacePort.
	 */
	public List<InterfacePort> getInterfacePortsOfType(IntfPortFunctionalType portType, MdcuController controller) {
		List<InterfacePort> portList = new ArrayList<InterfacePort>();
		if (controller != null) {
			for (int n = 0; n < controller.getInterfacePorts().size(); ++n) {
				InterfacePort interfacePort = (InterfacePort) controller.getInterfacePorts().get(n);
				if (interfacePort.getFunctionalType() == portType) {
					portList.add(interfacePort);
				}
			}
		}
		return portList;
	}

	public void setChapPassword(String chapPassword) {
		logger.info("set CHAP password");
		this._chapPassword = chapPassword;
	}

	public String getChapPassword() {
		return this._chapPassword;
	}

	public String getNewPassword() {
		return this._newPassword;
	}

	public void setNewPassword(String newPassword) {
		logger.info("set new password");
		this._newPassword = newPassword;
	}

	public boolean isUsesChap() {
		return this._usesChap;
	}

	/**
	 * Recomputes the auth method from both flags: both on gives BOTH, CHAP only gives CHAP, and
	 * CHAP off gives NONE even while usesNoAuth is on.
	 */
	public void setUsesChap(boolean enabled) {

		boolean oldValue = _usesChap;
		_usesChap = enabled;

		if (_usesChap && _usesNoAuth)
			setIscsiAuth(IscsiTargetAuthMethod.TARGET_AUTH_BOTH);
		else if (_usesChap) {
			setIscsiAuth(IscsiTargetAuthMethod.TARGET_AUTH_CHAP);
		} else {
			setIscsiAuth(IscsiTargetAuthMethod.TARGET_AUTH_NONE);
	
		}

		// PropertyChangeSupport fires nothing when the old and new values are equal.
		firePropertyChange("usesChap", oldValue, _usesChap);
	}

	public boolean isUsesNoAuth() {
		return this._usesNoAuth;
	}

	/**
	 * Uses the same mapping as setUsesChap, so clearing no-auth while CHAP is on switches BOTH to
	 * CHAP.
	 */
	public void setUsesNoAuth(boolean usesNoAuth) {

		boolean oldValue = _usesNoAuth;
		_usesNoAuth = usesNoAuth;
		if (_usesChap && _usesNoAuth)
			setIscsiAuth(IscsiTargetAuthMethod.TARGET_AUTH_BOTH);
		else if (_usesChap) {
			setIscsiAuth(IscsiTargetAuthMethod.TARGET_AUTH_CHAP);
		} else {
			setIscsiAuth(IscsiTargetAuthMethod.TARGET_AUTH_NONE);	
		}
		
		firePropertyChange("usesNoAuth", oldValue, _usesNoAuth);

	}

	public boolean isUserPasswordChange() {
		return this._userPasswordChange;
	}

	public void setUserPasswordChange(boolean newPasswordChange) {
		this._userPasswordChange = newPasswordChange;
	}

	/**
	 * Reads the live status from the backing array when one exists, so setStatus only matters when
	 * there is none.
	 */
	public ArrayStatus getStatus() {
		if (this._mdStorageArray != null) {
			return this._mdStorageArray.getStatus();
		}
		return _status;
	}

	public void setStatus(ArrayStatus status) {
		this._status = status;
	}

	/**
	 * Derived from the product name. Unlisted products, and demo arrays without a backing array,
	 * fall back to the stored type.
	 */
	public StorageArrayType getArrayType() {
		  if (_mdStorageArray == null) return _arrayType;
		  // Model constants with an i suffix map to ISCSI, those with an f suffix map to FC, and
		  // the listed unsuffixed ones map to SAS.
		  switch (_mdStorageArray.getMDProductName()) {
		            case MD3200:
		            case MD3220:
		            case MD3260:
		            case MD3820:
		            case MD3460:
		            case MD3000:
		                return StorageArrayType.SAS;		                
		            case MD3000i:
		            case MD3200i:
		            case MD3220i:
		            case MD3260i:
		            case MD3600i:
		            case MD3620i:
		            case MD3660i:
		            case MD3820i:
		            case MD3860i:
		                return StorageArrayType.ISCSI;
		            case MD3600f:
		            case MD3620f:
		            case MD3660f:
		            case MD3820f:
		            case MD3860f:
		                return StorageArrayType.FC;		                
		            default:
		                return _arrayType;
		        }
	}

	/**
	 * Read only when there is no backing array or its product is not listed.
	 */
	public void setArrayType(StorageArrayType arrayType) {
		this._arrayType = arrayType;
	}

	public String getWwid() {
		return _wwid;
	}

	public void setWwid(String wwid) {
		this._wwid = wwid;
	}

	public String getServiceTag() {
		return _serviceTag;
	}

	public void setServiceTag(String serviceTag) {
		this._serviceTag = serviceTag;
	}

	public List<MdcuController> getControllers() {
		return _controllers;
	}

	public void setControllers(List<MdcuController> controllers) {
		this._controllers = controllers;
	}

	public MDStorageArray getMdStorageArray() {
		return _mdStorageArray;
	}

	/**
	 * Replaces the backing reference without reloading fields; refreshFromMdArray brings the
	 * fields in line.
	 */
	public void setMdStorageArray(MDIscsiStorageArray mdIscsiStorageArray) {
		this._mdStorageArray = mdIscsiStorageArray;
	}

	/**
	 * Gives the text null when there is no status.
	 */
	public String getStatusAsString() {
		return String.valueOf(getStatus());
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

}
