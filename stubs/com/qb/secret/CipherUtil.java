// Stand-in for the maker's secret-key module, which can't be had. It returns the AES key of the API from
// one setting, the system property "qmssl.secret.key"; the stand-in server reads the same setting.
package com.qb.secret;

public final class CipherUtil {
    /** Used when the setting is absent: 16 bytes, an AES-128 key. */
    public static final String DEFAULT_KEY = "standin-aes-key!";

    private CipherUtil() {
    }

    public static String getSecretKey(String name) {
        return System.getProperty("qmssl.secret.key", DEFAULT_KEY);
    }
}
