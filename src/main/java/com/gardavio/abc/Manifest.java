package com.gardavio.abc;

/**
 * Constants for custom permission names; the value is the application id "com.gardavio.abc" plus
 * ".permission.C2D_MESSAGE".
 */
public final class Manifest {
 public static final class permission {
 public static final String C2D_MESSAGE = "com.gardavio.abc.permission.C2D_MESSAGE";
 }
}
