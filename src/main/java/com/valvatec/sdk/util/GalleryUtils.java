/*
 * Copies an image file into the public Pictures folder under a random name and asks the media
 * scanner to index the copy. addPictureToGallery first checks storage permission when it is given
 * an Activity. It then calls saveFileToPicturesFolder to copy the file, and passes the returned
 * path to MediaScannerConnection.
 */
package com.valvatec.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class GalleryUtils {
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    public static boolean addPictureToGallery(final Context context, final String filePath) {

        if (context instanceof Activity) {
            // When the check fails, the method returns false at once. The delayed task checks
            // again on the main thread after 10000 ms and re-enters this method only if permission
            // then holds; otherwise the request is dropped.
            if (!PermissionUtls.verifyStoragePermissions((Activity) context)) {
                // retry once after a delay, in case the permission gets granted meanwhile
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionUtls.verifyStoragePermissions((Activity) context)) {
                            addPictureToGallery(context, filePath);
                        }
                    }
                }, 10000);
                return false;
            }
        }

        // Six characters from a 36-symbol alphabet give 36^6, about 2.2 billion, names; a clash
        // overwrites the existing file because FileOutputStream truncates it.
        String fileName = getRandomString(6) + ".png";
        try {
            String savePath = saveFileToPicturesFolder(filePath, fileName);
            MediaScannerConnection.scanFile(context, new String[]{savePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // True means the copy succeeded and a scan was requested; the scan itself completes
        // asynchronously and its result is ignored.
        return true;
    }

    public static String saveFileToPicturesFolder(String fromImagePath,
                                                  String desImageName) throws IOException {
        File sdCardPhotoFolder = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the public Pictures directory is absent, a Pictures folder under the external storage
        // root is tried, and it is created if still missing.
        if (!sdCardPhotoFolder.exists()) {
            sdCardPhotoFolder = new File(
                    Environment.getExternalStorageDirectory(), "Pictures");
        }
        if (!sdCardPhotoFolder.exists()) {
            sdCardPhotoFolder.mkdirs();
        }

        File toImage = new File(sdCardPhotoFolder, desImageName);
        InputStream in = new FileInputStream(new File(fromImagePath));
        try {
            OutputStream out = new FileOutputStream(toImage);
            try {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, so the loop copies in 1024-byte chunks until
                // then.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return toImage.getAbsolutePath();
    }

    private static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }

        return sb.toString();
    }

}
