/*
 * Holds the custom permission name used for JPush messages as a constant.
 */
package com.renrimex.salaryreport;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.renrimex.salaryreport.permission.JPUSH_MESSAGE";
    }
}
