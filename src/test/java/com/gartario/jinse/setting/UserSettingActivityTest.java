/*
 * Robolectric tests of UserSettingActivity, where the nickname is edited and the avatar is
 * replaced from the camera or gallery through uCrop, then uploaded to the test server. Each test
 * starts as a signed-in guest through the @Before method. CachedUser holds what the screen shows
 * on open, and profile() reads back what the server stored, so tests compare the two. choose()
 * drives the avatar dialog and returns the intent the activity started, which the test then
 * answers with receiveResult or onActivityResult to play the camera, gallery or crop screen.
 */
package com.gartario.jinse.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.ApiService;
import com.gartario.jinse.data.net.InitRetrofit;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingActivityTest extends ServerTestBase {

    /**
     * One API instance, shared by the helpers and tests, for direct server calls.
     */
    private final ApiService api = InitRetrofit.getApiInstance();

    /** A guest signed in as LoginPopup leaves it. */
    @Before
    public void signInAsGuest() {
        signIn(3, "t9");
    }

    /**
     * The response data arrives as a generic object. It is written back to JSON with a plain Gson
     * and read into User with the app's own gson, so fields map as they do in the app.
     */
    private User profile() {
        Object data = api.userProfile().blockingFirst().getData();
        return InitRetrofit.gson.fromJson(new Gson().toJson(data), User.class);
    }

    /** As the user centre's avatar opens it. */
    private static ActivityController<UserSettingActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class);
        return Robolectric.buildActivity(UserSettingActivity.class, intent).setup();
    }

    private static void save(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.nick_name_edt)).setText(name);
        click(activity.findViewById(R.id.ok_btn));
    }

    /** Opens the avatar dialog (拍照 / 相册) and picks an item; answers the intent it starts. */
    private static ShadowActivity.IntentForResult choose(Activity activity, int item) {
        click(activity.findViewById(R.id.alter_portrait_lyt));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拍照", dialog.getListView().getAdapter().getItem(0));
        // Item 0 is the camera and item 1 the gallery. The null view is passed because only the
        // position matters to the dialog's handler.
        dialog.getListView().performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Glide decodes on its own threads: waits (bounded) for the avatar to be drawn. */
    private static boolean avatarShows(Activity activity) throws InterruptedException {
        ImageView avatar = activity.findViewById(R.id.user_portrait_img);
        // At most 30 settles, so a picture that never loads returns false instead of hanging the
        // test.
        for (int i = 0; i < 30 && avatar.getDrawable() == null; i++) {
            settle();
        }
        return avatar.getDrawable() != null;
    }

    /**
     * Writes a 40 by 40 PNG into the cache directory, replacing any file of the same name, and
     * returns it.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void showsNameAndAvatarAndSavesAChangedName() throws Exception {
        // An avatar is uploaded and the profile cached first, so the screen opens with both a name
        // and a picture to show.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), picture("old.png"));
        api.upDataUserData("游客1", MultipartBody.Part.createFormData("avatar", "old.png", body)).blockingFirst();
        CachedUser.cache(profile());
        String avatar = CachedUser.getAvatar();

        Activity activity = open().get();
        assertEquals("游客1", ((EditText) activity.findViewById(R.id.nick_name_edt)).getText().toString());
        assertTrue(avatarShows(activity));

        // Fifteen characters are accepted, while sixteen are refused in the next test. Saving
        // finishes the screen and updates the server and the cache, leaving the avatar url
        // unchanged.
        save(activity, "一二三四五六七八九十一二三四五");
        assertTrue(activity.isFinishing());
        assertEquals("一二三四五六七八九十一二三四五", profile().getNickName());
        assertEquals("一二三四五六七八九十一二三四五", CachedUser.getUserName());
        assertEquals(avatar, profile().getAvatar());
    }

    @Test
    public void refusesBlankTooLongAndUnchangedNames() {
        // A cached user with only an id opens with an empty name field.
        CachedUser.cache(InitRetrofit.gson.fromJson("{\"id\":1}", User.class));
        assertEquals("", ((EditText) open().get().findViewById(R.id.nick_name_edt)).getText().toString());

        CachedUser.cache(profile());
        Activity activity = open().get();
        // A whitespace-only name is refused as blank.
        save(activity, "   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        save(activity, "一二三四五六七八九十一二三四五六");
        assertEquals("昵称不能超过15个字", ShadowToast.getTextOfLatestToast());
        // A name equal to the current one is refused as unchanged. The screen stays open and the
        // server keeps the old name.
        save(activity, "游客1");
        assertEquals("请做出修改再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("游客1", profile().getNickName());
    }

    /** 相册: the gallery's picture goes to uCrop's screen; its crop is previewed and uploaded. */
    @Test
    public void aPickedAndCroppedAvatarIsPreviewedAndUploaded() throws Exception {
        Activity activity = open().get();
        Intent pick = choose(activity, 1).intent;
        assertEquals("image/*", pick.getType());
        File picked = picture("picked.png");
        Uri content = Uri.parse("content://media/external/images/media/7");
        // Registers the picked file's bytes under the content Uri, so the activity can read the
        // gallery result as a real provider would serve it.
        shadowOf(activity.getContentResolver()).registerInputStream(content, new FileInputStream(picked));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(),
                activity.getPackageManager().resolveActivity(crop, 0).activityInfo.name);
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop input is a copy of the picked picture, checked by its byte length, while the
        // output goes to the cached portrait path. The 200 limit and the circle layer are crop
        // options.
        assertEquals(picked.length(), new File(input.getPath()).length());
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(CachedUser.getPath("portrait"), output.getPath());
        assertEquals(200, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertTrue(crop.getBooleanExtra(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, false));

        // uCrop's screen writes the crop to the output file and answers with its Uri.
        assertTrue(picture("picked.png").renameTo(new File(output.getPath())));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertTrue(avatarShows(activity));

        click(activity.findViewById(R.id.ok_btn));
        assertTrue(activity.isFinishing());
        // After saving, the server stores the avatar under its own url, and the cache takes that
        // same url.
        assertTrue(profile().getAvatar().startsWith(RuntimeEnvironment.getApplication().getString(R.string.server_url)));
        assertEquals(profile().getAvatar(), CachedUser.getAvatar());
    }

    /** 拍照 through the FileProvider, kept across recreation; then cancel, no picture, crop error. */
    @Test
    public void cameraAndTheFailurePaths() {
        ActivityController<UserSettingActivity> controller = open();
        ShadowActivity.IntentForResult capture = choose(controller.get(), 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri cameraUri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through the app's FileProvider authority rather than a plain file Uri.
        assertEquals("com.gartario.jinse.fileprovider", cameraUri.getAuthority());
        // The result is delivered to the recreated instance, so the camera target must survive
        // recreation for the crop input below to point at the portrait file.
        UserSettingActivity activity = controller.recreate().get();
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        Uri input = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertTrue(input.getPath().endsWith("/temp/paint/portrait.jpg"));

        // A cancelled pick and a pick with no data each show their own toast.
        shadowOf(activity).receiveResult(choose(activity, 1).intent, Activity.RESULT_CANCELED, null);
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(choose(activity, 1).intent, Activity.RESULT_OK, new Intent());
        assertEquals("takeFail:没有选中图片", ShadowToast.getTextOfLatestToast());
        // A crop error shows a toast and starts nothing further.
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        assertEquals("图片裁剪失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // With no accepted change on screen, saving is refused as unchanged.
        click(activity.findViewById(R.id.ok_btn));
        assertEquals("请做出修改再提交", ShadowToast.getTextOfLatestToast());
    }
}
