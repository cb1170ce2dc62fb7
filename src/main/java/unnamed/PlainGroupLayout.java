/*
 * Subclass of LayoutBase that adds nothing of its own.
 */
package unnamed;

public final class PlainGroupLayout extends LayoutBase {}
