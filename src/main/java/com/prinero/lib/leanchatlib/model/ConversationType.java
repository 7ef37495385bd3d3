/*
 * Defines conversation kinds, each tagged with an integer code, plus two attribute key names.
 */
package com.prinero.lib.leanchatlib.model;

public enum ConversationType {
  Group(1);

  public static final String ATTR_TYPE_KEY = "attr.type";
  public static final String TYPE_KEY = "type";

  int value;

  private ConversationType(int value) {
    this.value = value;
  }

  /**
   * Indexes by declaration position, not by the value field: 0 and every larger n return Group,
   * whose value is 1.
   */
  public static ConversationType fromInt(int n) {
    return n < values().length ? values()[n] : Group;
  }

  public int getValue() {
    return value;
  }
}
