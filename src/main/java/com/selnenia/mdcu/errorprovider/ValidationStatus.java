/*
 * Callback through which a pass or fail validation result is reported.
 */
package com.selnenia.mdcu.errorprovider;

public interface ValidationStatus
{
	void reportStatus(boolean validationStatus);
}
