/*
 * Starts the VideoMessage app under Robolectric from the manifest named in @Config and checks what
 * its start leaves behind: the application and current activity types, the app id, six module
 * bindings and six module infos, and that neither a decryptor nor a script source reached the
 * runtime.
 */
package com.gardavio.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * VideoMessage's start: its application from its own manifest, then its launcher activity. Run by
 * name with -Drobolectric.logging=stdout, it shows the start in the log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = "videomessage/AndroidManifest.xml")
public class VideomessageLaunchTest {
	@Test
	public void startsFromItsManifest() {
		// setup() takes the activity through create, start and resume before anything is checked.
		Robolectric.buildActivity(VideomessageActivity.class).setup();

		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof VideomessageApplication);
		assertTrue(app.getCurrentActivity() instanceof VideomessageActivity);
		assertEquals("com.gardavio.abc", app.getAppInfo().getId());
		assertEquals(6, ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().size());
		assertEquals(6, KrollModule.getCustomModuleInfos().size());
		// Null means KrollAssetHelper reads scripts straight from the Resources/ assets.
		assertNull(KrollAssetHelper.getAssetCrypt());
		assertNull(KrollRuntime.getInstance().getSource());
	}
}
