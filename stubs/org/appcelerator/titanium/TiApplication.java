package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * Stand-in for the script runtime SDK's application (a whole engine, not served by any registry):
 * it keeps the app info and the current activity that the app hands it, and runs no JavaScript.
 */
public abstract class TiApplication extends Application
{
	private static final String TAG = "TiApplication";
	private static TiApplication tiApp;

	protected ITiAppInfo appInfo;
	private Activity currentActivity;

	public static TiApplication getInstance()
	{
		return tiApp;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		tiApp = this;
		// A new application keeps nothing that an earlier one in this process handed the runtime.
		KrollAssetHelper.setAssetCrypt(null);
		KrollModule.getCustomModuleInfos().clear();
	}

	protected void postAppInfo()
	{
		Log.d(TAG, "app info: " + appInfo.getId() + " (" + appInfo.getName() + "), " + appInfo.getDeployType());
	}

	protected void postOnCreate()
	{
		Log.d(TAG, "application created");
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	void setCurrentActivity(Activity activity)
	{
		currentActivity = activity;
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}
