package com.sms.timing.m4karting;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
