package org.appcelerator.kroll;

/**
 * Stand-in for the script runtime SDK's description of a module; it keeps the id and version.
 */
public class KrollModuleInfo
{
	private final String id;
	private final String version;

	/**
	 * Only id and version are kept; the SDK's class keeps all eight.
	 */
	public KrollModuleInfo(String name, String id, String guid, String version, String description,
		String author, String license, String copyright)
	{
		this.id = id;
		this.version = version;
	}

	public String getId()
	{
		return id;
	}

	public String getVersion()
	{
		return version;
	}
}
