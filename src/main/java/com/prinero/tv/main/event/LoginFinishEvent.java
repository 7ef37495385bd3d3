/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.prinero.tv.main.event;

public class LoginFinishEvent {
}
