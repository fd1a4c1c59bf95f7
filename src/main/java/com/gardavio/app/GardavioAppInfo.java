/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo. Each getter
 * returns a constant literal, and the constructor ignores its TiApplication argument, so the
 * values cannot change at run time. GardavioApplication creates one instance in onCreate and
 * publishes it with postAppInfo.
 */
package com.gardavio.app;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class GardavioAppInfo
	implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	public GardavioAppInfo(TiApplication app)
	{
	}

	public String getDeployType()
	{
		return "production";
	}

	public String getId()
	{
		// Same id as the prefix of Manifest.permission.C2D_MESSAGE in this package.
		return "com.gardavio.app";
	}

	public String getName()
	{
		return "GardaVio";
	}

	public String getVersion()
	{
		return "2.2.7";
	}

	public String getPublisher()
	{
		return "Sample Media GmbH";
	}

	public String getUrl()
	{
		return "http://www.appvendor.example";
	}

	public String getCopyright()
	{
		return "2014 by kai";
	}

	public String getDescription()
	{
		return "undefined";
	}

	public String getIcon()
	{
		return "appicon.png";
	}

	public boolean isAnalyticsEnabled()
	{
		return false;
	}

	public String getGUID()
	{
		return "YOUR_APP_GUID";
	}

	public boolean isFullscreen()
	{
		return false;
	}

	public String getBuildType()
	{
		return "";
	}
}
