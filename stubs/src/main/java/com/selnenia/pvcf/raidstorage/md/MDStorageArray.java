// Stand-in for the unavailable com.selnenia.pvcf library: a simulated storage array as seen by the program.
package com.selnenia.pvcf.raidstorage.md;

import com.selnenia.pvcf.UserAuthData;
import com.selnenia.pvcf.enums.BlinkMode;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.Controller;
import com.selnenia.pvcf.raidstorage.enums.ArrayStatus;
import com.selnenia.pvcf.raidstorage.enums.MDProduct;
import com.selnenia.pvcf.sim.Simulation;

import java.util.ArrayList;
import java.util.List;

public class MDStorageArray {
    final Simulation.DeviceArray device;
    /** The password installed with setPropertyUserAuthenticationData; writes are checked against it. */
    volatile String credential = "";
    private volatile List<Controller> controllers;

    MDStorageArray(Simulation.DeviceArray device) {
        this.device = device;
        readControllers();
    }

    final void readControllers() {
        List<Controller> list = new ArrayList<>();
        for (Simulation.DeviceController c : device.controllers) {
            list.add(new Controller(device, c, () -> credential));
        }
        controllers = List.copyOf(list);
    }

    /** "" when unnamed. */
    public String getName() {
        return device.name;
    }

    public ArrayStatus getStatus() {
        return device.status;
    }

    public String getWwid() {
        return device.wwid;
    }

    public String getServiceTag() {
        return device.serviceTag;
    }

    public StorageArrayType getArrayType() {
        String product = device.product.name();
        return product.endsWith("i") ? StorageArrayType.ISCSI
                : product.endsWith("f") ? StorageArrayType.FC : StorageArrayType.SAS;
    }

    public MDProduct getMDProductName() {
        return device.product;
    }

    public String getFirmwareVersion() {
        return device.firmware;
    }

    /** The WWID. */
    public String getUid() {
        return device.wwid;
    }

    /** The controllers as last read (never empty). */
    public List<Controller> getControllers() {
        return controllers;
    }

    /** Re-reads controllers and ports from the device. */
    public void refresh() throws PvcfException {
        if (!Simulation.get().arrays.contains(device)) {
            throw new PvcfException(ErrorCode.STORAGEARRAY_NOT_FOUND, "Storage array '" + device.name + "' is gone");
        }
        readControllers();
    }

    public void setDeviceName(String name) throws PvcfException {
        device.checkCredential(credential);
        if (name == null) {
            throw new PvcfException(ErrorCode.ILLEGAL_PARAM, "No name given");
        }
        device.name = name;
    }

    /** Installs the login password for later writes to this array; does not contact the device. */
    public void setPropertyUserAuthenticationData(UserAuthData auth) {
        credential = auth == null || auth.getPassword() == null ? "" : auth.getPassword();
    }

    /** Changes the array password ("" removes it) and installs it as the login password. */
    public void setUserAuthenticationData(UserAuthData auth) throws PvcfException {
        device.checkCredential(credential);
        String password = auth == null ? null : auth.getPassword();
        if (password == null || password.length() > 30) {
            throw new PvcfException(ErrorCode.INVALID_NEW_PASSWORD, "The new password must have at most 30 characters");
        }
        device.password = password;
        credential = password;
    }

    /** Turns the array's locate light on or off. */
    public void setBlinkMode(BlinkMode mode) throws PvcfException {
        device.checkCredential(credential);
        device.blinkMode = mode;
    }
}
