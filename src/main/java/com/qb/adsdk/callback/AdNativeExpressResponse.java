/*
 * A native express ad shown into a container, optionally with a scene name; its dismiss callback
 * passes the response back, so one listener can tell several ads apart.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdNativeExpressResponse extends AdResponse {
    void destroy();

    void show(ViewGroup container, AdNativeExpressInteractionListener listener);

    void show(ViewGroup container, String scene, AdNativeExpressInteractionListener listener);

    interface AdNativeExpressInteractionListener extends AdInteractionListener {
        void onAdDismiss(AdNativeExpressResponse response);
    }
}
