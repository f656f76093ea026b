/*
 * JXTable for the storage-array list that adds column-specific sorting and saves its layout to
 * java.util.prefs. The constructor installs comparators for the status icon column, both IP
 * columns and the name column, matched to the value types that ArrayTableModel returns.
 * hideshowInitialColumns applies the model's default visibility. loadState and saveState read and
 * write the sort column and each column's width and visibility under the "main.arraytable" node.
 */
package com.selnenia.mdcu.ui.tablearrays;

import com.selnenia.pvcf.Ipv4Address;

import java.util.Comparator;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

public class TableXArrays extends JXTable
{
	public TableXArrays(ArrayTableModel model)
	{
		super(model);
		
		this.setHorizontalScrollEnabled(true);
		this.setCustomSorting();
	}
	
	private void setCustomSorting()
	{
		// Columns are found by position in getColumns(true), which includes hidden ones, so the
		// indices follow ArrayTableModel's column order: 0 status, 3 and 4 the IP columns, 1 the
		// name.
		TableColumnExt columnExt = this.getColumnExt(this.getColumns(true).get(0).getHeaderValue());
		columnExt.setComparator(new StatusComparator());
		
		TableColumnExt columnExt2 = this.getColumnExt(this.getColumns(true).get(3).getHeaderValue());
		columnExt2.setComparator(new Ipv4Comparator());
		
		TableColumnExt columnExt3 = this.getColumnExt(this.getColumns(true).get(4).getHeaderValue());
		columnExt3.setComparator(new Ipv4Comparator());
		
		TableColumnExt columnExt4 = this.getColumnExt(this.getColumns(true).get(1).getHeaderValue());
		columnExt4.setComparator(new StringEndingWithNumericComparator());
	}
	
	/**
	 * Sets each column's identifier to its header so getColumnExt lookups by header text find it,
	 * then shows or hides the column per getColumnDefaultVisibility.
	 */
	public void hideshowInitialColumns()
	{
		for (int i = 0; i < this.getColumnCount(true); i++)
		{
			TableColumn column = this.getColumns(true).get(i);
			column.setIdentifier(column.getHeaderValue());
			TableColumnExt columnExt = this.getColumnExt(column.getHeaderValue());
			columnExt.setVisible(((ArrayTableModel)this.getModel()).getColumnDefaultVisibility(column.getHeaderValue().toString()));
		}
	}
	
	public void loadState(Preferences preferences)
	{
		preferences = preferences.node("main.arraytable");

		String sortedColumn = preferences.get("sortedcolumn", "");
		// Sort order is not saved, so a restored sort always starts descending.
		if (sortedColumn.length() > 0)
			this.setSortOrder(sortedColumn, SortOrder.DESCENDING);
		
		for (int i = 0; i < this.getColumnCount(true); i++)
		{
			TableColumn column = this.getColumns(true).get(i);
			TableColumnExt columnExt = this.getColumnExt(column.getHeaderValue());
			
			// Per-column nodes are named after the localized header, so settings stored under one
			// language are not found under another.
			Preferences colprefs = preferences.node("column"+column.getHeaderValue().toString());

			// Missing entries fall back to a width of 75 and to the column's current visibility.
			column.setWidth(colprefs.getInt("width", 75));
			columnExt.setVisible(colprefs.getBoolean("visible", columnExt.isVisible()));
			
		}
	}
	
	public void saveState(Preferences preferences)
	{
		preferences = preferences.node("main.arraytable");
		// When nothing is sorted the stored key is left as it was, so an earlier sort column is
		// restored next time.
		if (this.getSortedColumn() != null)
			preferences.put("sortedcolumn", this.getSortedColumn().getHeaderValue().toString());
		
		for (int i = 0; i < this.getColumnCount(true); i++)
		{
			TableColumn column = this.getColumns(true).get(i);
			TableColumnExt columnExt = this.getColumnExt(column.getHeaderValue());
			
			Preferences colprefs = preferences.node("column"+column.getHeaderValue().toString());
			colprefs.putInt("width", column.getWidth());
			colprefs.putBoolean("visible", columnExt.isVisible());
			
		}
	}
	
	
	/**
	 * Orders dotted IPv4 strings numerically. Values that do not parse (such as "n/a") compare
	 * equal to each other and after every address.
	 */
	public class Ipv4Comparator implements Comparator<String>
	{

