/*
 * Starts the GardaVio app under Robolectric and checks the state its start leaves in the runtime,
 * then reads assets through its decryptor directly. The first test covers the module bindings in
 * the order they were registered, the module infos, the root activity's logging, the installed
 * decryptor and the length of the script handed to the runtime.
 */
package com.gardavio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * GardaVio's start: its application from its manifest, then its launcher activity. Run by name
 * with -Drobolectric.logging=stdout, it shows the start in the log.
 */
@RunWith(RobolectricTestRunner.class)
public class GardavioLaunchTest {
	@Test
	public void startsFromItsManifest() {
		GardavioActivity activity = Robolectric.buildActivity(GardavioActivity.class).setup().get();

		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof GardavioApplication);
		assertSame(app, activity.getApplication());
		assertSame(activity, app.getCurrentActivity());
		assertEquals("com.gardavio.app", app.getAppInfo().getId());
		Map<String, Class<?>> modules = ((V8Runtime) KrollRuntime.getInstance()).getExternalModules();
		assertEquals(Arrays.asList("facebook", "ti.imagefactory", "ti.mediapicker", "ti.paint", "net.iamyellow.gcmjs", "ti.barcode"),
			Arrays.asList(modules.keySet().toArray()));
		// require("ti.mediapicker") instantiates this class and calls its bootstrap() to make the
		// module.
		assertSame(ti.mediapicker.TiMediaPickerBootstrap.class, modules.get("ti.mediapicker"));
		assertEquals(6, KrollModule.getCustomModuleInfos().size());
		assertTrue(KrollModule.getCustomModuleInfos().stream().map(KrollModuleInfo::getId).anyMatch("ti.mediapicker"::equals));
		assertFalse(ShadowLog.getLogsForTag("TiRootActivity").isEmpty());
		// With a decryptor set, KrollAssetHelper.readAsset goes through AssetCryptImpl instead of
		// the Resources/ assets.
		assertTrue(KrollAssetHelper.getAssetCrypt() instanceof AssetCryptImpl);
		assertEquals(1456, KrollRuntime.getInstance().getSource().length());
	}

	@Test
	public void readsAListedScriptOnly() {
		// A name the decryptor does not list gives null, not an exception.
		AssetCryptImpl crypt = new AssetCryptImpl();
		assertEquals(9248, crypt.readAsset("MediaPicker.js").length());
		assertEquals(96, crypt.readAsset("_app_props_.json").length());
		assertNull(crypt.readAsset("missing.js"));
	}
}
