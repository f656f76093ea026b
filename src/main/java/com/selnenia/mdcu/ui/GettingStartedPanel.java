/*
 * Builds a getting-started page: ten localized message rows are joined with line breaks into one
 * HTML string with an embedded style block. The string is logged at info level, then shown in a
 * line-wrapping label at the top of the panel. A missing key shows as the key wrapped in
 * exclamation marks, for example !GettingStartedPanel.row3.text!.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.views.MainWindow;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;

public class GettingStartedPanel extends JPanel {
	static Logger logger = Logger.getLogger(GettingStartedPanel.class);
	
	public GettingStartedPanel() {
		setLayout(new BorderLayout(50, 50));
		
		JPanel panel_1 = new JPanel();
		add(panel_1, BorderLayout.NORTH);
		// A single growing column sits over a small top gap and a fill row; the label, at column
		// 1, row 2 with fill and top alignment, takes the full width, so wrapping uses all of it.
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),}));
		
		StringBuilder desc = new StringBuilder();

		desc.append("<html>");
		desc.append("<style> ");
		// These rules set fonts and 12-point sizes inside the HTML, separately from the font set
		// on the label itself.
		desc.append("BODY {font-family: Arial Unicode MS;} H1 {font-weight: bold;font-size: 24.0pt;word-wrap: break-word;}");
		desc.append("H2 {font-size: 12.0pt;margin-top: 0pt;margin-bottom: 0pt;}");
		desc.append("P {font-size: 12.0pt;margin-top: 0pt;margin-bottom: 0pt;word-wrap: break-word;}");
		desc.append("</style>");
		
		desc.append(Messages.getString("GettingStartedPanel.row1.text"));
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row2.text"));
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row3.text"));  //$NON-NLS-1$
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row4.text")); //$NON-NLS-1$
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row5.text")); //$NON-NLS-1$
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row6.text")); //$NON-NLS-1$
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row7.text"));  //$NON-NLS-1$
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row8.text"));  //$NON-NLS-1$
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row9.text"));
		desc.append("<br>");
		desc.append(Messages.getString("GettingStartedPanel.row10.text"));
		desc.append("</html>");
		// The whole markup, every message row included, is logged each time a panel is
		// constructed.
		logger.info(desc.toString());
		JXLabel lblWhat = new JXLabel();
		lblWhat.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));
		lblWhat.setLineWrap(true);
		lblWhat.setText(desc.toString());
		panel_1.add(lblWhat, "1, 2, fill, top");

	}

}
