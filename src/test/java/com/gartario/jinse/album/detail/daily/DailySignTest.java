/*
 * Follows the daily album from its tips dialog to painting, viewing the original and sharing,
 * building each next activity from the intent the previous one started. Each intent passes through
 * delivered() first, so its extras are read after being written to a Parcel and restored, as the
 * system would do. The artwork is the first one of the server's album -1, and the detail screen
 * gets a brief parsed from a JSON literal.
 */
package com.gartario.jinse.album.detail.daily;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.canvas.OriginCanvasActivity;
import com.gartario.jinse.canvas.paint.PaintActivity;
import com.gartario.jinse.data.model.AlbumBo;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.CanvasPaintBo;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DailySignTest extends ServerTestBase {

    /** An activity's intent as the system hands it over: through a Parcel. */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        // Writing and reading back forces every extra through its Parcelable or Serializable form,
        // so one that cannot be marshalled fails here.
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without a class loader for the extras, the app's own Parcelable and Serializable types
        // could not be resolved when the extras are read.
        intent.setExtrasClassLoader(DailySignTest.class.getClassLoader());
        return intent;
    }

    @Test
    public void signLeadsToPaintingWithOriginAndShare() throws Exception {
        Object data = InitRetrofit.getApiInstance().getAlbumInfoList(-1).blockingFirst().getData();
        CanvasPaintBo canvas = InitRetrofit.gson.fromJson(InitRetrofit.gson.toJson(data), AlbumBo.class)
                .getArtworks().get(0);
        AlbumBrief daily = InitRetrofit.gson.fromJson("{\"id\":-1,\"title\":\"每日一画\"}", AlbumBrief.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyDetailActivity.class)
                .putExtra("ALBUM_ID", -1L).putExtra("ALBUM_BRIEF", daily);
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class, open).setup().get();

        // Opens the daily tips dialog for that artwork directly.
        detail.showEveryDayTips(canvas);
        ImageView top = null;
        // The cover loads asynchronously, so the loop settles up to 100 times until the view
        // exists and has a drawable; if it never does, the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && (top == null || top.getDrawable() == null); i++) {
            settle();
            top = onScreen(R.id.everyday_cover_top_img);
        }
        Bitmap cover = ((BitmapDrawable) top.getDrawable()).getBitmap();
        // The cover is cut to a 200:70 shape: a bitmap 400 pixels wide must be 140 high, with
        // integer division rounding down.
        assertEquals(cover.getWidth() * 70 / 200, cover.getHeight());

        onScreen(R.id.start_create_btn).performClick();
        // Starting to create closes the dialog.
        assertNull(onScreen(R.id.start_create_btn));
        Intent paintIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paintIntent.getComponent().getClassName());
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, delivered(paintIntent)).setup().get();

        paint.findViewById(R.id.open_origin_btn).performClick();
        Intent originIntent = shadowOf(paint).getNextStartedActivity();
        assertEquals(OriginCanvasActivity.class.getName(), originIntent.getComponent().getClassName());
        Activity origin = Robolectric.buildActivity(OriginCanvasActivity.class, delivered(originIntent)).setup().get();
        assertEquals("晨露", ((TextView) origin.findViewById(R.id.title_txt)).getText().toString());
        // The origin screen shows the artwork's content as its description.
        assertEquals(canvas.getContent(), ((TextView) origin.findViewById(R.id.desc_txt)).getText().toString());

        paint.findViewById(R.id.finish_btn).performClick();
        PermissionsRequest asked = shadowOf(paint).getLastRequestedPermission();
        // Finishing asks for storage read permission before sharing.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric records the permission prompt as a started activity; taking it off the queue
        // keeps it out of the checks below.
        shadowOf(paint).getNextStartedActivity(); // the system's permission prompt
        paint.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(paint).getNextStartedActivity());
        // The grant is also set on the application, so a permission check made inside the callback
        // sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        paint.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(paint).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // ShareActivity must be buildable from the parcelled intent.
        assertNotNull(Robolectric.buildActivity(ShareActivity.class, delivered(share)).setup().get());
    }
}
