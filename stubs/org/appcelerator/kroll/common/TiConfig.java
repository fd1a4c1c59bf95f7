package org.appcelerator.kroll.common;

/**
 * Stand-in for the script runtime SDK's build settings.
 */
public class TiConfig
{
	public static final boolean LOGD = true;
}