		public int compare(String str1, String str2)
		{
			try
			{
				Ipv4Address ip1Address = new Ipv4Address(str1);
				Ipv4Address ip2Address = new Ipv4Address(str2);
				byte[] b1 = ip1Address.getIpAddress();
				byte[] b2 = ip2Address.getIpAddress();
				for (int i = 0; i < 4; i++)
				{
					if ((b1[i] & 0xFF) < (b2[i] & 0xFF)) return -1;
					if ((b1[i] & 0xFF) > (b2[i] & 0xFF)) return 1;
				}
				return 0;
			}
			catch(Exception ex)
			{
				// Reached when either side fails to parse. false sorts before true, so a valid
				// address comes before an invalid one, and two invalid values compare equal.
				return Boolean.compare(!isIpv4Address(str1), !isIpv4Address(str2));
			}
		}

		private boolean isIpv4Address(String str)
		{
			try
			{
				new Ipv4Address(str);
				return true;
			}
			catch(Exception ex)
			{
				return false;
			}
		}
	}
	
	public class StatusComparator implements Comparator<ImageIcon>
	{

		/**
		 * Ranks by the icon description set in ArrayTableModel: offline 0, degraded 1, warning 2,
		 * online 3. Any other description, such as the unknown-status one, ranks with online.
		 */
		private int convertStatusToInt(ImageIcon icon)
		{
			if (Messages.getString("ArrayTableModel.Offline").equals(icon.getDescription())) return 0;
			if (Messages.getString("ArrayTableModel.Degraded").equals(icon.getDescription())) return 1;
			if (Messages.getString("ArrayTableModel.Warning").equals(icon.getDescription())) return 2;
			if (Messages.getString("ArrayTableModel.Online").equals(icon.getDescription())) return 3;
			return 3;
		}
		
		public int compare(ImageIcon o1, ImageIcon o2)
		{
			int stat1 = convertStatusToInt(o1);
			int stat2 = convertStatusToInt(o2);
			// Ranks lie in 0..3, so the subtraction cannot overflow.
			return stat1 - stat2;
		}
		
	}
	
	public class StringEndingWithNumericComparator implements Comparator<String>
	{
		/**
		 * Sorts names that share a prefix by their trailing number: "Array9" versus "Array10" both
		 * have the prefix "Array" and 9 < 10 gives -1, while plain text order would put "Array10"
		 * first. Different prefixes, or a side without trailing digits, fall back to
		 * String.compareTo.
		 */
		public int compare(String str1, String str2)
		{
			try
			{
				int str1NumStartPos = -1;
				// Walks back from the end while characters are digits; the start index of that run
				// stays -1 when the last character is not a digit.
				for (int i = str1.length() - 1; i >= 0; i--)
				{
					if (Character.isDigit(str1.charAt(i)))
					{
						str1NumStartPos = i;
					}
					else
						break;
				}
				
				int str2NumStartPos = -1;
				for (int i = str2.length() - 1; i >= 0; i--)
				{
					if (Character.isDigit(str2.charAt(i)))
					{
						str2NumStartPos = i;
					}
					else
						break;
				}
				
				if ( (str1NumStartPos != -1) && (str2NumStartPos != -1))
				{
					if (str1.substring(0, str1NumStartPos).compareTo(str2.substring(0, str2NumStartPos)) == 0)
					{
						int val1 = Integer.parseInt(str1.substring(str1NumStartPos));
						int val2 = Integer.parseInt(str2.substring(str2NumStartPos));
						
						if (val1 < val2) return -1;
						if (val1 > val2) return 1;
						
						return 0;
					}
					else
						return str1.compareTo(str2);
				}
				else
					return str1.compareTo(str2);
			}
			catch(Exception ex)
			{
				// Reached when, for example, a trailing number too long for an int makes parseInt
				// throw.
				return str1.compareTo(str2);
			}
		}
	}
}
