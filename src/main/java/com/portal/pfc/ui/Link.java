package com.portal.pfc.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * This is a button painted as underlined text. It listens to itself for the hover cursor and, when
 * given help text, for clicks that open a popup.
 */
public class Link extends JButton implements MouseListener, ActionListener
{
	public Link()
	{
		this( " " );
	}

	public Link( String s )
	{
		super( s );

		setBorderPainted( false );
		setFocusPainted( false );
		setBorder( BorderFactory.createEmptyBorder( 1, 0, 1, 0 ) );
		setMargin( INSETS );
		setOpaque( true );
		// The content area is not filled by the button, so paintComponent fills the background
		// itself.
		setContentAreaFilled( false );
		setHorizontalTextPosition( LEFT );

		this.viewRect = new Rectangle();
		this.textRect = new Rectangle();
		this.iconRect = new Rectangle();
		this.linkColor = Color.blue;
		// A null bg means the parent's background is used when painting.
		this.bg = null;
		addMouseListener( this );
	}

	public Link( String linkText, String helpText )
	{
		this( linkText );
		// Only this constructor registers the click listener. setHelpText on a link built any
		// other way never shows a popup.
		super.addActionListener( this );
		this.helpText = helpText;
	}

	public void setLinkColor( Color c )
	{
		this.linkColor = c;
	}

	public void setHelpText( String helpText )
	{
		this.helpText = helpText;
	}

	public Color getLinkColor()
	{
		return this.linkColor;
	}

	public void setBackground( Color c )
	{
		super.setBackground( c );
		// The color is remembered so paintComponent fills with it instead of the parent's color.
		this.bg = c;
	}

	public void actionPerformed( ActionEvent ae )
	{
		if ( helpText == null )
		{
			return;
		}

		// The popup is built once, from the help text at the first click. Later calls to
		// setHelpText do not change it.
		if ( popup == null )
		{
			popup = new JPopupMenu();
			popup.setLightWeightPopupEnabled( true );
			popup.setLayout( new BorderLayout( 10, 10 ) );

			MultiLineLabel label = new MultiLineLabel( helpText );
			popup.setBackground( UIManager.getColor( "Panel.background" ) );
			label.setBackground( UIManager.getColor( "Panel.background" ) );
			// Putting some padding around the label itself.
			class MyPanel extends JPanel
			{
				public Insets getInsets()
				{
					return new Insets( 5, 5, 5, 5 );
				}
			}

			MyPanel panel = new MyPanel();
			panel.add( label );
			popup.add( panel, BorderLayout.CENTER );
		}

		// Converting the screen location back into this component's own space gives (0, 0), so the
		// popup opens just below the link. For example, a height of 20 gives y = 20.
		Point locP = getLocationOnScreen();
		SwingUtilities.convertPointFromScreen( locP, this );
		int yLoc = locP.y + getSize().height;
		popup.setLocation( locP.x, yLoc );
		popup.requestFocus();
		popup.show( this, locP.x, yLoc );
		popup.requestFocus();
	} // actionPerformed

	public void paintComponent( Graphics g )
	{
		// by default - you need to fill yourself if you own the parent's background.
		Container par = this.getParent();
		// With no bg and no parent, the fill uses whatever color the graphics already holds.
		if ( bg != null )
		{
			g.setColor( bg );
		}
		else if ( par != null )
		{
			g.setColor( par.getBackground() );
		}
		g.fillRect( 0, 0, getWidth(), getHeight() );

		// merely paints the text. The paintText() is used - it is merely to override.
		FontMetrics fm = g.getFontMetrics();
		Insets i = getInsets();

		this.viewRect.x = i.left;
		this.viewRect.y = i.top;
		// The view is the area inside the insets. For example, width 80 with 1 px side insets
		// gives 78.
		this.viewRect.width = getWidth() - (i.right + this.viewRect.x);
		this.viewRect.height = getHeight() - (i.bottom + this.viewRect.y);

		// The rectangles are reused across paints, so they are zeroed before layoutCompoundLabel
		// fills them. The icon gap is 4, or 0 when there is no text.
		this.textRect.x = this.textRect.y = this.textRect.width = this.textRect.height = 0;
		this.iconRect.x = this.iconRect.y = this.iconRect.width = this.iconRect.height = 0;

		// layout takes in the text - and calculates the icon position, stores it in
		// the icon rect and returns a string to draw.
		String s = SwingUtilities.layoutCompoundLabel( this, fm, getText(), getIcon(), getVerticalAlignment(), getHorizontalAlignment(),
				getVerticalTextPosition(), getHorizontalTextPosition(), this.viewRect, this.iconRect, this.textRect, getText() == null ? 0 : 4 );

		// paint the string AND the lines needed.
		paintText( s, g, this.textRect, fm );
	}

	/**
	 * Paints text of a disabled link as though it were in HTML. This means that it is simply painted in the foreground color, without the
	 * shadow like a JLabel or JButton does with disabled items. Basically, you won't see the shadow of the text behind the new item.
	 */
	protected void paintText( String txt, Graphics g, Rectangle textRect, FontMetrics fm )
	{
		// In non-link mode the button paints itself normally, and txt and textRect are ignored.
		if ( !mIsLink )
		{
			// not a link: paint like a normal button
			g.setColor( getForeground() );
			super.paintComponent( g );
			return;
		}

		if ( isEnabled() )
		{
			g.setColor( this.linkColor );

			// Text is drawn on the baseline at textRect.y plus the ascent. The underline sits
			// LINE_OFFSET (2 px) below it and spans the text width.
			BasicGraphicsUtils.drawString( g, txt, model.getMnemonic(), textRect.x, textRect.y + fm.getAscent() );
			// draw a line underneath the text.
			g.drawLine( textRect.x, textRect.y + fm.getAscent() + LINE_OFFSET, fm.stringWidth( txt ) + textRect.x, textRect.y + fm.getAscent() + LINE_OFFSET );
		}
		else
		{
			// Disabled links are drawn flat in the foreground color, with no shadow and no
			// underline.
			g.setColor( getForeground() );
			BasicGraphicsUtils.drawString( g, txt, model.getMnemonic(), textRect.x, textRect.y + fm.getAscent() );
		}
	}

	// mouse listener methods follow.
	public void mouseClicked( MouseEvent e )
	{
	}

	public void mouseEntered( MouseEvent e )
	{
		if ( this.mIsLink )
		{
			// The hand cursor shows only in link mode. Exiting always restores the default cursor.
			setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		}
	}

	public void mouseExited( MouseEvent e )
	{
		setCursor( Cursor.getDefaultCursor() );
	}

	public void mousePressed( MouseEvent e )
	{
	}

	public void mouseReleased( MouseEvent e )
	{
	}

	JPopupMenu popup;
	String helpText = null;
	protected Color linkColor, bg;

	protected boolean mIsLink = true;

	private Rectangle viewRect, textRect, iconRect; // for layoutCompoundLabel()

	protected static final Insets INSETS = new Insets( 1, 1, 1, 1 );
	protected static final int LINE_OFFSET = 2;
	protected static final int DISABLED_SHADOW_OFFSET = 1;
}
