/*
 * Per-name wrapper around java.util.logging whose instances all write through one static
 * StreamHandler to System.out, formatted by LogFormatter. Each level method adds a tag, finds its
 * caller from the stack, logs via logp and flushes the shared handler. Error and fatal both map to
 * SEVERE.
 */
package jeus.webservices.registry.util.log;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class JAXRLogger {
  private static LogFormatter logFormatter = null;
  private static StreamHandler logHandler = null;

  static {
    logFormatter = new LogFormatter();
    logHandler = new StreamHandler(System.out, logFormatter);
    // FINEST lets the handler pass every record, so only each Logger's own level decides what is
    // printed.
    logHandler.setLevel(Level.FINEST);
  }

  private Logger logger = null;

  protected JAXRLogger(String name) {
    logger = Logger.getLogger(name);
    // Keeps records off the parent handlers, so they print only through the shared handler.
    logger.setUseParentHandlers(false);
    // getLogger returns one Logger per name, so a second JAXRLogger with the same name would add
    // the handler again; LoggerFactory's per-class-name cache keeps to one instance per name.
    logger.addHandler(logHandler);
  }

  public boolean isTraceEnabled() {
    return logger.isLoggable(Level.FINEST);
  }

  public boolean isDebugEnabled() {
    return logger.isLoggable(Level.FINE);
  }

  public boolean isInfoEnabled() {
    return logger.isLoggable(Level.INFO);
  }

  public boolean isWarnEnabled() {
    return logger.isLoggable(Level.WARNING);
  }

  public boolean isErrorEnabled() {
    return logger.isLoggable(Level.SEVERE); /* SEVERE = FATAL */
  }

  public boolean isFatalEnabled() {
    return logger.isLoggable(Level.SEVERE);
  }

  private void log(Level level, String msg, Throwable ex) {
    if (logger.isLoggable(level)) {
      // Index 0 is this method and 1 is the public trace/debug/etc. wrapper, so index 2 is the
      // code that called the wrapper.
      StackTraceElement stack[] = (new Throwable()).getStackTrace();
      String className = "unknown class";
      String methodName = "unknown method";
      int lineNumber = -1;
      if (stack != null && stack.length > 2) {
        StackTraceElement caller = stack[2]; // caller of the public logging method
        className = caller.getClassName();
        methodName = caller.getMethodName();
        lineNumber = caller.getLineNumber();
      }
      if (ex == null) {
        logger.logp(level, className, methodName + ":" + lineNumber, msg);
      } else {
        logger.logp(level, className, methodName, msg, ex);
      }
    }
  }

  public void trace(Object message) {
    log(Level.FINEST, "[TRACE] " + String.valueOf(message), null);
    // StreamHandler buffers its output, so flushing after each record makes it appear on
    // System.out at once.
    logHandler.flush();
  }

  public void trace(Object message, Throwable exception) {
    log(Level.FINEST, "[TRACE] " + String.valueOf(message), exception);
    logHandler.flush();
  }

  public void debug(Object message) {
    log(Level.FINE, "[DEBUG] " + String.valueOf(message), null);
    logHandler.flush();
  }

  public void debug(Object message, Throwable exception) {
    log(Level.FINE, "[DEBUG] " + String.valueOf(message), exception);
    logHandler.flush();
  }

  public void info(Object message) {
    log(Level.INFO, "[INFO ] " + String.valueOf(message), null);
    logHandler.flush();
  }

  public void info(Object message, Throwable exception) {
    log(Level.INFO, "[INFO ] " + String.valueOf(message), exception);
    logHandler.flush();
  }

  public void warn(Object message) {
    log(Level.WARNING, "[WARN ] " + String.valueOf(message), null);
    logHandler.flush();
  }

  public void warn(Object message, Throwable exception) {
    log(Level.WARNING, "[WARN ] " + String.valueOf(message), exception);
    logHandler.flush();
  }

  public void error(Object message) {
    log(Level.SEVERE, "[ERROR] " + String.valueOf(message), null);
    logHandler.flush();
  }

  public void error(Object message, Throwable exception) {
    log(Level.SEVERE, "[ERROR] " + String.valueOf(message), exception);
    logHandler.flush();
  }

  public void fatal(Object message) {
    log(Level.SEVERE, "[FATAL] " + String.valueOf(message), null);
    logHandler.flush();
  }

  public void fatal(Object message, Throwable exception) {
    log(Level.SEVERE, "[FATAL] " + String.valueOf(message), exception);
    logHandler.flush();
  }

  /**
   * Replaces the formatter on the static handler, so this changes output for every JAXRLogger, not
   * just this one.
   */
  public void setFormatter(Formatter newFormatter) {
    logHandler.setFormatter(newFormatter);
  }
}
