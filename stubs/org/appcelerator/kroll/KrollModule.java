package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.common.Log;

/**
 * Stand-in for the script runtime SDK's module base: it keeps the module infos that the app
 * registers, and hands a fired event to the listeners that the caller added for it.
 */
public class KrollModule
{
	private static final String TAG = "KrollModule";
	private static final List<KrollModuleInfo> customModuleInfos = new ArrayList<KrollModuleInfo>();

	private final KrollObject krollObject = new KrollObject();
	private final Map<String, List<KrollFunction>> listeners = new HashMap<String, List<KrollFunction>>();

	public static void addCustomModuleInfo(KrollModuleInfo info)
	{
		Log.d(TAG, "module info: " + info.getId() + " " + info.getVersion());
		customModuleInfos.add(info);
	}

	public static List<KrollModuleInfo> getCustomModuleInfos()
	{
		return customModuleInfos;
	}

	public KrollObject getKrollObject()
	{
		return krollObject;
	}

	public void addEventListener(String event, KrollFunction listener)
	{
		listeners.computeIfAbsent(event, e -> new ArrayList<KrollFunction>()).add(listener);
	}

	public boolean fireEvent(String event, Object data)
	{
		List<KrollFunction> called = listeners.getOrDefault(event, new ArrayList<KrollFunction>());
		for (KrollFunction listener : called) {
			listener.callAsync(krollObject, (HashMap) data);
		}
		return !called.isEmpty();
	}
}
