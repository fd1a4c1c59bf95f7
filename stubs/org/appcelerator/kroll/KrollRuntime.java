package org.appcelerator.kroll;

import android.content.Context;

import org.appcelerator.kroll.common.Log;

/**
 * Stand-in for the script runtime SDK's runtime: it keeps the runtime that the app starts and the
 * script handed to it, and runs no JavaScript.
 */
public abstract class KrollRuntime
{
	private static final String TAG = "KrollRuntime";
	private static KrollRuntime instance;

	private String source;

	public static void init(Context context, KrollRuntime runtime)
	{
		Log.d(TAG, "runtime started: " + runtime.getClass().getSimpleName());
		instance = runtime;
	}

	public static KrollRuntime getInstance()
	{
		return instance;
	}

	/**
	 * Keeps the source and runs nothing, unlike the SDK.
	 */
	public void runModule(String source, String filename)
	{
		this.source = source;
		Log.d(TAG, filename + ": " + (source == null ? "absent" : source.length() + " chars, not run (no JavaScript engine)"));
	}

	public String getSource()
	{
		return source;
	}
}
