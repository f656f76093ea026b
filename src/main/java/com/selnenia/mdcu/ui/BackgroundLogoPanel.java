/*
 * Builds a 55-pixel-high masthead strip: a logo image, a thin divider image and a settable bold
 * title sit at fixed positions over a background panel, with optional About and Help text links
 * aligned to the right. Three layers share one OverlayLayout stack, so they paint on top of each
 * other rather than side by side. The panel itself listens to the two links: it tints a link while
 * it is hovered and, on a click, opens the about dialog or the help entry.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.views.AboutDialog;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.mdcu.wizard.framework.WizardBanner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DebugGraphics;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;

/**
 * The panel is the mouse and focus listener on both links, so each handler tells the links apart
 * by comparing the event source with the two fields.
 */
public class BackgroundLogoPanel extends JPanel implements 
	MouseListener, FocusListener
{
    private static final long serialVersionUID = 1L;
    
    private JLabel titleLabel;
    /**
     * titleLabel is created in InitUI, which both constructors run, so this works any time after
     * construction; the label is fixed at 450 pixels wide under a null layout, so longer text does
     * not widen it.
     */
    public void setTitleText(String text) {
    	titleLabel.setText(text);
    }
    
    public BackgroundLogoPanel(boolean showHelp) {
    	super();
    	// This runs after the field initializer that sets _showHelp to true, so the argument
    	// decides; passing false leaves _aboutMenu and _helpMenu null.
    	_showHelp = showHelp;
    	InitUI();
    }
    
    private JLabel _helpMenu;
    private JLabel _aboutMenu;
    private void InitUI() {
    	setLayout(new OverlayLayout(this));
        setPreferredSize(new Dimension(1000, 55));
        
        BackgroundPanel bgpanel = new BackgroundPanel();
        bgpanel.setOpaque(true);
        
        JPanel fgpanel = new JPanel();
        fgpanel.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
        fgpanel.setOpaque(false);
        
        fgpanel.setLayout(new OverlayLayout(fgpanel));
        fgpanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        
        
        JPanel fgpanelLogo = new JPanel();
        fgpanelLogo.setOpaque(false);
        // With a null layout, each child is placed only by its setBounds call: the logo covers x
        // 22 to 96, the divider x 118 to 120, and the title starts at x 135.
        fgpanelLogo.setLayout(null);
        
        JLabel companyLabel = new JLabel();
		companyLabel.setIcon(new ImageIcon(MainWindow.class.getResource("/images/logo.png"))); //$NON-NLS-1$
		companyLabel.setOpaque(false);
		companyLabel.setBounds(22, 8, 74, 27);
		fgpanelLogo.add(companyLabel);
        
        JLabel dividerLabel = new JLabel(new ImageIcon(WizardBanner.class
				.getResource("/images/masthead_gradient.png"))); //$NON-NLS-1$
        dividerLabel.setOpaque(false);
        dividerLabel.setBounds(118, 8, 2, 40);
        fgpanelLogo.add(dividerLabel);
        
        titleLabel = new JLabel("");
        titleLabel.setFont(new java.awt.Font(titleLabel.getFont().getName(), Font.BOLD, 16));
        titleLabel.setOpaque(false);
        titleLabel.setForeground(new Color(0xDCDBD9));
        titleLabel.setBounds(135, 12, 450, 20);
        fgpanelLogo.add(titleLabel);
        
        JPanel fgpanelMenu = new JPanel();
        fgpanelMenu.setPreferredSize(new Dimension(1000,55));
        fgpanelMenu.setOpaque(false);
        // Links are right-aligned with 5 pixels between them and 15 pixels above; the 17-pixel
        // right border keeps the last link off the panel edge.
        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 5, 15);
        fgpanelMenu.setLayout(flowLayout);
        fgpanelMenu.setBorder(new EmptyBorder(0,0,0,17));
        fgpanelMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
        fgpanelMenu.setAlignmentY(Component.CENTER_ALIGNMENT);
        
        // The links are built and given this panel as listener only when help is enabled;
        // setFocusable(false) keeps them out of keyboard traversal, so they respond to the mouse.
        if (_showHelp) {
	        _aboutMenu = new JLabel(Messages.getString("BackgroundLogoPanel.aboutLink.text"));
	        _aboutMenu.setForeground(new Color(0xDCDBD9));
	        _aboutMenu.setFont(new java.awt.Font(_aboutMenu.getFont().getName(), Font.BOLD, 12));
	        _aboutMenu.setOpaque(false);
	        _aboutMenu.addMouseListener(this);
	        _aboutMenu.addFocusListener(this);
	        _aboutMenu.setFocusable(false);
	        fgpanelMenu.add(_aboutMenu);
	        _aboutMenu.setMaximumSize(new Dimension(200,15));
	        
	        JLabel separator = new JLabel(" | ");
	        separator.setForeground(new Color(0xDCDBD9));
	        separator.setFont(new java.awt.Font(separator.getFont().getName(), Font.BOLD, 12));
	        separator.setOpaque(false);
	        fgpanelMenu.add(separator);
	        separator.setMaximumSize(new Dimension(200,15));
	        
	        _helpMenu = new JLabel(Messages.getString("BackgroundLogoPanel.helpMenu.text"));
	        _helpMenu.setForeground(new Color(0xDCDBD9));
	        _helpMenu.setFont(new java.awt.Font(_helpMenu.getFont().getName(), Font.BOLD, 12));
	        _helpMenu.setOpaque(false);
	        _helpMenu.addMouseListener(this);
	        _helpMenu.addFocusListener(this);
	        _helpMenu.setFocusable(false);
	        fgpanelMenu.add(_helpMenu);
	        _helpMenu.setMaximumSize(new Dimension(200,15));
        
	    }     
        // Swing paints lower child indexes last, so the menu layer, added first, ends up on top,
        // and the background panel, added last, lies underneath both.
        fgpanel.add(fgpanelMenu);
        fgpanel.add(fgpanelLogo);
        fgpanel.add(bgpanel);
        
        add(fgpanel);
        
    }

    /**
     * Field initialization leaves _showHelp true, so this constructor always shows the About and
     * Help links.
     */
    public BackgroundLogoPanel() {
    	super();
    	InitUI();
    }

	@Override
	public void mouseEntered(MouseEvent e) {
		// Both links share one hover color, and only the label under the pointer changes.
		if (e.getSource()== _helpMenu) {
			_helpMenu.setForeground(new Color(0x6EA0CD));
		}
		else if (e.getSource() == _aboutMenu) {
			_aboutMenu.setForeground(new Color(0x6EA0CD));
		}
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Any source other than _helpMenu is taken to be _aboutMenu, since those are the only two
		// labels that register this listener.
		if (e.getSource()== _helpMenu) {
			_helpMenu.setForeground(new Color(0xDCDBD9));
		}
		else {
			_aboutMenu.setForeground(new Color(0xDCDBD9));
		}
		
	}

	@Override
	public void mousePressed(MouseEvent event) {}

	@Override
	public void mouseReleased(MouseEvent event) {}

	@Override
	public void focusGained(FocusEvent event) {
		_helpMenu.setForeground(new Color(0x6EA0CD));
	}

	@Override
	public void focusLost(FocusEvent event) {
		_helpMenu.setForeground(new Color(0xDCDBD9));
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// AboutDialog receives this panel as its argument; the two checks are separate, but one
		// event source can match at most one link.
		if (e.getSource() == _aboutMenu) {
			AboutDialog dialog = new AboutDialog(this);
			dialog.setVisible(true);
		}
		if (e.getSource() == _helpMenu) {
			// Help is shown through the static _HELP object on MainWindow, which is asked to
			// display the entry keyed overview_html.
			MainWindow._HELP.setDisplayed("overview_html");
		}

	}
	
	private boolean _showHelp = true;
}
