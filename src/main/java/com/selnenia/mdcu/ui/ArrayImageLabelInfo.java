/*
 * Drives one port label drawn over a storage array image. It anchors a JLabel or JXHyperlink at a
 * point, fills its HTML text and tooltip from an EthernetPort's IPv4 or IPv6 settings, and opens a
 * port configuration dialog on click. updateText records the display type, caption flag and
 * address-family flag it was last called with. When the dialog closes, the windowClosed callback
 * redraws the text with those same settings and picks up any changed port data. resize places the
 * component relative to the anchor according to the stored horizontal alignment.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.views.InterfacePortConfigDialog;
import com.selnenia.mdcu.views.arraypanel.ArrayPortPanelBase;
import com.selnenia.mdcu.views.arraypanel.ArrayPortPanelBase.DISPLAYTYPEENUM;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;
import com.selnenia.pvcf.raidstorage.enums.Ipv6PortConfigMethod;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXHyperlink;

public class ArrayImageLabelInfo implements WindowListener,WindowStateListener
{
	/**
	 * Anchor point; resize treats it as the left edge, the right edge or the horizontal centre,
	 * depending on _horzAlignment.
	 */
	private int _x;
	private int _y;
	private int _origWidth;
	private int _horzAlignment;
	private EthernetPort _ip;
	
	private String _caption;
	private String _description;
	private JComponent _component;

	/**
	 * Last settings passed to updateText, reused by the private overload; they start as the CONFIG
	 * view with captions on and IPv4.
	 */
	private DISPLAYTYPEENUM _displayType = DISPLAYTYPEENUM.CONFIG;
	private boolean _captions=true;
	private boolean _ipv6=false;
	
	public ArrayImageLabelInfo(int x, int y, int origWidth, int horzAlignment, String caption, String description, JComponent component, EthernetPort ip)
	{
		_x=x;
		_y=y;
		_origWidth=origWidth;
		_horzAlignment=horzAlignment;
		_caption=caption;
		_component=component;
		_description=description;
		this.setIp(ip);
	}
	
	private void updateText()
	{
		updateText(_displayType,_captions,_ipv6);
	}
	
	/**
	 * The component must be a JLabel or a JXHyperlink; anything else fails the cast in the else
	 * branch.
	 */
	public void updateText(DISPLAYTYPEENUM displayType, boolean captions,boolean ipv6)
	{
		_displayType = displayType;
		_captions = captions;
		_ipv6 = ipv6;
		
		_component.setToolTipText(this.getToolTipText(displayType));
		String labelText = this.getLabelText(captions,ipv6);
		if(_component instanceof JLabel)
		{
			((JLabel)_component).setText(labelText);
		}
		else
		{
			((JXHyperlink)_component).setText(labelText);
		}
	}
	
	/**
	 * Keeps the current font family but replaces the style and size; the colour is set under the
	 * same JLabel-or-JXHyperlink rule as in updateText.
	 */
	public void changeFont(int size,Color color,int style)
	{
		Font f = _component.getFont();
		_component.setFont(new Font(f.getName(),style, size));
		if(_component instanceof JLabel)
		{
			((JLabel)_component).setForeground(color);
		}
		else
		{
			((JXHyperlink)_component).setForeground(color);
		}
	}
	
	/**
	 * Each call registers one more listener, so calling it twice opens two dialogs per click.
	 */
	public void addClickListener()
	{
		this.getComponent().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				ShowPopupDialog(getComponent(), getCaption());
			}

		});
	}
	
	protected void ShowPopupDialog(JComponent component, String caption)
	{
		// The dialog has no owner window; this object listens to it so the label text refreshes
		// once the dialog is closed.
		InterfacePortConfigDialog dlg = new InterfacePortConfigDialog(null, caption, _ip);
		dlg.addWindowStateListener(this);
		dlg.addWindowListener(this);
		dlg.setVisible(true);
	}

	public void resize(int width, int height)
	{
		Rectangle newBound;
		// Example with _x 200 and width 50: LEFT gives x 200 and RIGHT gives x 150, while any
		// other alignment centres the label at x 175.
		if (_horzAlignment == SwingConstants.LEFT)
		{
			
			newBound = new Rectangle(_x, _y,width, height);
		}
		else if(_horzAlignment == SwingConstants.RIGHT)
		{
			newBound = new Rectangle(_x-width, _y,width, height);
		}
		else		
		{
			// width/2 is integer division before the value is widened to double, so an odd width
			// of 51 still offsets by 25.
			double offsetLeft = width/2;
			newBound = new Rectangle((int)(_x-offsetLeft), _y,width, height);
		}
		
		_component.setBounds(newBound);
	}
	
	/**
	 * Builds an HTML tooltip of the bold caption, then an IPv4 line with address, subnet mask and
	 * gateway, then an IPv6 line with the local address; the CONFIG display type appends one more
	 * message.
	 */
	public String getToolTipText(DISPLAYTYPEENUM displayType)
	{
		StringBuilder tooltipText = new StringBuilder();
		tooltipText.append("<html>");
		tooltipText.append("<b>");
		tooltipText.append(_caption);
		tooltipText.append("</b>");
		tooltipText.append("<BR>"); //$NON-NLS-1$
		tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.4"));
		// A missing IPv4 or IPv6 config object is shown like a disabled one.
		if(_ip.getIpv4PortConfigData()==null || _ip.getIpv4PortConfigData().getPortStatus()==InterfacePortStatus.DISABLED)
		{
			tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.5"));
		}
		else
		{
			// Address, subnet mask and gateway are all dereferenced, so an enabled IPv4 config
			// must have all three set.
			tooltipText.append(_ip.getIpv4PortConfigData().getIpAddress().toString());
			tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.6"));
			tooltipText.append(_ip.getIpv4PortConfigData().getSubnetMask().toString());
			tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.7"));//$NON-NLS-1$
			tooltipText.append(_ip.getIpv4PortConfigData().getGateway().toString());
			tooltipText.append(")"); //$NON-NLS-1$

		}
		tooltipText.append("<BR>");//$NON-NLS-1$
		if(_ip.getIpv6PortConfigData()==null || _ip.getIpv6PortConfigData().getPortStatus()==InterfacePortStatus.DISABLED)
		{
			tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.10"));
		}
		else
		{
			tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.11"));//$NON-NLS-1$
			tooltipText.append(_ip.getIpv6PortConfigData().getLocalAddress().toString());
		}
		if (displayType == ArrayPortPanelBase.DISPLAYTYPEENUM.CONFIG)
		{
			tooltipText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.12"));
		}
		tooltipText.append("</html>");
		return tooltipText.toString();
	}
				
	/**
	 * An optional bold "caption: " prefix comes first, then the address of the chosen family; a
	 * null config and a disabled port each get their own message instead of an address.
	 */
	public String getLabelText(boolean captions, boolean ipv6)
	{
		StringBuilder labelText = new StringBuilder();
		labelText.append("<html>");
		if (captions)
		{
			labelText.append("<b>");
			labelText.append(_caption);
			labelText.append(": ");
			labelText.append("</b>");
		}
		if(ipv6)
		{
			if(_ip.getIpv6PortConfigData()!=null)
			{
				if(_ip.getIpv6PortConfigData().getPortStatus()==InterfacePortStatus.DISABLED)
				{
					labelText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.18"));
				}
				else
				{	
					// The label uses MdcuController's IPv6 formatting, while the tooltip shows the
					// raw local address.
					labelText.append(MdcuController.getIpv6Address(_ip.getIpv6PortConfigData()));//$NON-NLS-1$
					// Auto-configured IPv6 addresses get a marker message appended, as DHCP
					// addresses do for IPv4 below.
					if(_ip.getIpv6PortConfigData().getConfigMethod()==Ipv6PortConfigMethod.AUTO)
					{
						labelText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.19"));
					}
				}
			}
			else
			{
				labelText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.20"));
			}
		}
		else
		{
			if(_ip.getIpv4PortConfigData()!=null)
			{
				if(_ip.getIpv4PortConfigData().getPortStatus()==InterfacePortStatus.DISABLED)
				{
					labelText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.21"));
				}
				else
				{
					labelText.append(_ip.getIpv4PortConfigData().getIpAddress().toString());
					if(_ip.getIpv4PortConfigData().getConfigMethod()==Ipv4PortConfigMethod.DHCP)
					{
						labelText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.22"));
					}
				}
			}
			else
			{
				labelText.append(com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.23"));
			}
		}
		labelText.append("</html>");
		return labelText.toString();
	}

	public int getX()
	{
		return _x;
	}

	public void setX(int x)
	{
		_x = x;
	}

	public int getY()
	{
		return _y;
	}

	public void setY(int y)
	{
		_y = y;
	}

	public int getHorzAlignment()
	{
		return _horzAlignment;
	}

	public void setHorzAlignment(int horzAlignment)
	{
		_horzAlignment = horzAlignment;
	}

	public String getCaption()
	{
		return _caption;
	}

	public void setCaption(String caption)
	{
		_caption = caption;
	}

	public JComponent getComponent()
	{
		return _component;
	}

	public void setComponent(JComponent component)
	{
		_component = component;
	}
	
	public EthernetPort getIp()
	{
		return _ip;
	}

	public void setIp(EthernetPort ip)
	{
		_ip = ip;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public int getOrigWidth()
	{
		return _origWidth;
	}

	public void setOrigWidth(int origWidth)
	{
		_origWidth = origWidth;
	}
	
    /**
     * Only windowClosed acts; the other window and state callbacks do nothing.
     */
    @Override
    public void windowActivated(WindowEvent e)
	{
	}
	// Refresh the label text once the port config dialog is closed
	@Override
	public void windowClosed(WindowEvent e)
	{
		this.updateText();
	}
	@Override
	public void windowClosing(WindowEvent e)
	{
	}
	@Override
	public void windowDeactivated(WindowEvent e)
	{
	}
	@Override
	public void windowDeiconified(WindowEvent e)
	{
	}
	@Override
	public void windowIconified(WindowEvent e)
	{
	}
	@Override
	public void windowOpened(WindowEvent e)
	{
	}
	@Override
	public void windowStateChanged(WindowEvent e) {
	}

}
