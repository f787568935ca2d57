package com.qb.report;

import java.util.Map;

/**
 * Hands a reported event on to an attribution SDK.
 */
public interface EventCallback {
    void setEvent(String eventName, Map<String, String> params);
}
