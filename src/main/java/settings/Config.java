package settings;

/**
 * A configuration that a ConfigHolder keeps.
 */
public interface Config {
}
