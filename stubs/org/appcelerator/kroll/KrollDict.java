package org.appcelerator.kroll;

import java.util.HashMap;

/**
 * Stand-in for the script runtime SDK's dictionary, a script object's properties by name.
 */
public class KrollDict extends HashMap<String, Object>
{
}
