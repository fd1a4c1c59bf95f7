package org.appcelerator.titanium;

import android.graphics.Bitmap;

/**
 * Stand-in for the script runtime SDK's blob: it keeps its own copy of an image, since callers
 * recycle theirs once the blob is made.
 */
public class TiBlob
{
	private final Bitmap image;

	private TiBlob(Bitmap image)
	{
		this.image = image;
	}

	public static TiBlob blobFromImage(Bitmap image)
	{
		return new TiBlob(image.copy(image.getConfig(), false));
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	@Override
	public String toString()
	{
		return "image " + getWidth() + "x" + getHeight();
	}
}
