package com.selnenia.mdcu.datamodel;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Data model for the host environment checks
 * 
 */
public class ArrayUtilsModel
{
	private boolean _mdAgent;
	private boolean _iscsiVer;
	private boolean _sim = true;
	/**
	 * These three flags are static and shared by every instance. Running setData on any instance
	 * overwrites _windows for all of them.
	 */
	private static boolean _windows = true;
	private boolean _windows2003 = false;
	private String _os;
	private boolean _mdVer;
	private boolean _openiscsi;
	private static boolean _displayIpv6 = false;
	/**
	 * setData only ever sets this to true. It stays true until setDisableHost(false) is called,
	 * even though that setter is an instance method writing a static field.
	 */
	private static boolean _disableHost = false;
	private String _disableReason;
	
	static Logger logger = Logger.getLogger(ArrayUtilsModel.class);
	
	/**
	 * Constructor, initialize the flags and run setData()
	 * 
	 * @param sim true for simulation mode
	 */
	public ArrayUtilsModel(boolean sim)
	{
		_sim = sim;
		setData();
	}
	
	/**
	 * get High Contrast settings for this display
	 * 
	 * @return true if on, false if off
	 */
	public static boolean isHighContrast()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// This check must come before the cast. The desktop property is read only on Windows, so a
		// missing value elsewhere never reaches booleanValue(). Until some instance runs setData,
		// isWindows() returns its default of true.
		if (!isWindows())
			return false;
		boolean highContrastOn = ((Boolean) toolkit.getDesktopProperty("win.highContrast.on")).booleanValue();
		return highContrastOn;
	}
	
    /**
     * Get mdAgent
     * @return the mdAgent
     */
    public boolean isMdAgent()
    {
    	return _mdAgent;
    }
    
	/**
     * Set mdAgent
     * @param mdAgent the mdAgent to set
     */
    public void setMdAgent(boolean mdAgent)
    {
    	_mdAgent = mdAgent;
    }
    
	/**
     * Get iscsiVer
     * @return the iscsiVer
     */
    public boolean isIscsiVer()
    {
    	return _iscsiVer;
    }
    
	/**
     * Set iscsiVer
     * @param iscsiVer the iscsiVer to set
     */
    public void setIscsiVer(boolean iscsiVer)
    {
    	_iscsiVer = iscsiVer;
    }
    
	/**
     * Get sim
     * @return the sim
     */
    public boolean isSim()
    {
    	return _sim;
    }
    
	/**
     * Set sim
     * @param sim the sim to set
     */
    public void setSim(boolean sim)
    {
    	_sim = sim;
    }
    
	/**
     * Get windows
     * @return the windows
     */
    public static boolean isWindows()
    {
    	return _windows;
    }
    
	/**
     * Set windows
     * @param windows the windows to set
     */
    public static void setWindows(boolean windows)
    {
    	_windows = windows;
    }
    
	/**
     * Get windows2003
     * @return the windows2003
     */
    public boolean isWindows2003()
    {
    	return _windows2003;
    }
    
	/**
     * Set windows2003
     * @param windows2003 the windows2003 to set
     */
    public void setWindows2003(boolean windows2003)
    {
    	_windows2003 = windows2003;
    }
    
	/**
     * Get os
     * @return the os
     */
    public String getOs()
    {
    	return _os;
    }
    
	/**
     * Set os
     * @param os the os to set
     */
    public void setOs(String os)
    {
    	_os = os;
    }
    
	/**
     * Get mdVer
     * @return the mdVer
     */
    public boolean isMdVer()
    {
    	return _mdVer;
    }
    
	/**
     * Set mdVer
     * @param mdVer the mdVer to set
     */
    public void setMdVer(boolean mdVer)
    {
    	_mdVer = mdVer;
    }
    
	/**
     * Get openiscsi
     * @return the openiscsi
     */
    public boolean isOpeniscsi()
    {
    	return _openiscsi;
    }
    
	/**
     * Set openiscsi
     * @param openiscsi the openiscsi to set
     */
    public void setOpeniscsi(boolean openiscsi)
    {
    	_openiscsi = openiscsi;
    	// This reruns detection. Outside simulation on non-Windows, the init-script checks
    	// overwrite the value just set.
    	setData();
    }
    
    /**
     * Detect the operating system and installed components and set the flags
     */
    public void setData()
    {
		_os = System.getProperty("os.name");
		_windows = _os.matches("Windows.*");
		_windows2003 = _os.matches("Windows 2003.*");
		
		// Simulation reports every component as present without touching files, the registry or
		// the disable flag.
		if (_sim)
		{
			_iscsiVer = true;
			_mdVer = true;
			_mdAgent = true;
		}
		else
		{
			_iscsiVer = false;
			// _mdVer and _mdAgent start true and only a failed check clears them. _iscsiVer starts
			// false and only a found component sets it.
			_mdVer = true;
			_mdAgent = true;
			if (!_windows) // non-Windows
			{
				File iscsiFile = new File("/etc/init.d/iscsi");
				File iscsidFile = new File("/etc/init.d/iscsid");
				File open_iscsiFile = new File("/etc/init.d/open-iscsi");
				
				// An iscsid or open-iscsi script means open-iscsi. A plain iscsi script means the
				// other initiator. With none, the host is disabled.
				if (iscsidFile.exists() || open_iscsiFile.exists())
				{
					_iscsiVer = true;
					_openiscsi = true;
				}
				else if (iscsiFile.exists())
				{
					_iscsiVer = true;
					_openiscsi = false;
				}
				else
				{
					setDisableHost(true);
					setDisableReason(Messages.getString("ArrayUtilsModel.0")); //$NON-NLS-1$
				}
				
				File sagentFile = new File("/etc/init.d/SMagent");
				
				if (!sagentFile.exists())
				{
					_mdAgent = false;
					// A missing agent disables the host only when an initiator was found.
					// Otherwise the earlier no-initiator reason is kept.
					if (_iscsiVer)
					{
						setDisableHost(true);
						setDisableReason(Messages.getString("ArrayUtilsModel.8")); //$NON-NLS-1$
					}
				}
			}
			// windows
			else
			{
				try
				{
					int[] exitVal = new int[1];
					// If windir is unset, string concatenation gives "null\system32\...", the file
					// is not found and the host is disabled.
					File iSCSIServiceFile = new File(System.getenv("windir") + "\\system32\\ISCSIDSC.dll");
					if (iSCSIServiceFile.exists())
						_iscsiVer = true;
					else
					{
						setDisableHost(true);
						setDisableReason(Messages.getString("ArrayUtilsModel.11")); //$NON-NLS-1$
					}
					
					String regCommand = "reg"; //$NON-NLS-1$
					// ProgramFiles(x86) is set only on 64-bit Windows. There the syswow64 copy of
					// reg is used so the query reads the 32-bit registry view.
					if (System.getenv("ProgramFiles(x86)") != null) //$NON-NLS-1$
						regCommand = System.getenv("SystemRoot") + "\\syswow64\\reg"; //$NON-NLS-1$ //$NON-NLS-2$
					String[] path = execCommand(new String(regCommand + " query HKLM\\SOFTWARE\\storage\\SMclient /s /f Path"), exitVal); //$NON-NLS-1$
					// Only an "ERROR:" line clears _mdVer. A matching Path line just ends the
					// loop, and the captured path is not kept.
					if (exitVal[0] == 0)
					{
						for (int i = 0; i < path.length; i++)
						{
							if (path[i].matches("\\s*ERROR:.*")) //$NON-NLS-1$
							{
								_mdVer = false;
								break;
							}
							Pattern ptrn = Pattern.compile("\\s*Path\\s+\\S+\\s+((\\S+\\s*\\S*)+)\\s*");  //$NON-NLS-1$
							Matcher matcher = ptrn.matcher(path[i]);
							if (matcher.matches())
								break;
						}
					}
					else
						_mdVer = false;
					
					// Reusing exitVal is safe because execCommand resets it to -1 before running.
					String[] path2 = execCommand(new String(regCommand + " query HKLM\\SOFTWARE\\storage\\SMagent /s /f Version"), exitVal); //$NON-NLS-1$
					if (exitVal[0] == 0)
					{
						for (int i = 0; i < path2.length; i++)
						{
							if (path2[i].matches("\\s*ERROR:.*")) //$NON-NLS-1$
							{
								_mdAgent = false;
								if (_iscsiVer)
								{
									setDisableHost(true);
									setDisableReason(Messages.getString("ArrayUtilsModel.22")); //$NON-NLS-1$
								}
								break;
							}
						}
					}
					else
					{
						_mdAgent = false;
						if (_iscsiVer)
						{
							setDisableHost(true);
							setDisableReason(Messages.getString("ArrayUtilsModel.20")); //$NON-NLS-1$
						}
					}
				}
				catch (IOException e)
				{
					// When exec fails, the flags keep whatever was set so far. For example,
					// _mdAgent remains true.
					System.err.println(e);
					logger.error("setData", e); //$NON-NLS-1$
				}
			}
		}
	}
    
    /**
     * Test for configured as a host
     * @return if the iscsiVer and mdAgent is installed
     */
    public boolean isHost()
    {
    	// A machine counts as a host only when both the initiator and the agent were detected.
    	return _iscsiVer && _mdAgent;
    }
    
	/**
	 * Convenience function for running command that throws out the error code
	 * 
	 * @param cmd command to execute
	 * @return Array of string returned as output of the command
	 * @throws IOException exception
	 */
	public static String[] execCmd(String cmd) throws IOException
	{
		// With no exit array, a nonzero exit is printed to stderr instead of being returned.
		return execCommand(cmd, null);
	}

	/**
	 * Do a runtime.exec and pull out each line into a String[]
	 * 
	 * @param cmd command to execute
	 * @param exitCode array to be filled where the first element will get the exit value
	 * @return Array of string returned as output of the command
	 * @throws IOException exception
	 */
	public static String[] execCommand(String cmd, int[] exitCode) throws IOException
	{
		ArrayList<String> out = new ArrayList<String>();
		BufferedReader m_in;
		// -1 marks failure until a real exit value is obtained.
		if (exitCode != null)
			exitCode[0] = -1;
		
		Process child = Runtime.getRuntime().exec(cmd);
				
		InputStream stdout = child.getInputStream();
		
		InputStreamReader isrStdout = new InputStreamReader(stdout);
		m_in = new BufferedReader(isrStdout);
		
		String line = null;
		int exitVal;
		
		// Stdout is read to the end before waitFor so the child cannot stall on a full output
		// pipe. Each line is also echoed to stdout.
		while ((line = m_in.readLine()) != null)
		{
			System.out.println(line);
			out.add(line);
		}
		
		try
		{
			child.waitFor();
			exitVal = child.exitValue();
			
			if (exitCode != null)
				exitCode[0] = exitVal;
			else
				if (exitVal != 0)
					System.err.println(cmd + " exit value = " + exitVal); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			System.err.println(e);
			// An interrupted wait reports -1 even if the child later exits 0.
			if (exitCode != null)
				exitCode[0] = -1;
			logger.error("execCommand", e); //$NON-NLS-1$
		}
		
		out.trimToSize();
		String[] results = new String[out.size()];
		
		for (int i = 0; i < out.size(); i++)
		{
			results[i] = out.get(i);
		}
		
		return results;

	}

	/**
	 * Get disableHost
	 * @return the disableHost
	 */
	public static boolean isDisableHost() {
		return _disableHost;
	}

	/**
	 * Set disableHost
	 * @param disableHost the disableHost to set
	 */
	public void setDisableHost(boolean disableHost)
	{
		_disableHost = disableHost;
	}

	/**
	 * Get disableReason
	 * @return the disableReason
	 */
	public String getDisableReason() {
		return _disableReason;
	}

	/**
	 * Set disableReason
	 * @param disableReason the disableReason to set
	 */
	public void setDisableReason(String disableReason) {
		_disableReason = disableReason;
	}

	/**
	 * Get displayIpv6
	 * @return the displayIpv6
	 */
	public static boolean isDisplayIpv6() 
	{
		return _displayIpv6;
	}

	/**
	 * Set displayIpv6
	 * @param displayIpv6 the displayIpv6 to set
	 */
	public static void setDisplayIpv6(boolean displayIpv6) 
	{
		ArrayUtilsModel._displayIpv6 = displayIpv6;
	}
}
