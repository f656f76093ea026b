// Stand-in for the unavailable com.selnenia.pvcf library: checked exception of all library failures.
package com.selnenia.pvcf.exceptions;

public class PvcfException extends Exception {
    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;

    public PvcfException(ErrorCode errorCode, String message) {
        this(errorCode, message, null);
    }

    public PvcfException(ErrorCode errorCode, String message, Throwable additionalInfo) {
        super(message, additionalInfo);
        this.errorCode = errorCode != null ? errorCode : ErrorCode.INTERNAL_ERROR;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /** The underlying cause, or null. */
    public Throwable getAdditionalExceptionInfo() {
        return getCause();
    }
}
