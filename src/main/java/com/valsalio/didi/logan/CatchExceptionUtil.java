/*
 * Installs a process-wide handler for uncaught exceptions that writes the stack trace to Logan
 * before deciding what happens next. init must be called with the MainApp instance; it remembers
 * the previous default handler and installs this singleton in its place. On a crash,
 * handleException writes the trace on a separate thread, waits for it, and then returns false, so
 * the previous handler, if there is one, receives the exception; a toast is shown only when there
 * is none.
 */
package com.valsalio.didi.logan;

import android.content.Context;
import android.os.Looper;

import com.dianping.logan.Logan;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.utils.MyToast;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用crash口捕捉类
 */
public class CatchExceptionUtil implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CatchExceptionUtil";
    private static CatchExceptionUtil INSTANCE = new CatchExceptionUtil();
    private String mId;
    private MainApp mContext;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private StringBuffer context;

    private CatchExceptionUtil() {
    }

    public static CatchExceptionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The cast throws ClassCastException unless context is the MainApp instance.
     */
    public void init(Context context) {
        mContext = (MainApp) context;

        // The previous handler is kept so crashes can still be passed on to it.
        // a second init (a new application object in the same process) must not make this handler its own previous one
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != this) {
            mDefaultHandler = previous;
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            MyToast.showToast("出现未知异常");
        }

    }

    private void forceExit() {
        android.os.Process.killProcess(android.os.Process.myPid());

        // 退出程序
        System.exit(1);// 1代表非正常退出
    }

    /**
     * 自定义错误处理,将错误堆栈写入Logan日志.
     * <p>
     * 始终返回false.
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }

        // 在新线程中写入Logan日志
        Thread logThread = new Thread() {
            @Override
            public void run() {

                // Logan.w takes the text and a log type, here 1. A Looper is then prepared and
                // quit before loop is called, so loop returns at once and the thread ends.
                Logan.w(getStackTraceInfo(ex), 1);
                Looper.prepare();
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        logThread.start();
        try {
            // Joining blocks the crashing thread until the trace is written, so the previous
            // handler, which may end the process, runs only afterwards; an interrupt ends the wait
            // early and restores the interrupt flag.
            logThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /**
     * 获取异常的堆栈信息
     */
    private String getStackTraceInfo(final Throwable throwable) {
        PrintWriter pw = null;
        StringWriter writer = new StringWriter();

        try {
            pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
        } catch (Exception e) {
            // If printing the trace fails, an empty string is logged instead; the finally block
            // still closes the writer.
            return "";
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        return writer.toString();
    }

}
