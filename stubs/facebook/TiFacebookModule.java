package facebook;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

/**
 * Stand-in for the outside script module facebook, a sign-in SDK that is not rebuilt: its
 * app-create hook only logs.
 */
public class TiFacebookModule
{
	public static void onAppCreate(TiApplication app)
	{
		Log.d("TiFacebookModule", "inside onAppCreate");
	}
}
