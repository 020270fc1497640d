/*
 * Two null checks: checkNotNull throws a NullPointerException, while NoThrow.checkNotNull logs an
 * error with a new exception's stack trace and lets the caller carry on with the null.
 */
package com.valvatec.sdk.util;

import android.util.Log;

public class Preconditions {
    private static final String TAG = "Preconditions";

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }

    /**
     * The same checks, logged instead of thrown.
     */
    public static class NoThrow {
        public static void checkNotNull(Object object) {
            if (object == null) {
                Log.e(TAG, "Object can not be null.", new NullPointerException());
            }
        }
    }
}
