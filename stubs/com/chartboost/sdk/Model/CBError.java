// Stand-in for the Chartboost SDK's CBError (ad SDK, not served here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        SESSION_NOT_STARTED
    }
}
