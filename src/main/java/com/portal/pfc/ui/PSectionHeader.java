package com.portal.pfc.ui;

import com.portal.pfc.util.PI18nHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;

/**
 * PSectionHeader, major section header, to be used as a title header.
 * <br>			
 * - It can be made expandable, drawing an expand collapse border.
 * - It can be displayed as a sub-header.
 * - It can show or hide an associated component.
 * - It notifies Section Header Listeners.
 */
public class PSectionHeader extends JPanel
{
	private static final Color PANEL_BACK_COLOR = UIManager.getColor("Panel.background"); // NLS-OK
	private static final Color PANEL_FORE_COLOR = UIManager.getColor("Panel.foreground"); // NLS-OK

	/** The header's label. */
	protected JComponent mHeaderLabel;

	/** Other components that appear near the header label. */
	protected JComponent[] mHeaderComps;

	/** The component that gets collapsed. */
	protected JComponent mComp;

	/** True->The component is visible. */
	protected boolean mExpandState;

	/** True-> Displays the heading as a sub-title. */
	protected boolean mSubHeader;

	/** True -> Can be Expanded or Collapsed, false -> remains expanded */
	protected boolean mExpandable;

	/** Save the previous border. */
	protected Border mOldBorder = getBorder();

	/** Tracks mouse selections on the header. */
	protected ButtonAdapter adapter;

	/**
	 * Create an expanded Section Header
	 */
	public PSectionHeader()
	{
		super();
		// Field initialisers run after super(), so mOldBorder holds the JPanel's own border. It is
		// restored when expandable or sub-header mode is turned off.
		mExpandState = true;
		mExpandable = false;
		mSubHeader = false;
		// Created here, but the remove and fire methods still check for null because mSelSup is a
		// public field.
		mSelSup = new PSectionHeaderSupport();
		// A plain header uses a darker panel background so it stands apart from the section below
		// it.
		setBackground(PANEL_BACK_COLOR.darker());
		setForeground(PANEL_FORE_COLOR);
	}

	/**
	 * Create a Collapsible Section Header
	 * @param c The component that will be collapsed or expanded.
	 */
	public PSectionHeader(JComponent c)
	{
		this();
		setComponentToCollapse(c);
		// Giving a component makes the header expandable.
		setHeaderExpandable(true);
	}

	/**
	 * Get the preferred size of this header.
	 * @return the preferred size of this panel.
	 */
	public Dimension getPreferredSize()
	{
		// Return the preferred size width and the preferred size height plus the height of the font.
		if (sFm == null)
		{
			// Cached in a static field on the first call, so all headers share these font metrics.
			Font f = UIManager.getFont("Button.font"); // NLS-OK
			sFm = getFontMetrics(f);
		}
		// Height is the font height plus a button's preferred height, for example 15 + 26 = 41;
		// the width is the button's preferred width.
		return new Dimension(
			PREFERRED_SIZE.width,
			sFm.getHeight() + PREFERRED_SIZE.height);
	}

	/**
	 * Set the component to collapse.
	 * @param c The component to collapse.
	 */
	public void setComponentToCollapse(JComponent c)
	{
		mComp = c;
	}

	/**
	 * Get the component to collapse.
	 * @return the component to collapse, or null, if none found.
	 */
	public JComponent getComponentToCollapse()
	{
		return mComp;
	}

	/**
	 * Set this header to be Expandable.
	 * @param b True -> Expandable, false -> Remains expanded. 
	 */
	public void setHeaderExpandable(boolean b)
	{
		mExpandable = b;
		// The left inset is the selectable box width plus 5, so the label clears the
		// expand/collapse box. Any old adapter is removed first so only one listener tracks
		// clicks.
		if (b == true)
		{
			// Create an expand collapse border.
			ExpandHeadBorder border = new ExpandHeadBorder();
			// Ask the border for it's selectable box.
			Rectangle r = border.getSelectableBox();
			// Create a compound border.
			setBorder(new CompoundBorder(border, new EmptyBorder(1, r.width + 5, 1, 1)));
			// Create a button adapter to track selections.
			if (adapter != null) removeMouseListener(adapter);
			adapter = new ButtonAdapter(this, r);
			// Listen to the Selection State changes. 
			addMouseListener(adapter);
		}
		else
		{
			// Cannot expand or collapse, remove the mouse adapter. 
			if (adapter != null)
				removeMouseListener(adapter);
			// Restores the darker plain-header colours and the border from construction;
			// mExpandState is left unchanged.
			setBackground(PANEL_BACK_COLOR.darker());
			setForeground(PANEL_FORE_COLOR);
			setBorder(mOldBorder);
		}
	}

	/**
	 * Is this header Expandable?
	 * @return true -> Can expand and collapse or false -> Is statically expanded.
	 */
	public boolean isHeaderExpandable()
	{
		return mExpandable;
	}

	/**
	 * Set this header to be a sub-title type.
	 * @param b True -> Draw a sub header, false -> draw a normal expandable header.
	 */
	public void setSubHeader(boolean b)
	{
		mSubHeader = b;
		// Same border and click handling as an expandable header, but on the plain panel
		// background.
		if (b == true)
		{
			// Create a sub header border.
			SubHeadBorder border = new SubHeadBorder();
			// Ask the border for it's selectable box.
			Rectangle r = border.getSelectableBox();
			// Add an EmptyBorder 
			setBorder(new CompoundBorder(border, new EmptyBorder(1, r.width + 5, 1, 1)));
			// Use the panel background color.
			setBackground(PANEL_BACK_COLOR);
			// Use the panel foreground color.
			setForeground(PANEL_FORE_COLOR);
			// Create the adapter.
			if (adapter != null) removeMouseListener(adapter);
			adapter = new ButtonAdapter(this, r);
			// Listen for the selection 
			addMouseListener(adapter);
		}
		else
		{
			// Cannot expand or collapse, remove the mouse adapter. 
			if (adapter != null)
				removeMouseListener(adapter);
			// Unlike setHeaderExpandable(false), this leaves the plain background rather than the
			// darker one.
			setBackground(PANEL_BACK_COLOR);
			setForeground(PANEL_FORE_COLOR);
			setBorder(mOldBorder);
		}
	}

