package com.qb.report;

/**
 * Receives a device value asked for with {@link DeviceConfigure#get}.
 */
public interface OnGetListener {
    void onGet(String value);
}
