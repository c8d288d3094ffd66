// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.config;

/**
 * An item that adds to a configuration.
 */
public interface ConfigurationItem {
}
