package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;

/**
 * Stand-in for the device's media store, the "media" content provider that MediaStore URIs reach:
 * it keeps rows in SQLite, a table for each of images/media, video/media and images/thumbnails,
 * and answers queries for real. An image or video is inserted with only its "_data" path; its row
 * is filled from the file as the device's media scanner would: the album is the file's folder, an
 * image's size, orientation, location and date taken come from the file (no date taken when its
 * EXIF has none), and a video's size and duration through MediaMetadataRetriever. Thumbnail rows
 * are kept as they are inserted.
 */
public class MediaProvider extends ContentProvider
{
	private static final int[] EXIF_DEGREES = { 0, 0, 0, 180, 0, 0, 90, 0, 270 };
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		// An in-memory database, so rows last only as long as this provider; the device's media
		// store keeps its rows across runs.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images_media (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
			+ " width INTEGER, height INTEGER, datetaken INTEGER, longitude REAL, latitude REAL, orientation INTEGER)");
		db.execSQL("CREATE TABLE video_media (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
			+ " width INTEGER, height INTEGER, duration INTEGER)");
		db.execSQL("CREATE TABLE images_thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER)");
		return true;
	}

	/** content://media/external/images/media and its items are kept in table images_media. */
	private static String table(Uri uri)
	{
		return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(2);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table = table(uri);
		if (!table.endsWith("_thumbnails")) {
			try {
				scan(new File(values.getAsString("_data")), table.startsWith("video"), values);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	private static void scan(File file, boolean video, ContentValues values) throws IOException
	{
		values.put("bucket_id", file.getParent().toLowerCase().hashCode());
		values.put("bucket_display_name", file.getParentFile().getName());
		if (video) {
			try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
				retriever.setDataSource(file.getPath());
				values.put("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				values.put("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			}
			return;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		values.put("width", bounds.outWidth);
		values.put("height", bounds.outHeight);
		ExifInterface exif = new ExifInterface(file.getPath());
		long taken = exif.getDateTimeOriginal();
		if (taken >= 0) {
			values.put("datetaken", taken);
		}
		values.put("orientation", EXIF_DEGREES[exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)]);
		float[] latLong = new float[2];
		if (exif.getLatLong(latLong)) {
			values.put("latitude", latLong[0]);
			values.put("longitude", latLong[1]);
		}
	}

	/** The file of the row that an item's URI, such as content://media/external/images/media/7, names. */
	private String data(Uri uri) throws FileNotFoundException
	{
		try (Cursor c = db.query(table(uri), new String[] { "_data" }, "_id = ?", new String[] { uri.getLastPathSegment() }, null, null, null)) {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return c.getString(0);
		}
	}

	@Override
	public String getType(Uri uri)
	{
		try {
			return URLConnection.guessContentTypeFromName(data(uri));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** What MediaStore's getThumbnail opens: the image's stored pixels, not turned by EXIF, as the device keeps a thumbnail. */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
	{
		File thumb = new File(getContext().getCacheDir(), "thumb" + uri.getLastPathSegment() + ".png");
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			BitmapFactory.decodeFile(data(uri)).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Updates always throw here; the device's media store accepts them.
		throw new UnsupportedOperationException("update");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Deletes always throw here; the device's media store accepts them.
		throw new UnsupportedOperationException("delete");
	}
}
