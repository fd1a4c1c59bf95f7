package net.iamyellow.gcmjs;

/**
 * Stand-in for the binding class of the outside script module net.iamyellow.gcmjs (not served by any registry).
 */
public class GcmjsBootstrap
{
}
