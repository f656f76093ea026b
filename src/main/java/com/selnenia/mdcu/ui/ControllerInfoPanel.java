/*
 * Shows one controller as a bordered row: a bold caption built from a message, the id and a colon,
 * followed by product ID, serial number and status columns, each a header label over a value
 * label. Product ID and serial number are bound read-only to the controller's bean properties, so
 * those labels follow its property changes while bound. Status instead comes from a KludgeStatus
 * snapshot taken in the constructor, with a fallback message when the controller has no status.
 * The constructor builds the labels before it calls initDataBindings, because the bindings target
 * those label fields.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.views.MainWindow;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

public class ControllerInfoPanel extends JPanel {
	protected MdcuController _controller;
	protected int _id;
	/**
	 * Built once in the constructor from the controller passed in; refresh does not rebuild it.
	 */
	private KludgeStatus _kStatusObj;
	/**
	 * Null until the first initDataBindings call; after that it holds the live group, so the next
	 * call can unbind it.
	 */
	private BindingGroup _bindingGroup;
	
	private JLabel _lblProductId;
	private JLabel _lblSerial;
	private JLabel _lblStatus;
	
	/**
	 * Uses the same null fallback as KludgeStatus, but reads the controller's current status on
	 * every call.
	 */
	public String getStatusString() {
		if (_controller.getStatus() == null) {
			return Messages.getString("ControllerInfoPanel.0"); //$NON-NLS-1$
		}
		return _controller.getStatus().toString();
	}
	
	/**
	 * Every call unbinds the previous bindings and binds a fresh set. The status label still shows
	 * the string KludgeStatus captured when the panel was built.
	 */
	public void refresh() {
		initDataBindings();
	}
	/**
	 * Create the panel.
	 */
	public ControllerInfoPanel(MdcuController controller, int id) {
		_controller = controller;
		_id = id;
		_kStatusObj = new KludgeStatus(controller);
		
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// There are nineteen columns, ten related gaps alternating with nine default-width
		// columns, so content sits in the even columns 2 to 18. The rows are a top gap, then row 2
		// for headers and row 3 for values.
		setLayout(new FormLayout(new ColumnSpec[] {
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
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		getAccessibleContext().setAccessibleDescription("Controller " + Integer.toString(_id));
		
		JLabel lblController = new JLabel(Messages.getString("ControllerInfoPanel.1") + Integer.toString(_id) + ":");
		lblController.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
		// Column 2, rows 2 and 3 (width 1, height 2), so the caption sits beside both the header
		// row and the value row.
		add(lblController, "2, 2, 1, 2");
		
		JLabel lblHeaderProdId = new JLabel(Messages.getString("ControllerInfoPanel.5"));
		lblHeaderProdId.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		add(lblHeaderProdId, "6, 2");
		
		JLabel lblHeaderSerial = new JLabel(Messages.getString("ControllerInfoPanel.8"));
		lblHeaderSerial.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		add(lblHeaderSerial, "8, 2");
		
		JLabel lblHeaderStatus = new JLabel(Messages.getString("ControllerInfoPanel.11"));
		lblHeaderStatus.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		add(lblHeaderStatus, "10, 2, default, top");
		
		// This placeholder shows only until initDataBindings, at the end of the constructor,
		// copies the bound value in.
		_lblProductId = new JLabel("xxxxx"); 
		_lblProductId.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		_lblProductId.setFocusable(true);
		add(_lblProductId, "6, 3");
		
		_lblSerial = new JLabel("xxxxx"); 
		_lblSerial.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		_lblSerial.setFocusable(true);
		add(_lblSerial, "8, 3");
		
		_lblStatus = new JLabel("xxxxx");
		_lblStatus.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		_lblStatus.setFocusable(true);
		add(_lblStatus, "10, 3");
		
		// Value labels are focusable, and each header is linked to its value, so keyboard and
		// assistive users reach the value with its header as its name.
		lblHeaderProdId.setLabelFor(_lblProductId);
		lblHeaderSerial.setLabelFor(_lblSerial);
		lblHeaderStatus.setLabelFor(_lblStatus);
		
		initDataBindings();
	}

	protected class KludgeStatus {
		protected String _status;
		public KludgeStatus(MdcuController controller) {
			// This calls getStatus on the argument, so a null controller fails here during
			// construction.
			if (controller.getStatus() == null) {
				_status = Messages.getString("ControllerInfoPanel.0"); //$NON-NLS-1$
			}
			else {
				_status = controller.getStatus().toString();
			}
		}
		public String getStatus() {
			return _status;
		}
		
	}
	
	protected void initDataBindings() {
		// Unbinding first detaches the old group's listeners, so repeated refresh calls do not
		// leave several bindings writing to the same labels.
		if (_bindingGroup != null) {
			_bindingGroup.unbind();
		}
		_bindingGroup = new BindingGroup();
		// One text property object serves as the target for all three bindings.
		BeanProperty<JLabel, String> jLabelBeanProperty = BeanProperty.create("text");
		
		BeanProperty<MdcuController, String> mdcuControllerBeanProperty_1 = BeanProperty.create("productId");
		// READ copies from the controller to the label when bound, and again each time the source
		// reports a change; edits to the label never flow back.
		AutoBinding<MdcuController, String, JLabel, String> autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _controller, mdcuControllerBeanProperty_1, _lblProductId, jLabelBeanProperty);
		_bindingGroup.addBinding(autoBinding);
		
		BeanProperty<MdcuController, String> mdcuControllerBeanProperty_2 = BeanProperty.create("serialNumber");
		AutoBinding<MdcuController, String, JLabel, String> autoBinding_1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _controller, mdcuControllerBeanProperty_2, _lblSerial, jLabelBeanProperty);
		_bindingGroup.addBinding(autoBinding_1);
		
		BeanProperty<KludgeStatus, String> kludgeStatusBeanProperty = BeanProperty.create("status");
		// This is bound to the snapshot object, whose status never changes after construction, so
		// this label keeps its first value.
		AutoBinding<KludgeStatus, String, JLabel, String> autoBinding_2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _kStatusObj, kludgeStatusBeanProperty, _lblStatus, jLabelBeanProperty);
		_bindingGroup.addBinding(autoBinding_2);
		_bindingGroup.bind();
	}
}
