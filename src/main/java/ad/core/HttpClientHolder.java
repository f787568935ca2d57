package ad.core;

import app.kit.config.store.ConfigStore;

/**
 * Holds the single shared ad-server HTTP client, created when the class is first loaded.
 */
public class HttpClientHolder {
    public final static ConfigStore client = new ConfigStore();
}
