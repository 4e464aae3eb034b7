package com.gartario.jinse.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Converts images between Base64 text and bitmaps, and writes bitmaps to the pictures folder.
 */
public class Base64BitmapUtil {

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Downloads the image and returns its bytes as one line of Base64.
     */
    public static String encodeImageToBase64(URL url) throws Exception {
        return Base64.encodeToString(FileUtil.readAll(url.openStream()), Base64.NO_WRAP);
    }

    /**
     * Writes the bitmap as "<name>.jpg" in the public pictures folder. The file is returned even
     * when writing failed, so callers can check exists().
     */
    public static File saveImageToGallery(Bitmap bmp, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
