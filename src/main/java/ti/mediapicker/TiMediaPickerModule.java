/*
 * Exposes media-store queries to Titanium scripts: getAssetGroups groups photos or videos by
 * bucket into albums, each with a micro thumbnail and an item count. getPhotos lists the items of
 * one bucket, and getThumb and getImageByURL fetch a thumbnail and details for a single item. Each
 * call reads a success function from its options, queries the content resolver of the current
 * activity and passes a KrollDict to that callback asynchronously. The type string set by
 * getAssetGroups or getPhotos stays in a field that getThumb later reads, and the static helpers
 * map it to image or video table and column names.
 */
package ti.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.util.TiActivityResultHandler;

@Kroll.module(name = "TiMediaPicker", id = "ti.mediapicker")
public class TiMediaPickerModule extends KrollModule implements TiActivityResultHandler {
	// Standard Debugging variables
	private static final String LCAT = "TiMediaPickerModule";
	private static final boolean DBG = TiConfig.LOGD;

	/**
	 * Set by getAssetGroups and getPhotos; getThumb reads it, so one of those must run first or
	 * its type.equals call throws.
	 */
	public String type;

	public TiMediaPickerModule() {
		super();
	}

	// implement onAppCreate
	public static void onAppCreate(TiApplication app) {
		Log.d(LCAT, "inside onAppCreate");
	}

	/**
	 * Each helper maps "photos" to the image table or column and any other non-null string to the
	 * video one; a null type makes equals throw a NullPointerException.
	 */
	public static Uri getContentUri(String type) {
		if (type.equals("photos")) {
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		}
	}
	public static String getBucketId(String type) {
		if (type.equals("photos")) {
			return MediaStore.Images.Media.BUCKET_ID;
		} else {
			return MediaStore.Video.Media.BUCKET_ID;
		}
	}
	public static String get_Id(String type) {
		if (type.equals("photos")) {
			return MediaStore.Images.Media._ID;
		} else {
			return MediaStore.Video.Media._ID;
		}
	}
	public static String getBucketDisplayName(String type) {
		if (type.equals("photos")) {
			return MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
		} else {
			return MediaStore.Video.Media.BUCKET_DISPLAY_NAME;	
		}
	}
	public static String getData(String type) {
		if (type.equals("photos")) {
			return MediaStore.Images.Media.DATA;
		} else {
			return MediaStore.Video.Media.DATA;	
		}
	}

