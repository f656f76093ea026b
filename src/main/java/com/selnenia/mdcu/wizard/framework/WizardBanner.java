/*
 * Builds the wizard's top banner from transparent panels stacked with OverlayLayout over a
 * background image: a logo and title layer, a wave art layer and a help label layer. Each
 * constructor sets at most one option and then calls InitUI, which builds every layer. The help
 * label turns the hover color on mouse entry or focus and returns to the resting color on exit. A
 * click on it opens the help entry named by the current help id through MainWindow._HELP. The id
 * starts empty, so clicks do nothing until setHelpId supplies one. Sizes come from static fields
 * that all instances share.
 */
package com.selnenia.mdcu.wizard.framework;

import com.selnenia.mdcu.views.MainWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;

/**
 * Code for the banner in the wizard framework.
 *
 */
public class WizardBanner extends JPanel implements MouseListener, FocusListener,
		ActionListener {
	/**
	 * Created during field initialization, before any constructor body runs, so InitUI can already
	 * set its icon and bounds. If the bundle lacks the key, its text shows as the key wrapped in
	 * exclamation marks.
	 */
	private final JLabel labelLogo = new JLabel(Messages.getString("WizardBanner.labelLogo.text")); //$NON-NLS-1$
	private JLabel titleLabel;

	public static int fwidth = 966;
	protected static int fheight = 561;
	private JLabel helpMenu;
	private JLabel helpMenuSeparator;

	private boolean _noHelp = true;

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	private String _helpId = "";
	protected static int bannerHeight = 47;
	/**
	 * Computed once at class load from fwidth, 966 - 16 = 950, so a later change to fwidth does
	 * not change it.
	 */
	protected static int bannerWidth = fwidth - 16;

	/**
	 * Every layer built in InitUI takes this as its preferred size, so replacing it only has an
	 * effect before InitUI runs, which is what the Dimension constructor does.
	 */
	private Dimension bannerDimension = new Dimension(bannerWidth,
			bannerHeight);
	/**
	 * Outer preferred size is the full fwidth by bannerHeight + 10, 966 by 57 with the defaults.
	 * The Dimension constructor leaves it unchanged.
	 */
	private Dimension bannerDimensionWithBorder = new Dimension(fwidth,
			bannerHeight + 10);

	public Dimension getBannerDimension() {
		return bannerDimension;
	}

	public void setBannerDimension(Dimension bannerDimension) {
		this.bannerDimension = bannerDimension;
	}

	public WizardBanner() {
		InitUI();
	}

	public WizardBanner(boolean noHelp) {
		_noHelp = noHelp;
		InitUI();
	}

	public WizardBanner(Dimension dimension) {
		setBannerDimension(dimension);
		InitUI();
	}

	private void InitUI() {
		setPreferredSize(bannerDimensionWithBorder);
		// OverlayLayout stacks children on top of each other instead of side by side. With both
		// alignments at 0.5 the layers are centred over one another.
		setLayout(new OverlayLayout(this));

		JLabel lblNewLabel = new JLabel(new ImageIcon(WizardBanner.class
				.getResource("/images/masthead_background.gif")));
		lblNewLabel.setPreferredSize(bannerDimension);
		lblNewLabel.setOpaque(true);
		lblNewLabel.setAlignmentX(0.5f);
		lblNewLabel.setAlignmentY(0.5f);

		JPanel categoryContainer = new JPanel();
		categoryContainer.setOpaque(false);

		categoryContainer.setLayout(new OverlayLayout(categoryContainer));
		categoryContainer.setAlignmentY(0.5f);

		JPanel categorybackgroundPanel = new JPanel();
		categorybackgroundPanel.setPreferredSize(bannerDimension);
		categorybackgroundPanel.setOpaque(false);

		// With a null layout, children are placed only by their setBounds calls, so each label
		// added here needs explicit bounds to show at all.
		categorybackgroundPanel.setLayout(null);
		categorybackgroundPanel.setAlignmentX(0.5f);
		categorybackgroundPanel.setAlignmentY(0.5f);

		labelLogo.setIcon(new ImageIcon(WizardBanner.class.getResource("/images/logo.png"))); //$NON-NLS-1$
		labelLogo.setOpaque(false);
		labelLogo.setBounds(22, 16, 74, 27);
		categorybackgroundPanel.add(labelLogo);

		JLabel lblNewLabel_4 = new JLabel(new ImageIcon(WizardBanner.class
				.getResource("/images/masthead_gradient.png")));
		lblNewLabel_4.setOpaque(false);
		lblNewLabel_4.setBounds(118, 8, 2, 40);
		categorybackgroundPanel.add(lblNewLabel_4);

		titleLabel = new JLabel(Messages.getString("WizardBanner.titleLabel.text")); //$NON-NLS-1$
		titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD,
				16));
		titleLabel.setOpaque(false);
		titleLabel.setForeground(new Color(0xdcdbd9));
		titleLabel.setBounds(135, 18, 750, 20);
		categorybackgroundPanel.add(titleLabel);

		JPanel backgroundPanel2 = new JPanel();
		backgroundPanel2.setPreferredSize(bannerDimension);
		backgroundPanel2.setOpaque(false);
		// A right-aligned flow with no gaps pins the 664-pixel-wide wave image against the right
		// edge.
		backgroundPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		backgroundPanel2.setAlignmentX(0.5f);
		backgroundPanel2.setAlignmentY(0.5f);

		JLabel lblNewLabel_5 = new JLabel(new ImageIcon(WizardBanner.class
				.getResource("/images/waveart.png")));
		lblNewLabel_5.setPreferredSize(new Dimension(664, bannerHeight));
		lblNewLabel_5.setOpaque(false);
		backgroundPanel2.add(lblNewLabel_5);

		JPanel imagePanel = new JPanel();
		imagePanel.setPreferredSize(bannerDimension);
		imagePanel.setOpaque(false);
		imagePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 20));
		// The vertical gap of 20 and the right border of 17 keep the help label away from the top
		// and right edges.
		imagePanel.setBorder(new EmptyBorder(0, 0, 0, 17));

		imagePanel.setAlignmentX(0.5f);
		imagePanel.setAlignmentY(0.5f);

		helpMenu = new JLabel(Messages.getString("WizardBanner.helpMenu.text")); //$NON-NLS-1$
		helpMenu.setForeground(new Color(0xdcdbd9));
		helpMenu.setFont(new Font(helpMenu.getFont().getName(), Font.BOLD, 12));
		helpMenu.setOpaque(false);
		helpMenu.addMouseListener(this);
		helpMenu.addFocusListener(this);
		// Not focusable, so keyboard traversal skips the help label.
		helpMenu.setFocusable(false);
		imagePanel.add(helpMenu);

		helpMenu.setMaximumSize(new Dimension(200, bannerHeight));

		// In an overlay, a child added earlier is drawn on top, so the help layer is topmost and
		// the wave layer lowest inside this container.
		categoryContainer.add(imagePanel);
		categoryContainer.add(categorybackgroundPanel);
		categoryContainer.add(backgroundPanel2);

		add(categoryContainer);

		// Added after the overlay container, the background image lies beneath all the other
		// layers.
		add(lblNewLabel);
	}

	public void setTitle(String title) {
		if (titleLabel != null)
			titleLabel.setText(title);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Opens help only for a non-empty id. A null id would throw at isEmpty.
		if (e.getSource() == helpMenu) {
			if (!_helpId.isEmpty()) {
				MainWindow._HELP.setDisplayed(_helpId);
			}
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Hover color. mouseExited and focusLost restore 0xdcdbd9, the color set at creation.
		helpMenu.setForeground(new Color(0x6ea0cd));

	}

	@Override
	public void mouseExited(MouseEvent e) {
		helpMenu.setForeground(new Color(0xdcdbd9));

	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
		helpMenu.setForeground(new Color(0x6ea0cd));

	}

	@Override
	public void focusLost(FocusEvent e) {
		helpMenu.setForeground(new Color(0xdcdbd9));

	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Hides or shows only the label, and the help id is kept, so showing the label again restores
	 * the same click behavior.
	 */
	public void showHelpMenu(boolean b) {
		helpMenu.setVisible(b);

	}

	public String getHelpId() {
		return _helpId;
	}

	/**
	 * An empty id turns help clicks into no-ops.
	 */
	public void setHelpId(String helpId) {
		_helpId = helpId;
	}
}
