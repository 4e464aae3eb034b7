package com.gartario.jinse.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Text files in the app's internal files directory, plus a plain file copy.
 */
public class FileUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Reads the whole file, or returns null when it does not exist. dir names the internal files
     * directory as it is on a phone; the file is always looked up in context.getFilesDir().
     */
    public static String getDataFromInternalPath(String fileName, String dir, Context context) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(readAll(new FileInputStream(file)), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes content to "<name>.txt" in the internal files directory, replacing the old file.
     */
    public static boolean createInternalPathHxy(String name, Context context, String content) {
        try {
            OutputStream out = context.openFileOutput(name + ".txt", Context.MODE_PRIVATE);
            out.write(content.getBytes(UTF_8));
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        File source = new File(from);
        if (!source.exists()) {
            return false;
        }
        try {
            byte[] data = readAll(new FileInputStream(source));
            FileOutputStream out = new FileOutputStream(to);
            out.write(data);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
