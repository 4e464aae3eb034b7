/*
 * Gates PaintActivity.startShareActivity behind READ_EXTERNAL_STORAGE. If the permission is
 * already held, the method runs at once. Otherwise a request goes out with code 0, and the
 * activity's permission callback passes the result back here.
 */
package com.gartario.jinse.canvas.paint;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PaintActivityPermissionsDispatcher {
  private static final int REQUEST_STARTSHAREACTIVITY = 0;

  private static final String[] PERMISSION_STARTSHAREACTIVITY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private PaintActivityPermissionsDispatcher() {
  }

  static void startShareActivityWithPermissionCheck(@NonNull PaintActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTSHAREACTIVITY)) {
      target.startShareActivity();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTSHAREACTIVITY, REQUEST_STARTSHAREACTIVITY);
    }
  }

  static void onRequestPermissionsResult(@NonNull PaintActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTSHAREACTIVITY:
      // Only request code 0 is handled. The share screen opens only when verifyPermissions accepts
      // the grant results; a denial leads to no further action.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startShareActivity();
      }
      break;
      default:
      break;
    } 
  }
}
