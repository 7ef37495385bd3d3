/*
 * Declares an empty final class with no fields or methods.
 */
package com.prinero.tv;

public final class Manifest {
}
