package app.component;

/**
 * Root type of the app's components; AbstractComponent names it as an abstract type.
 */
public abstract class ComponentBase {
}
