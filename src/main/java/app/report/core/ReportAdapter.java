/*
 * Contract for a reporting backend: a setup call that takes a debug flag, then calls that refresh
 * device information.
 */
package app.report.core;

import android.content.Context;

public interface ReportAdapter {

    /**
     * 初始化
     */
    void init(Context context, boolean debug);

    /**
     * 更新设备信息
     */
    void updateDeviceInfo(Context context);
}
