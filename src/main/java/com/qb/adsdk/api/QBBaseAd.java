/*
 * Ad contract: a readiness check and entering a named scenario.
 */
package com.qb.adsdk.api;

public interface QBBaseAd {
    boolean isReady();

    void entryAdScenario(String scenario);
}
