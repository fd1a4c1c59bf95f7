package org.appcelerator.kroll.annotations;

/**
 * Stand-in for the script runtime SDK's annotations that mark what a module shows to scripts.
 */
public @interface Kroll
{
	@interface module
	{
		String name();
		String id();
	}

	@interface method
	{
	}
}
