/*
 * Saves camera output as JPEG files and registers each saved file with the system media store and
 * with the app's album data. saveJpeg and saveBitmap both build a file name from the current time
 * inside the save directory. They write the bytes together with the EXIF data and then call
 * insertSingleImage, which builds an ImageEntity through createImageEntity and passes it to
 * AlbumDataManager. createImageEntity either looks up the media ID and requests a media scan under
 * scoped storage, or inserts the media row itself otherwise, and it attaches the last known
 * location. getMaxTextureSize caches an EGL query in a static field so that filtered decodes can
 * be downsampled to the largest pbuffer width the EGL configs report.
 */
package com.prisario.cameratab.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lb.library.FileUtil;

import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ActivityTracker;
import com.lb.library.StorageUtils;

import e8.MediaStoreHelper;

import app.camera.CameraManager;

import album.AlbumHideHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import data.AlbumDataManager;

import media.MediaItem;

import exif.ExifInfo;
import exif.ExifTag;

import imageprocess.FilterProcessor;

/**
 * All members are static, and the class is abstract with no instances of its own.
 */
public abstract class PhotoUtils {
	
	//maxTextureSize默认为0
	private static int maxTextureSize;
	
	//DCIM目录下的相机文件夹
	public static String cameraDirectory = "/DCIM/Camera";
	
	//创建新图片
	private static ImageEntity createImageEntity(Context context, String path, int mediaType, int width, int height, long dateTaken, long dateAdded, int orientation) {
		/**
		 * 1.获取最后一个地理位置
		 * 2.实例化一个file对应的新图片
		 * 3.实例化一个新照片实体
		 * 4.将各参数设置到新照片
		 */
		//定位对象初始化使用最后一个地理位置
		Location lastLocation = LocationHelper.getInstance().getLastLocation();
		// The file must already exist on disk, because its length is recorded as the size. The
		// path must have a parent directory, because the folder path and bucket name are taken
		// from it.
		File file = new File(path);
		ImageEntity image = new ImageEntity();
		image.setMediaType(mediaType);
		image.setPath(path);
		image.setFolderPath(AlbumHideHelper.getFolderPath(file.getParent()));
		image.setDateAdded(dateAdded);
		image.setBucketName(file.getParentFile().getName());
		image.setWidth(width);
		image.setHeight(height);
		image.setSize(file.length());
		image.setDateTaken(dateTaken);
		// Under scoped storage the row is not inserted here. The media ID is looked up by path
		// before the scan of the file is requested, and the scan has no completion callback.
		if (StorageUtils.isScopedStorage()) {
			//得到媒体的ID
			image.setMediaId(MediaStoreHelper.queryMediaId(context, path));
			//connect to media scanner
			MediaScannerConnection.scanFile(ActivityTracker.getInstance().getApplication(), new String[]{path}, null, null);
		} else {
			// Otherwise the media row is inserted directly with the full metadata, including the
			// last location and the orientation. A null Uri leaves the media ID unset.
			Uri uri = CameraStorage.insertMediaRecord(context.getContentResolver(), file.getName(), dateAdded, lastLocation, orientation, file.length(), path, width, height, mediaType, dateTaken);
			if (uri != null) {
				image.setMediaId(ContentUris.parseId(uri));
			}
		}
		//记录经纬度和地址
		if (lastLocation != null) {
			image.setLatitude(lastLocation.getLatitude());
			image.setLongitude(lastLocation.getLongitude());
			String address = LocationHelper.getInstance().getAddress();
			if (!TextUtils.isEmpty(address)) {
				image.setAddress(address);
			}
		}
		return image;
	}

	//查询EGL配置中最大的Pbuffer宽度,首次查询时返回值不小于2048
	public static int getMaxTextureSize() {
		// A zero field means no query has produced a value yet. A cached nonzero value is returned
		// directly, without the 2048 floor.
		int size = maxTextureSize;
		if (size == 0) {
			//Initializing EGL
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			egl.eglInitialize(display, version);

			//Querying EGLConfigs
			int[] totalConfigurations = new int[1];
			// The first call, with a null array, only fills in the config count. The second call
			// fills an array of that size.
			egl.eglGetConfigs(display, null, 0, totalConfigurations);
			EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
			egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
			int[] textureSize = new int[1];
			// Keeps the largest EGL_MAX_PBUFFER_WIDTH across all configs, writing it straight into
			// the static field.
			for (int i = 0; i < totalConfigurations[0]; i++) {
				egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
				if (maxTextureSize < textureSize[0]) {
					maxTextureSize = textureSize[0];
				}
			}
			egl.eglTerminate(display);

			// Example: if the largest width reported is 1024, this call returns 2048 but the field
			// keeps 1024, and later calls return 1024. If no config reports a width, the field
			// stays 0 and the query runs again on the next call.
			size = Math.max(maxTextureSize, 2048);
		}
		return size;
	}

