package com.lb.library;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ExceptionUtil {

    /**
     * The full stack trace, causes included; null for null.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
