// Stand-in for the ca.ansir.swing.tristate library (tri-state check tree), which no package
// registry serves. Only what the clone viewer uses.
package ca.ansir.swing.tristate;

/**
 * The check state of a TriStateTreeNode; PARTIAL marks a node whose children are mixed.
 */
public enum TriState {
    SELECTED, UNSELECTED, PARTIAL
}
