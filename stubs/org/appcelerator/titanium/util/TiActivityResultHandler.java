package org.appcelerator.titanium.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the script runtime SDK's handler of an activity's result.
 */
public interface TiActivityResultHandler
{
	void onResult(Activity activity, int requestCode, int resultCode, Intent data);
	void onError(Activity activity, int requestCode, Exception e);
}
