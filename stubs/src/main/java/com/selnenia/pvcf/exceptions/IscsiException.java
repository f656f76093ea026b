// Stand-in for the unavailable com.selnenia.pvcf library: failure of a host iSCSI operation.
package com.selnenia.pvcf.exceptions;

import com.selnenia.pvcf.IscsiSessionConfigDescriptor;

public class IscsiException extends PvcfException {
    private static final long serialVersionUID = 1L;

    private final IscsiSessionConfigDescriptor descriptor;

    public IscsiException(ErrorCode errorCode, String message, IscsiSessionConfigDescriptor descriptor) {
        super(errorCode, message);
        this.descriptor = descriptor;
    }

    /** The session request that failed, or null. */
    public IscsiSessionConfigDescriptor getSessionConfigDescriptor() {
        return descriptor;
    }
}