	@Kroll.method
	public void getAssetGroups(KrollDict options) {
	    KrollFunction successCallback = (KrollFunction) options.get("success");

		type = (String) options.get("type");
		final Activity activity = TiApplication.getInstance().getCurrentActivity();

		String[] projection;
		// Only the video projection includes the file path at index 3, which the video thumbnail
		// below needs; image thumbnails are fetched by id instead.
		if (type.equals("videos")) {
		  projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATA };
		} else {
		  projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID };
		}

		KrollDict albums = new KrollDict();

		// The cursor holds one row per media item and is walked once; a bucket becomes an album
		// the first time its id is seen.
		Cursor cur = activity.getContentResolver().query(getContentUri(type), projection, "", null, "");

		if (cur.moveToFirst()) {
		  int bid;
		  int id;
		  String bucket;

		  do {
		    // Indexes follow the projection order: 0 is the id, 1 the bucket name and 2 the bucket
		    // id.
		    bid = cur.getInt(2);
		    id = cur.getInt(0);
		    bucket = cur.getString(1);
		    // Albums are keyed by the bucket id as a string, so later rows of the same bucket are
		    // skipped and the album's thumbnail comes from the first row the cursor returns for
		    // it.
		    if (!albums.containsKey(String.valueOf(bid))) {
		      Bitmap thumb;
		      KrollDict album = new KrollDict();
		      if (type.equals("videos")) {
		        thumb = ThumbnailUtils.createVideoThumbnail(cur.getString(3), MediaStore.Video.Thumbnails.MICRO_KIND);
		        // The "test" entry holds the video file path for videos and the type string
		        // otherwise.
		        album.put("test", cur.getString(3));
		      } else {
		    thumb = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id, 
  		      MediaStore.Images.Thumbnails.MICRO_KIND, null);
		    album.put("test", type);
		      }
	    	// A failed thumbnail leaves the album without an image key; the bitmap is recycled
	    	// once the blob is made.
	    	if (thumb != null) {
		    	album.put("image", TiBlob.blobFromImage(thumb));
		    	thumb.recycle();
		    }
		    
		    // get counter
		    String[] columns = new String[0];
		    // A second query per new bucket counts its items; for example, a bucket id of 42
		    // selects rows whose bucket id equals '42', and count is the number of rows returned.
		    String selection = getBucketId(type)+" = '"+bid+"'";
		    Cursor c = activity.getContentResolver().query(getContentUri(type), columns, selection, null, null);
		    Integer count = c.getCount();
		    c.close();
		    album.put("count", count);
		    
			album.put("name", bucket);
		    albums.put(String.valueOf(bid), album);
		    }
		  } while (cur.moveToNext());
		}

		cur.close();

	  KrollDict result = new KrollDict();
	  result.put("items", albums);
	  // Items maps each bucket id string to its album dict.
	  successCallback.callAsync(getKrollObject(), result);
	}
	
	@Kroll.method
	public void getPhotos(KrollDict options) {
	    KrollFunction successCallback = (KrollFunction) options.get("success");
		
		type = (String) options.get("type");
		// The "nr" value is the bucket id to list; it is bound as a selection argument rather than
		// concatenated into the query.
		final String bid = (String) options.get("nr");
		String selection = getBucketId(type)+" = ?";
		String[] selectionArgs = { String.valueOf(bid) };
		
		final Activity activity = TiApplication.getInstance().getCurrentActivity();

		// Both arrays put the file path at index 0 and the id at index 1; video rows add the
		// duration at index 2.
		String[] imageColumns = { getData(type), get_Id(type), MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT };
		String[] videoColumns = { getData(type), get_Id(type), MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT };
		Cursor c;
		if (type.equals("videos")) {
		  c = activity.getContentResolver().query(getContentUri(type), videoColumns, selection, selectionArgs, null);
		} else {
		  c = activity.getContentResolver().query(getContentUri(type), imageColumns, selection, selectionArgs, null);
		}
				
		List<KrollDict> items = new ArrayList<KrollDict>();
		
		// An empty bucket yields an empty items array.
		while(c.moveToNext()) {
			KrollDict item = new KrollDict();

			String dataPath = c
					.getString(0);
			int id = c.getInt(1);
			
			item.put("url", dataPath);
			item.put("id", id);
			
			// Width and height are looked up by name because their index differs between the two
			// column arrays.
			Integer width = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
			item.put("width", width);
			Integer height = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
			item.put("height", height);
			if (type.equals("videos")) {
			  // Duration is in milliseconds and integer division truncates it to whole seconds, so
			  // 2500 ms becomes 2.
			  Integer duration = c.getInt(2)/1000;
			  item.put("duration", duration);
			}
			
			items.add(item);
		}

		c.close();

		KrollDict result = new KrollDict();
		
		result.put("items", items.toArray());
		successCallback.callAsync(getKrollObject(), result);
	}
	
	@Kroll.method
	public void getThumb(KrollDict options) {
	    KrollFunction successCallback = (KrollFunction) options.get("success");

	    KrollDict result = new KrollDict();
		final Activity activity = TiApplication.getInstance().getCurrentActivity();
	    
		// Videos need options.url for both the thumbnail and the file size; images need options.id
		// for the stored thumbnail and options.url for the EXIF data.
		if (type.equals("videos")) {
		  String url = (String) options.get("url");
		  Bitmap thumb = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND);
		    if (thumb != null) {
		    	result.put("image", TiBlob.blobFromImage(thumb));
		    	thumb.recycle();
		    }
		    
		  File file = new File(url);
		  // File.length returns 0 when the file does not exist.
		  result.put("size", file.length());
		} else {
		  Integer id = (Integer) options.get("id");
	      String url = (String) options.get("url");
		
	      Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id, 
	          MediaStore.Images.Thumbnails.MICRO_KIND, null);
	      
	      // get orientation (rotate when required)
		  ExifInterface exif;
		  int orientation = 0;
	      // Any failure reading EXIF is swallowed and leaves orientation at 0; orientation codes
	      // other than the three rotations also give 0.
	      try {
	        exif = new ExifInterface(url);
	        int orientationConst = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	        switch (orientationConst) {
	          case ExifInterface.ORIENTATION_ROTATE_90:
	          	orientation = 90;
	          	break;
	          case ExifInterface.ORIENTATION_ROTATE_180:
	          	orientation = 180;
	          	break;
	          case ExifInterface.ORIENTATION_ROTATE_270:
	          	orientation = 270;
	          	break;	    		  
	          }
	        } catch (Exception e) {}
	      result.put("orientation", orientation);
	      
	      Bitmap rotatedThumb = null;
	      // Only quarter turns rotate the thumbnail; a value of 180 is still reported, but the
	      // bitmap passes through unrotated.
	      if (thumb != null && (orientation==90 || orientation==270)) {
	        Matrix m = new Matrix();
	        m.postRotate(orientation);
	        rotatedThumb = Bitmap.createBitmap(thumb, 0, 0,
	          thumb.getWidth(), thumb.getHeight(), m, false);
	      }
	      
	      if (thumb != null) {
	        // The rotated copy is used when one was made, and both bitmaps are recycled after the
	        // blob is built.
	        result.put("image", TiBlob.blobFromImage(rotatedThumb!=null ? rotatedThumb : thumb));
	        thumb.recycle();
	        if (rotatedThumb!=null)
	          rotatedThumb.recycle();
	      }
		}
	    
	    successCallback.callAsync(getKrollObject(), result);
	}
	
	@Kroll.method
	public void getImageByURL(KrollDict options, KrollDict payload) {
		final KrollFunction successCallback = (KrollFunction) options.get("success");
		
		// The "key" value is a file path used only for the size; "id" selects the image row and
		// its mini thumbnail.
		String uri = (String) options.get("key");  
		Integer id = (Integer) options.get("id");

	    final Activity activity = TiApplication.getInstance().getCurrentActivity();
		final KrollDict result = new KrollDict();
		// When a payload is given, it is returned under "payload" alongside the lookup results.
		if (payload!=null)
		  result.put("payload", payload);
		
	      Cursor cur;
		  // Details are gathered only when a mini-thumbnail row exists for the id; otherwise the
		  // result holds just the payload and the size.
		  cur = MediaStore.Images.Thumbnails.queryMiniThumbnail(activity.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
		    if(cur != null && cur.getCount() > 0) {
		           cur.moveToFirst();
		           String thumb = cur.getString(cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
		           // Here "image" is the thumbnail file path, not a blob as in the other methods.
		           result.put("image", thumb);

		        // The details are looked up in the image table, whatever type an earlier call left.
		        String selection = MediaStore.Images.Media._ID+" = '"+id+"'";
				String[] columns = { MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.ORIENTATION };
				Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, null, null);
				
				if (c!=null) {
				  if (c.moveToFirst())  {
				    String date = c.getString(0);
				    String lon = c.getString(1);
				    String lat = c.getString(2);
					if (date != null)
					  result.put("date", date.substring(0,date.length()-3));
					KrollDict location = new KrollDict();
					location.put("longitude", lon);
					// Longitude and latitude stay strings and may be null when the row has no
					// location.
					location.put("latitude", lat);

					result.put("location", location);
					result.put("orientation", c.getString(3));
				   }
				  c.close();
				}
		 } // if cur
		 // The thumbnail cursor is closed whether or not it had rows.
		 if (cur != null)
		   cur.close();
		 
		 File file = new File(uri);
		 result.put("size", file.length());
		 
	 successCallback.callAsync(getKrollObject(), result);
	}

	
	@Kroll.method
	public void xxx(KrollDict options)
	{

		final KrollDict result = new KrollDict();

		// Ignores its options and fires a success event with an empty dict instead of calling a
		// callback.
		fireEvent("success", result);
	}	

	/**
	 * No method here starts an activity for a result, so both handlers do nothing.
	 */
	@Override
	public void onError(Activity activity, int requestCode, Exception e) {
	}

	@Override
	public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
