/*
 * Formats each record as one line: time with milliseconds, a [JAXR] tag, the simple source class,
 * the source method, and the message, then any exception's stack trace. A call from JAXRLogger
 * reads like [12:03:04.567][JAXR][Foo][run:57][INFO ] text.
 */
package jeus.webservices.registry.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {

  private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
  private Date date = new Date();

  public LogFormatter() {
  }

  /**
   * Format the given LogRecord.
   * @param record the log record to be formatted.
   * @return a formatted log record
   */
  public synchronized String format(LogRecord record) {
    StringBuffer logMessage = new StringBuffer();

    logMessage.append("[");
    // Reuses one Date field by resetting it to the record's time rather than allocating one per
    // record.
    date.setTime(record.getMillis());
    dateFormat.format(date, logMessage, new FieldPosition(0));
    logMessage.append("]");

    logMessage.append("[JAXR]");

    if (record.getSourceClassName() != null) {
      String className = record.getSourceClassName();
      // keep only the simple class name
      className = className.substring(className.lastIndexOf(".") + 1);
      // For example, "a.b.Foo" becomes "Foo"; with no dot, lastIndexOf gives -1 and the whole name
      // is kept.
      logMessage.append("[").append(className).append("]");
    }

    if (record.getSourceMethodName() != null) {
      logMessage.append("[").append(record.getSourceMethodName()).append("]");
    }

    // The raw message is used, so any {0}-style parameters are not substituted.
    logMessage.append(record.getMessage());
    logMessage.append("\n");

    if (record.getThrown() != null) {
      // Failures while printing the trace are ignored, and the record text is still returned.
      try {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        record.getThrown().printStackTrace(pw);
        logMessage.append(sw.toString() + "\n");
        sw.close();
        pw.close();
      } catch (Exception ex) {
      }
    }

    return logMessage.toString();
  }
}
