package com.portal.pfc.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel which will display an image as its background.
 */
public class ImagePanel extends JPanel implements ImageObserver, Serializable
{

	/**
	 * Draw modes for the background image. Any other value matches no branch in paintComponent, so
	 * no image is drawn.
	 */
	public static final int
			IMAGE_CENTERED = 0,
			IMAGE_TILED = 1,
			IMAGE_SCALED = 2,
			IMAGE_SCALE_TO_WIDTH = 3,
			IMAGE_SCALE_TO_HEIGHT = 4;

	public ImagePanel()
	{
	}

	public ImagePanel( final ImageIcon img, final int drawMode )
	{
		super();
		this.mImageIcon = img;
		this.mMode = drawMode;
	}

	/**
	 * Set how the background image is drawn. Use one of the IMAGE_XXXXX constants. It uses repaint()
	 * on the panel when done.
	 *
	 * @param drawMode
	 */
	public void setBackgroundImageMode( final int drawMode )
	{
		this.mMode = drawMode;
		// Dropping the cached scaled image makes paintComponent rebuild it for the new mode on the
		// next paint.
		this.mScaledImage = null;
		repaint();
	}

	/**
	 * Get the image to background mode. See setBackgroundImageMode() comments for more info.
	 *
	 * @return The mode used to display the background image
	 * @see #setBackgroundImageMode
	 */
	public int getBackgroundImageMode()
	{
		return this.mMode;
	}

	/**
	 * Set the image to use as a background image.
	 *
	 * @param img The image to use as an image icon
	 */
	public void setBackgroundImageIcon( final ImageIcon img )
	{
		this.mImageIcon = img;
		// The cached scaled image came from the previous icon, so it is dropped and rebuilt on the
		// next paint.
		this.mScaledImage = null;
		repaint();
	}

	/**
	 * Get the image icon being used as this panel's background image
	 */
	public ImageIcon getBackgroundImageIcon()
	{
		return this.mImageIcon;
	}

	protected void paintComponent( final Graphics g )
	{
		super.paintComponent( g );
		if ( null != this.mImageIcon )
		{
			final Dimension size = getSize();
			final int iW = this.mImageIcon.getIconWidth();
			final int iH = this.mImageIcon.getIconHeight();
			if ( ImagePanel.IMAGE_CENTERED == this.mMode )
			{
				// The offsets go negative when the image is larger than the panel, so it is
				// cropped evenly on both sides. For example, a 200 wide panel with a 300 wide icon
				// paints at x = -50.
				this.mImageIcon.paintIcon( this, g, ((size.width - iW) / 2), (size.height - iH) / 2 );
			}
			else if ( ImagePanel.IMAGE_TILED == this.mMode )
			{
				// These are counts of whole tiles. The loops run one extra row and column to cover
				// the partial tile at the edge. For example, width 250 with a 100 wide icon gives
				// h = 2, so tiles go at x = 0, 100 and 200.
				final int v = size.height / iH;
				final int h = size.width / iW;
				for ( int i = 0; i < v + 1; i++ )
				{
					for ( int j = 0; j < h + 1; j++ )
					{
						this.mImageIcon.paintIcon( this, g, j * iW, i * iH );
					}
				}
			}
			else if ( ImagePanel.IMAGE_SCALED == this.mMode || ImagePanel.IMAGE_SCALE_TO_WIDTH == this.mMode
					|| ImagePanel.IMAGE_SCALE_TO_HEIGHT == this.mMode )
			{
				// The scaled copy is rebuilt only when there is none or the panel size has changed
				// since it was made.
				if ( null == this.mScaledImage || !size.equals( this.mScaledSize ) )
				{
					final Image img = this.mImageIcon.getImage();
					// we must scale this ourselves if we haven't already for this size.
					this.mScaledSize = size;

					if ( ImagePanel.IMAGE_SCALED == this.mMode )
					{
						System.out.println( "Creating scaled image" );
						this.mScaledImage = img.getScaledInstance( size.width, size.height, Image.SCALE_SMOOTH );
					}
					else if ( ImagePanel.IMAGE_SCALE_TO_WIDTH == this.mMode )
					{
						// A negative height makes getScaledInstance keep the aspect ratio.
						this.mScaledImage = img.getScaledInstance( size.width, -1, Image.SCALE_SMOOTH );
					}
					else
					{
						this.mScaledImage = img.getScaledInstance( -1, size.height, Image.SCALE_SMOOTH );

					}
				}
				// Scaled pixels may arrive later. Passing this panel as observer lets imageUpdate
				// repaint once they are complete.
				g.drawImage( this.mScaledImage, 0, 0, getBackground(), this );
			}
		}
	}

	/**
	 * Returning false once ALLBITS arrives stops further updates for that image. Returning true
	 * keeps them coming.
	 */
	public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height )
	{
		if ( (infoflags & ImageObserver.ALLBITS) != 0 )
		{
			System.out.println( "got bits" );
			repaint();
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * The icon and the scaled cache are transient, so a deserialized panel has no image until one
	 * is set again. The mode is kept.
	 */
	protected transient ImageIcon mImageIcon;
	protected transient Image mScaledImage;
	private transient Dimension mScaledSize;
	private int mMode = ImagePanel.IMAGE_CENTERED;
}
