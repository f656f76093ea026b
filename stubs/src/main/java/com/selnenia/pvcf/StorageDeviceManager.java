// Stand-in for the unavailable com.selnenia.pvcf library: entry point that hands out the device managers.
package com.selnenia.pvcf;

import com.selnenia.pvcf.raidstorage.md.MDStorageArrayManager;

public final class StorageDeviceManager {
    private static final StorageDeviceManager INSTANCE = new StorageDeviceManager();

    private final MDStorageArrayManager mdManager = new MDStorageArrayManager();

    private StorageDeviceManager() {
    }

    public static StorageDeviceManager getInstance() {
        return INSTANCE;
    }

    /** The manager of that type (only MDStorageArrayManager exists), else null. */
    public <T> T getDeviceManager(Class<T> type) {
        return type.isInstance(mdManager) ? type.cast(mdManager) : null;
    }
}
