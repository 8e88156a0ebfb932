/*
 * Sends SDK log messages to the Android system log through android.util.Log. The message-only,
 * instance and throwable overloads add the calling class, method and line, found by walking the
 * current thread's stack. They then hand off to the overloads that take a tag, which log only when
 * minLevel allows the priority and the caller's package matches a prefix registered through
 * setTagEnabled. Every accepted message passes through the logChunked helpers, which split text
 * longer than MAX_CHUNK_LENGTH into several consecutive log calls. The prefix map starts empty, so
 * nothing is logged until a prefix has been enabled.
 */
package com.cyvaren.mobile.sdk.logging;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.log.LogSink;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.strings.NativeBridge;

public class AndroidLogger
        implements LogSink
{
    /**
     * Largest piece of text handed to a single Log call; a 9000-character message goes out as
     * pieces of 4000, 4000 and 1000 characters.
     */
    private static final int MAX_CHUNK_LENGTH = 4000;

    public final String logTag = NativeBridge.get(19833);

    /**
     * Fixed at VERBOSE (level 5), so every isXxxEnabled check on it passes and whether a message
     * is logged depends only on isCallerEnabled.
     */
    public final LogLevel minLevel = LogLevel.VERBOSE;

    private final boolean enabled = false;

    /**
     * Maps a package-name prefix to whether callers in that package may log; it is filled only by
     * setTagEnabled and read by isCallerEnabled.
     */
    private final Map<String, Boolean> tagLevels = new HashMap<>();

    private final String fieldSeparator = NativeBridge.get(19834);
    public File logFile;
    public final String logDirectoryPath = NativeBridge.get(19837);

    private final String entrySeparator = NativeBridge.get(19835);
    private final String defaultTag = NativeBridge.get(19836);
    public final String DATE_FORMAT = NativeBridge.get(19838);
    private final Object[] lock = new Object[0];

    public AndroidLogger()
    {
        // The storage root path and logDirectoryPath are joined by plain concatenation with no
        // separator added, so any separator has to come from logDirectoryPath itself.
        String logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + logDirectoryPath;

        logFile = new File(logDirPath);
    }

    /**
     * Logs the first MAX_CHUNK_LENGTH characters and recurses on the rest, so the recursion depth
     * equals the number of chunks (length divided by 4000, rounded up). A message of exactly 4000
     * characters, or an empty one, takes a single call, and a null message fails at length(). The
     * debug, info, warning and error variants below follow the same scheme at their own priority.
     */
    private void logChunkedVerbose(final String tag, final String msg)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.v(tag, msg.substring(0, MAX_CHUNK_LENGTH));
            logChunkedVerbose(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.v(tag, msg);
        }
    }

    private void logChunkedDebug(final String tag, final String msg)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.d(tag, msg.substring(0, MAX_CHUNK_LENGTH));
            logChunkedDebug(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.d(tag, msg);
        }
    }

    private void logChunkedInfo(final String tag, final String msg)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.i(tag, msg.substring(0, MAX_CHUNK_LENGTH));
            logChunkedInfo(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.i(tag, msg);
        }
    }

    private void logChunkedWarning(final String tag, final String msg)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.w(tag, msg.substring(0, MAX_CHUNK_LENGTH));
            logChunkedWarning(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.w(tag, msg);
        }
    }

    private void logChunkedError(final String tag, final String msg)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.e(tag, msg.substring(0, MAX_CHUNK_LENGTH));
            logChunkedError(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.e(tag, msg);
        }
    }

    // Finds the first stack frame outside this logger and the static logging facade.
    private String getLocation()
    {
        // The walk ignores every frame until it meets one whose class name starts with this
        // class's name. The prefix test also matches nested classes of this class and
        // AndroidLoggerFactory.
        String dot = NativeBridge.get(19842);
        String thisClassName = AndroidLogger.class.getName();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        boolean foundThisClassElement = false;

        for (StackTraceElement stackTraceElement : elements)
        {
            try
            {
                if (foundThisClassElement)
                {
                    // From then on, frames of this class and of the Logger facade are passed over,
                    // so a call routed through Logger and through several overloads here still
                    // resolves to the code that asked to log.
                    if (stackTraceElement.getClassName().startsWith(thisClassName) ||
                        stackTraceElement.getClassName().equals(Logger.class.getName()))
                    {
                        continue;
                    }
                    // Loading the class gives getSimpleClassName a Class to work on; if it cannot
                    // be found, the catch below drops this frame and the loop tries the next one.
                    Class<?> elementClass = Class.forName(stackTraceElement.getClassName());
                    String elementClassName = getSimpleClassName(elementClass);
                    String elementMethodName = stackTraceElement.getMethodName();
                    int elementMethodLineNumber = stackTraceElement.getLineNumber();

                    // The location is the simple class name, method name and line number joined by
                    // dot; getLineNumber is negative when the frame carries no line information.
                    return NativeBridge.get(19843) + elementClassName + dot + elementMethodName + dot
                            + elementMethodLineNumber;
                }
                else if (stackTraceElement.getClassName().startsWith(thisClassName))
                {
                    foundThisClassElement = true;
                }
            }
            catch (ClassNotFoundException ignored)
            {
            }
        }
        // Reached when no frame after the logger's own frames qualifies, or when every candidate's
        // class fails to load.
        return NativeBridge.get(19844);
    }

    /**
     * Anonymous classes have an empty simple name, so the method climbs enclosing classes until it
     * finds a named one; Foo$1 declared inside Foo yields "Foo". A null class, including running
     * out of enclosing classes, gives the fixed fallback.
     */
    private static String getSimpleClassName(Class<?> cls)
    {
        if (cls != null)
        {
            if (!TextUtils.isEmpty(cls.getSimpleName()))
            {
                return cls.getSimpleName();
            }
            else
            {
                return getSimpleClassName(cls.getEnclosingClass());
            }
        }
        return NativeBridge.get(19839);
    }

    /**
     * Returns the package name of cls, moves to the enclosing class when that name is empty, and
     * returns a fixed fallback when cls is null.
     */
    private static String getPackageName(Class<?> cls)
    {
        if (cls != null)
        {
            if (!TextUtils.isEmpty(cls.getPackage().getName()))
            {
                return cls.getPackage().getName();
            }
            else
            {
                return getPackageName(cls.getEnclosingClass());
            }
        }
        return NativeBridge.get(19845);
    }

    /**
     * Only the first chunk carries the throwable; the remaining text goes through logChunkedInfo
     * without it, so the stack trace is printed once, after the first 4000 characters. The
     * warning, error, verbose and debug variants do the same.
     */
    private void logChunkedInfoWithThrowable(final String tag, final String msg, final Throwable t)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.i(tag, msg.substring(0, MAX_CHUNK_LENGTH), t);
            logChunkedInfo(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.i(tag, msg, t);
        }
    }

    private void logChunkedWarningWithThrowable(final String tag, final String msg, final Throwable t)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.w(tag, msg.substring(0, MAX_CHUNK_LENGTH), t);
            logChunkedWarning(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.w(tag, msg, t);
        }
    }

    private void logChunkedErrorWithThrowable(final String tag, final String msg, final Throwable t)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.e(tag, msg.substring(0, MAX_CHUNK_LENGTH), t);
            logChunkedError(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.e(tag, msg, t);
        }
    }

    // Logging is enabled only for callers whose package starts with an enabled prefix.
    private boolean isCallerEnabled()
    {
        // Each call walks the stack again through getCallerPackage, which costs one stack walk for
        // every message that passes the level check.
        String packageName = getCallerPackage();
        boolean isEnabled = false;

        // Prefixes are tried in HashMap iteration order and the first match decides. If
        // overlapping prefixes such as com.example and com.example.ui hold different flags, which
        // one applies is not defined. With {com.example → true}, a caller in com.example.ui is
        // enabled; an empty map or no match gives false and the message is dropped.
        Set<String> tags = tagLevels.keySet();

        for (String tag : tags)
        {
            if (packageName.startsWith(tag))
            {
                isEnabled = tagLevels.get(tag);
                break;
            }
        }

        return isEnabled;
    }

    /**
     * Uses the same frame walk as getLocation to find the first caller outside this class and
     * Logger, but returns that class's package instead of a location string, or the fixed fallback
     * when no frame qualifies.
     */
    private static String getCallerPackage()
    {
        String thisClassName = AndroidLogger.class.getName();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        boolean foundThisClassElement = false;

        for (StackTraceElement stackTraceElement : elements)
        {
            try
            {
                if (foundThisClassElement)
                {
                    if (stackTraceElement.getClassName().startsWith(thisClassName) ||
                        stackTraceElement.getClassName().equals(Logger.class.getName()))
                    {
                        continue;
                    }
                    Class<?> elementClass = Class.forName(stackTraceElement.getClassName());

                    return getPackageName(elementClass);
                }
                else if (stackTraceElement.getClassName().startsWith(thisClassName))
                {
                    foundThisClassElement = true;
                }
            }
            catch (ClassNotFoundException ignored)
            {
            }
        }

        return NativeBridge.get(19846);
    }

    /**
     * The location prefix is built here, before verbose(tag, msg) checks the level and the caller,
     * so its stack walk runs even for messages that end up dropped. The other message-only
     * overloads work the same way, each with its own separator and tag.
     */
    @Override
    public void verbose(final String msg)
    {
        String prefix = getLocation() + NativeBridge.get(19847);
        String finalMsg = prefix + msg;

        verbose(NativeBridge.get(19848), finalMsg);
    }

    @Override
    public void debug(final String msg)
    {
        String prefix = getLocation() + NativeBridge.get(19849);
        String finalMsg = prefix + msg;

        debug(NativeBridge.get(19850), finalMsg);
    }

    @Override
    public void info(final String msg)
    {
        String prefix = getLocation() + NativeBridge.get(19851);
        String finalMsg = prefix + msg;

        info(NativeBridge.get(19852), finalMsg);
    }

    @Override
    public void warning(final String msg)
    {
        String prefix = getLocation() + NativeBridge.get(19853);
        String finalMsg = prefix + msg;

        warning(NativeBridge.get(19854), finalMsg);
    }

    @Override
    public void error(final String msg)
    {
        String prefix = getLocation() + NativeBridge.get(19855);
        String finalMsg = prefix + msg;

        error(NativeBridge.get(19856), finalMsg);
    }

    @Override
    public void verbose(final String msg, final Throwable t)
    {
        String prefix = getLocation() + NativeBridge.get(19861);
        String finalMsg = prefix + msg;

        verbose(NativeBridge.get(19862), finalMsg, t);
    }

    @Override
    public void debug(final String msg, final Throwable t)
    {
        String prefix = getLocation() + NativeBridge.get(19868);
        String finalMsg = prefix + msg;

        debug(NativeBridge.get(19869), finalMsg, t);
    }

    /**
     * isCallerEnabled matches the key as a package prefix of the calling class, not as the Android
     * log tag; a later call with the same key replaces the earlier flag.
     */
    @Override
    public void setTagEnabled(String tag, boolean enable)
    {
        tagLevels.put(tag, enable);
    }

    @Override
    public void warning(final String msg, final Throwable t)
    {
        String prefix = getLocation() + NativeBridge.get(19890);
        String finalMsg = prefix + msg;

        warning(NativeBridge.get(19891), finalMsg, t);
    }

    @Override
    public void error(final String msg, final Throwable t)
    {
        String prefix = getLocation() + NativeBridge.get(19901);
        String finalMsg = prefix + msg;

        error(NativeBridge.get(19902), finalMsg, t);
    }

    /**
     * Instance overloads put the simple name of instance's runtime class before the location. A
     * null instance throws NullPointerException, and an anonymous instance contributes an empty
     * name because getSimpleName is called directly here.
     */
    @Override
    public void warning(final Object instance, final String msg)
    {
        String prefix = NativeBridge.get(19904) + instance.getClass().getSimpleName() + NativeBridge.get(19905) + getLocation() + NativeBridge.get(19906);
        String finalMsg = prefix + msg;

        warning(NativeBridge.get(19907), finalMsg);
    }

    @Override
    public void error(final Object instance, final String msg)
    {
        String prefix = NativeBridge.get(19908) + instance.getClass().getSimpleName() + NativeBridge.get(19909) + getLocation() + NativeBridge.get(19910);
        String finalMsg = prefix + msg;

        error(NativeBridge.get(19911), finalMsg);
    }

    /**
     * Formats the current time with android.text.format.DateFormat in the device's default time
     * zone, which Calendar.getInstance uses.
     */
    public String timestamp()
    {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date(System.currentTimeMillis()));

        String formattedTime = DateFormat.format(NativeBridge.get(19912), calendar).toString();

        return formattedTime;
    }

    /**
     * Throwable-only overloads use the caller location as the whole message text and attach the
     * throwable through the tag overload.
     */
    @Override
    public void verbose(final Throwable t)
    {
        String msg = getLocation();

        verbose(NativeBridge.get(19863), msg, t);
    }

    @Override
    public void debug(final Throwable t)
    {
        String msg = getLocation();

        debug(NativeBridge.get(19870), msg, t);
    }

    @Override
    public void info(final String msg, final Throwable t)
    {
        String prefix = getLocation() + NativeBridge.get(19879);
        String finalMsg = prefix + msg;

        info(NativeBridge.get(19880), finalMsg, t);
    }

    @Override
    public void warning(final Throwable t)
    {
        String msg = getLocation();

        warning(NativeBridge.get(19892), msg, t);
    }

    @Override
    public void error(final Throwable t)
    {
        String msg = getLocation();

        error(NativeBridge.get(19903), msg, t);
    }

    @Override
    public void verbose(final Object instance, final String msg, final Throwable t)
    {
        String prefix = NativeBridge.get(19857) + instance.getClass().getSimpleName() + NativeBridge.get(19858) + getLocation() + NativeBridge.get(19859);
        String finalMsg = prefix + msg;

        verbose(NativeBridge.get(19860), finalMsg, t);
    }

    @Override
    public void debug(final Object instance, final String msg, final Throwable t)
    {
        String prefix = NativeBridge.get(19864) + instance.getClass().getSimpleName() + NativeBridge.get(19865) + getLocation() + NativeBridge.get(19866);
        String finalMsg = prefix + msg;

        debug(NativeBridge.get(19867), finalMsg, t);
    }

    @Override
    public void info(final Throwable t)
    {
        String msg = getLocation();

        info(NativeBridge.get(19881), msg, t);
    }

    @Override
    public void debug(final Object instance, final String msg)
    {
        String prefix = NativeBridge.get(19882) + instance.getClass().getSimpleName() + NativeBridge.get(19883) + getLocation() + NativeBridge.get(19884);
        String finalMsg = prefix + msg;

        debug(NativeBridge.get(19885), finalMsg);
    }

    @Override
    public void info(final Object instance, final String msg)
    {
        String prefix = NativeBridge.get(19893) + instance.getClass().getSimpleName() + NativeBridge.get(19894) + getLocation() + NativeBridge.get(19895);
        String finalMsg = prefix + msg;

        info(NativeBridge.get(19896), finalMsg);
    }

    /**
     * A higher number means more output: a level enables its own priority and every priority with
     * a lower number, and NONE (0) enables nothing.
     */
    public enum LogLevel
    {
        VERBOSE(5), DEBUG(4), INFO(3), WARNING(2), ERROR(1), NONE(0);

        private final int level;

        LogLevel(int level)
        {
            this.level = level;
        }

        /**
         * Only VERBOSE itself passes this check; the others are thresholds, so for INFO (3)
         * isDebugEnabled gives 3 >= 4, false, while isInfoEnabled and isWarningEnabled are true.
         */
        public boolean isVerboseEnabled()
        {
            return level == VERBOSE.level;
        }

        public boolean isDebugEnabled()
        {
            return level >= DEBUG.level;
        }

        public boolean isInfoEnabled()
        {
            return level >= INFO.level;
        }

        public boolean isWarningEnabled()
        {
            return level >= WARNING.level;
        }

        public boolean isErrorEnabled()
        {
            return level >= ERROR.level;
        }
    }

    private boolean writeToFile(String... msg)
    {
        boolean isSuccess = false;
        try
        {
            synchronized (lock)
            {
                if (logFile != null)
                {
                    logFile.createNewFile();
                    Writer fstream = new BufferedWriter(new FileWriter(logFile, true), 1024);

                    for (String aMsg : msg)
                    {
                        fstream.write(aMsg + NativeBridge.get(19840));
                    }

                    fstream.write(NativeBridge.get(19841));
                    fstream.close();
                    isSuccess = true;
                }
            }
        }
        catch (IOException ignored)
        {
        }

        return isSuccess;
    }

    /**
     * The tag overloads are where filtering happens: both the minLevel check and isCallerEnabled
     * must pass, and the tag goes to Log unchanged. A call that reaches them directly from outside
     * is filtered against that caller's own package.
     */
    @Override
    public void info(final String tag, final String msg)
    {
        if (minLevel.isInfoEnabled() && isCallerEnabled())
        {
            logChunkedInfo(tag, msg);
        }
    }

    @Override
    public void warning(final String tag, final String msg, final Throwable t)
    {
        if (minLevel.isWarningEnabled() && isCallerEnabled())
        {
            logChunkedWarningWithThrowable(tag, msg, t);
        }
    }

    @Override
    public void error(final String tag, final String msg, final Throwable t)
    {
        if (minLevel.isErrorEnabled() && isCallerEnabled())
        {
            logChunkedErrorWithThrowable(tag, msg, t);
        }
    }

    @Override
    public void info(final String tag, final String msg, final Throwable t)
    {
        if (minLevel.isInfoEnabled() && isCallerEnabled())
        {
            logChunkedInfoWithThrowable(tag, msg, t);
        }
    }

    private void logChunkedVerboseWithThrowable(final String tag, final String msg, final Throwable t)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.v(tag, msg.substring(0, MAX_CHUNK_LENGTH), t);
            logChunkedVerbose(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.v(tag, msg, t);
        }
    }

    private void logChunkedDebugWithThrowable(final String tag, final String msg, final Throwable t)
    {
        if (msg.length() > MAX_CHUNK_LENGTH)
        {
            Log.d(tag, msg.substring(0, MAX_CHUNK_LENGTH), t);
            logChunkedDebug(tag, msg.substring(MAX_CHUNK_LENGTH));
        }
        else
        {
            Log.d(tag, msg, t);
        }
    }

    @Override
    public void verbose(final Object instance, final String msg)
    {
        String prefix = NativeBridge.get(19871) + instance.getClass().getSimpleName() + NativeBridge.get(19872) + getLocation() + NativeBridge.get(19873);
        String finalMsg = prefix + msg;

        verbose(NativeBridge.get(19874), finalMsg);
    }

    @Override
    public void verbose(String tag, String msg)
    {
        if (minLevel.isVerboseEnabled() && isCallerEnabled())
        {
            logChunkedVerbose(tag, msg);
        }
    }

    @Override
    public void debug(String tag, String msg)
    {
        if (minLevel.isDebugEnabled() && isCallerEnabled())
        {
            logChunkedDebug(tag, msg);
        }
    }

    @Override
    public void warning(final Object instance, final String msg, final Throwable t)
    {
        String prefix = NativeBridge.get(19886) + instance.getClass().getSimpleName() + NativeBridge.get(19887) + getLocation() + NativeBridge.get(19888);
        String finalMsg = prefix + msg;

        warning(NativeBridge.get(19889), finalMsg, t);
    }

    @Override
    public void error(final Object instance, final String msg, final Throwable t)
    {
        String prefix = NativeBridge.get(19897) + instance.getClass().getSimpleName() + NativeBridge.get(19898) + getLocation() + NativeBridge.get(19899);
        String finalMsg = prefix + msg;

        error(NativeBridge.get(19900), finalMsg, t);
    }

    @Override
    public void info(final Object instance, final String msg, final Throwable t)
    {
        String prefix = NativeBridge.get(19875) + instance.getClass().getSimpleName() + NativeBridge.get(19876) + getLocation() + NativeBridge.get(19877);
        String finalMsg = prefix + msg;

        info(NativeBridge.get(19878), finalMsg, t);
    }

    @Override
    public void verbose(String tag, String msg, Throwable t)
    {
        if (minLevel.isVerboseEnabled() && isCallerEnabled())
        {
            logChunkedVerboseWithThrowable(tag, msg, t);
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable t)
    {
        if (minLevel.isDebugEnabled() && isCallerEnabled())
        {
            logChunkedDebugWithThrowable(tag, msg, t);
        }
    }

    @Override
    public void warning(String tag, String msg)
    {
        if (minLevel.isWarningEnabled() && isCallerEnabled())
        {
            logChunkedWarning(tag, msg);
        }

    }

    @Override
    public void error(String tag, String msg)
    {
        if (minLevel.isErrorEnabled() && isCallerEnabled())
        {
            logChunkedError(tag, msg);
        }
    }
}
