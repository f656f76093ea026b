package com.selnenia.mdcu.errorprovider;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Border that paints an icon on top of another border.
 *
 */

public class IconBorder extends AbstractBorder
{
	private ImageIcon icon;
	private Border originalBorder;

	public IconBorder(ImageIcon icon, Border originalBorder)
	{
		this.icon = icon;
		this.originalBorder = originalBorder;
	}

	public IconBorder(URL resource, Border originalBorder)
	{
		this(new ImageIcon(Toolkit.getDefaultToolkit().createImage(resource)), originalBorder);
	}

	@Override
	public void paintBorder(java.awt.Component c, Graphics g, int x, int y, int width, int height)
	{
		// The original border is painted first so that the icon draws over it.
		this.originalBorder.paintBorder(c, g, x, y, width, height);
		// The insets come from the original border, so the icon reserves no space of its own.
		Insets insets = this.getBorderInsets(c);
		// The icon is centred on the component height, not on the height argument.
		int centerVertical = (c.getHeight()/2) - icon.getIconHeight()/2;
		int componentMargin = Math.max(2, insets.left);
		// For example, with width 200, an icon 16 high and a left inset of 3, the origin moves to
		// x + 200 - 22 + 2 = x + 180, and the origin is moved back once the icon is drawn.
		int iconLeft = x + width - ((icon.getIconHeight() + componentMargin * 2)) + 2;
		g.translate(iconLeft, centerVertical);
		g.drawImage(this.icon.getImage(), 2, y, this.icon.getImageObserver());
		g.translate(-iconLeft, -centerVertical);
	}

	@Override
	public Insets getBorderInsets(java.awt.Component c)
	{
		return this.originalBorder.getBorderInsets(c);
	};

	@Override
	public boolean isBorderOpaque()
	{
		// The border is not opaque because neither the icon nor the original border need cover
		// every pixel.
		return false;
	};
}
