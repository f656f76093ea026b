/*
 * Builds a wizard page that shows, for up to two controllers of the view model's array, a bordered
 * box with a speed combo box, and writes the chosen speed back into that controller's iSCSI data
 * ports. The constructor reads the controllers and their data ports from the model, fills each
 * combo from the first port's current speed, and records the combos in controller order. Each
 * combo's listener calls one handler, which walks the same controllers again and pairs each with
 * its combo. The _initialized flag stays false until construction ends, so filling the combos does
 * not write to the model.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.pvcf.InterfacePort;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IntfPortSpeed;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class ArrayPortSpeedPanel extends JPanel 
{
	
	List<JPanel> _controllerPanels = new ArrayList<JPanel>();
	/**
	 * Combos in the order their controllers were built, one per controller that has data ports.
	 */
	List<JComboBox> _listComboBoxes = new ArrayList<JComboBox>();
	/**
	 * False while the constructor fills the combos; adding the first item and selecting one fire
	 * action events, and the handler ignores them until this turns true.
	 */
	private boolean _initialized = false;
	
	private ArrayPortSpeedPageViewModel _vm;
	
	private static Logger logger = 
			Logger.getLogger(ArrayPortSpeedPanel.class);
	/**
	 * Controllers shown, capped at two; the handler loops over exactly this many, so it must match
	 * what the constructor built.
	 */
	private int _nControllers = 0;
	
	/**
	 * Create the panel.
	 */
	public ArrayPortSpeedPanel(ArrayPortSpeedPageViewModel vm) 
	{
		_initialized = false;
		
		_vm = vm;
		
		getAccessibleContext().setAccessibleDescription("Change the data port speed.");
		
		// Rows 2, 4, 6 and 8 are content rows: the heading label takes row 2 and controller n
		// takes row 4 + 2n, which the cap below keeps within these rows.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC}));
		
		final JLabel label  = new JLabel(Messages.getString("ArrayPortSpeedPanel.1"));
		add(label, "2, 2");
		
		logger.info("Number of controllers = " + vm.getModel().getControllers().size());
		
		_nControllers = vm.getModel().getControllers().size();
		
		// at most two controllers are shown
		if(_nControllers > 2)
		{
			_nControllers = 2;
		}
		
		for(int nController = 0; nController < _nControllers; nController++)
		{
			MdcuController c = vm.getModel().getControllers().get(nController);
			
			final JPanel controllerPanel = new JPanel();
			controllerPanel.setBorder(new LineBorder(Color.BLACK, 1));
			// Controller 0 lands in row 4, controller 1 in row 6.
			add(controllerPanel, "2, "+ (4 + nController*2) +", fill, fill");
			
			List<InterfacePort> list = vm.getModel().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA, c);
			
			// Three content rows at 2, 4 and 6 and list.size() + 1 content columns; for example,
			// two data ports give content columns 2, 4 and 6.
			controllerPanel.setLayout(
					createFormLayout(3, list.size()+1));
			
			final JLabel lblCtr = new JLabel(Messages.getString("ArrayPortSpeedPanel.0") + nController);
			lblCtr.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 11));
			controllerPanel.add(lblCtr, "2, 2");
			
			// A controller with no data ports gets only its heading, and nothing is added to
			// _listComboBoxes for it.
			if(list.size() > 0)
			{
				int nRow = 4;
			
				JLabel labelRate = new JLabel(Messages.getString("ArrayPortSpeedPanel.8") + ":");
				labelRate.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
				controllerPanel.add(labelRate, "4, " + nRow + ", right, default");
				
				JComboBox cbRate = new JComboBox();
				labelRate.setLabelFor(cbRate);
				controllerPanel.add(cbRate, "6, " + nRow +", right, default");
				
				cbRate.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{

						onSpeedComboChanged();
					}
				});
				cbRate.setSize(200, (int)cbRate.getSize().getHeight());
				
				// Recorded even if no items follow, so every controller with data ports has a
				// combo whatever the port type.
				_listComboBoxes.add(cbRate);
				
				// Only the first data port decides the items; if it is not iSCSI the combo stays
				// empty with selected index -1, which the handler ignores.
				if(list.get(0) instanceof IscsiPort)
				{
					IscsiPort iPort = (IscsiPort)list.get(0);
					
					cbRate.addItem(Messages.getString("ArrayPortSpeedPanel.15"));
					cbRate.addItem(Messages.getString("ArrayPortSpeedPanel.16"));
					if(iPort.getCurrentPortSpeed() != null && iPort.getCurrentPortSpeed() == IntfPortSpeed.PORT_SPEED_10G)
					{
						cbRate.setSelectedItem(Messages.getString("ArrayPortSpeedPanel.18"));
					}
					else
					{
						cbRate.setSelectedItem(Messages.getString("ArrayPortSpeedPanel.19"));
					}
				}
			}
		}
		
		// From here on, combo events reach the model.
		_initialized = true;

	}
	
	private void onSpeedComboChanged()
	{
		// Events fired while the constructor adds and selects items stop here.
		if(!_initialized)
		{
			return;
		}
		
		// apply each controller's selected speed to all of its iSCSI data ports; a controller
		// without data ports has no combo, so the combo index counts only the others
		int nCombo = 0;
		// A change to any one combo reapplies every combo to its own controller's ports, not just
		// the one that changed.
		for(int nController = 0; nController < _nControllers; nController++)
		{
			MdcuController c = _vm.getModel().getControllers().get(nController);
			
			// Asked again rather than cached; it must list the same ports per controller as at
			// construction, or combos pair with the wrong controller.
			List<InterfacePort> list = _vm.getModel().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA, c);
			for(int nPort = 0; nPort < list.size(); nPort++)
			{
				if(list.get(nPort) instanceof IscsiPort)
				{
					// Index 0 sets both max and current speed to 1G and index 1 to 10G; any other
					// index, such as -1 for an empty combo, leaves the port unchanged.
					switch(_listComboBoxes.get(nCombo).getSelectedIndex())
					{
						case 0:
							list.get(nPort).setMaxPortSpeed(IntfPortSpeed.PORT_SPEED_1G);
							list.get(nPort).setCurrentPortSpeed(IntfPortSpeed.PORT_SPEED_1G);
							break;
							
						case 1:
							list.get(nPort).setMaxPortSpeed(IntfPortSpeed.PORT_SPEED_10G);
							list.get(nPort).setCurrentPortSpeed(IntfPortSpeed.PORT_SPEED_10G);
							break;
					}
				}
				
			}
			if(list.size() > 0)
			{
				nCombo++;
			}
		}
	}
	

	/**
	 * Builds a grid with `rows` content rows and `columns` content columns. Content cells sit at
	 * even indices, separated by gaps, with a gap at each edge. Content columns are 2, 4, ..., 2 *
	 * columns.
	 */
	private FormLayout createFormLayout(int rows, int columns) 
	{

		List<ColumnSpec> cols = new ArrayList<ColumnSpec>();
		List<RowSpec> rowSpecs = new ArrayList<RowSpec>();

		// For columns = 2 this yields gap, default, gap, default, gap: five specs with content at
		// 2 and 4.
		cols.add(FormFactory.RELATED_GAP_COLSPEC);

		for (int i = 0; i < columns; ++i) 
		{

			if (i > 0) 
			{
				cols.add(FormFactory.RELATED_GAP_COLSPEC);
			}
			cols.add(FormFactory.DEFAULT_COLSPEC);
		}
		cols.add(FormFactory.RELATED_GAP_COLSPEC);

		rowSpecs.add(FormFactory.NARROW_LINE_GAP_ROWSPEC);

		// For rows = 3 this yields gap, row, gap, row, gap, row, gap: seven specs with narrow line
		// gaps.
		for (int i = 0; i < rows; ++i) 
		{

			if (i > 0) 
			{
				rowSpecs.add(FormFactory.NARROW_LINE_GAP_ROWSPEC);
			}
			rowSpecs.add(FormFactory.DEFAULT_ROWSPEC);
		}
		rowSpecs.add(FormFactory.NARROW_LINE_GAP_ROWSPEC);

		return new FormLayout(
				cols.toArray(
						new ColumnSpec[cols.size()]),
						rowSpecs
						.toArray(new RowSpec[rowSpecs.size()]));

	}
}
