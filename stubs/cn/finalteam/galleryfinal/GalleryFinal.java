// Stand-in for the GalleryFinal library's GalleryFinal (device stand-in): newest picture from the pictures folder, or a plain camera image; callbacks on the main thread.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {
    public static String FILEPROVIDER_AUTH;

    private static CoreConfig sCoreConfig;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    /** Writes a plain solid-colour JPEG of the crop size (400 px if unset) and returns it. */
    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        if (sCoreConfig == null || sCoreConfig.getContext() == null) {
            deliverFailure(requestCode, "GalleryFinal is not initialised", callback);
            return;
        }
        // Unlike the library, which starts the camera and reports a photo only after the user
        // takes it, this stub opens no screen and writes a solid-colour image at once.
        Context context = sCoreConfig.getContext();
        FunctionConfig fc = sCoreConfig.getFunctionConfig();
        int width = fc != null && fc.getCropWidth() > 0 ? fc.getCropWidth() : 400;
        int height = fc != null && fc.getCropHeight() > 0 ? fc.getCropHeight() : 400;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(176, 190, 197));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            deliverFailure(requestCode, "camera failed: " + e.getMessage(), callback);
            return;
        } finally {
            bitmap.recycle();
        }
        deliverSuccess(requestCode, file, callback);
    }

    /** Returns the newest image file under the device's public pictures folder, or a failure when there is none. */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        // The library opens a picker for the user to choose from; this stub chooses without
        // asking, taking the most recently modified image file found anywhere below the public
        // pictures folder, subfolders included.
        File newest = newestImage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), null);
        if (newest == null) {
            deliverFailure(requestCode, "no picture found", callback);
        } else {
            deliverSuccess(requestCode, newest, callback);
        }
    }

    private static File newestImage(File dir, File best) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return best;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                best = newestImage(f, best);
            } else if (isImage(f.getName()) && (best == null || f.lastModified() > best.lastModified())) {
                best = f;
            }
        }
        return best;
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp");
    }

    private static void deliverSuccess(final int requestCode, File file, final OnHanlderResultCallback callback) {
        final List<PhotoInfo> list = new ArrayList<>();
        list.add(new PhotoInfo(file.getAbsolutePath()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, list);
            }
        });
    }

    private static void deliverFailure(final int requestCode, final String errorMsg, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, errorMsg);
            }
        });
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
