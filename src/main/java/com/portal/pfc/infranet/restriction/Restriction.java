/*
 * Holds the access rule for one named action: whether it can be viewed and changed, plus optional
 * numeric bounds, a view mask and discrete values. Instances are built through the package-private
 * constructors. After construction only the name and the inherited flag can change.
 */
package com.portal.pfc.infranet.restriction;

import java.io.Serializable;

public class Restriction implements RestrictionConstants, Serializable,
    Cloneable {

  public Restriction() {
  }

  /**
   * Base for the other constructors. The mask starts empty, while the name, bounds and discrete
   * values stay null until another constructor or setRestriction fills them.
   */
  Restriction(int view, int change) {
    mViewRes = view;
    mChangeRes = change;
    mMask = "";
  }

  Restriction(String type, int view, int change) {
    this(view, change);
    setRestriction(type);
  }

  Restriction(int view, int change, Object[] vals) {
    this(view, change);
    mVals = vals;
  }

  Restriction(int view, int change, String mask, Number low, Number high) {
    this(view, change);
    mMask = mask;
    mLow = low;
    mHigh = high;
  }

  public int getViewRestriction() {
    return this.mViewRes;
  }

  public int getChangeRestriction() {
    return this.mChangeRes;
  }

  public String getViewMask() {
    return this.mMask;
  }

  public Number getRangeMinimum() {
    return this.mLow;
  }

  public Number getRangeMaximum() {
    return this.mHigh;
  }

  /**
   * Returns the same array passed to the constructor, not a copy, so changes through it show in
   * this restriction.
   */
  public Object[] getDiscreteValues() {
    return this.mVals;
  }

  public String getRestrictionName() {
    return mRestriction;
  }

  /**
   * Compares the toString text, so name, bounds and both states must match. Mask, discrete values
   * and the inherited flag are ignored.
   */
  public boolean equals(Restriction r) {
    if (r == null)
      return false;
    return (toString().equals(r.toString()));
  }

  /**
   * Only three view/change pairs are matched explicitly. Every other pair yields INF_WRITE_ONLY,
   * for example VIEWABLE_NO with CHANGABLE_YES, or VIEWABLE_MASKED with any change state.
   */
  public int getInfranetType() {
    int view = getViewRestriction();
    int chng = getChangeRestriction();
    if ((view == VIEWABLE_YES) && (chng == CHANGABLE_YES)) {
      return INF_READ_WRITE;
    }
    else if ((view == VIEWABLE_YES) && (chng == CHANGABLE_NO)) {
      return INF_READ_ONLY;
    }
    else if ((view == VIEWABLE_NO) && (chng == CHANGABLE_NO)) {
      return INF_NONE;
    }
    else {
      return INF_WRITE_ONLY;
    }
  }

  public void setInherited(boolean b) {
    mInherited = b;
  }

  public boolean isInherited() {
    return mInherited;
  }

  @Override
  public String toString() {
    String ret = new String();
    ret += "name is " + mRestriction + "  ";
    ret += "min is " + mLow + "   ";
    ret += "max is " + mHigh + "   ";
    // s is reused for both labels. A change value with no label, such as CHANGABLE_NDISCRETE,
    // prints as null.
    String s = null;
    if (mChangeRes == CHANGABLE_NO) {
      s = "CHANGABLE_NO";
    }
    else if (mChangeRes == CHANGABLE_YES) {
      s = "CHANGABLE_YES";
    }
    else if (mChangeRes == CHANGABLE_RANGED) {
      s = "CHANGABLE_RANGED";
    }
    else if (mChangeRes == CHANGABLE_DISCRETE) {
      s = "CHANGABLE_DISCRETE";
    }
    ret += "changeability: " + s + "  ";
    if (mViewRes == VIEWABLE_NO) {
      s = "VIEWABLE_NO";
    }
    else if (mViewRes == VIEWABLE_YES) {
      s = "VIEWABLE_YES";
    }
    else if (mViewRes == VIEWABLE_MASKED) {
      s = "VIEWABLE_MASKED";
    }
    ret += "view: " + s;
    return ret;
  }

  protected void setRestriction(String s) {
    mRestriction = s;
  }

  protected int mViewRes;
  protected int mChangeRes;
  protected String mRestriction;
  protected String mMask;
  protected Number mLow;
  protected Number mHigh;
  private Object[] mVals;
  protected boolean mInherited;

}
