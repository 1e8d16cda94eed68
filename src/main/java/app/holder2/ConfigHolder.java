/*
 * Stores a Config, passed in at construction, in a final field.
 */
package app.holder2;

import settings.Config;

public class ConfigHolder {
    private final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
