package com.gartario.jinse.data.cache;

import android.util.Base64;

import com.blankj.utilcode.util.Utils;
import com.gartario.jinse.album.detail.Base64imgBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The local saves of the user's works: <external files dir>/Saves/<work id>.jpg, where the share
 * and user-center screens keep them. An empty work id means a new work.
 */
public class CachedUserWork {

    /**
     * The work's saved image as Base64, the form the share screen reads under "cover_file_path".
     * The bean's text stays null while the work has no saved image.
     */
    public static Base64imgBean getCoverFilePath(String workId) {
        Base64imgBean bean = new Base64imgBean();
        File file = new File(getPaintFilePath(workId));
        if (file.exists()) {
            try {
                bean.setBase64img(Base64.encodeToString(read(file), Base64.NO_WRAP));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public static String getPaintFilePath(String workId) {
        return Utils.getApp().getExternalFilesDir(null) + "/Saves/" + workId + ".jpg";
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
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
