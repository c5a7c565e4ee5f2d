package com.portal.pfc.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class JTreeTableBeanInfo extends java.beans.SimpleBeanInfo
{
  private static final Class beanClass = JTreeTable.class;
  
  /**
   * The display name shown for the bean is "Tree Table".
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd=new BeanDescriptor( beanClass, null );
    bd.setDisplayName( "Tree Table" );
    return bd;
  }
    
  /**
   * Only the 16x16 and 32x32 color icons exist. Any other kind gets null.
   */
  public java.awt.Image getIcon(int iconKind)
  {
    if ( iconKind==BeanInfo.ICON_COLOR_16x16 )
    {
      return loadImage("images/tree-table16h.gif");
    }
    if ( iconKind==BeanInfo.ICON_COLOR_32x32 )
    {
      return loadImage("images/tree-table32h.gif");
    }
    return null;
  }
}
