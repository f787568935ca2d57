// Stand-in for the log producer client of Aliyun's SLS Android producer SDK, which no registry serves. The
// SLS endpoint, project and keys are not in the code, so it keeps the logs it is given in memory.
package com.aliyun.sls.android.producer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogProducerClient {
    public final List<Log> logs = new CopyOnWriteArrayList<>();

    public void addLog(Log log) {
        logs.add(log);
    }
}
