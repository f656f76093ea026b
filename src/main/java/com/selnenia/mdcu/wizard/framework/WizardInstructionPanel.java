/*
 * Rebuilds all its labels from scratch on every selection. setList only stores the step texts, and
 * setSelected or InitUI turns them into a vertical column of labels. setList must therefore come
 * before setSelected for the steps to show.
 */
package com.selnenia.mdcu.wizard.framework;

import com.selnenia.mdcu.views.MainWindow;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Left column of the wizard: one label per instruction step, the current step in bold on a
 * highlighted background.
 */
public class WizardInstructionPanel extends JPanel {

	private ArrayList<String> _listSteps = new ArrayList<String>();
	private String _selected;

	public WizardInstructionPanel() {
		setBackground(Color.WHITE);
	}

	public void setList(ArrayList<String> steps) {
		// The caller's list is kept, not copied, and later changes to it show on the next InitUI.
		_listSteps = (steps == null) ? new ArrayList<String>() : steps;
	}

	public void setSelected(String step) {
		_selected = step;
		InitUI();
	}

	/**
	 * Builds the step labels anew from the list and the selected step.
	 */
	public void InitUI() {
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (String step : _listSteps) {
			JLabel label = new JLabel(step);
			label.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
			label.setOpaque(true);
			// Steps are matched by text: a null selection highlights nothing, and steps with equal
			// text are all highlighted.
			boolean current = step.equals(_selected);
			label.setFont(new Font(MainWindow._DEFAULTFONTNAME, current ? Font.BOLD : Font.PLAIN, 12));
			label.setBackground(current ? new Color(0xdce6f2) : Color.WHITE);
			add(label);
		}
		revalidate();
		repaint();
	}
}
