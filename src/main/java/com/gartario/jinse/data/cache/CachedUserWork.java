package com.gartario.jinse.data.cache;

import com.blankj.utilcode.util.Utils;
import com.gartario.jinse.album.detail.Base64imgBean;
import com.gartario.jinse.utils.Base64BitmapUtil;

import java.io.File;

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
                bean.setBase64img(Base64BitmapUtil.encodeImageToBase64(file.toURI().toURL()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public static String getPaintFilePath(String workId) {
        return Utils.getApp().getExternalFilesDir(null) + "/Saves/" + workId + ".jpg";
    }
}
