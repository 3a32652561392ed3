/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.cyvavo.hcm;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cyvavo.hcm.permission.JPUSH_MESSAGE";
    }
}
