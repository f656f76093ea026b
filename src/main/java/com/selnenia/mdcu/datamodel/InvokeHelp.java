package com.selnenia.mdcu.datamodel;

import java.net.URL;
import java.util.Locale;

import javax.help.BadIDException;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

import org.apache.log4j.Logger;

/**
 * Class to handle showing help messages
 *
 */
public class InvokeHelp
{
	
	/**
	 * hs and hb stay null when the help set is not found or fails to load. setDisplayed then does
	 * nothing.
	 */
	public HelpSet hs;
	public HelpBroker hb;
	
	/**
	 * ID for welcome screen
	 */
	public final String WELCOME_ID = "welcome_to_the_md_configuration_utility_htm"; //$NON-NLS-1$
	
	/**
	 * ID for overview of all wizard 
	 */
	public final String OVERVIEW_ID = "overview_html"; //$NON-NLS-1$
	
	/**
	 * ID for discover array
	 */
	public final String DISCOVER_ID = "discover_arrays_html"; //$NON-NLS-1$
	
	/**
	 * ID for select array
	 */
	public final String SELECTED_ID = "selected_arrays_html"; //$NON-NLS-1$
	
	/**
	 * ID for summary wizard screen
	 */
	public final String SUMMARYWIZ_ID = "summary_tab_html"; //$NON-NLS-1$
	
	/**
	 * ID for providing name and password
	 */
	public final String NAMEPASS_ID = "name_password_html"; //$NON-NLS-1$
	
	/**
	 * ID for port configuration of arrays
	 */
	public final String PORT_CONFIG_ID = "port_configuration_html"; //$NON-NLS-1$

	/**
	 * ID for configuring CHAP
	 */
	public final String CHAPCONFIG_ID = "chap_configuration_html"; //$NON-NLS-1$
	
	/**
	 * ID for summary tab
	 */
	public final String SUMMARYTAB_ID = "summary_html"; //$NON-NLS-1$
	
	/**
	 * ID for port login mapping
	 */
	public final String ISCSI_ID = "port_login.html"; //$NON-NLS-1$
	
	/**
	 * ID for wizard start
	 */
	public final String WIZARDSTART_ID = "launching_wizard_html"; //$NON-NLS-1$

	/**
	 * The same ids under the names the wizard pages read
	 */
	public final String launching_wizard_html = WIZARDSTART_ID, name_password_html = NAMEPASS_ID, overview_html = OVERVIEW_ID,
			port_configuration_html = PORT_CONFIG_ID, chap_configuration_html = CHAPCONFIG_ID, summary_html = SUMMARYTAB_ID;
	
	/**
	 * logging instance
	 */
	static Logger logger = Logger.getLogger(InvokeHelp.class);
	
	public JHLauncher helpLauncher = new JHLauncher();
	
	/**
	 * Class constructor. Loads found help file into the help system
	 */
	public InvokeHelp()
	{
		try
		{
			String path = "javahelp/MDCU_HTML"; //$NON-NLS-1$
			// English uses the base name. Other languages append "_" and the language code, e.g.
			// German gives "javahelp/MDCU_HTML_de".
			String tempLang = "_"+Locale.getDefault().getLanguage(); //$NON-NLS-1$
				if (tempLang.equals("_en")) //$NON-NLS-1$
					tempLang = ""; //$NON-NLS-1$
			path += tempLang;
			logger.info("finding help set: " + path); //$NON-NLS-1$
			URL url = HelpSet.findHelpSet( null, path);
				if (url == null)
				{
					logger.info("help set URL for: " + path + " could not be found"); //$NON-NLS-1$ //$NON-NLS-2$
					// No other language is tried, so help stays unavailable for this locale.
					return;
				}
			logger.info(url.toString());
			hs = new HelpSet(null, url);
			if (hs != null)
			{
				hb = hs.createHelpBroker();
			}
		}
		catch (HelpSetException e)
		{
			logger.error("error loading help", e); //$NON-NLS-1$
		}
	}
	/**
	 * shows the help file with the page identified by the ID
	 * @param ID file to show
	 */
	public void setDisplayed(String ID)
	{
		if (hb == null)
		{
			return;
		}
		try
		{
			
			// An ID missing from the help map throws BadIDException. It is logged and no window is
			// shown.
			hb.setCurrentID(ID);
			hb.setDisplayed(true);
		}
		catch (BadIDException e)
		{
			logger.error("Error showing help", e); //$NON-NLS-1$
			logger.info(e.getHelpSet().getHelpSetURL().toString());
		}
	}
}
