package org.appcelerator.kroll;

/**
 * Stand-in for the script runtime SDK's script-side object of a proxy; it holds nothing.
 */
public class KrollObject
{
}
