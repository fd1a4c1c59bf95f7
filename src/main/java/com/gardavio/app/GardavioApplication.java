/*
 * Boots the application inside a single onCreate call, in a fixed order. It runs the base setup,
 * installs the app metadata and an asset crypt handler, and registers six native module bootstraps
 * on a new V8 runtime. It then starts the Kroll runtime with that V8 runtime, runs two modules'
 * creation hooks and records descriptive info for each module. The appInfo field is inherited from
 * TiApplication, and this method fills it for the rest of the runtime.
 */
package com.gardavio.app;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class GardavioApplication extends TiApplication {
	
	private static final String TAG = "GardavioApplication";

	public void onCreate() {
		super.onCreate();
		// Assigned before postAppInfo and before the runtime starts, so every later step in this
		// method runs with this metadata in place.
		appInfo = new GardavioAppInfo(this);
		postAppInfo();
		// Installed on KrollAssetHelper before the V8 runtime is created and initialized.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		V8Runtime v8Runtime = new V8Runtime();		
		// Each addExternalModule call pairs a JavaScript module id with its bootstrap class. All
		// six are added before the runtime is passed to KrollRuntime.init.
		v8Runtime.addExternalModule("facebook", facebook.FacebookBootstrap.class);
v8Runtime.addExternalModule("ti.imagefactory", ti.imagefactory.ImageFactoryBootstrap.class);
v8Runtime.addExternalModule("ti.mediapicker", ti.mediapicker.TiMediaPickerBootstrap.class);
v8Runtime.addExternalModule("ti.paint", ti.paint.PaintBootstrap.class);
v8Runtime.addExternalModule("net.iamyellow.gcmjs", net.iamyellow.gcmjs.GcmjsBootstrap.class);
v8Runtime.addExternalModule("ti.barcode", ti.barcode.BarcodeBootstrap.class);		
		KrollRuntime.init(this, v8Runtime);
		postOnCreate();

		// Only the facebook and ti.mediapicker modules get an onAppCreate hook here. Both run
		// after KrollRuntime.init and postOnCreate.
		facebook.TiFacebookModule.onAppCreate(this);
KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "6.2.0", "facebook", "Alex Brandt and Sam Oduya (Appcelerator)", "Apache License Version 2.0", "Copyright (c) 2014 by Alex Brandt, Copyright (c) 2009-2017 by Appcelerator"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("imagefactory", "ti.imagefactory", "0aab25d7-0486-40ab-94a3-ed4f9a293414", "3.1.0", "Image Factory", "Tom Hale", "Apache License, Version 2.0", "Copyright (c) 2013-2017 by Appcelerator,  Inc."));
ti.mediapicker.TiMediaPickerModule.onAppCreate(this);
KrollModule.addCustomModuleInfo(new KrollModuleInfo("TiMediaPicker", "ti.mediapicker", "eebf3061-a7c1-4f22-b665-87ea9771c0b0", "1.0.7", "-", "Kai (devhost.example/kai)", "-", "2014 Kai"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("paint", "ti.paint", "de06ebe1-4ab9-44da-85e4-7409b24190eb", "3.0.0", "Provides a paint surface user interface view.", "Ben Carter", "Appcelerator Commercial License", "Copyright (c) 2010-2016 by Appcelerator, Inc."));
// This module is registered with an empty string as its guid, unlike the others.
KrollModule.addCustomModuleInfo(new KrollModuleInfo("gcmjs", "net.iamyellow.gcmjs", "", "0.2", "Simple yet powerful API for Android GCM push notifications", "leo martins", "Apache License, Version 2.0", "Copyright (c) 2013 by pushlib.example"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("barcode", "ti.barcode", "fe2e658e-0eaf-44a6-b6d1-c074d6b986a3", "3.1.1", "Lets you process 1D/2D barcodes.", "Paul Winter & Tom Hale", "Apache License, Version 2.0", "Copyright (c) 2010-2016 by Appcelerator, Inc."));				
	}

	/**
	 * Empty override, so this class performs no custom-module check.
	 */
	public void verifyCustomModules(TiRootActivity rootActivity) {
			}

}
