/*
 * Builds the wizard page where the user enters an array name and the existing password, and can
 * optionally set a new password with a confirmation. Beans Binding links the fields to
 * ArrayNamePageViewModel, and the checkbox decides both whether the new-password fields are
 * enabled and whether a password change is recorded. CheckPasswords reports through reportStatus,
 * which also looks at the name field and the error panel's visibility, so the view model's valid
 * flag covers the whole page. The view model must be set before the bindings are created. The
 * error panel's visibility is shared state that reportStatus reads.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.errorprovider.NotEmptyValidator;
import com.selnenia.mdcu.errorprovider.ValidationStatus;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;

public class ArrayNamePasswordPanel extends JPanel implements ItemListener, ValidationStatus, HierarchyListener{

	/**
	 * Read only by itemStateChanged; the rest of the page works through passwordNew,
	 * passwordConfirm and _chckbxSetPassword.
	 */
	private JPasswordField newPassword;
	private JPasswordField confirm;
	private JCheckBox changePassword;

	private JPasswordField passwordExisting;
	private JPasswordField passwordNew;
	private JPasswordField passwordConfirm;
	private JTextField fieldArrayName;
	/**
	 * Every model binding and reportStatus use this, so it must be set before initDataBindings
	 * runs or any validation happens.
	 */
	private ArrayNamePageViewModel _viewmodel;
	
	private JCheckBox _chckbxSetPassword;
	/**
	 * Its visibility is the password-error flag: CheckPasswords shows or hides it and reportStatus
	 * reads it, so while it is shown the page stays invalid.
	 */
	private JPanel _panelPasswordsError;
	private JLabel _lblErrorLabel;
	
	/**
	 * Order matters here. The view model is stored first because the bindings and reportStatus use
	 * it. All components are built before initDataBindings binds them. The closing CheckPasswords
	 * call needs the checkbox, both password fields and the error panel to exist.
	 */
	public ArrayNamePasswordPanel(ArrayNamePageViewModel viewmodel) {
		
		setViewModel(viewmodel);
		
		this.getAccessibleContext().setAccessibleName(Messages.getString("ArrayNamePasswordPanel.accessibleName")); //$NON-NLS-1$
		this.getAccessibleContext().setAccessibleDescription(Messages.getString("ArrayNamePasswordPanel.accessibleDescription")); //$NON-NLS-1$
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.PREF_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		
		JLabel lblEnterAName = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblEnterAName.text")); //$NON-NLS-1$
		lblEnterAName.setFocusable(true);
		
		lblEnterAName.setFont(new Font(MainWindow._DEFAULTFONTNAME,Font.PLAIN,13));
		
		add(lblEnterAName, "4, 2");
		
		JPanel panelTwo = new JPanel();
		add(panelTwo, "4, 4, fill, fill");
		panelTwo.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblNewLabel = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblNewLabel.text")); //$NON-NLS-1$
		lblNewLabel.setDisplayedMnemonic('S');
		lblNewLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelTwo.add(lblNewLabel, "2, 4, right, default");
		
		// The field starts empty, and once bound the READ_WRITE binding replaces its text with the
		// view model's arrayName.
		fieldArrayName = new JTextField("", 30);
	    fieldArrayName.addKeyListener( new KeyListener() {
	    	
	        @Override
	        public void keyPressed(KeyEvent arg0) 
	        {
	        }

	        @Override
	        public void keyReleased(KeyEvent arg0) 
	        {
	        	// Runs the verifier on every keystroke, once the key has changed the text, so the
	        	// error state updates while typing and not only when focus leaves. Relies on the
	        	// verifier installed near the end of this constructor.
	        	fieldArrayName.getInputVerifier().verify(fieldArrayName);
	        }

	        @Override
	        public void keyTyped(KeyEvent arg0) 
	        {
	        }
	    });
		// Links the label's 'S' mnemonic to this field, so pressing the mnemonic moves focus here.
		lblNewLabel.setLabelFor(fieldArrayName);
		
		fieldArrayName.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelTwo.add(fieldArrayName, "4, 4, center, default");
		
		JLabel lblNewLabel_1 = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblNewLabel_1.text")); //$NON-NLS-1$
		lblNewLabel_1.setDisplayedMnemonic('E');
		lblNewLabel_1.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelTwo.add(lblNewLabel_1, "2, 6, right, default");
		
		
		passwordExisting = new JPasswordField();
		lblNewLabel_1.setLabelFor(passwordExisting);
		passwordExisting.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelTwo.add(passwordExisting, "4, 6, fill, default");
		
		JPanel panelPasswords = new JPanel();
		panelPasswords.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 0, 0)));
		add(panelPasswords, "4, 6, fill, fill");
		panelPasswords.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				RowSpec.decode("5dlu"),
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		
		_chckbxSetPassword = new JCheckBox(Messages.getString("ArrayNamePasswordPanel.chckbxSetPassword.text")); //$NON-NLS-1$
		// Rechecks on every toggle; unticking clears both new-password fields and hides any error.
		_chckbxSetPassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				CheckPasswords();
			}
			});
		_chckbxSetPassword.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		_chckbxSetPassword.setOpaque(false);
		_chckbxSetPassword.setBackground(Color.WHITE);
		panelPasswords.add(_chckbxSetPassword, "14, 2, right, default");
		
		_panelPasswordsError = new JPanel();
		// Hidden at the start; CheckPasswords makes it visible only while the passwords break its
		// rules.
		_panelPasswordsError.setVisible(false);
		panelPasswords.add(_panelPasswordsError, "16, 2, fill, fill");
		_panelPasswordsError.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		_lblErrorLabel = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblNewLabel_3.text")); //$NON-NLS-1$
		_lblErrorLabel.setForeground(Color.RED);
		_lblErrorLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		// The leading slash makes the path resolve from the classpath root, not from this class's
		// package.
		_lblErrorLabel.setIcon(new ImageIcon(ArrayNamePasswordPanel.class.getResource("/images/error.png")));
		_panelPasswordsError.add(_lblErrorLabel);
		
		
		
		JLabel lblNewPassword = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblNewPassword.text")); //$NON-NLS-1$
		lblNewPassword.setDisplayedMnemonic('N');
		lblNewPassword.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelPasswords.add(lblNewPassword, "16, 4");
		
		passwordNew = new JPasswordField("", 30);
		passwordNew.addKeyListener(new KeyListener() {
	    	
	        @Override
	        public void keyPressed(KeyEvent arg0) 
	        {
	        }

	        @Override
	        public void keyReleased(KeyEvent arg0) 
	        {
	        }

	        @Override
	        public void keyTyped(KeyEvent arg0) 
	        {
	        	// keyTyped reaches listeners before the character is inserted, so this pass sees
	        	// the old text; the document listener below checks again after the change lands.
	        	CheckPasswords();
	        }
	    });
		lblNewPassword.setLabelFor(passwordNew);
		passwordNew.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent arg0) {
				CheckPasswords();
			}
			public void focusGained(FocusEvent arg0) {
			}
			});
		// Every insert or removal reruns the check, so pasting, deleting and setText calls,
		// including those made by the binding, all update the error state, not just keystrokes.
		passwordNew.getDocument().addDocumentListener(new DocumentListener(){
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
		passwordNew.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelPasswords.add(passwordNew, "16, 6, left, default");
		
		JLabel lblNewLabel_2 = new JLabel(Messages.getString("ArrayNamePasswordPanel.lblNewLabel_2.text")); //$NON-NLS-1$
		lblNewLabel_2.setDisplayedMnemonic('C');
		lblNewLabel_2.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelPasswords.add(lblNewLabel_2, "16, 8");
		
		passwordConfirm = new JPasswordField("", 30);
		lblNewLabel_2.setLabelFor(passwordConfirm);
		// Leaving the field reruns the check; typing here is covered by the document listener
		// below, since this field has no key listener.
		passwordConfirm.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent arg0) {
				CheckPasswords();
			}
			public void focusGained(FocusEvent arg0) {
			}
			});
		passwordConfirm.getDocument().addDocumentListener(new DocumentListener(){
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
		passwordConfirm.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		panelPasswords.add(passwordConfirm, "16, 10, left, default");
		
		// The key listener above looks the verifier up only when a key is released, so it just has
		// to be installed before the user types.
		fieldArrayName.setInputVerifier(new NotEmptyValidator(this,fieldArrayName));
		
		// Runs after every bound component exists and after setViewModel, so both ends of each
		// binding are non-null.
		initDataBindings();
		
		this.addHierarchyListener(this);
		// Initial pass: the checkbox starts unticked, so this clears both new-password fields and
		// reports valid only if the name field already holds text from arrayName.
		CheckPasswords();
	}
	/**
	 * Rules when the checkbox is selected: the new password must be 1-30 characters and equal to
	 * the confirmation. Otherwise the messages are joined into the error label and invalid is
	 * reported. Examples: both empty gives only the length message, since the two are equal. A
	 * 31-character password with a different confirmation gives both messages, separated by a
	 * space. When unselected, both fields are cleared and the passwords always pass.
	 */
	private void CheckPasswords(){
		String strError = "";
		// Validates the new password and its confirmation when a password is to be set
		if(_chckbxSetPassword.isSelected()){
			// getPassword returns a char array; it is turned into a String for the length test and
			// the equals comparison.
			String p = new String(passwordNew.getPassword());
			String p2 = new String(passwordConfirm.getPassword());
			// Example: "secret" (6 characters) passes; "" or any 31-character string fails.
			if(p.length() > 30 || p.length() == 0){
				if(strError.length() > 0) strError += ". ";
				strError += "Passwords must be 1-30 characters in length.";
			}
			if(!p.equals(p2)) {
				if(strError.length() > 0) strError += " ";
				strError += "Passwords do not match."; 
			}
			// Any message means failure. The label text is set and the panel shown before
			// reportStatus is called, because reportStatus reads the panel's visibility.
			if(strError.length() > 0) {
				_lblErrorLabel.setText(strError);
				_panelPasswordsError.setVisible(true);
				reportStatus(false);
				return;
			}
		} else {
			// Clearing fires the document listeners, which call back into this method. The nested
			// call finds both fields already empty, so setText changes nothing more and the
			// recursion stops. Through the READ_WRITE binding, the view model's password becomes
			// empty too.
			passwordNew.setText("");
			passwordConfirm.setText("");
		}
			// Must be hidden before reportStatus(true), or an earlier error would keep the page
			// invalid.
			_panelPasswordsError.setVisible(false);
			reportStatus(true);
	}
	
	/**
	 * Example: isvalid true, no error shown and name "Array1" gives valid. The same with an empty
	 * name gives invalid, whatever the passwords are.
	 */
	public void reportStatus(boolean isvalid){
		// The name check and the password check both report here, so each also respects the other.
		_viewmodel.setValid(isvalid && !_panelPasswordsError.isVisible() && !fieldArrayName.getText().isEmpty());
	}
	
	/**
	 * READ bindings copy source to target only, while READ_WRITE bindings also write target edits
	 * back to the source. In every READ_WRITE binding here the view model is the source, so its
	 * current values fill the fields when bound.
	 */
	protected void initDataBindings() {
		
		BeanProperty<JCheckBox, Boolean> selectedProperty = BeanProperty.create("selected");
		BeanProperty<JPasswordField, Boolean> enabledProperty = BeanProperty.create("enabled");
		// Ticking the checkbox enables the new-password field; when unticked it is disabled, and
		// the next binding does the same for the confirmation.
		AutoBinding<JCheckBox, Boolean, JPasswordField, Boolean> autoBinding_2 = Bindings.createAutoBinding(UpdateStrategy.READ, _chckbxSetPassword, selectedProperty, passwordNew, enabledProperty);
		autoBinding_2.bind();
		
		BeanProperty<JCheckBox, Boolean> selectedProperty_3 = BeanProperty.create("selected");
		BeanProperty<JPasswordField, Boolean> enabledProperty_3 = BeanProperty.create("enabled");
		AutoBinding<JCheckBox, Boolean, JPasswordField, Boolean> autoBinding_6 = Bindings.createAutoBinding(UpdateStrategy.READ, _chckbxSetPassword, selectedProperty_3, passwordConfirm, enabledProperty_3);
		autoBinding_6.bind();
		
		BeanProperty<ArrayNamePageViewModel, String> storageArrayModelBeanProperty_1 = BeanProperty.create("arrayName");
		BeanProperty<JTextField, String> jTextFieldBeanProperty_1 = BeanProperty.create("text");
		// Two-way: typing in the name field updates arrayName, and changes to arrayName refresh
		// the field.
		AutoBinding<ArrayNamePageViewModel, String, JTextField, String> autoBinding_11 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewmodel, storageArrayModelBeanProperty_1, fieldArrayName, jTextFieldBeanProperty_1);
		autoBinding_11.bind();
		
		BeanProperty<ArrayNamePageViewModel, String> viewmodelBeanProperty = BeanProperty.create("password");
		BeanProperty<JPasswordField, String> passwordNewBeanProperty_1 = BeanProperty.create("text");
		AutoBinding<ArrayNamePageViewModel, String, JPasswordField, String> autoBinding_14 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewmodel, viewmodelBeanProperty, passwordNew, passwordNewBeanProperty_1);
		autoBinding_14.bind();
		
		BeanProperty<ArrayNamePageViewModel, String> storageArrayModelBeanProperty_3 = BeanProperty.create("currentPassword");
		BeanProperty<JPasswordField, String> jPasswordFieldBeanProperty = BeanProperty.create("text");
		// Two-way link between the existing-password field and currentPassword; CheckPasswords
		// never inspects this field.
		AutoBinding<ArrayNamePageViewModel, String, JPasswordField, String> autoBinding_20 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewmodel, storageArrayModelBeanProperty_3, passwordExisting, jPasswordFieldBeanProperty);
		autoBinding_20.bind();
		
		BeanProperty<ArrayNamePageViewModel, Boolean> storageArrayModelBeanProperty_6 = BeanProperty.create("model.userPasswordChange");
		// Reuses selectedProperty from the first binding and copies the checkbox state into
		// model.userPasswordChange, one way.
		AutoBinding<JCheckBox, Boolean, ArrayNamePageViewModel, Boolean> autoBinding_13 = Bindings.createAutoBinding(UpdateStrategy.READ, _chckbxSetPassword, selectedProperty, this._viewmodel, storageArrayModelBeanProperty_6);
		autoBinding_13.bind();
		
		BeanProperty<JPasswordField, String> jTextFieldBeanProperty_3 = BeanProperty.create("text");
		BeanProperty<ArrayNamePageViewModel, String> storageArrayModelBeanProperty_8 = BeanProperty.create("model.newPassword");
		// One-way copy of the new password text into model.newPassword, alongside the two-way
		// password binding above.
		AutoBinding<JPasswordField, String, ArrayNamePageViewModel, String> autoBinding_17 = Bindings.createAutoBinding(UpdateStrategy.READ, passwordNew, jTextFieldBeanProperty_3, this._viewmodel, storageArrayModelBeanProperty_8);
		autoBinding_17.bind();
	}
	public ArrayNamePageViewModel getViewModel() {
		return _viewmodel;
	}
	public void setViewModel(ArrayNamePageViewModel _viewmodel) {
		this._viewmodel = _viewmodel;
	}
	
	/**
	 * Acts only when the event's source is changePassword. Selecting makes newPassword and confirm
	 * editable and focusable and then focuses newPassword; deselecting makes both fields
	 * non-editable and non-focusable.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getItemSelectable() == changePassword) {
			boolean value = true;
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				value = false;
			}

			newPassword.setEditable(value);
			newPassword.setFocusable(value);
			confirm.setEditable(value);
			confirm.setFocusable(value);
			if (value) {
				newPassword.requestFocus();
			}
		}

	}
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Acts only when the change concerns showing and the panel is now shown. The focus request
		// is queued with invokeLater so it runs after the current hierarchy event has been
		// handled.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && this.isShowing() == true) {
		    SwingUtilities.invokeLater(new Runnable() {
		        @Override
		        public void run() {
		        	fieldArrayName.requestFocusInWindow();
		        }
		    });
		}
	}
}
