/*
 * Base activity that lets the user pick an image from a gallery or take one with the camera, has
 * it cropped to a 300 by 300 square, and decodes the crop into mBitmap and an optional ImageView.
 * Each step is a startActivityForResult call whose result comes back in onActivityResult, which
 * then launches the next step: choice of source, then gallery copy or camera capture, then crop.
 * The file fields mTempFile and mCurrentPhotoFile carry paths between these round trips, so each
 * step relies on what the previous one stored. Subclasses also close themselves when an
 * ACTION_FINISH broadcast arrives.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dream.xcyf.zhousan12345.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseChoosePictureActivity extends BaseActivity {

	public Bitmap mBitmap;
	/**
	 * Reassigned by the gallery branch and again by getCropImageIntent, so once a crop is launched
	 * it names the crop output, which is the file PHOTO_CROP_REQUEST decodes.
	 */
	public File mTempFile;

	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
	public static final int CAMERA_WITH_DATA = 3023;
	public static final int PHOTO_CROP_REQUEST = 3024;
	public static final int REQUEST_CHANGE_ICON = 102;
	/**
	 * Static; set by doTakePhoto to the file the camera writes into, and read back when
	 * CAMERA_WITH_DATA returns.
	 */
	public static File mCurrentPhotoFile;

	public static String ACTION_FINISH = BaseChoosePictureActivity.class
			.getPackage().getName() + ".action_finish";
	public static String STORE_CACHE_PATH = Environment
			.getExternalStorageDirectory().toString() + "/teams360/storecache/";
	public static String STORE_CACHE_IMAGE_PATH = STORE_CACHE_PATH
			+ "/.images/";
	public static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Finishes this activity on an ACTION_FINISH broadcast; registered in onCreate and
	 * unregistered in onDestroy, so it is active only while the activity exists.
	 */
	private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (ACTION_FINISH.equals(intent.getAction())) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private ImageView circleImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(ACTION_FINISH);
		registerReceiver(broadcastReceiverLogout, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (broadcastReceiverLogout != null)
			unregisterReceiver(broadcastReceiverLogout);

	}

	/**
	 * View that shows decoded bitmaps; if it is never set, results are only kept in mBitmap.
	 */
	public void setImageView(ImageView imgageview) {
		this.circleImageView = imgageview;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only successful results are handled, so a cancelled pick, capture or crop changes
			// nothing; any exception in a branch is caught here and only logged.
			if (Activity.RESULT_OK == resultCode) {
				switch (requestCode) {
				case REQUEST_CHANGE_ICON: {
					// The extra "changeicon" is 1 for gallery and 2 for camera, as
					// ChangeIconActivity sets it; any other value does nothing.
					int type = data.getExtras().getInt("changeicon");
					if (type == 1) {

						doPickPhotoFromGallery(); // 从相册中去获取
					} else if (type == 2) {

						doTakePhoto();// 用户点击了从照相机获取

					}
				}
					break;

				case PHOTO_PICKED_WITH_DATA: {// 调用Gallery返回的

					if (resultCode == RESULT_OK) {
						if (data != null) {
							try {
								Uri selectedImage = data.getData();
								if (selectedImage != null) {
									// The picked content Uri is first copied into a new file in
									// PHOTO_DIR named by the current millisecond time, so the crop
									// step gets a plain file Uri; the crop starts only if the copy
									// returned true.
									mTempFile = new File(PHOTO_DIR + "/"
											+ System.currentTimeMillis()
											+ ".jpg");
									File sourceFile = new File(
											mTempFile.getParent());
									if (!sourceFile.exists()) {
										sourceFile.mkdirs();
									}

									if (mTempFile.exists()) {
										mTempFile.delete();
									}
									mTempFile.createNewFile();// 创建新的文件

									Uri sourceUri = Uri.fromFile(mTempFile);
									if (savaPhotoFromUriToUri(this, selectedImage,
											sourceUri, false)) {
										doCropPhoto(sourceUri);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
					break;
				case PHOTO_PICKED_WITH_CAMERA_DATA: {

					try {
						// Decodes whatever file mTempFile names at this moment and shows it if a
						// view was set.
						mBitmap = BitmapFactory
								.decodeFile(mTempFile.toString());
						if (circleImageView != null)
							circleImageView.setImageBitmap(mBitmap);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
					break;
				case CAMERA_WITH_DATA: {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
					if (resultCode == RESULT_OK) {

						try {
							// The camera wrote its image to mCurrentPhotoFile through
							// EXTRA_OUTPUT, so that file, not the result Intent, is handed to the
							// crop step.
							Logger.print("*****camera with data-current photo file exit="
									+ mCurrentPhotoFile.exists());
							doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
					break;
				case PHOTO_CROP_REQUEST: {
					if (resultCode == RESULT_OK) {
						if (data != null) {
							// The crop wrote to the mTempFile chosen in getCropImageIntent; the
							// decode runs only when the crop returned a non-null Intent.
							mBitmap = BitmapFactory
									.decodeFile(mTempFile.toString());
							if (circleImageView != null)
								circleImageView.setImageBitmap(mBitmap);
						}
					}
				}

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The file is created before the camera is launched so mCurrentPhotoFile is already set when
	 * CAMERA_WITH_DATA returns; an IOException while creating it skips the launch.
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			mCurrentPhotoFile.createNewFile();

			startActivityForResult(getTakePickIntent(mCurrentPhotoFile),
					CAMERA_WITH_DATA);// 启动拍照

			Logger.print("****do take photo--mcurrent photo file="
					+ mCurrentPhotoFile.exists());
			Logger.print("****paht=" + mCurrentPhotoFile.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full image to f instead of returning it in the
	 * result Intent.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * Fourteen digits of local time plus ".jpg"; two photos taken within the same second get the
	 * same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * If no app handles ACTION_GET_CONTENT for images, the exception is caught and nothing is
	 * launched.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Intent getPhotoPickIntent() {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * Copies sourceUri into targetUri through the ContentResolver, returning true once the source
	 * reports end of stream and false on any IOException. Both streams are closed in finally, and
	 * when isDeletedSourceUri is true the source is deleted there as well, even if the copy
	 * failed.
	 */
	public static boolean savaPhotoFromUriToUri(Context context,
			Uri sourceUri, Uri targetUri, boolean isDeletedSourceUri) {
		InputStream is = null;
		OutputStream os = null;
		try {
			os = context.getContentResolver().openAssetFileDescriptor(
					targetUri, "rw").createOutputStream();
			is = context.getContentResolver().openInputStream(sourceUri);
			byte[] buf = new byte[16384];

			int total = 0;
			int len = 0;
			// For a 40000-byte source the loop writes 16384, 16384 and 7232 bytes, then read
			// returns -1 and the loop ends.
			while ((len = is.read(buf)) > 0) {

				os.write(buf, 0, len);
				total += len;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (isDeletedSourceUri) {
				context.getContentResolver().delete(sourceUri, null, null);
			}
		}
	}

	/**
	 * Any failure to start the crop activity is caught and logged, so the flow stops without a
	 * result.
	 */
	public void doCropPhoto(Uri beCroppedUri) {
		try {
			final Intent intent = getCropImageIntent(beCroppedUri);
			startActivityForResult(intent, PHOTO_CROP_REQUEST);// 启动修剪图片Activity

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Points mTempFile at a fixed crop.jpg in the image cache and recreates it empty each time, so
	 * every crop overwrites the previous one; the intent asks for a 1:1, 300 by 300 JPEG written
	 * to that file. If preparing the file throws, the returned intent is null.
	 */
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = null;
		try {
			mTempFile = new File(STORE_CACHE_IMAGE_PATH + "crop.jpg");
			File sourceFile = new File(mTempFile.getParent());
			if (!sourceFile.exists()) {
				sourceFile.mkdirs();
			}

			if (mTempFile.exists()) {
				mTempFile.delete();
			}
			mTempFile.createNewFile();// 创建新的文件

			intent = new Intent("com.android.camera.action.CROP", null);
			intent.setDataAndType(photoUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪切的图片的宽高
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra("nofacedetection", true);
			intent.putExtra("output", Uri.fromFile(mTempFile));
			// 图片格式
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * Same 16384-byte chunked copy as savaPhotoFromUriToUri, but into a plain file path and
	 * without deleting the source; the copied byte count is logged before returning true.
	 */
	public static boolean savaPhotoFromUriToFile(Context context,
			Uri sourceUri, String targetFilePath) {
		InputStream is = null;
		OutputStream os = null;
		try {
			os = new FileOutputStream(targetFilePath);
			is = context.getContentResolver().openInputStream(sourceUri);
			byte[] buf = new byte[16384];

			int len = 0;
			int total = 0;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
				total += len;
			}

			Logger.print("***total lenght=" + total);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