	//插入图片文件
	public static void insertSingleImage(Context context, String path, int mediaType, int width, int height, long dateTaken, long dateAdded, int orientation) {
		// Wraps one entity in a one-element list for addImages. The third argument is true only
		// when mediaType is 3.
		List<ImageEntity> list = new ArrayList<>(1);
		list.add(createImageEntity(context, path, mediaType, width, height, dateTaken, dateAdded, orientation));
		AlbumDataManager.getInstance().addImages(list, false,  3 == mediaType);
	}

	//插入图片列表
	public static void insertImages(Context context, MediaItem[] items, int type) {
		// Every item gets the shared type, with date taken and orientation set to 0. An empty
		// array passes an empty list to addImages.
		List<ImageEntity> imageList = new ArrayList<>(items.length);
		if (StorageUtils.isScopedStorage()) {
			String[] paths = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				MediaItem item = items[i];
				paths[i] = item.getPath();
				ImageEntity entity = createImageEntity(context, item.getPath(), type, item.getWidth(), item.getHeight(), 0, item.getDateAdded(), 0);
				// createImageEntity has already set the media ID in this branch. It is queried a
				// second time here and overwritten.
				entity.setMediaId(MediaStoreHelper.queryMediaId(context, item.getPath()));
				imageList.add(entity);
			}
			// Sends all paths to the media scanner in one call, on top of the per-file scan that
			// createImageEntity already requested.
			MediaScannerConnection.scanFile(context, paths, null, null);
			AlbumDataManager.getInstance().addImages(imageList, false, false);
		} else {
			// Without scoped storage, createImageEntity inserts each media row itself, so no scan
			// is requested here.
			for (MediaItem item : items) {
				ImageEntity entity = createImageEntity(context, item.getPath(), type, item.getWidth(), item.getHeight(), 0, item.getDateAdded(), 0);
				imageList.add(entity);
			}
			AlbumDataManager.getInstance().addImages(imageList, false, false);
		}
	}

	//保存位图及其他信息
	public static String saveBitmap(Bitmap bitmap, Context context, ExifInfo exifInfo, AutoLevelClipData autoLevelClipData) {
		// One timestamp names the file, serves as the stamp time and becomes the date added, so
		// the file name and the album entry agree.
		long time = System.currentTimeMillis();
		String title = FileNameUtils.formatFileName(FileNameUtils.imageNameFormat, time);
		String directory = FileUtil.getSaveDirectory();
		String path = directory.concat(File.separator).concat(title).concat(".jpg");
		int[] imageSize = saveRotatedBitmap(bitmap, path, exifInfo, time, autoLevelClipData);
		// A failed write returns null before anything is registered.
		if (imageSize == null) {
			return null;
		}
		// Uses mediaType 1, with date taken and orientation set to 0. Width and height come from
		// the bitmap actually saved, which differs from the input after auto-level cropping.
		insertSingleImage(context, path, 1, imageSize[0], imageSize[1], 0, time, 0);
		return path;
	}

	/**
	 * Returns the new file path, or null when decoding through the filter or writing fails. The
	 * raw bytes are written unchanged only when no filter, mirror, stamp, auto level or square
	 * crop applies. Otherwise they are decoded, cropped, filtered, levelled and mirrored in that
	 * order, then recompressed. width and height end up as the values recorded in the album entry.
	 */
	public static String saveJpeg(byte[] data, ExifInfo exifInfo, int orientation, boolean isMirror, FilterProcessor filterProcessor, int width, int height, long dateTaken, Bitmap stampBitmap, AutoLevelClipData autoLevelClipData, boolean isCutSquare) {
		// Model and manufacturer tags are built for this device and passed to removeTag before the
		// EXIF data is written.
		if (exifInfo != null) {
			ExifTag exifTag1 = exifInfo.buildTag(ExifInfo.TAG_MODEL, Build.MODEL);
			ExifTag exifTag2 = exifInfo.buildTag(ExifInfo.TAG_MAKE, Build.MANUFACTURER);
			if (exifTag1 != null) {
				exifInfo.removeTag(exifTag1);
			}
			if (exifTag2 != null) {
				exifInfo.removeTag(exifTag2);
			}
		}
		String text = LocationHelper.getInstance().getLocationText();
		String stampText = CameraPreferences.getInstance().getCustomText();
		// A stamp is needed when the watermark setting is on, or when the location text or the
		// custom text is non-empty. Any one of these forces the decode path.
		boolean needStamp = CameraPreferences.getInstance().isWriteStampWatermark() || !TextUtils.isEmpty(text) || !TextUtils.isEmpty(stampText);
		String directory = FileUtil.getSaveDirectory();
		String title = FileNameUtils.formatFileName(FileNameUtils.imageNameFormat, System.currentTimeMillis());
		// The file name uses the current time, not dateTaken.
		String path = directory.concat(File.separator).concat(title).concat(".jpg");

		if (filterProcessor == null && !isMirror && !needStamp && stampBitmap == null && autoLevelClipData == null && !isCutSquare) {
			//直接保存原始数据
			if (!FileUtil.writeFile(path, data, exifInfo)) {
				return null;
			}
		} else {
			//decode bitmap not too large
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			// The sample size brings the larger side within the texture limit. For example,
			// 4000x3000 with a limit of 2048 gives a ratio of 1.95, which rounds up to 2, so the
			// decode is 2000x1500.
			if (filterProcessor != null) {
				float textureSize = getMaxTextureSize();
				float ratio = Math.max(width / textureSize, height / textureSize);
				options.inSampleSize = (int) Math.ceil(ratio);
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// Crops to a centered square whose side is the shorter edge. For example, 4000x3000
			// becomes 3000x3000 starting at x = 500. Only width is reassigned in the landscape
			// case, and only height in the portrait case.
			if (isCutSquare) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
					width = bitmap.getHeight();
				} else {
					bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
					height = bitmap.getWidth();
				}
			}
			//apply filter effect
			if (filterProcessor != null) {
				filterProcessor.setImage(bitmap);
				// render(true) replaces the bitmap, and a null result aborts without writing a
				// file.
				bitmap = filterProcessor.render(true);
				if (bitmap == null) {
					return null;
				}
			}
			//mirror or auto level
			if (isMirror || autoLevelClipData != null) {
				Matrix matrix = new Matrix();
				// The rotation pivot is computed as if the image were portrait, with the shorter
				// edge along x.
				int minXY = Math.min(bitmap.getWidth(), bitmap.getHeight());
				int maxXY = Math.max(bitmap.getWidth(), bitmap.getHeight());
				//auto level
				if (autoLevelClipData != null) {
					//rotate image bitmap
					int clipAngle = autoLevelClipData.clipIndex % 90;
					if (CameraManager.getInstance().isFrontCamera()) {
						if (clipAngle <= 45) {
							matrix.setRotate(-clipAngle, minXY / 2, maxXY / 2);
						} else {
							matrix.setRotate(90 - clipAngle, minXY / 2, maxXY / 2);
						}
					} else {
						if (clipAngle <= 45) {
							matrix.setRotate(clipAngle, minXY / 2, maxXY / 2);
						} else {
							matrix.setRotate(clipAngle - 90, minXY / 2, maxXY / 2);
						}
					}
					double targetWidth;
					double targetHeight;
					// rollAngle and pitchAngle act as scale factors. For orientation 90 or 270,
					// roll scales the width and pitch scales the height; otherwise the two swap.
					// The rounded results become the recorded width and height.
					if (orientation == 270 || orientation == 90) {
						targetWidth = autoLevelClipData.rollAngle * bitmap.getWidth();
						targetHeight = autoLevelClipData.pitchAngle * bitmap.getHeight();
					} else {
						targetWidth = autoLevelClipData.pitchAngle * bitmap.getWidth();
						targetHeight = autoLevelClipData.rollAngle * bitmap.getHeight();
					}
					width = (int) (targetWidth + 0.5);
					height = (int) (targetHeight + 0.5);
					// The rotated bitmap grows to hold the tilted image. Drawing it centered on
					// the target-size canvas uses negative offsets, which clip its edges; for
					// example, a rotated width of 1100 in a target of 1000 gives left = -50.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
					Bitmap img_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					//将剪切后的图片居中
					Canvas canvas = new Canvas(img_bmp);
					Paint paint = new Paint();
					float top = (float) ((targetHeight - bitmap.getHeight()) / 2.0);
					float left = (float) ((targetWidth - bitmap.getWidth()) / 2.0);
					canvas.drawBitmap(bitmap, left, top, paint);

					bitmap = img_bmp;
					// The stamp bitmap is dropped once auto level is applied, so compress receives
					// null.
					stampBitmap = null;
				}

				//flip horizontal
				if (isMirror) {
					// The reset clears the auto-level rotation, so only the flip applies. For
					// orientation 90 or 270 the flip is along y in bitmap space instead of x.
					matrix.reset();
					if (orientation == 270 || orientation == 90) {
						matrix.setScale(1, -1);
					} else {
						matrix.setScale(-1, 1);
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
				}
			}
			//compress jpeg and save
			if (!FileUtil.writeFile(path, BitmapSaver.compress(bitmap, orientation, text, dateTaken, stampBitmap, stampText), exifInfo)) {
				return null;
			}
		}
		// Registers the file with the application context and mediaType 1, passing dateTaken as
		// the date added and 0 as the date taken.
		insertSingleImage(ActivityTracker.getInstance().getApplication(), path, 1, width, height, 0, dateTaken, orientation);
		return path;
	}

	//保存图片并返回其宽高，写入失败返回null
	public static int[] saveRotatedBitmap(Bitmap bitmap, String path, ExifInfo exifInfo, long time, AutoLevelClipData autoLevelClipData) {
		// Holds the width and then the height of the bitmap actually written.
		int[] result = new int[2];
		//auto level
		if (autoLevelClipData != null) {
			Matrix matrix = new Matrix();
			//rotate image bitmap
			int clipAngle = autoLevelClipData.clipIndex % 90;
			// Here the rotation is reversed only for a front camera without mirroring, and the
			// pivot is the true bitmap center.
			if (CameraManager.getInstance().isFrontCamera() && !CameraPreferences.getInstance().isFrontCameraMirror()) {
				if (clipAngle <= 45) {
					matrix.setRotate(-clipAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				} else {
					matrix.setRotate(90 - clipAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				}
			} else {
				if (clipAngle <= 45) {
					matrix.setRotate(clipAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				} else {
					matrix.setRotate(clipAngle - 90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				}
			}
			// Unlike saveJpeg, pitch always scales the width and roll the height, with no
			// orientation check.
			double targetWidth = autoLevelClipData.pitchAngle * bitmap.getWidth();
			double targetHeight = autoLevelClipData.rollAngle * bitmap.getHeight();
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			Bitmap img_bmp = Bitmap.createBitmap((int) (targetWidth + 0.5), (int) (targetHeight + 0.5), Bitmap.Config.ARGB_8888);
			//将剪切后的图片居中
			Canvas canvas = new Canvas(img_bmp);
			Paint paint = new Paint();
			float top = (float) ((targetHeight - bitmap.getHeight()) / 2.0);
			float left = (float) ((targetWidth - bitmap.getWidth()) / 2.0);
			canvas.drawBitmap(bitmap, left, top, paint);
			bitmap = img_bmp;
		}
		// Compressed with orientation 0 and no stamp bitmap, but with the current location text,
		// the custom text and the given time.
		byte[] bytes = BitmapSaver.compress(bitmap, 0, LocationHelper.getInstance().getLocationText(), time, null, CameraPreferences.getInstance().getCustomText());
		// Null when the file could not be written.
		if (!FileUtil.writeFile(path, bytes, exifInfo)) {
			return null;
		}
		// The dimensions are read from the final bitmap, so after auto level they are the rounded
		// target size.
		result[0] = bitmap.getWidth();
		result[1] = bitmap.getHeight();
		return result;
	}
}
