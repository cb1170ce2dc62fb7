/*
 * Abstract class that adds nothing to CoreBaseComponent and only gives it this name.
 */
package unnamed;

public abstract class CoreComponent extends CoreBaseComponent {
}
