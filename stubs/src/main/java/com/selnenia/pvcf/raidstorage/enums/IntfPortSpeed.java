// Stand-in for the unavailable com.selnenia.pvcf library: port speeds.
package com.selnenia.pvcf.raidstorage.enums;

public enum IntfPortSpeed {
    PORT_SPEED_10G, PORT_SPEED_1G, PORT_SPEED_1_5GIG, PORT_SPEED_100MEG, PORT_SPEED_10MEG,
    PORT_SPEED_20GIG, PORT_SPEED_2GIG, PORT_SPEED_2PT5GIG, PORT_SPEED_30GIG, PORT_SPEED_3GIG,
    PORT_SPEED_40GIG, PORT_SPEED_4GIG, PORT_SPEED_5GIG, PORT_SPEED_6GIG, PORT_SPEED_60GIG, PORT_SPEED_8GIG
}
