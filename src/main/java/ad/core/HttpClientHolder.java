package ad.core;

import app.kit.config.store.AdServerHttpClient;

/**
 * Holds the single shared ad-server HTTP client, created when the class is first loaded.
 */
public class HttpClientHolder {
    public final static AdServerHttpClient client = new AdServerHttpClient();
}
