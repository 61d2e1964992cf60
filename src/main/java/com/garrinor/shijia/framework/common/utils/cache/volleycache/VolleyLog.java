package com.garrinor.shijia.framework.common.utils.cache.volleycache;

import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

/**
 * Logging helper class.
 */
public class VolleyLog {

  /**
   * All output goes through DebugLogger under this tag, so it is also written to the log file.
   */
  private final static String Tag = VolleyLog.class.getSimpleName();

  static final boolean DEBUG = AppBuildConfig.DEBUG;

  /**
   * Logs `msg` with 'debug' level.
   */
  public static void d(String msg) {
    DebugLogger.d(Tag, msg);
  }

  /**
   * Logs `String.format(format, args)` with 'debug' level.
   */
  public static void d(String format, Object... args) {
    // Placeholders must match args, or String.format throws before anything is logged.
    DebugLogger.d(Tag, String.format(format, args));
  }

  /**
   * Logs error message with 'error' level.
   */
  public static void e(String format) {
    // The text is logged as is, not formatted, so a literal '%' needs no escaping.
    DebugLogger.e(Tag, format);
  }

  /**
   * Logs `String.format(format, args)` with 'error' level.
   */
  public static void e(String format, Object... args) {
    DebugLogger.e(Tag, String.format(format, args));
  }

  /**
   * Logs `msg` with 'debug' level.
   */
  public static void v(final String msg) {
    // There is no separate verbose output; this is the same as d.
    DebugLogger.d(Tag, msg);
  }

  /**
   * Logs `String.format(format, args)` with 'debug' level.
   */
  public static void v(String format, Object... args) {
    DebugLogger.d(Tag, String.format(format, args));
  }
}
