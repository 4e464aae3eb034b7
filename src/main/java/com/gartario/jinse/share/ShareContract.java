/*
 * Declares the two sides of the share screen: the view gets callbacks after a work is saved or
 * edited, and the presenter uploads the cover file for either case.
 */
package com.gartario.jinse.share;

import android.content.Context;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

import java.io.File;

class ShareContract {

    interface View extends BaseView {

        // 保存作品成功
        void openUserCenter(String sourceId, String workId);

        // 编辑作品成功
        void editSuccess();

    }

    interface Presenter extends BasePresenter {
        /** 添加作品 */
        void addWork(String artwork, String description, File file, Context context);

        /** 修改作品 */
        void editUserWork(String artworkId, File file, Context context);
    }
}
