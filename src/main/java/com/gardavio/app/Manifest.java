package com.gardavio.app;

/**
 * Constants for custom permission names; the value is the application id "com.gardavio.app" plus
 * ".permission.C2D_MESSAGE".
 */
public final class Manifest {
 public static final class permission {
 public static final String C2D_MESSAGE = "com.gardavio.app.permission.C2D_MESSAGE";
 }
}
