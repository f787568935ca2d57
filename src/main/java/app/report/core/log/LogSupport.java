/*
 * Holds the logging configuration. LogConfig carries the name, tag and enabled flag, which Logger
 * reads after casting from the empty LogSink marker type. By default the flag checks whether the
 * "Logs" tag is loggable at DEBUG.
 */
package app.report.core.log;

import android.util.Log;

public class LogSupport {

    /**
     * 默认name值
     */
    public static final String logTag = LogConfig.class.getName();

    public interface LogSink {

    }

    /**
     * 配置输出日志
     */
    public static final class LogConfig implements LogSink {

        /**
         * name
         */
        public String name = logTag;

        /**
         * tag
         */
        public String tag = "Logs";

        /**
         * 是否开启日志
         */
        public boolean enabled = Log.isLoggable("Logs", Log.DEBUG);
    }
}
