/*
 * Builds and runs the wizard dialog: a banner on top, an instruction list at the left, a
 * CardLayout area with one card per page model, and a button bar whose buttons send action
 * commands to the controller. Construction lays out the components, listens to the model, loads
 * the pages, adds their panels as cards keyed by page id, fills the instruction list, starts the
 * model and shows its current page. The model later enables or disables buttons through property
 * changes named enableNext, enablePrevious, enableCancel and enableFinish. showModalDialog blocks
 * until close or the title-bar close sets the return code.
 */
package com.selnenia.mdcu.wizard.framework;

import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.views.MainWindow;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class WizardMain extends WindowAdapter implements PropertyChangeListener {

	static Logger logger = Logger.getLogger(WizardMain.class);

	public static final int _WIZARD_WIDTH = 1000;
	public static final int _WIZARD_HEIGHT = 550;

	private JPanel titleLabelBackground;
	/**
	 * returnCode starts at 0, so it reads as FINISH_RETURN_CODE unless close or windowClosing sets
	 * another value.
	 */
	public final static int FINISH_RETURN_CODE = 0;

	public final static int CANCEL_RETURN_CODE = 1;

	public final static int ERROR_RETURN_CODE = 2;

	/**
	 * Set on the buttons and compared by WizardController to tell which button fired, so both
	 * sides must use these same strings.
	 */
	public static final String NEXT_BUTTON_ACTION_COMMAND = "NextButtonActionCommand";
	public static final String BACK_BUTTON_ACTION_COMMAND = "BackButtonActionCommand";

	public static final String CANCEL_BUTTON_ACTION_COMMAND = "CancelButtonActionCommand";
	public static final String FINISH_BUTTON_ACTION_COMMAND = "FinishButtonActionCommand";

	private ImageIcon imageButtonPanel;

	private WizardBanner _banner;

	static String BACK_TEXT;
	static String NEXT_TEXT;
	static String FINISH_TEXT;
	static String CANCEL_TEXT;

	protected WizardModel wizardModel;

	protected WizardController wizardController;

	protected JDialog wizardDialog;
	protected JButton backButton;

	protected JButton nextButton;
	protected JButton cancelButton;
	protected JButton finishButton;
	private int returnCode;
	private JPanel _panelInstructions;
	private JPanel cardpanel;
	private CardLayout cardLayout;
	private WizardInstructionPanel _instrPanel;
	private JLabel _currentTitleLabel;

	// ///////////////////////////////////////////////////////////////////////
	// Constructors /////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////

	public WizardMain(WizardModel model, WizardController controller) {
		// Passes a null Frame, so the dialog gets Swing's shared hidden owner frame instead of a
		// real parent window.
		this((Frame) null, model, controller);
	}

	public WizardMain(Frame frame, WizardModel model,
			WizardController controller) {
		// save model
		wizardModel = model;
		wizardController = controller;

		// Must exist before initComponents, which builds everything through getDialog().
		wizardDialog = new JDialog(frame);
		// windowClosing below turns the title-bar close into a cancel.
		wizardDialog.addWindowListener(this);

		// Needs wizardModel and wizardController already set, because it reads the model title and
		// registers the controller on each button.
		initComponents();

		// register property change notifications
		wizardModel.addPropertyChangeListener(this);

		// load all wizard pages
		try {
			// A failure here is logged and shown in an error dialog, but construction goes on with
			// whatever page models the model then holds.
			wizardModel.LoadPages();
		} catch (Exception e) {
			logger.error("LoadPages", e);
			(new ErrorDialog(null,"An error occurred loading wizard pages",e)).setVisible(true);
			
		}

		// add each card panel
		InitializeCards();

		// The instruction panel was already built once in initComponents. It now gets the model's
		// step list and rebuilds itself so those steps show.
		_instrPanel.setList(getModel().getListInstructions());
		_instrPanel.InitUI();

		// tell the wizard that the wizardmain has been created
		wizardModel._wizardMainWindow = this;

		// start the wizard
		wizardModel.Start();

		// If Start leaves no current page, no card is chosen here.
		if (wizardModel.getCurrentPageModel() != null)
			setCurrentPanel(wizardModel.getCurrentPageModel().getId());

	}

	/**
	 * Each panel is stored under its id string, the same key setCurrentPanel passes to
	 * CardLayout.show. With a duplicate id, only the last panel is reachable by that name.
	 */
	private void InitializeCards() {
		for (WizardPageViewModel pageModel : wizardModel.getPageModels()) {
			cardpanel.add(pageModel.getWizardPanel(), pageModel.getId());
		}
	}

	public void setFinishButtonText(String title) {
		finishButton.setText(title);
	}

	public String getFinishButtonText() {
		return finishButton.getText();
	}

	public void setCurrentTitle(String title) {
		_currentTitleLabel.setText(title);
	}

	/**
	 * Return the wizard dialog
	 */
	public JDialog getDialog() {
		return wizardDialog;
	}

	/**
	 * Return the wizard dialog owner
	 */
	public Component getOwner() {
		return wizardDialog.getOwner();
	}

	/**
	 * Set the wizard dialog title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		wizardDialog.setTitle(title);
	}

	/**
	 * Get the title
	 */
	public String getTitle() {
		return wizardDialog.getTitle();
	}

	/**
	 * may call prior to show()
	 * 
	 * @param isModal
	 */
	public void setModal(boolean isModal) {
		wizardDialog.setModal(isModal);
	}

	/**
	 * returns if the wizard is modal
	 */
	public boolean isModal() {
		return wizardDialog.isModal();
	}

	/**
	 * show modal dialog returns a return code.
	 * 
	 * @return CANCEL_RETURN_CODE (1) or FINISH_RETURN_CODE (0)
	 */
	public int showModalDialog() {

		// DOCUMENT_MODAL blocks the other windows under the same top-level owner. setVisible(true)
		// on a modal dialog returns only after the dialog is hidden or disposed, so the code read
		// next is the one set while it was open.
		wizardDialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// open dialog modal
		wizardDialog.setVisible(true);

		// return the return code
		return returnCode;
	}

	/**
	 * return the WizardModel
	 */
	public WizardModel getModel() {
		return wizardModel;
	}

	/**
	 * set the current panel
	 * 
	 * @param panelId
	 */
	public void setCurrentPanel(Object panelId) {
		// An unknown name leaves the shown card unchanged. The lines after this read the model's
		// current page, not panelId, so the model must already point at the page being shown.
		cardLayout.show(cardpanel, panelId.toString());
		getModel().getCurrentPageModel().pageDisplayed();
		if (_instrPanel != null)
			_instrPanel.setSelected(getModel().getCurrentPageModel()
					.getInstructionStep());

		// The header prefers the page's help text. If it is null or empty, the header falls back
		// to the instruction step, so a page with help text "" shows its step name.
		if (getModel().getCurrentPageModel().getHelpText() != null
				&& !getModel().getCurrentPageModel().getHelpText().isEmpty())
			setCurrentTitle(getModel().getCurrentPageModel().getHelpText());
		else
			setCurrentTitle(getModel().getCurrentPageModel()
					.getInstructionStep());

		initDataBindings();
	}

	/**
	 * called by the wizard model to indicate when an enabled/visible state has
	 * changed on a button
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Values are unboxed through a Boolean cast, so a null or non-Boolean new value throws.
		// Any other property name is ignored.
		if (e.getPropertyName().equals("enableNext")) {
			logger.debug("enabling next button=" + e.getNewValue());
			nextButton.setEnabled((Boolean) e.getNewValue());
		} else if (e.getPropertyName().equals("enablePrevious")) {
			logger.debug("enabling prev button=" + e.getNewValue());
			backButton.setEnabled((Boolean) e.getNewValue());
		} else if (e.getPropertyName().equals("enableCancel")) {
			logger.debug("enabling cancel button=" + e.getNewValue());
			cancelButton.setEnabled((Boolean) e.getNewValue());
		} else if (e.getPropertyName().equals("enableFinish")) {
			logger.debug("enabling finish button=" + e.getNewValue());
			finishButton.setEnabled((Boolean) e.getNewValue());
		}
	}

	/**
	 * return the return code for showModal
	 * 
	 * @return CANCEL_RETURN_CODE or FINISH_RETURN_CODE
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * close the wizard setting the return code
	 */
	public void close(int returnCode) {
		// The code is stored before dispose because showModalDialog returns once the dialog is
		// disposed and then reads it.
		this.returnCode = returnCode;
		wizardDialog.dispose();
	}

	/**
	 * window adapter
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// when user closes window with (X) we should treat it as a cancel
		returnCode = CANCEL_RETURN_CODE;
	}

	protected void initComponents() {
		//
		// wizard dialog
		//
		getDialog().setLocation(new Point(100, 100));
		// Fixed at 1000 by 600 and not resizable, matching the pixel widths used for the banner,
		// the title label and the button background.
		getDialog().setSize(new Dimension(1000, 600));
		getDialog().setResizable(false);

		getDialog().getContentPane().setLayout(new BorderLayout());

		//
		// button panel
		//
		imageButtonPanel = new ImageIcon(WizardBanner.class
				.getResource("/images/control_background.GIF"));
		// Paints the control background image behind the buttons. The children are painted after
		// paintComponent returns, so the buttons appear above the image.
		JPanel buttonPanel = new JPanel() {
			// This method is called various times when the panel needs to be
			// (re)painted.
			@Override
			protected void paintComponent(Graphics g) {
				// The opaque superclass fills the background, so it paints first and the image
				// goes over it. The children are painted after this method.
				super.paintComponent(g);

				// The image is stretched to WizardBanner.fwidth + 34 by 60 pixels, 966 + 34 = 1000
				// with the default fwidth, which is the dialog width. Any transparent pixels are
				// filled with black.
				g.drawImage(imageButtonPanel.getImage(), 0, 0,
						WizardBanner.fwidth + 34, 60, Color.BLACK, null);
			}
		};
		buttonPanel.setOpaque(true);

		buttonPanel.setBorder(null);
		buttonPanel.getAccessibleContext().setAccessibleName(
				Messages.getString("WizardMain.buttonPanel.accessibleName")); //$NON-NLS-1$
		buttonPanel
				.getAccessibleContext()
				.setAccessibleDescription(
						Messages.getString("WizardMain.buttonPanel.accessibleDescription")); //$NON-NLS-1$

		// Lays the buttons out left to right and is docked at the east edge of the button panel,
		// so the group stays right-aligned.
		Box bxBottomArea = new Box(BoxLayout.X_AXIS);

		JLabel lblNewLabel = new JLabel(new ImageIcon(WizardBanner.class
				.getResource("/images/control_background.GIF")));
		lblNewLabel.setPreferredSize(new Dimension(1000, 41));

		// back button
		backButton = new JButton();
		backButton.setHorizontalAlignment(SwingConstants.CENTER);
		backButton.setMnemonic('B');

		// next button
		nextButton = new JButton();
		nextButton.setHorizontalAlignment(SwingConstants.CENTER);
		nextButton.setMnemonic('N');

		// cancel button
		cancelButton = new JButton();
		cancelButton.setHorizontalAlignment(SwingConstants.CENTER);
		cancelButton.setMnemonic('C');

		// finish button
		finishButton = new JButton();
		finishButton.setHorizontalAlignment(SwingConstants.CENTER);
		finishButton.setMnemonic('F');

		// localize
		finishButton.setText(Messages.getString("WizardMain.finishButton.text")); //$NON-NLS-1$
		backButton.setText(Messages.getString("WizardMain.backButton.text")); //$NON-NLS-1$
		nextButton.setText(Messages.getString("WizardMain.nextButton.text")); //$NON-NLS-1$
		cancelButton.setText(Messages.getString("WizardMain.cancelButton.text")); //$NON-NLS-1$

		// init action command
		backButton.setActionCommand(BACK_BUTTON_ACTION_COMMAND);
		nextButton.setActionCommand(NEXT_BUTTON_ACTION_COMMAND);
		cancelButton.setActionCommand(CANCEL_BUTTON_ACTION_COMMAND);
		finishButton.setActionCommand(FINISH_BUTTON_ACTION_COMMAND);

		// init listener
		backButton.addActionListener(wizardController);
		nextButton.addActionListener(wizardController);
		cancelButton.addActionListener(wizardController);
		finishButton.addActionListener(wizardController);

		// init button panel
		buttonPanel.setLayout(new BorderLayout());

		// init button panel box
		bxBottomArea.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10)));

		// back, next, finish, cancel
		bxBottomArea.add(backButton);
		// The struts set the gaps: 10 between Back and Next, 30 before Finish and 10 before
		// Cancel.
		bxBottomArea.add(Box.createHorizontalStrut(10));
		bxBottomArea.add(nextButton);
		bxBottomArea.add(Box.createHorizontalStrut(30));
		bxBottomArea.add(finishButton);
		bxBottomArea.add(Box.createHorizontalStrut(10));
		bxBottomArea.add(cancelButton);

		// pack button panel
		buttonPanel.add(bxBottomArea, BorderLayout.EAST);

		// The default constructor leaves the help label shown. setHelpId later supplies the id its
		// clicks open.
		_banner = new WizardBanner();

		getDialog().getContentPane().add(_banner, BorderLayout.NORTH);

		// The title is taken from the model here, before the constructor calls LoadPages.
		_banner.getTitleLabel().setText(getModel().getTitle());

		//
		// main panel
		//
		JPanel northMain = new JPanel();
		northMain.setLayout(new BorderLayout());

		// A new JPanel defaults to FlowLayout, which makes the cast below valid.
		titleLabelBackground = new JPanel();
		((FlowLayout) titleLabelBackground.getLayout())
				.setAlignment(FlowLayout.LEFT);
		titleLabelBackground.setBackground(Color.BLACK);

		// Keeps the width the layout computes but fixes the height at 30.
		Dimension d = titleLabelBackground.getPreferredSize();
		titleLabelBackground.setPreferredSize(new Dimension(d.width, 30));

		// Starts with the dialog's title, not the model's, until setCurrentPanel replaces it with
		// page text.
		_currentTitleLabel = new JLabel(getTitle(), SwingConstants.CENTER);
		_currentTitleLabel.setVerticalAlignment(SwingConstants.TOP);
		_currentTitleLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME,
				Font.BOLD, 14));
		_currentTitleLabel.setPreferredSize(new Dimension(700, 30));

		_currentTitleLabel.setForeground(Color.white);
		titleLabelBackground.add(_currentTitleLabel);
		northMain.add(titleLabelBackground, BorderLayout.NORTH);

		getDialog().getContentPane().add(northMain, BorderLayout.CENTER);

		_panelInstructions = new JPanel();

		northMain.add(_panelInstructions, BorderLayout.WEST);
		_instrPanel = new WizardInstructionPanel();
		_instrPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		_instrPanel.InitUI();
		// One centred, growing column and one row starting at 88 pixels that fills and grows, so
		// the instruction panel takes the whole west area.
		_panelInstructions.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("center:pref:grow"), }, new RowSpec[] {
				RowSpec.decode("fill:88px:grow"), }));
		_panelInstructions.add(_instrPanel, "1, 1, fill, fill");

		// card panel
		cardpanel = new JPanel();
		cardpanel.setBorder(new LineBorder(new Color(0, 0, 0)));

		northMain.add(cardpanel, BorderLayout.CENTER);

		// init the card panels
		cardLayout = new CardLayout();
		cardpanel.setLayout(cardLayout);

		getDialog().getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		getDialog().getLayeredPane().add(lblNewLabel, BorderLayout.SOUTH,
				new Integer(0));

		// Empty hook, called once here and again by every setCurrentPanel call, so a subclass
		// override runs on each page change.
		initDataBindings();

	}

	public void setHelpId(String helpId) {
		// Forwards to the banner. An empty id makes help clicks do nothing.
		_banner.setHelpId(helpId);
	}

	protected void initDataBindings() {
	}
}
