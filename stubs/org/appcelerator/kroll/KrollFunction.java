package org.appcelerator.kroll;

import java.util.HashMap;

/**
 * Stand-in for the script runtime SDK's script function: whoever plays the scripts' part supplies
 * it, and callAsync hands it the answer.
 */
public interface KrollFunction
{
	void callAsync(KrollObject krollObject, HashMap args);
}
