package com.portal.pfc.ui;

import java.awt.AWTEvent;

/**
 * Event sent by a Cycler; its id is INCREMENT or DECREMENT.
 */
public class CyclerEvent extends AWTEvent {

  /**
   * The increment event id.
   */
  public static final int INCREMENT = 1;

  /**
   * The decrement event id.
   */
  public static final int DECREMENT = 2;

  int value;

  /**
   * Holds the same value as the event id.
   */
  int adjustmentType;

  /**
   * Initializes a cycler event.
   *
   * @param source the object where the event originated
   * @param type the type of this event
   */
  public CyclerEvent(Object source, int type) {
    // A value of -1 marks an event without a value.
    this(source, type, -1);
  }

  /**
   * Initializes a cycler event.
   *
   * @param source the object where the event originated
   * @param type the type of this event
   * @param value the value of this event
   */
  public CyclerEvent(Object source, int type, int value) {
    super(source, type);
    this.adjustmentType = type;
    this.value = value;
  }

  /**
   * Returns the current value in the event.
   * @return    an integer representing the current value
   * carried by the event.
   */
  public int getValue() {
    return value;
  }

  /**
   * {@inheritDoc}
   */
  public String paramString() {
    String typeStr;

    // Ids other than the two constants print as "unknown type".
    switch (id) {
      case INCREMENT:
        typeStr = "INCREMENT";
        break;
      case DECREMENT:
        typeStr = "DECREMENT";
        break;
      default:
        typeStr = "unknown type";
    }

    return typeStr + ",value=" + value;
  }
}
