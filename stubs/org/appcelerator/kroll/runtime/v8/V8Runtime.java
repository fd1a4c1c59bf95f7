package org.appcelerator.kroll.runtime.v8;

import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.Log;

/**
 * Stand-in for the script runtime SDK's V8 runtime: no engine, it keeps each module id with its
 * binding class and makes a module through that class when a script requires the id.
 */
public class V8Runtime extends KrollRuntime
{
	private static final String TAG = "V8Runtime";
	private final Map<String, Class<?>> externalModules = new LinkedHashMap<String, Class<?>>();

	public void addExternalModule(String id, Class<?> bootstrap)
	{
		Log.d(TAG, "module " + id + ": " + bootstrap.getName());
		externalModules.put(id, bootstrap);
	}

	public Map<String, Class<?>> getExternalModules()
	{
		return externalModules;
	}

	public KrollModule require(String id) throws ReflectiveOperationException
	{
		Class<?> bootstrap = externalModules.get(id);
		return ((KrollExternalModule) bootstrap.getDeclaredConstructor().newInstance()).bootstrap();
	}
}
