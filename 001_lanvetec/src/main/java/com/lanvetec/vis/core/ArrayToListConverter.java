/*
 * Declares an empty public class that has no fields or methods.
 */
package com.lanvetec.vis.core;

public class ArrayToListConverter {
}
