/*
 * Declares a public class with no members and no behaviour.
 */
package unnamed;

public class EmptyPlaceholder {}
