/*
 * Builds the CHAP page of the array wizard. It has a no-authentication checkbox, a CHAP checkbox,
 * a secret field with a confirm field, and two hidden error rows. The checkboxes write their flags
 * straight onto the view model's storage array. Every checkbox click, field edit or focus loss
 * runs CheckPasswords, which shows or hides the errors and passes the page's validity to the view
 * model through reportStatus. Data bindings copy the secret text into the array's CHAP password
 * and set both fields' enabled state from the array's CHAP flag. When the panel becomes visible,
 * focus moves to the no-authentication box.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.views.MainWindow;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;

public class ArrayChapPanel extends JPanel implements HierarchyListener {
	
	/**
	 * Source of the storage array that the checkboxes write to, and receiver of the validity
	 * result; it is set in the constructor before the initial checkbox state is read and before
	 * the bindings are made.
	 */
	private ArrayChapViewModel _viewmodel;
	private JPasswordField _textSecret;
	private JPasswordField _textSecretConfirm;
	/**
	 * The two checkboxes are independent and in no button group, so each click sets only its own
	 * flag on the array.
	 */
	private JCheckBox _rdbtnChap;
	private JCheckBox _rdbtnNone;
	/**
	 * Shown when the secret and its confirmation differ; hidden at start.
	 */
	private JPanel _panelPasswordsError;
	/**
	 * Shown when the secret is shorter than 12 or longer than 16 characters; hidden at start.
	 */
	private JPanel _panelPasswordLenError;
	/**
	 * Kept as fields so the checkbox listeners can point these mnemonic labels at their password
	 * fields again.
	 */
	private JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;

	public ArrayChapPanel(final ArrayChapViewModel model) {
		// The constraint strings below read as column, row, then optional column span, row span
		// and alignment.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				ColumnSpec.decode("25dlu"),
				FormFactory.PREF_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("1dlu"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("pref:grow"),
				FormFactory.UNRELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),}));
		
		getAccessibleContext().setAccessibleName("CHAP Configuration");
		getAccessibleContext().setAccessibleDescription("Setup CHAP security configuration.");
		
		_rdbtnNone = new JCheckBox(Messages.getString("ArrayChapPanel.rdbtnNone.text"));
		_rdbtnNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				// Copies the box's state to the array, then revalidates, because validity depends
				// on the CHAP box and the two fields.
				_viewmodel.getModel().setUsesNoAuth(_rdbtnNone.isSelected());
				CheckPasswords();

				lblNewLabel_2.setLabelFor(_textSecretConfirm);
				lblNewLabel_1.setLabelFor(_textSecret);
				
			}
		});
		

		JLabel lblSelectTheTarget = new JLabel(Messages.getString("ArrayChapPanel.lblSelectTheTarget.text")); //$NON-NLS-1$
		add(lblSelectTheTarget, "2, 6, 3, 1"); //$NON-NLS-1$
		lblSelectTheTarget.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));

		_rdbtnNone.setMnemonic('N');
		_rdbtnNone.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 11));
		add(_rdbtnNone, "3, 8, 2, 1"); //$NON-NLS-1$
		
		JPanel panel = new JPanel();
		add(panel, "4, 10, fill, fill");
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("700px:grow"),},
			new RowSpec[] {
				RowSpec.decode("pref:grow"),}));
		
		JLabel label1 = new JLabel();
		label1.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		label1.setFocusable(true);
		panel.add(label1, "1, 1, left, top");
		label1.setText(Messages.getString("ArrayChapPanel.txtpnNoAuthenticationIs.text")); //$NON-NLS-1$
		
		_rdbtnChap = new JCheckBox(Messages.getString("ArrayChapPanel.rdbtnChap.text")); //$NON-NLS-1$
		_rdbtnChap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// Revalidating here makes unchecking CHAP hide both errors and report the page
				// valid. Checking CHAP reports the page invalid until the secret matches its
				// confirmation and meets the length rule.
				_viewmodel.getModel().setUsesChap(_rdbtnChap.isSelected());
				
				lblNewLabel_2.setLabelFor(_textSecretConfirm);
				
				CheckPasswords();
			}
		});
		 
		_rdbtnChap.setMnemonic('C');
		_rdbtnChap.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 11));
		add(_rdbtnChap, "3, 12, 2, 1"); //$NON-NLS-1$
		
		JPanel panel_3 = new JPanel();
		add(panel_3, "4, 14, fill, fill");
		panel_3.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblNewLabel = new JLabel(Messages.getString("ArrayChapPanel.lblNewLabel.text")); //$NON-NLS-1$
		lblNewLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		lblNewLabel.setFocusable(true);
		panel_3.add(lblNewLabel, "2, 2, 4, 1");
		
		JPanel panel_4 = new JPanel();
		add(panel_4, "3, 16, 2, 1, fill, fill");
		panel_4.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.PREF_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.PREF_COLSPEC,},
			new RowSpec[] {
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.PREF_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		
		JLabel lblNewLabel_3 = new JLabel(""); //$NON-NLS-1$
		lblNewLabel_3.setIcon(new ImageIcon(ArrayChapPanel.class.getResource("/images/dialog-information-4.png"))); //$NON-NLS-1$
		panel_4.add(lblNewLabel_3, "1, 2, 1, 3"); //$NON-NLS-1$
		
		JLabel label = new JLabel(Messages.getString("ArrayChapPanel.lblMutualChapIs.text")); //$NON-NLS-1$
		label.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 11));
		label.setFocusable(true);
		panel_4.add(label, "3, 2, left, center"); //$NON-NLS-1$
		
		JLabel lblNewLabel_4 = new JLabel(Messages.getString("ArrayChapPanel.lblNewLabel_4.text")); //$NON-NLS-1$
		lblNewLabel_4.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panel_4.add(lblNewLabel_4, "3, 4");
		lblNewLabel_4.setFocusable(true);
		
		// Must come before the code below, which reads the model and builds bindings on
		// _viewmodel; the listeners above only read _viewmodel when they fire.
		setViewModel(model);
		
		lblNewLabel_1 = new JLabel(Messages.getString("ArrayChapPanel.lblNewLabel_1.text")); //$NON-NLS-1$
		lblNewLabel_1.setDisplayedMnemonic('S');
		lblNewLabel_1.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panel_3.add(lblNewLabel_1, "2, 4, right, default"); //$NON-NLS-1$
		
		_textSecret = new JPasswordField();
		lblNewLabel_1.setLabelFor(_textSecret);
		_textSecret.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panel_3.add(_textSecret, "4, 4, fill, default"); //$NON-NLS-1$
		_textSecret.setColumns(20);
		// Focus loss and every document change both revalidate, so the error rows track each
		// keystroke.
		_textSecret.addFocusListener(new FocusAdapter() {
			   @Override
			public void focusLost(FocusEvent arg0) {
				CheckPasswords();
				}
			});
		_textSecret.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				CheckPasswords();
				
			}

			public void removeUpdate(DocumentEvent e) {
				CheckPasswords();
			}

			public void insertUpdate(DocumentEvent e) {
				CheckPasswords();
			}
		});
		
		
		_panelPasswordLenError = 
				new JPanel();
		// Left-aligned flow keeps the error icon and text next to the field in column 5.
		_panelPasswordLenError.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		panel_3.add(_panelPasswordLenError, "5, 4, fill, fill");
		
		JLabel lblNewLabel_7 = new JLabel(Messages.getString("ArrayChapPanel.lblNewLabel_5.text")); //$NON-NLS-1$
		lblNewLabel_7.setForeground(Color.RED);
		lblNewLabel_7.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		lblNewLabel_7.setIcon(new ImageIcon(ArrayNamePasswordPanel.class.getResource("/images/error.png"))); //$NON-NLS-1$
		_panelPasswordLenError.setVisible(false);
		_panelPasswordLenError.add(lblNewLabel_7);
		
		lblNewLabel_2 = new JLabel(Messages.getString("ArrayChapPanel.lblNewLabel_2.text")); //$NON-NLS-1$
		lblNewLabel_2.setDisplayedMnemonic('T');
		lblNewLabel_2.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panel_3.add(lblNewLabel_2, "2, 6, right, default"); //$NON-NLS-1$
		
		_panelPasswordsError = 
				new JPanel();
		_panelPasswordsError.setVisible(false);
		
		_textSecretConfirm = new JPasswordField();
		lblNewLabel_2.setLabelFor(_textSecretConfirm);
		
		lblNewLabel_1.setLabelFor(_textSecret);
		_textSecretConfirm.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panel_3.add(_textSecretConfirm, "4, 6, fill, default"); //$NON-NLS-1$
		_textSecretConfirm.setColumns(20);
		_textSecretConfirm.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
			   CheckPasswords();
			}
			});
		
		_textSecretConfirm.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				CheckPasswords();
				
			}

			public void removeUpdate(DocumentEvent e) {
				CheckPasswords();
			}

			public void insertUpdate(DocumentEvent e) {
				CheckPasswords();
			}
		});
		
		
		panel_3.add(_panelPasswordsError, "5, 6, fill, fill");
		_panelPasswordsError.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		JLabel lblNewLabel_6 = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblNewLabel_3.text")); //$NON-NLS-1$
		lblNewLabel_6.setForeground(Color.RED);
		lblNewLabel_6.setFocusable(true);
		lblNewLabel_6.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		lblNewLabel_6.setIcon(new ImageIcon(ArrayNamePasswordPanel.class.getResource("/images/error.png"))); //$NON-NLS-1$
		_panelPasswordsError.add(lblNewLabel_6);
	
		// setSelected fires no ActionEvent, so the model is not rewritten and CheckPasswords does
		// not run here. Validity is first reported on the first click, edit or focus loss.
		if (_viewmodel.getModel().isUsesChap() == true)
			_rdbtnChap.setSelected(true);
		
		if (_viewmodel.getModel().isUsesNoAuth() == true)
			_rdbtnNone.setSelected(true);

		// Runs after both fields exist and _viewmodel is set, since they are the binding
		// endpoints.
		this.initDataBindings();
		
		addHierarchyListener(this);
	

	}
	
	/**
	 * Checks the fields only while CHAP is selected. A mismatch shows the match error, a secret
	 * length outside 12 to 16 inclusive shows the length error, and either one reports invalid and
	 * returns. For example, a 10-character secret typed the same twice hides the match error,
	 * shows the length error and reports false, while a matching 14-character secret reports true.
	 * In every other case, including whenever CHAP is unchecked, both errors are hidden and the
	 * page reports valid.
	 */
	private void CheckPasswords() {
		
		if (_rdbtnChap.isSelected() == true) {
			// getPassword returns char arrays, so both are turned into Strings to compare their
			// content; two empty fields count as a match.
			if (new String(_textSecret.getPassword()).equals(new String(_textSecretConfirm.getPassword()))) {
				_panelPasswordsError.setVisible(false);
			}
			else {
				_panelPasswordsError.setVisible(true);
			}
			
			if ((_textSecret.getPassword().length >= 12) && (_textSecret.getPassword().length <= 16)) {
				_panelPasswordLenError.setVisible(false);
			}
			else {
				_panelPasswordLenError.setVisible(true);
			}	
			
			// Returning here skips the reset below that would hide the errors just shown.
			if (_panelPasswordsError.isVisible() || _panelPasswordLenError.isVisible()) {
				
				reportStatus(false);
				
				return;
			}

		}

		_panelPasswordsError.setVisible(false);
		_panelPasswordLenError.setVisible(false);
		reportStatus(true);	
	}
	
	/**
	 * Passes the result to the view model's setValid; every path through CheckPasswords calls this
	 * once.
	 */
	public void reportStatus(boolean valid)
	{
		_viewmodel.setValid(valid);
		
	}
	
	
	public ArrayChapViewModel getViewModel() {
		return _viewmodel;
	}
	public void setViewModel(ArrayChapViewModel newModel) {
		_viewmodel = newModel;
	}

	/**
	 * Acts only when the change makes the panel show. The focus request is queued with invokeLater
	 * so it runs after the current event.
	 */
	public void hierarchyChanged(HierarchyEvent arg0) 
	{
		if (((arg0.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) && isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
            public void run() {
        		_rdbtnNone.requestFocusInWindow();
            }
        });
		} 
		
	}
	/**
	 * READ bindings copy one way, from source to target. The first copies the secret field's text
	 * into the array's CHAP password. The confirm field is not bound and is used only in the
	 * comparison in CheckPasswords. The other two set both fields' enabled state from the array's
	 * CHAP flag.
	 */
	protected void initDataBindings() {
		BeanProperty<JPasswordField, String> jPasswordFieldBeanProperty = BeanProperty.create("text");
		BeanProperty<ArrayChapViewModel, String> arrayChapViewModelBeanProperty = BeanProperty.create("model.chapPassword");
		AutoBinding<JPasswordField, String, ArrayChapViewModel, String> autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _textSecret, jPasswordFieldBeanProperty, _viewmodel, arrayChapViewModelBeanProperty);
		autoBinding.bind();
		BeanProperty<ArrayChapViewModel, Boolean> arrayChapViewModelBeanProperty_1 = BeanProperty.create("model.usesChap");
		BeanProperty<JPasswordField, Boolean> jPasswordFieldBeanProperty_1 = BeanProperty.create("enabled");
		AutoBinding<ArrayChapViewModel, Boolean, JPasswordField, Boolean> autoBinding_1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _viewmodel, arrayChapViewModelBeanProperty_1, _textSecret, jPasswordFieldBeanProperty_1);
		autoBinding_1.bind();
		AutoBinding<ArrayChapViewModel, Boolean, JPasswordField, Boolean> autoBinding_2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _viewmodel, arrayChapViewModelBeanProperty_1, _textSecretConfirm, jPasswordFieldBeanProperty_1);
		autoBinding_2.bind();
	}
}
