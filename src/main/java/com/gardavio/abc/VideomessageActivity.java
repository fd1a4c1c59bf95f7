/*
 * Root activity of the application; all behaviour comes from TiRootActivity.
 */
package com.gardavio.abc;

import org.appcelerator.titanium.TiRootActivity;

public final class VideomessageActivity extends TiRootActivity {
 
}
