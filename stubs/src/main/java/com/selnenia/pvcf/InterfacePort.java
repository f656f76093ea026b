// Stand-in for the unavailable com.selnenia.pvcf library: common part of a controller port.
package com.selnenia.pvcf;

import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IntfPortSpeed;

public abstract class InterfacePort {
    private IntfPortFunctionalType functionalType;
    private int portNumber;
    private String name = "";
    private IntfPortSpeed maxPortSpeed;
    private IntfPortSpeed currentPortSpeed;

    protected InterfacePort(IntfPortFunctionalType functionalType, int portNumber) {
        this.functionalType = functionalType;
        this.portNumber = portNumber;
    }

    public IntfPortFunctionalType getFunctionalType() {
        return functionalType;
    }

    public void setFunctionalType(IntfPortFunctionalType functionalType) {
        this.functionalType = functionalType;
    }

    /** 1-based number of the port among the ports of its type on its controller. */
    public int getPortNumber() {
        return portNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IntfPortSpeed getMaxPortSpeed() {
        return maxPortSpeed;
    }

    public void setMaxPortSpeed(IntfPortSpeed maxPortSpeed) {
        this.maxPortSpeed = maxPortSpeed;
    }

    /** null means unknown. */
    public IntfPortSpeed getCurrentPortSpeed() {
        return currentPortSpeed;
    }

    public void setCurrentPortSpeed(IntfPortSpeed currentPortSpeed) {
        this.currentPortSpeed = currentPortSpeed;
    }
}
