/*
 * A Swing panel whose whole painting is one stretched image. The image is loaded either from the
 * fixed masthead resource or from a resource path given to the constructor, and setImage swaps it
 * at run time.
 */
package com.selnenia.mdcu.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that paints one image over its whole area; by default the masthead background.
 */
public class BackgroundPanel extends JPanel {
	protected Image _image = null;
	public BackgroundPanel() {
	    super();
	    // ImageIcon waits until the image has loaded before getImage returns it.
	    _image = new ImageIcon(BackgroundPanel.class.getResource("/images/masthead_background.gif")).getImage(); //$NON-NLS-1$
    }
	public BackgroundPanel(String resource) throws IOException {
		super();
		// ImageIO.read does not close the stream, so the try closes it.
		try (InputStream in = this.getClass().getResourceAsStream(resource)) {
			_image = ImageIO.read(in); 
		}
		catch (IOException ex) {
			throw ex;
		}
	}
	
	public void setImage(Image toSet) {
		this._image = toSet;
		// validate and repaint make the new image show without waiting for another paint.
		validate();
		repaint();
	}
	
	public Image getDisplayedImage() {
		return _image;
	}
	
	/**
	 * Stretches the image to the full panel size without keeping its aspect ratio. With no image
	 * it fills white and restores the caller's color.
	 */
	public void update(Graphics g) {
		if (_image != null) {
			// The panel is the image observer, so an image that is still loading repaints the
			// panel as more of it arrives.
			g.drawImage(_image, 0, 0, getSize().width, getSize().height, this);
		}
		else {
			Color oldColor = g.getColor();
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(oldColor);
		}
	}

	/**
	 * Painting goes straight to update, so no border or child components are drawn.
	 */
	public void paint(Graphics g) {
		update(g);
	}

}
