package app.kit.config.store;

import sdk.net.http.client.HttpClient;

/** The SDK's shared ad-server client, as HttpClientHolder holds it. */
public class AdServerHttpClient extends HttpClient {
}
