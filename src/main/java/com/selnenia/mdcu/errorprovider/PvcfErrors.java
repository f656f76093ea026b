/*
 * Turns an error code into a message for display by mapping each listed ErrorCode constant to its
 * own key in this package's bundle and fetching the text through Messages. The class keeps no
 * state; the one static method does a single switch and returns at the first matching case. Codes
 * with no case share a generic message that also names the code. Because every lookup goes through
 * Messages.getString, a key missing from the bundle shows as the key wrapped in exclamation marks
 * rather than failing.
 */
package com.selnenia.mdcu.errorprovider;

import com.selnenia.pvcf.exceptions.ErrorCode;

public class PvcfErrors
{

	/**
	 * Covers 56 codes, each with a distinct key; a null code makes the enum switch throw
	 * NullPointerException before any case runs, so callers must pass a real code.
	 */
	public static String convertErrorToString(ErrorCode code)
	{
		// An enum switch need not list every constant, so a constant added to ErrorCode compiles
		// without a case here and silently takes the default branch.
		switch (code)
		{
		// Keys run from PvcfErrors.0 to .39 in case order and then jump to .41, because .40 is
		// kept for the default branch.
		case AUTH_FAILED:
			return Messages.getString("PvcfErrors.0"); //$NON-NLS-1$
		case STORAGEARRAY_NOT_FOUND:
			return Messages.getString("PvcfErrors.1"); //$NON-NLS-1$
		case AUTH_FAILED_LOCKEDOUT:
			return Messages.getString("PvcfErrors.2"); //$NON-NLS-1$
		case FAILED_TO_CONNECT:
			return Messages.getString("PvcfErrors.3"); //$NON-NLS-1$
		case INVALID_NEW_PASSWORD:
			return Messages.getString("PvcfErrors.4"); //$NON-NLS-1$
		case VENDOR_API_FAILED:
			return Messages.getString("PvcfErrors.5"); //$NON-NLS-1$
		case FAILED_AUTH_READ_PASSWORD:
			return Messages.getString("PvcfErrors.6"); //$NON-NLS-1$

		case BUSY:
			return Messages.getString("PvcfErrors.7"); //$NON-NLS-1$
		case CONTROLLER_IN_SERVICE_MODE:
			return Messages.getString("PvcfErrors.8"); //$NON-NLS-1$
		case CTRL_NOT_IN_SERVICE_MODE:
			return Messages.getString("PvcfErrors.9"); //$NON-NLS-1$
		case CONTROLLER_NOT_OPTIMAL:
			return Messages.getString("PvcfErrors.10"); //$NON-NLS-1$
		case DUPLICATE_ISCSI_IP_ADDRESS:
			return Messages.getString("PvcfErrors.11"); //$NON-NLS-1$
		case FILE_TOO_LARGE:
			return Messages.getString("PvcfErrors.12"); //$NON-NLS-1$
		case INCOMPATTIBLE_FIRMWARE:
			return Messages.getString("PvcfErrors.13"); //$NON-NLS-1$
		case ILLEGAL_PARAM:
			return Messages.getString("PvcfErrors.14"); //$NON-NLS-1$
		case INITIATOR_CONFLICT:
			return Messages.getString("PvcfErrors.15"); //$NON-NLS-1$
		case INITIATOR_REMOVED:
			return Messages.getString("PvcfErrors.16"); //$NON-NLS-1$
		case INTERNAL_ERROR:
			return Messages.getString("PvcfErrors.17"); //$NON-NLS-1$
		case INVALID_CONTROLLERREF:
			return Messages.getString("PvcfErrors.18"); //$NON-NLS-1$
		case INVALID_ENCRYPTION:
			return Messages.getString("PvcfErrors.19"); //$NON-NLS-1$
		case INVALID_HOSTTYPE:
			return Messages.getString("PvcfErrors.20"); //$NON-NLS-1$
		case INVALID_INTERFACEREF:
			return Messages.getString("PvcfErrors.21"); //$NON-NLS-1$
		case INVALID_ISCSI_CONFIGURATION:
			return Messages.getString("PvcfErrors.22"); //$NON-NLS-1$
		case INVALID_MODE_SWITCH:
			return Messages.getString("PvcfErrors.23"); //$NON-NLS-1$
		case INVALID_PORTNAME:
			return Messages.getString("PvcfErrors.24"); //$NON-NLS-1$
		case INVALID_PROTOCOL:
			return Messages.getString("PvcfErrors.25"); //$NON-NLS-1$
		case INVALID_REQUEST:
			return Messages.getString("PvcfErrors.26"); //$NON-NLS-1$
		case INVALID_SECRET:
			return Messages.getString("PvcfErrors.27"); //$NON-NLS-1$
		case LOCAL_REMOTE_ARRAY_HAS_SAME_WWN:
			return Messages.getString("PvcfErrors.28"); //$NON-NLS-1$
		case NO_ISCSI_SESSIONS:
			return Messages.getString("PvcfErrors.29"); //$NON-NLS-1$
		case KEY_INVALID_SEQUENCE:
			return Messages.getString("PvcfErrors.30"); //$NON-NLS-1$
		case LOCKDOWNN:
			return Messages.getString("PvcfErrors.31"); //$NON-NLS-1$
		case MISSING_DATA:
			return Messages.getString("PvcfErrors.32"); //$NON-NLS-1$
		case NOT_DISABLED:
			return Messages.getString("PvcfErrors.33"); //$NON-NLS-1$
		case NOT_IMPLEMENTED:
			return Messages.getString("PvcfErrors.34"); //$NON-NLS-1$
		case OBSOLETE:
			return Messages.getString("PvcfErrors.35"); //$NON-NLS-1$
		case PORT_CONFLICT:
			return Messages.getString("PvcfErrors.36"); //$NON-NLS-1$
		case PORT_REMOVED:
			return Messages.getString("PvcfErrors.37"); //$NON-NLS-1$
		case PORT_SPEED_CONFLICT:
			return Messages.getString("PvcfErrors.38"); //$NON-NLS-1$
		case WRITE_LOCK:
			return Messages.getString("PvcfErrors.39"); //$NON-NLS-1$
		// Numbering resumes at 41 here; adding a case needs a new key in the bundle, or the
		// "!key!" form is shown.
		case INVALID_OR_MISSING_TARGET_CHAP:
			return Messages.getString("PvcfErrors.41"); //$NON-NLS-1$
		case ISCSI_CONFIG_ERROR:
			return Messages.getString("PvcfErrors.42"); //$NON-NLS-1$
		case ISCSI_CONNECT_TIMED_OUT:
			return Messages.getString("PvcfErrors.43"); //$NON-NLS-1$
		case ISCSI_LOGIN_FAILED:
			return Messages.getString("PvcfErrors.44"); //$NON-NLS-1$
		case ISCSI_API_ERROR:
			return Messages.getString("PvcfErrors.45"); //$NON-NLS-1$
		case ISCSI_LOGIN_AUTH_FAILED:
			return Messages.getString("PvcfErrors.46"); //$NON-NLS-1$
		case ISCSI_INITIATOR_NOT_FOUND_IN_WMI_REPOSITORY:
			return Messages.getString("PvcfErrors.47"); //$NON-NLS-1$
		case ISCSI_CONNECT_FAILED:
			return Messages.getString("PvcfErrors.48"); //$NON-NLS-1$
		case MANAGEMENTPATH_INVALID:
			return Messages.getString("PvcfErrors.49"); //$NON-NLS-1$
		case ISCSI_LOGOUT_FAILED:
			return Messages.getString("PvcfErrors.50"); //$NON-NLS-1$
		case ISCSI_LOGOUT_FAILED_DEVICE_BUSY:
			return Messages.getString("PvcfErrors.51"); //$NON-NLS-1$
		case INVALID_ISCSI_SESSION_ID:
			return Messages.getString("PvcfErrors.52"); //$NON-NLS-1$
		case ISCSI_SESSION_CLEANUP_FAILED:
			return Messages.getString("PvcfErrors.53"); //$NON-NLS-1$
		case ISCSI_SESSION_DELETION_FAILED:
			return Messages.getString("PvcfErrors.54"); //$NON-NLS-1$
		case ISCSI_INVALID_INITIATOR_IP_ADDRESS:
			return Messages.getString("PvcfErrors.55"); //$NON-NLS-1$
		case ISCSI_LOGIN_FAILED_MAX_RETRIES_EXCEEDED:
			return Messages.getString("PvcfErrors.56"); //$NON-NLS-1$
		default:
			// Unlisted codes get the generic text with the code's toString appended in
			// parentheses, so the shown line still tells which code occurred.
			return Messages.getString("PvcfErrors.40") + " (" + code.toString() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
