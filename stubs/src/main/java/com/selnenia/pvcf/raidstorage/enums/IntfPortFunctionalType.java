// Stand-in for the unavailable com.selnenia.pvcf library: role of a controller port.
package com.selnenia.pvcf.raidstorage.enums;

public enum IntfPortFunctionalType {
    INTF_MGMT, INTF_DATA, INTF_DIAG
}
