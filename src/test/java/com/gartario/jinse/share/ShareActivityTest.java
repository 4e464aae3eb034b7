/*
 * Robolectric tests of ShareActivity against the test server. A new painting arrives as a base64
 * cover with an artwork id; saving it uploads a user work and finishes with result 7, while a
 * guest sees the login sheet and an artwork in a locked album is refused. The tests also save the
 * share card to the camera folder, share it to five platforms and check that back gives result 5.
 * A work opened from the list hides saving and backs out with no result. newPainting builds the
 * intent, redImage makes the cover, and works() reads back what the server stored.
 */
package com.gartario.jinse.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.album.detail.Base64imgBean;
import com.gartario.jinse.data.model.UserWork;
import com.gartario.jinse.data.net.InitRetrofit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends ServerTestBase {

    @Test
    public void savingNewPaintingUploadsItAndClosesWithResult7() throws Exception {
        signIn(1);
        // The local save of the painting, kept under its artwork id, follows the new work id.
        Activity share = newPainting("3").get();
        // An empty local save named after artwork 3. After saving, a file named after the new
        // work's id must exist.
        File saves = new File(share.getExternalFilesDir(null), "Saves");
        saves.mkdirs();
        new FileOutputStream(new File(saves, "3.jpg")).close();

        share.findViewById(R.id.save_gallery_btn).performClick();

        List<UserWork> works = works();
        assertEquals(1, works.size());
        assertEquals(3, works.get(0).getArtwork_id());
        assertNotNull(works.get(0).getCover());
        // Result code 7 marks a saved new painting, unlike the 5 returned by back in the share
        // test.
        assertEquals(7, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        assertTrue(new File(saves, works.get(0).getId() + ".jpg").exists());
    }

    @Test
    public void guestOrRefusedSaveKeepsTheScreen() throws Exception {
        signIn(3);
        Activity share = newPainting("3").get();
        share.findViewById(R.id.save_gallery_btn).performClick();
        settle();
        // A guest's save opens the login sheet instead of uploading, and the screen stays.
        assertNotNull(onScreen(R.id.rl_qq_login));
        assertTrue(works().isEmpty());
        assertFalse(share.isFinishing());

        // Artwork 5 lies in a paid album nobody unlocked: the server's refusal is shown.
        signIn(1);
        share = newPainting("5").get();
        share.findViewById(R.id.save_gallery_btn).performClick();
        assertEquals("请先解锁该画集", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        assertTrue(works().isEmpty());
    }

    @Test
    public void shareCardIsSavedAndSharedToEveryPlatformAndBackGivesResult5() throws Exception {
        signIn(1);
        Activity share = newPainting("3").get();
        // The camera folder is created first so listFiles returns an array, and the saved card
        // makes it hold exactly one file.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();

        // ButterKnife's click listeners take a click again only once the main looper has run.
        share.findViewById(R.id.save_local_btn).performClick();
        settle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, camera.listFiles().length);

        int[] platforms = {R.id.share_wechat_btn, R.id.share_friend_circle_btn, R.id.share_qq_btn,
                R.id.share_qzone_btn, R.id.share_weibo_btn};
        for (int id : platforms) {
            // The toast record is cleared before each platform, so a success toast from an earlier
            // share cannot satisfy the check.
            ShadowToast.reset();
            share.findViewById(id).performClick();
            settle();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }

        share.findViewById(R.id.back_img).performClick();
        settle();
        assertEquals(5, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    @Test
    public void workFromTheListHidesSavingAndBacksOutWithoutResult() throws Exception {
        signIn(1);
        UserWork work = new UserWork();
        work.setId(1);
        work.setCover(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "files/artworks/3.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("USER_WORK", work);
        intent.putExtra("type", "1");
        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        Activity share = screen.get();

        // The share card is drawn again once the cover has come, and the spinner goes then, also
        // when the screen comes back after sharing.
        for (int i = 0; i < 100 && (loading(share) || field(share, "coverBitmap") == null); i++) {
            settle();
        }
        assertFalse(loading(share));
        String cover = shadowOf((Bitmap) field(share, "coverBitmap")).getDescription();
        // Robolectric bitmaps record what was drawn on them. The card's record containing the
        // cover's record on a new line shows the cover was drawn into the card.
        assertTrue(shadowOf((Bitmap) field(share, "bitmap")).getDescription().contains("\n" + cover));
        screen.pause().stop().restart().start().resume();
        assertFalse(loading(share));

        assertEquals(View.GONE, share.findViewById(R.id.save_gallery_btn).getVisibility());
        share.findViewById(R.id.back_img).performClick();
        settle();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
    }

    /** The intent AlbumDetailActivity._showShareUI sends for a new painting of this artwork. */
    private ActivityController<ShareActivity> newPainting(String artworkId) {
        // The cover is passed as a base64 bean rather than a file path. edituserwork "2" and the
        // artwork id mark it as a new painting.
        Base64imgBean cover = new Base64imgBean();
        cover.setBase64img(redImage());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("cover_file_path", cover);
        intent.putExtra("artwork_id", artworkId);
        intent.putExtra("edituserwork", "2");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    /**
     * A 40 by 40 red PNG, base64-encoded with NO_WRAP, so the string has no line breaks.
     */
    public static String redImage() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads the signed-in user's works from the server. The data is round-tripped through JSON
     * into a typed list with the app's gson.
     */
    public static List<UserWork> works() {
        Object data = InitRetrofit.getApiInstance().userWorks().blockingFirst().getData();
        return InitRetrofit.gson.fromJson(new Gson().toJson(data), new TypeToken<List<UserWork>>() {
        }.getType());
    }
}
