/*
 * Writes debug messages to the Android log under the tag "QBReport", but only when that tag was
 * loggable at DEBUG level at class load. log replaces each "{}" in the format with the next
 * argument. The message is then prefixed with the current thread id and the simple class and
 * method name of the nearest calling frame outside this class. isEnabled lets callers skip
 * building costly log arguments when output is off.
 */
package app.report.core;

import android.util.Log;

import app.report.core.log.LogSupport;

import java.util.HashMap;

public class Logger {

    /**
     * 日志管理器
     */
    public static LogSupport.LogSink logger;

    /* 初始化日志 */
    static {

        /* 定义日志名称 */
        String name = Logger.class.getName();

        /* 配置日志管理器 */
        LogSupport.LogConfig config = new LogSupport.LogConfig();
        config.tag = "QBReport";
        // Loggability is read once in this static initializer, so changing the log property later
        // has no effect until the process restarts.
        config.enabled = Log.isLoggable("QBReport", Log.DEBUG);
        if (!name.isEmpty()) {
            // createLogMessage compares stack frames against this name to skip Logger's own
            // frames.
            config.name = name;
        }
        logger = config;
    }

    /**
     * 输出日志
     */
    public static void log(String format, Object... args) {
        LogSupport.LogConfig config = (LogSupport.LogConfig) logger;
        if (config.enabled) {
            String tag = config.tag;

            if (args.length != 0) {
                StringBuilder buf = new StringBuilder(format.length() + 50);

                int st = 0;

                for (Object arg : args) {
                    // Example: format "a {} b {}" with the single argument 1 gives "a 1 b {}".
                    // Unfilled placeholders stay as they are, and arguments beyond the last
                    // placeholder are dropped by the break.
                    int brace = format.indexOf("{}", st);
                    if (brace == -1) {
                        break;
                    }
                    buf.append(format, st, brace);
                    CollectionUtils.appendValue(buf, arg, new HashMap<>());
                    st = brace + 2;
                }

                /* 替换需要输出的日志消息内容（没有占位符时保持原样） */
                if (st != 0) {
                    // st is the index just past the last replaced placeholder, so the rest of the
                    // format is appended unchanged.
                    format = buf.append(format, st, format.length()).toString();
                }
            }

            /* 创建日志消息并输出 */
            Log.i(tag, createLogMessage(config.name, format));
        }
    }

    /**
     * 创建日志消息
     */
    private static String createLogMessage(String name, String text) {
        StackTraceElement[] ste = new Throwable().fillInStackTrace().getStackTrace();

        String caller = "<unknown>";

        /* 跳过本方法与 log()，从直接调用者开始 */
        for (int k = 2; k < ste.length; k++) {
            if (!ste[k].getClassName().equals(name)) {
                String cn = ste[k].getClassName();
                // Keeps only the text after the last '.' and then after the last '$'. For example,
                // "x.y.Outer$Inner" becomes "Inner".
                cn = cn.substring(cn.lastIndexOf('.') + 1);
                cn = cn.substring(cn.lastIndexOf('$') + 1);
                caller = cn + "." + ste[k].getMethodName();
                break;
            }
        }

        StringBuilder msg = new StringBuilder();
        msg.append("[").append(Thread.currentThread().getId()).append("] ");
        msg.append(caller).append(": ").append(text);
        return msg.toString();
    }

    /**
     * 是否开启日志
     */
    public static boolean isEnabled() {
        return ((LogSupport.LogConfig) logger).enabled;
    }
}
