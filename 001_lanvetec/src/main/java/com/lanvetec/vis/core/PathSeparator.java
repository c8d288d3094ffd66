/*
 * Exposes the JVM's path.separator property, read once when this interface is first initialized.
 */
package com.lanvetec.vis.core;

public interface PathSeparator  {
        public static final String PATH_SEPARATOR = System.getProperties().getProperty("path.separator");

}
