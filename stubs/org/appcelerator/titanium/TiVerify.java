package org.appcelerator.titanium;

import java.util.Arrays;

/**
 * Stand-in for the script runtime SDK's asset verifier: it hands back the range as stored and
 * decrypts nothing.
 */
public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
