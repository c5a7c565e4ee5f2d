/*
 * Holds per-column sort metadata: whether the column is sortable, its sort direction, and one
 * value type that selects how values compare. The five type flags act as one choice, because each
 * setIs method first clears them all through resetSortType and then sets its own. A new instance
 * starts as string, ascending and sortable unless the constructor argument says otherwise.
 */
package com.portal.pfc.ui.table;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import javax.swing.JLabel;

public class ColumnIdentifier
{
  private boolean mIsString = true;   // default
  private boolean mIsNumeric = false;
  private boolean mIsAlphaNumeric = false;
  private boolean mIsDate = false;
  private boolean mIsBoolean = false;
  private boolean mIsSortAscending = true; // default
  private boolean mIsSortable = false;

  public ColumnIdentifier()
  {
    this(true);  // sortable by default
  }

  public ColumnIdentifier(boolean sortable)
  {
    mIsSortable = sortable;
  }

  public void setSortable(boolean sortable)
  {
    mIsSortable = sortable;
  }

  public boolean isSortable()
  {
    return mIsSortable;
  }

  public boolean isAscending()
  {
    return mIsSortAscending;
  }

  public void setAscending()
  {
    mIsSortAscending = true;
  }

  public boolean isDescending()
  {
    return !mIsSortAscending;
  }

  public void setDescending()
  {
    mIsSortAscending = false;
  }

  public boolean isNumeric()
  {
    return mIsNumeric;
  }

  public void setIsNumeric()
  {
    resetSortType();
    mIsNumeric = true;
  }

  public boolean isAlphaNumeric()
  {
    return mIsAlphaNumeric;
  }

  public void setIsAlphaNumeric()
  {
    resetSortType();
    mIsAlphaNumeric = true;
  }

  public boolean isDate()
  {
    return mIsDate;
  }

  public void setIsDate()
  {
    resetSortType();
    mIsDate = true;
  }

  public boolean isString()
  {
    return mIsString;
  }

  public void setIsString()
  {
    resetSortType();
    mIsString = true;
  }

  public boolean isBoolean()
  {
    return mIsBoolean;
  }

  public void setIsBoolean()
  {
    resetSortType();
    mIsBoolean = true;
  }

  /**
   * Maps a column class to a type flag, treating JLabel as a string. Classes not listed, such as
   * Long or Short, leave the current type unchanged, so a fresh identifier stays string. A null
   * class returns without any change.
   */
  public void setColumnIdentifier(Class columnClass)
  {
    if (columnClass == null)
    {
      return;
    }

    if (columnClass.equals(String.class) ||
        columnClass.equals(JLabel.class))
    {
      setIsString();
    }
    else if (columnClass.equals(Float.class) ||
             columnClass.equals(Integer.class) ||
             columnClass.equals(BigDecimal.class) ||
             columnClass.equals(BigInteger.class) ||
             columnClass.equals(Double.class)
    )
    {
      setIsNumeric();
    }
    else if (columnClass.equals(Date.class))
    {
      setIsDate();
    }
    else if (columnClass.equals(Boolean.class))
    {
      setIsBoolean();
    }

  }

  /**
   * Clears every type flag. Callers must set exactly one afterward, or isString and all the other
   * type queries would report false.
   */
  private void resetSortType()
  {
    mIsNumeric = false;
    mIsAlphaNumeric=false;
    mIsDate = false;
    mIsString = false;
    mIsBoolean = false;
  }

}
