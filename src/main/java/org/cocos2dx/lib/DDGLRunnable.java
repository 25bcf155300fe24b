package org.cocos2dx.lib;

import java.util.Arrays;

/*
 * Runs the public DDUtil method named methodName_ with the al_ strings as its arguments.
 */
public class DDGLRunnable implements Runnable {
    private DDMessageObject obj_;

    public DDGLRunnable(DDMessageObject obj) {
        obj_ = obj;
    }

    @Override
    public void run() {
        // Matches only a public DDUtil method with exactly al_.size() String parameters.
        Class<?>[] types = new Class<?>[obj_.al_.size()];
        Arrays.fill(types, String.class);
        try {
            DDUtil.class.getMethod(obj_.methodName_, types).invoke(DDUtil.getInstance(), obj_.al_.toArray());
        } catch (Exception e) {
            // Any lookup or invocation failure is rethrown, tagged with the method name.
            throw new RuntimeException(obj_.methodName_, e);
        }
    }
}
