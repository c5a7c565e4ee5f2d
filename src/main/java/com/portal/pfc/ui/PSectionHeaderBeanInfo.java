/*
 * Supplies JavaBeans metadata for PSectionHeader: a descriptor with no customizer and 16- and
 * 32-pixel colour icons.
 */
package com.portal.pfc.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class PSectionHeaderBeanInfo extends SimpleBeanInfo
{
	private static final Class beanClass = PSectionHeader.class;
	/**
	 * 
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = new BeanDescriptor(beanClass, null);
		return bd;
	}
	
	/**
	 * 
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int type)
	{
		// The images are loaded relative to this class; monochrome types get null.
		if (type == BeanInfo.ICON_COLOR_16x16) {
			return loadImage("images/sub-header16h.gif"); // NLS-OK
		} else if (type == BeanInfo.ICON_COLOR_32x32) {
			return loadImage("images/sub-header32h.gif"); // NLS-OK
		} else {
			return null;
		}
	}
}
