/*
 * Holds custom permission name strings, nested the way Android's manifest permission constants
 * are.
 */
package com.bridarix.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bridarix.activity.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.bridarix.activity.permission.RECEIVE_MSG";
    }
}
