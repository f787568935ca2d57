/*
 * Load callbacks generic in the response type, plus request, show-start and bidding win or loss
 * notifications.
 */
package com.qb.adsdk.callback;

public interface AdLoadInnerListener<T> {
    void onError(String unitId, int code, String msg);

    void onLoaded(T response);

    void onRequest();

    void onStartShow();

    void sendLossNotification(int winPrice, int reason, String adnId);

    void sendWinNotification(int price);
}
