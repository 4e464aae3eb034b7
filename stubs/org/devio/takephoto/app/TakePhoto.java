// Replacement for TakePhoto's TakePhoto interface (not served in a form that fits): only the members
// this app and its TakePhotoMvpActivity call.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.TResult;

public interface TakePhoto {

    /**
     * Opens the system gallery; the chosen image arrives as takeSuccess.
     */
    void onPickFromGallery();

    /**
     * Opens the system camera, which writes the photo to outPutUri (a file Uri).
     */
    void onPickFromCapture(Uri outPutUri);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /**
     * The host activity hands every result here; only TakePhoto's own requests are answered.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
