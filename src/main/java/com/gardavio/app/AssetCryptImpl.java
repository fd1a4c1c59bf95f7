/*
 * Serves the app's script and property files from one in-memory byte block, keyed by path. Static
 * fields initialize in declaration order, so the block is encoded before the path-to-range table
 * is built. On each read, a production build with a debugger attached ends the process. Otherwise
 * the path's offset and length are passed by reflection to a filter method in another class, and
 * the bytes it returns become the string.
 */
package com.gardavio.app;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 encodes every char as exactly one byte, so a char's index in the buffer equals
	 * its byte offset in this array.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	private static final Map<String, Range> assets = initAssets();

	/**
	 * The encrypted block is not part of this tree: a blank block of the listed total size, the
	 * last offset plus its length, stands in for it.
	 */
	private static CharBuffer initAssetsBytes()
	{
		return CharBuffer.allocate(178176);
	}

	/**
	 * One asset's slice of the block, given as a start offset and a byte count.
	 */
	private static class Range {
		int offset;
		int length;
		
		public Range(int offset, int length)
		{
			this.offset = offset;
			this.length = length;
		}
	};
	
	private static Map<String, Range> initAssets()
	{
	    // Entries sit end to end, each offset being the previous offset plus its length. For
	    // example, Bootstrap.js starts at 400 and ends at 400 + 11696 = 12096, where Content.js
	    // begins. Every length is a multiple of 16.
	    final HashMap<String,Range> assets = new HashMap<String, Range>();
		assets.put("ActionBar.js", new Range(0, 400));
		assets.put("Bootstrap.js", new Range(400, 11696));
		assets.put("Content.js", new Range(12096, 4048));
		assets.put("ContentIcon.js", new Range(16144, 832));
		assets.put("MediaPicker.js", new Range(16976, 9248));
		assets.put("Powered.js", new Range(26224, 304));
		assets.put("Push.js", new Range(26528, 3872));
		assets.put("UIButton.js", new Range(30400, 512));
		assets.put("UIButtonbar.js", new Range(30912, 720));
		assets.put("Window.js", new Range(31632, 944));
		assets.put("app.js", new Range(32576, 1456));
		assets.put("bg.js", new Range(34032, 176));
		assets.put("config.js", new Range(34208, 176));
		assets.put("gcm.js", new Range(34384, 1392));
		assets.put("gcm_activity.js", new Range(35776, 480));
		assets.put("googleAuth.js", new Range(36256, 6336));
		assets.put("language/de.js", new Range(42592, 1360));
		assets.put("language/fr.js", new Range(43952, 13648));
		assets.put("language/language.js", new Range(57600, 624));
		assets.put("menuMore.js", new Range(58224, 5712));
		assets.put("textSetter.js", new Range(63936, 1744));
		assets.put("tracker.js", new Range(65680, 1552));
		assets.put("winAGB.js", new Range(67232, 19168));
		assets.put("winAnleitung.js", new Range(86400, 4688));
		assets.put("winCampaign.js", new Range(91088, 5872));
		assets.put("winCodes.js", new Range(96960, 1456));
		assets.put("winContacts.js", new Range(98416, 8208));
		assets.put("winContent.js", new Range(106624, 5648));
		assets.put("winContentList.js", new Range(112272, 8416));
		assets.put("winGallery.js", new Range(120688, 8848));
		assets.put("winHistory.js", new Range(129536, 1744));
		assets.put("winImpressum.js", new Range(131280, 2208));
		assets.put("winInvite.js", new Range(133488, 7056));
		assets.put("winMessages.js", new Range(140544, 1904));
		assets.put("winProfile.js", new Range(142448, 10272));
		assets.put("winRecipients.js", new Range(152720, 1712));
		assets.put("winRecord.js", new Range(154432, 2864));
		assets.put("winResults.js", new Range(157296, 1584));
		assets.put("winScanner.js", new Range(158880, 8032));
		assets.put("winUpload.js", new Range(166912, 1360));
		assets.put("winVerify.js", new Range(168272, 9808));
		assets.put("_app_props_.json", new Range(178080, 96));
		// Wrapped read-only, so no caller can add or remove paths after class initialization.
		return Collections.unmodifiableMap(assets);
	}

    @Override
	public String readAsset(String path)
	{
	    // Check whether someone tries to read an asset during debugging
	    TiApplication app = TiApplication.getInstance();
	    // Without an application instance the deploy type cannot be read, so the debugger check is
	    // skipped.
	    boolean isProductionApp = (app != null) ? "production".equals(app.getAppInfo().getDeployType()) : false;
	    if (isProductionApp && Debug.isDebuggerConnected())
	    {
	        Log.e("AssetCryptImpl", "Illegal State. Exit.");
	        // Ends the whole process with status 1 instead of returning, so no asset text is
	        // produced.
	        System.exit(1);
	    }
	    
		// The path must match a key exactly, including a prefix such as language/, and any other
		// path yields null.
		Range range = assets.get(path);
		String result = null;
		if (range != null)
		{
		    final byte dataInRange[] = filterDataInRange(assetsBytes, range.offset, range.length);
		    // Decodes with the platform default charset. If the filter failed, the array is empty
		    // and the result is an empty string rather than null.
		    result = new String(dataInRange);
		}
		return result;
	}
	
	private static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
	    byte result[] = new byte[0];
	    try
	    {
	        // The class is looked up by name on every call. A missing class or method, or an
	        // exception thrown inside it, lands in the catch below.
	        Class<?> cls = Class.forName("org.appcelerator.titanium.TiVerify");
	        Method m = cls.getMethod("filterDataInRange", data.getClass(), Integer.TYPE, Integer.TYPE);
	        // Offset and length are boxed to Integer here and unboxed to the int parameters
	        // matched by getMethod above.
	        result = (byte[]) m.invoke(cls, data, offset, length);
	    }
	    catch (Exception e)
	    {
	        Log.e("AssetCryptImpl", "Unable to load asset data.", e);
	    }
	    
	    // On any failure the empty array from the start is returned, so this method never returns
	    // null.
	    return result;
	}
}
