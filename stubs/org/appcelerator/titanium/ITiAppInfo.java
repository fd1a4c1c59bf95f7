package org.appcelerator.titanium;

/**
 * Stand-in for the script runtime SDK's app info: the members that the runtime reads.
 */
public interface ITiAppInfo
{
	String getId();
	String getName();
	String getDeployType();
}