	/**
	 * Is this header a Sub-Header type?
	 * @return true - > Sub-Header, else Expandable header.
	 */
	public boolean isSubHeader()
	{
		return mSubHeader;
	}

	/**
	 * Set whether the component to collapse is visible.
	 */
	public void setExpanded(boolean b)
	{
		// Listeners are not notified; fireSectionChanged does that. The state is stored even when
		// no component is set.
		mExpandState = b;
		JComponent c = getComponentToCollapse();
		if (c != null)
		{
			c.setVisible(b);
			// Force the layout to pick up the visibility change.
			c.invalidate();
			c.doLayout();
			c.revalidate();
		}
	}

	/**
	 * Is the component expanded?
	 * @return true -> isVisible, false -> is not visible.
	 */
	public boolean isExpanded()
	{
		return mExpandState;
	}

	/**
	 * Set the header component, typically a label.
	 * @param l The label.
	 */
	public void setHeaderLabel(JComponent l)
	{
		mHeaderLabel = l;
	}

	/**
	 * Set other components that may share the header.  These components
	 * appear right next to the header label.
	 * @param comps The components
	 */
	public void setHeaderComponents(JComponent[] comps)
	{
		mHeaderComps = comps;
	}

	/**
	 * Apply the bold font and the header colors to the supplied header label,
	 * and the panel colors to the other header components.
	 */
	public void addNotify()
	{
		// Styling happens when the header becomes displayable, so a label set later is styled only
		// if the header is added again. Every element of mHeaderComps must be non-null.
		super.addNotify();
		if (mHeaderLabel != null)
			PI18nHelper.setFontStyle(mHeaderLabel, Font.BOLD);
		if (mHeaderLabel != null)
		{
			mHeaderLabel.setBackground(PANEL_BACK_COLOR.darker());
			mHeaderLabel.setForeground(PANEL_FORE_COLOR);
		}
		if (mHeaderComps != null)
		{
			int len = mHeaderComps.length;
			for (int i = 0; i < len; i++)
			{
				mHeaderComps[i].setBackground(PANEL_BACK_COLOR);
				mHeaderComps[i].setForeground(PANEL_FORE_COLOR);
			}
		}
	}
	//
	// Inner Classes.
	//

	// Used to tell how big how to draw the +/- signs.
	protected static final JButton SIZER = new JButton();
	/**
	 * Taken from the look and feel that is current when the class loads; a later change of look
	 * and feel does not update it.
	 */
	protected static final ButtonUI UI = SIZER.getUI();
	protected static final Dimension PREFERRED_SIZE = UI.getPreferredSize(SIZER);
	protected static FontMetrics sFm;

	protected static final int HALF_SIZE = 4;
	/**
	 * 2 * 4 + 1 = 9, an odd size so the sign has a centre pixel.
	 */
	protected static final int FULL_SIZE = 2 * HALF_SIZE + 1;
	protected static final int SIZE = 17;

	/**
	 * Draw an Icon representing the Expandable.
	 */
	public static class ExpandedIcon implements Icon
	{
		/**
		 * A single shared instance, since the icon keeps no state.
		 */
		private static final ExpandedIcon expandedIcon = new ExpandedIcon();

		public static Icon getExpandedIcon()
		{
			return expandedIcon;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(Color.black);
			// Minus sign: a horizontal line at y + 4 from x + 6 to x + 10.
			g.drawLine(x + 6, y + 4, x + 10, y + 4);
		}

		public int getIconWidth()
		{
			return FULL_SIZE;
		}

		public int getIconHeight()
		{
			return FULL_SIZE;
		}
	}

	/**
	 * Draw an Icon representing the Collapsed state.
	 */
	public static class CollapsedIcon extends ExpandedIcon
	{
		private static final CollapsedIcon collapsedIcon = new CollapsedIcon();

		public static Icon getCollapsedIcon()
		{
			return collapsedIcon;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			super.paintIcon(c, g, x, y);
			// Adds a vertical line through x + 8, the middle of the minus, from y + 2 to y + 6,
			// which makes a plus.
			g.drawLine(x + 8, y + 2, x + 8, y + 6);
		}
	}

	/**
	 * Add a section header listener.
	
	 * @param l
	 */
	public void addSectionHeaderListener(PSectionHeaderListener l)
	{
		mSelSup.addSectionHeaderListener(l);
	}

	/**
	 * Remove a section header listener.
	 * 
	 * @param l
	 */
	public void removeSectionHeaderListener(PSectionHeaderListener l)
	{
		if (mSelSup == null)
			return;

		mSelSup.removeSectionHeaderListener(l);
	}

	/**
	 * Notify the section header listeners that the section changed.
	  */
	public void fireSectionChanged()
	{
		if (mSelSup != null)
			mSelSup.fireSectionChanged(this);
	}

	public PSectionHeaderSupport mSelSup;
}
