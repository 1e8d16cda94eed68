package app.options;

/**
 * Options for loading a model; the model movers take them but read none.
 */
public class ModelOptions {
}
