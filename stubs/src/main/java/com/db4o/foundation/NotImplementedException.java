// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.foundation;

/**
 * Thrown by a method that is not implemented.
 */
public class NotImplementedException extends RuntimeException {
}
