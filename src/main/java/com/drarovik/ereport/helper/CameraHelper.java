/*
 * Takes a photo through an external camera app and turns it into a smaller JPEG for upload.
 * onLaunchCamera calls getPhotoFile, which creates a temp file and records it in the shared static
 * fields cameraImageHolder and currentPhotoPath. The activity's result handler, matched by
 * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, then passes the recorded path to getCompressed.
 * getCompressed downsamples and rescales the image, writes it into the app-named directory, and
 * deletes the temp file. Because the state is static, only one capture can be pending at a time,
 * and a new launch replaces the recorded path.
 */
package com.drarovik.ereport.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.drarovik.ereport.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    private static final String TAG = CameraHelper.class.getSimpleName();

    /**
     * The caller's onActivityResult must compare against this value to recognise the camera
     * result.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    /**
     * Latest temp capture file, set by getPhotoFile and deleted by getCompressed.
     */
    private static File cameraImageHolder = null;
    public static String currentPhotoPath;

    public static void onLaunchCamera(Activity activity) {
        // Only checks the storage permission; if it is missing, a message is shown and nothing is
        // requested.
        if (AppHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match the app's FileProvider declaration. If temp file creation
            // fails, getPhotoFile returns whatever file was recorded before, possibly null.
            Uri photoUri = FileProvider.getUriForFile(activity, "com.drarovik.ereport",
                    CameraHelper.getPhotoFile(activity));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // resolveActivity returns null when no installed app handles image capture.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                AppHelper.showMessage(activity, "No camera app found");
            }
        } else {
            AppHelper.showMessage(activity, "Store permission is required to save images.");
        }
    }

    /**
     * Helper method to get the photo file
     */
    private static File getPhotoFile(Context context) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // createTempFile adds a random part after this prefix, giving names like
        // FS_<timestamp>_<random>.jpg.
        String imageFileName = "FS_" + timeStamp + "_";
        File storageDir = context.getExternalCacheDir();
        // all fallback
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }
        try {
            // Both statics change only on success; on failure they keep their previous values.
            cameraImageHolder = File.createTempFile(imageFileName, ".jpg", storageDir);
            currentPhotoPath = cameraImageHolder.getAbsolutePath();
        } catch (IOException e) {
            Log.d(TAG, "Error creating temp file -> " + e.getMessage());
            Crashlytics.logException(e);
            AppHelper.showMessage(context, "Error creating file for camera");
        }
        return cameraImageHolder;
    }

    /**
     * Returns null if the image cannot be decoded. The output name has one-second resolution, so
     * two compressions within the same second write to the same file.
     */
    public static File getCompressed(Context context, String originalImagePath) throws IOException {
        Log.d(TAG, originalImagePath);
        File compressedFile = null;
        String fileDirPath = getFilesCompressDirPath(context);
        File dirFile = new File(fileDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Limits the image to 1000x1000 while keeping its aspect ratio.
        Bitmap compressedImageBitmap = decodeImageFromFiles(originalImagePath, 1000, 1000);

        if (compressedImageBitmap != null) {
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String format = s.format(new Date());
            compressedFile = new File(dirFile, format + ".jpg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 60.
            compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            // Closes the stream even on error. An IOException propagates out of this method before
            // the temp file deletion below, so that file is then kept.
            try (FileOutputStream fo = new FileOutputStream(compressedFile)) {
                fo.write(bytes.toByteArray());
                fo.flush();
            }
        }
        // Deletes the last temp capture file whether or not it is the file at originalImagePath.
        if (cameraImageHolder != null) {
            cameraImageHolder.delete();
        }
        return compressedFile;
    }

    /**
     * Decodes an image into a Bitmap after resizing it to fit desired dimensions
     */
    private static Bitmap decodeImageFromFiles(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Calculate inSampleSize of original image
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample size while halving again would still meet both limits. For a
        // 4000x3000 photo: 2000 and 1500 are both at least 1000, so the size becomes 2; next 1000
        // and 750 fail, so the loop stops and decoding gives about 2000x1500.
        while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {
            inSampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // Decode the sampled-down bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null) {
            // Compare aspect ratios of the decoded image and the requested size
            float originalRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float requestedRatio = (float) reqWidth / (float) reqHeight;
            int scaledHeight, scaledWidth;
            // If the requested box is relatively wider than the image, height is the limit. A
            // 1500x2000 image (ratio 0.75) becomes 750x1000, while a 2000x1500 image takes the
            // else branch and becomes 1000x750.
            if (requestedRatio > originalRatio) {
                scaledHeight = reqHeight;
                scaledWidth = (int) (reqHeight * originalRatio);
            } else {
                scaledWidth = reqWidth;
                scaledHeight = (int) (reqWidth / originalRatio);
            }
            // resize the decoded bitmap according to the requested width and height
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        }
        return bitmap;
    }

    public static String getFilesCompressDirPath(Context context) {
        File externalFileDir = Environment.getExternalStorageDirectory();
        if (externalFileDir == null) {
            // Falls back to internal app storage when no external storage directory is returned.
            externalFileDir = context.getFilesDir();
        }
        // Yields "<storage root>/<app_name>/" with a trailing separator, which
        // AppHelper.deleteFiles also relies on.
        String dirPath = externalFileDir.getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator;
        Log.d(TAG, "Compress dir path -> " + dirPath);
        return dirPath;
    }
}
