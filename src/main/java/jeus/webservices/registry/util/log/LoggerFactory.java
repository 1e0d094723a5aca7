/*
 * Hands out one JAXRLogger per class name, cached in a static Hashtable. A lookup without the
 * class lock serves loggers that already exist, and only a miss enters the synchronized
 * createLogger.
 */
package jeus.webservices.registry.util.log;

import java.util.Hashtable;

public class LoggerFactory {

  private static Hashtable loggerTable;

  static {
    loggerTable = new Hashtable();
  }

  public static JAXRLogger getLogger(Class clazz) {
    return getInstance(clazz);
  }

  private static JAXRLogger getInstance(Class clazz) {
    String className = clazz.getName();

    JAXRLogger logger = (JAXRLogger)loggerTable.get(className);
    if (logger == null) {
      logger = createLogger(className);
    }
    return logger;
  }

  private static synchronized JAXRLogger createLogger(String className) {
    // check again under the lock before creating a new logger
    JAXRLogger logger = (JAXRLogger)loggerTable.get(className);
    if (logger == null) {
      // Created only here, under the lock, so two threads asking for the same new name get the
      // same instance.
      logger = new JAXRLogger(className);
      loggerTable.put(className, logger);
    }
    return logger;
  }
}
