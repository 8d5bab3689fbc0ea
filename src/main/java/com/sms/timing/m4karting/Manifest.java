/*
 * Exposes one package-scoped permission name as a compile-time string constant.
 */
package com.sms.timing.m4karting;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sms.timing.m4karting.permission.C2D_MESSAGE";
    }
}
