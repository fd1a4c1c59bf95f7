package ti.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ti.mediapicker.MediaPickerExample.addImage;
import static ti.mediapicker.MediaPickerExample.addMiniThumbnail;
import static ti.mediapicker.MediaPickerExample.addVideo;
import static ti.mediapicker.MediaPickerExample.call;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiBlob;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The module's jobs, as the app's scripts call it, on files that each test makes and hands to the
 * media store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TiMediaPickerModuleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private TiMediaPickerModule module;

	@Before
	public void startApp() throws Exception {
		// start() registers the plain MediaProvider under the media authority, launches
		// GardavioActivity and requires the module from the runtime.
		module = MediaPickerExample.start();
	}

	/**
	 * Writes a blank JPEG into folder/album, so its bucket name in the store is the album name and
	 * its bucket id matches bucket(file).
	 */
	private File jpeg(String album, String name, int width, int height) throws IOException {
		File dir = new File(folder.getRoot(), album);
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A video of 64x48 pixels and 95.4 seconds in album Clips. */
	private File clip() throws IOException {
		// newFolder fails if Clips already exists, so a test can call clip() only once.
		File clip = new File(folder.newFolder("Clips"), "clip.mp4");
		clip.createNewFile();
		addVideo(clip, 64, 48, 95400);
		return clip;
	}

	/** The media store stand-in, keeping each cursor that it hands out. */
	public static class KeepingMediaProvider extends MediaProvider {
		final List<Cursor> cursors = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	/**
	 * Recomputes the store's bucket_id (hash of the lowercased folder path) as a string, the form
	 * in which the module keys albums and getPhotos takes nr.
	 */
	private static String bucket(File file) {
		return String.valueOf(file.getParent().toLowerCase().hashCode());
	}

	@Test
	public void listsAlbumsWithTheirCounts() throws Exception {
		// Takes the media authority over from the store that start() registered, so the module's
		// queries reach this subclass.
		KeepingMediaProvider store = Robolectric.setupContentProvider(KeepingMediaProvider.class, "media");
		File holiday = jpeg("Holiday", "a.jpg", 64, 32);
		addImage(holiday);
		addImage(jpeg("Holiday", "b.jpg", 64, 32));
		File work = jpeg("Work", "c.jpg", 40, 40);
		addImage(work);
		File clip = clip();

		// The clip sits in the video table, so only Holiday and Work count as photo albums.
		Map photos = (Map) call(module::getAssetGroups, "type", "photos").get("items");
		assertEquals(2, photos.size());
		Map album = (Map) photos.get(bucket(holiday));
		assertEquals(2, album.get("count"));
		assertEquals("Holiday", album.get("name"));
		assertTrue(album.get("image") instanceof TiBlob);
		assertEquals(1, ((Map) photos.get(bucket(work))).get("count"));

		Map videos = (Map) call(module::getAssetGroups, "type", "videos").get("items");
		Map clips = (Map) videos.get(bucket(clip));
		assertEquals(1, videos.size());
		assertEquals("Clips", clips.get("name"));
		assertEquals(1, clips.get("count"));
		assertTrue(clips.get("image") instanceof TiBlob);
		// Checked after all calls, so a cursor left open by either getAssetGroups call fails here.
		for (Cursor cursor : store.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void listsTheItemsOfOneAlbum() throws Exception {
		File photo = jpeg("Holiday", "a.jpg", 64, 32);
		int id = addImage(photo);
		addImage(jpeg("Work", "c.jpg", 40, 40));
		File clip = clip();

		Object[] items = (Object[]) call(module::getPhotos, "type", "photos", "nr", bucket(photo)).get("items");
		assertEquals(1, items.length);
		Map item = (Map) items[0];
		assertEquals(photo.getPath(), item.get("url"));
		assertEquals(id, item.get("id"));
		assertEquals(64, item.get("width"));
		assertEquals(32, item.get("height"));

		Map video = (Map) ((Object[]) call(module::getPhotos, "type", "videos", "nr", bucket(clip)).get("items"))[0];
		// The store holds 95400 milliseconds; the module answers 95 whole seconds.
		assertEquals(95, video.get("duration"));
		assertEquals(64, video.get("width"));

		// An unknown bucket gives an empty array rather than no items entry.
		assertEquals(0, ((Object[]) call(module::getPhotos, "type", "photos", "nr", "12345").get("items")).length);
	}

	@Test
	public void turnsAThumbnailByItsExifOrientation() throws Exception {
		File photo = jpeg("Holiday", "a.jpg", 64, 32);
		ExifInterface exif = new ExifInterface(photo.getPath());
		// Tag value 6 maps to 90 through the store's EXIF_DEGREES table.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		int id = addImage(photo);
		File clip = clip();

		// getPhotos for the same type comes before getThumb, as a script lists an album before
		// asking for its thumbnails.
		call(module::getPhotos, "type", "photos", "nr", bucket(photo));
		HashMap thumb = call(module::getThumb, "id", id, "url", photo.getPath());
		assertEquals(90, thumb.get("orientation"));
		TiBlob image = (TiBlob) thumb.get("image");
		// The store's thumbnail is the unturned 64x32 image; turned by 90 degrees it becomes
		// 32x64.
		assertEquals(32, image.getWidth());
		assertEquals(64, image.getHeight());

		call(module::getPhotos, "type", "videos", "nr", bucket(clip));
		HashMap video = call(module::getThumb, "url", clip.getPath());
		// The clip file is empty, so its size is 0; the image comes from the frame addVideo set at
		// half of 95400 ms, 47,700,000 microseconds.
		assertEquals(clip.length(), video.get("size"));
		assertNotNull(video.get("image"));
	}

	@Test
	public void givesAnImagesDetailsWhenItHasAMiniThumbnail() throws Exception {
		File photo = jpeg("Holiday", "a.jpg", 64, 32);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
		// 52/1,30/1,0/1 is 52 degrees 30 minutes, expected below as 52.5; the longitude, 13
		// degrees 24 minutes, as 13.4.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "52/1,30/1,0/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "13/1,24/1,0/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2014:05:13 16:53:20");
		// With a zero offset, 2014-05-13 16:53:20 is 1400000000 seconds after the epoch; the store
		// keeps milliseconds and the module answers seconds as a string.
		exif.setAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL, "+00:00");
		exif.saveAttributes();
		int id = addImage(photo);
		File mini = addMiniThumbnail(id, photo);
		int other = addImage(jpeg("Holiday", "b.jpg", 64, 32));
		File undatedPhoto = jpeg("Holiday", "c.jpg", 64, 32);
		int undated = addImage(undatedPhoto);
		addMiniThumbnail(undated, undatedPhoto);
		KrollDict payload = new KrollDict();

		// An earlier call left the type as videos.
		call(module::getAssetGroups, "type", "videos");
		HashMap details = call(options -> module.getImageByURL(options, payload), "id", id, "key", photo.getPath());
		// The id has a mini thumbnail row, so image is that thumbnail's file path as a string.
		assertEquals(mini.getPath(), details.get("image"));
		assertEquals("1400000000", details.get("date"));
		Map location = (Map) details.get("location");
		assertEquals(52.5, Double.parseDouble((String) location.get("latitude")), 1e-6);
		assertEquals(13.4, Double.parseDouble((String) location.get("longitude")), 1e-6);
		assertEquals("180", details.get("orientation"));
		assertEquals(photo.length(), details.get("size"));
		// The second argument of getImageByURL comes back as the very same object.
		assertSame(payload, details.get("payload"));

		// This id has no mini thumbnail, so the answer holds only two entries, one of them the
		// file size.
		HashMap plain = call(options -> module.getImageByURL(options, payload), "id", other, "key", photo.getPath());
		assertEquals(2, plain.size());
		assertEquals(photo.length(), plain.get("size"));

		HashMap noDate = call(options -> module.getImageByURL(options, payload), "id", undated, "key", undatedPhoto.getPath());
		// Without a date taken in its EXIF the store leaves datetaken unset and no date comes
		// back; with no orientation tag the default 1 maps to 0.
		assertNull(noDate.get("date"));
		assertEquals("0", noDate.get("orientation"));
	}

	@Test
	public void firesAnEmptySuccessEvent() throws Exception {
		HashMap[] event = new HashMap[1];
		module.addEventListener("success", (krollObject, args) -> event[0] = args);
		module.xxx(new KrollDict());
		assertTrue(event[0].isEmpty());
	}
}
