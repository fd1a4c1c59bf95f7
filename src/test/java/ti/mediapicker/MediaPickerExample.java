package ti.mediapicker;

import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.gardavio.app.GardavioActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Plays the part of the app's scripts, which are hidden or absent: it has the media store
 * stand-in take in the image and video files of a folder (with a mini thumbnail for each image),
 * requires the module as a script does, and calls each of its methods, printing each answer. The host has no video decoder, so the
 * videos' size and duration are given as WIDTHxHEIGHTxMILLISECONDS (under 96x96 for a frame).
 *   mvn -q test -Dtest=MediaPickerExample -Ddir=FOLDER -Dvideo=64x48x95400
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerExample {
	@Test
	public void run() throws Exception {
		TiMediaPickerModule module = start();
		// -Dvideo=64x48x95400 gives {64, 48, 95400}; with the property unset 64x48x10000 is used,
		// and a part that is not a number throws NumberFormatException.
		int[] video = Arrays.stream(System.getProperty("video", "64x48x10000").split("x")).mapToInt(Integer::parseInt).toArray();
		// -Ddir is required: unset, new File(null) throws NullPointerException, and a folder that
		// does not exist gives a null listing.
		for (File file : new File(System.getProperty("dir")).listFiles()) {
			// String.valueOf turns an unknown type into "null", so such files match neither branch
			// and are skipped.
			String mime = String.valueOf(URLConnection.guessContentTypeFromName(file.getName()));
			if (mime.startsWith("image/")) {
				// The image must be in the store first, since its id names the thumbnail's file
				// and row.
				addMiniThumbnail(addImage(file), file);
			} else if (mime.startsWith("video/")) {
				// Every video of the folder gets the same size and duration.
				addVideo(file, video[0], video[1], video[2]);
			}
		}
		for (String type : new String[] { "photos", "videos" }) {
			HashMap groups = print("getAssetGroups " + type, call(module::getAssetGroups, "type", type));
			// The keys of items are album ids, handed back as nr.
			for (Object nr : ((Map) groups.get("items")).keySet()) {
				Object[] items = (Object[]) print("getPhotos " + nr, call(module::getPhotos, "type", type, "nr", nr)).get("items");
				for (Object item : items) {
					Map found = (Map) item;
					print("  getThumb", call(module::getThumb, "id", found.get("id"), "url", found.get("url")));
					if (type.equals("photos")) {
						KrollDict payload = new KrollDict();
						payload.put("from", "example");
						// The same payload is passed on every call; the module hands it back under
						// payload.
						print("  getImageByURL", call(options -> module.getImageByURL(options, payload), "id", found.get("id"), "key", found.get("url")));
					}
				}
			}
		}
		// The listener must be in place before xxx fires success; this module base calls listeners
		// at once.
		module.addEventListener("success", (krollObject, event) -> print("xxx success event", event));
		module.xxx(new KrollDict());
	}

	private static HashMap print(String what, HashMap answer) {
		Object items = answer.get("items");
		// An items array is printed element by element; any other answer is printed whole.
		System.out.println(what + ": " + (items instanceof Object[] ? Arrays.asList((Object[]) items) : answer));
		return answer;
	}

	/** Registers the media store stand-in and starts the app, then requires the module from its runtime. */
	static TiMediaPickerModule start() throws ReflectiveOperationException {
		// Registered under the authority "media", the one MediaStore URIs name, so they reach the
		// test's provider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Robolectric.buildActivity(GardavioActivity.class).setup();
		// Goes through the runtime's binding for the id, as a script's require does, rather than
		// constructing the module.
		return (TiMediaPickerModule) ((V8Runtime) KrollRuntime.getInstance()).require("ti.mediapicker");
	}

	/** Calls a module method as a script does, with options (name, value, ...) and a success callback; gives the answer. */
	static HashMap call(Consumer<KrollDict> method, Object... options) {
		KrollDict dict = new KrollDict();
		// Options come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// and a name that is not a String throws ClassCastException.
		for (int i = 0; i < options.length; i += 2) {
			dict.put((String) options[i], options[i + 1]);
		}
		// An array so the lambda can set it; it stays null when the method never calls success.
		HashMap[] answer = new HashMap[1];
		dict.put("success", (org.appcelerator.kroll.KrollFunction) (krollObject, args) -> answer[0] = args);
		// The answer is read as soon as accept returns, so only a success call made before then is
		// seen.
		method.accept(dict);
		return answer[0];
	}

	/** Hands an image file to the media store, as the device's media scanner does; gives its id. */
	static int addImage(File file) {
		return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
	}

	/** Tells the decoder stand-in a video's size and duration and its frame at half the duration, then hands the file to the media store. */
	static int addVideo(File file, int width, int height, int milliseconds) {
		String path = file.getPath();
		// Metadata is keyed by path, so the store's scan must open the file by this same path.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(milliseconds));
		// The frame time is in microseconds: 95400 ms gives 95400 * 1000 / 2 = 47,700,000.
		ShadowMediaMetadataRetriever.addFrame(path, milliseconds * 1000L / 2, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
	}

	/** Keeps a mini thumbnail of an image, at most 512 pixels a side, as the device does once it has made one; gives its file. */
	static File addMiniThumbnail(int id, File file) throws IOException {
		Bitmap image = BitmapFactory.decodeFile(file.getPath());
		// Whole-number scale: 2000x1000 gives 2000 / 512 = 3, so 666x333; Math.max keeps it at
		// least 1 for small images.
		int scale = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 512);
		// Named by id, so a second thumbnail for the same id overwrites the file.
		File thumb = new File(TiApplication.getInstance().getCacheDir(), "mini" + id + ".jpg");
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			Bitmap.createScaledBitmap(image, image.getWidth() / scale, image.getHeight() / scale, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Thumbnails.DATA, thumb.getPath());
		values.put(MediaStore.Images.Thumbnails.IMAGE_ID, id);
		values.put(MediaStore.Images.Thumbnails.KIND, MediaStore.Images.Thumbnails.MINI_KIND);
		TiApplication.getInstance().getContentResolver().insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
		return thumb;
	}

	private static int insert(Uri uri, File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		// The store answers with the item's URI; its last segment is the row id.
		return (int) ContentUris.parseId(TiApplication.getInstance().getContentResolver().insert(uri, values));
	}
}
