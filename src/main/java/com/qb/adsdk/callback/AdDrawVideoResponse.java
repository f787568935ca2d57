/*
 * A loaded draw-video ad shown into a container; its listener adds no callbacks to the base ones.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdDrawVideoResponse extends AdResponse {
    void destroy();

    void show(ViewGroup container, AdDrawVideoInteractionListener listener);

    interface AdDrawVideoInteractionListener extends AdInteractionListener {
    }
}
