package ad.core;

import app.kit.config.store.ConfigStore;

/**
 * Holds a single shared ConfigStore, created when the class is first loaded.
 */
public class ConfigHolder {
    public final static ConfigStore store = new ConfigStore();
}
