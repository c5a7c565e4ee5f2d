package com.portal.pfc.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class LinkBeanInfo extends java.beans.SimpleBeanInfo
{
  private static final Class beanClass = Link.class;
  
  public BeanDescriptor getBeanDescriptor()
  {
    // The bean has no customizer class.
    BeanDescriptor bd = new BeanDescriptor( beanClass, null );
    bd.setDisplayName( "Link" );
    bd.setShortDescription( "Equivalent of an HTML link" );

    return bd;
  }
    
  /**
   * Only the 16x16 and 32x32 color icons exist. Any other kind gets null.
   */
  public java.awt.Image getIcon( int iconKind )
  {
    if ( iconKind == BeanInfo.ICON_COLOR_16x16 )
    {
      return loadImage( "images/link16h.gif" );
    }
    if ( iconKind == BeanInfo.ICON_COLOR_32x32 )
    {
      return loadImage( "images/link32h.gif" );
    }
    return null;
  }
}
