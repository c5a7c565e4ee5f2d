/*
 * Bean metadata for CurrencyTextField: a descriptor with no customizer and color icons at 16 and
 * 32 pixels, loaded relative to this class.
 */
package com.portal.pfc.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class CurrencyTextFieldBeanInfo extends SimpleBeanInfo {

  private final static Class beanClass = CurrencyTextField.class;

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(beanClass,null);
    return bd;
  }

  /**
   * Any other icon kind returns null, meaning no icon.
   */
  public Image getIcon(int type) {
    if (type == BeanInfo.ICON_COLOR_16x16) {
      return loadImage("images/currency-text-field16h.gif");
    }
    if (type == BeanInfo.ICON_COLOR_32x32) {
      return loadImage("images/currency-text-field32h.gif");
    }
    return null;
  }
}
