/*
 * Debug-only logging helpers that write each message at error level under one tag, prefixed with
 * the file and line of a chosen stack frame. Frames in this package whose method name starts with
 * access$ push the chosen frame one step deeper.
 */
package org.cocos2dx.lib.iab;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.cocos2dx.lib.DDUtil;

public class LogUtil {

 private LogUtil() {
 };
 public static String PACKAGE = LogUtil.class.getPackage().getName();
 /**
  * 插入log的标识
  */
 public static String TAG = "DDDD";

 public static void log(Object msg) {
  if (DDUtil.isDebug()) {
   // An offset of 1 skips this wrapper, so the frame at depth 2 is the caller of log(Object).
   log(msg, 1);
  }
 }
 
 public static void log(Object msg, int offset) {
  if (DDUtil.isDebug()) {
   // Frame 0 is this method, so the reported frame is 1 + offset.
   StackTraceElement[] stack = (new Throwable()).getStackTrace();
   for (int i = 0; i <= 1 + offset && i < stack.length; i++) {
    if (stack[i].getClassName().startsWith(PACKAGE)) {
     if (stack[i].getMethodName().startsWith("access$")) {
      offset++;
     }
    }
   }
   int depth = 1 + offset;
   Log.e(TAG, "(" + stack[depth].getFileName() + ":"
     + stack[depth].getLineNumber() + "):" + msg);
  }
 }

 public static void log(Object message, Throwable ex) {
  if (DDUtil.isDebug()) {
   log(message, ex, 0);
  }
 }
 /**
  * 
  * @param message 加的 log 信息
  * @param ex 一般就是异常（什么异常都行）
  * @param offset 调用栈中要跳过的层数
  */
 public static void log(Object message, Throwable ex, int offset) {
  if (DDUtil.isDebug()) {
    StackTraceElement[] stack = ex.getStackTrace();
    // Reads ex's own stack, so an offset of 0 reports the frame where ex was created.
    for (int i = 0; i <= offset && i < stack.length; i++) {
     if (stack[i].getClassName().startsWith(PACKAGE)) {
      if (stack[i].getMethodName().startsWith("access$")) {
       offset++;
      }
     }
    }
    int depth = offset;
    Log.e(TAG, "(" + stack[depth].getFileName() + ":"
      + stack[depth].getLineNumber() + "):" + message, ex);
  }
 }
 
 public static String log4jni(Throwable e){
  if(!DDUtil.isDebug())
    return "";
  if(e!=null){
   log("绝世好bug", e);
   
   // Builds the full stack trace as text, which is both logged and returned.
   StringWriter errors = new StringWriter();
   PrintWriter pw = new PrintWriter(errors);
   e.printStackTrace(pw);
   log(errors.toString());
   return errors.toString();
  }
  else 
   return "NO ERROR FOUND";
 }
}
