/*
 * Provides one static method whose only action is a call to DDUtil.log with no arguments.
 */
package org.cocos2dx.lib;

public class DDBreakPoint {
  public static void DebugBreak() {
    DDUtil.log();
  }
}
