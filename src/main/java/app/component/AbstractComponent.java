/*
 * An abstract subclass of ComponentBase that adds no members of its own.
 */
package app.component;

public abstract class AbstractComponent extends ComponentBase {
}
