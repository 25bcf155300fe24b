/*
 * Pairs a method name with a list of string arguments; both public fields start as null.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;

public class DDMessageObject {
    public String methodName_;
    public ArrayList<String> al_;
}
