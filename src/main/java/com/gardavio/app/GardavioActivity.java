/*
 * Root activity of the application; all behaviour comes from TiRootActivity.
 */
package com.gardavio.app;

import org.appcelerator.titanium.TiRootActivity;

public final class GardavioActivity extends TiRootActivity {
 
}
