// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.ta;

import com.db4o.config.ConfigurationItem;

/**
 * Turns on transparent activation. The stand-in keeps every object in memory, so objects are
 * always active and nothing is bound.
 */
public class TransparentActivationSupport implements ConfigurationItem {
}
