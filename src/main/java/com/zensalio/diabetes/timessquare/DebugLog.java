/*
 * Format-style logging hooks with empty bodies, so calls produce no output.
 */
package com.zensalio.diabetes.timessquare;

final class DebugLog {
  public static void log(String format, Object... args) {
  }

  public static void log(String format) {
  }
}
