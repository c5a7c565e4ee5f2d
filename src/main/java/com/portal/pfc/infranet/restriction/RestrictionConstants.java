/*
 * Shared codes for restrictions: view states, change states, the four access kinds returned by
 * getInfranetType, and short text forms of those kinds. View and change codes overlap in value, so
 * each is meaningful only in its own field.
 */
package com.portal.pfc.infranet.restriction;

public interface RestrictionConstants {

  public static final int VIEWABLE_NO = 0;
  public static final int VIEWABLE_YES = 1;  
  public static final int VIEWABLE_MASKED = 2;
  public static final int CHANGABLE_NO = 0;
  public static final int CHANGABLE_YES = 1;
  public static final int CHANGABLE_RANGED = 2;
  public static final int CHANGABLE_DISCRETE = 3;
  public static final int CHANGABLE_NDISCRETE = 4;
  public static final int INF_NONE = 0;
  public static final int INF_READ_ONLY = 1;
  public static final int INF_READ_WRITE = 2;
  public static final int INF_WRITE_ONLY = 3;
  public static final String XML_READ_WRITE = "RW";
  public static final String XML_READ_ONLY = "R";
  public static final String XML_WRITE_ONLY = "W";
  public static final String XML_NONE = "N";

}
