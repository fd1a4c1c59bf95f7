package org.appcelerator.kroll;

/**
 * Stand-in for the script runtime SDK's binding of a module id: it makes the module that the
 * runtime hands a script for that id.
 */
public interface KrollExternalModule
{
	KrollModule bootstrap();
}
