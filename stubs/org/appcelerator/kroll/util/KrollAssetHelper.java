package org.appcelerator.kroll.util;

import java.io.IOException;
import java.io.InputStream;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

/**
 * Stand-in for the script runtime SDK's asset reader: scripts come through the app's decryptor
 * when it installed one, else from the app's assets under Resources/.
 */
public class KrollAssetHelper
{
	private static final String TAG = "KrollAssetHelper";
	private static AssetCrypt assetCrypt;

	public interface AssetCrypt
	{
		String readAsset(String path);
	}

	public static void setAssetCrypt(AssetCrypt crypt)
	{
		if (crypt != null) {
			Log.d(TAG, "asset decryptor: " + crypt.getClass().getName());
		}
		assetCrypt = crypt;
	}

	public static AssetCrypt getAssetCrypt()
	{
		return assetCrypt;
	}

	public static String readAsset(String path)
	{
		if (assetCrypt != null) {
			return assetCrypt.readAsset(path);
		}
		try (InputStream in = TiApplication.getInstance().getAssets().open("Resources/" + path)) {
			return new String(in.readAllBytes());
		} catch (IOException e) {
			Log.e(TAG, "no asset Resources/" + path);
			return null;
		}
	}
}
