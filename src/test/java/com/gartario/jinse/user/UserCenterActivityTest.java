/*
 * Robolectric tests that drive UserCenterActivity against the test server set up by
 * ServerTestBase. Each test signs in, adds works through the Retrofit API and opens the activity
 * as the home avatar does. It then clicks the list, the work popup and dialogs, and checks the
 * server's work list, the adapter and the intents started. Adapter position 0 is the header, so
 * works sit at positions 1 and up. Messages to Unity are read back from UnityPlayer.sentMessages,
 * with the last entry taken as the latest.
 */
package com.gartario.jinse.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.UserWork;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.setting.UserSettingActivity;
import com.gartario.jinse.share.ShareActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.gartario.jinse.share.ShareActivityTest.redImage;
import static com.gartario.jinse.share.ShareActivityTest.works;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterActivityTest extends ServerTestBase {

    /**
     * With two works the adapter holds three items, the header plus one row per work, and the
     * header shows the cached user name; the test then switches the layout both ways and opens the
     * settings from the portrait.
     */
    @Test
    public void worksListWithHeaderListGridSwitchAndAvatar() throws Exception {
        signIn(1);
        addWork("7");
        addWork("8");
        UserCenterActivity center = open();
        RecyclerView list = center.findViewById(R.id.user_work_rcy);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(CachedUser.getUserName(), ((TextView) center.findViewById(R.id.user_name_txt)).getText().toString());
        // Position 2 is the second work row; finding works_item in it shows it was bound as a work
        // and not as the header.
        assertNotNull(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.works_item));

        // The grid button swaps the RecyclerView's layout manager for a GridLayoutManager; the
        // stump button a few steps later swaps it back to one that is not a grid.
        center.findViewById(R.id.img_grid_shape).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The chosen arrangement stays when the list comes back from the server.
        center.editSuccess();
        // settle() runs after editSuccess() so the layout check below sees the list after the
        // server's answer, not before it.
        settle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        center.findViewById(R.id.img_stump_shape).performClick();
        settle();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // For a signed-in user the portrait opens UserSettingActivity; in guestsAndRefusals a
        // guest gets the login view instead.
        center.findViewById(R.id.user_portrait_img).performClick();
        assertEquals(UserSettingActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With one work, copying adds a second one on the server and in the list, sharing the copy
     * starts ShareActivity with it, and deleting the copy after confirmation leaves only the
     * original.
     */
    @Test
    public void workPopupCopiesSharesAndDeletes() throws Exception {
        signIn(1);
        addWork("7");
        // With one work on the server, index 0 is the one just added; its id is kept to tell it
        // from the copy later.
        int original = works().get(0).getId();
        UserCenterActivity center = open();
        RecyclerView list = center.findViewById(R.id.user_work_rcy);
        openWork(center, 1);
        onScreen(R.id.copy_btn).performClick();
        // The copy is checked in three places: two works on the server, three adapter items
        // (header plus two rows), and a closed popup, since onScreen no longer finds its copy
        // button.
        assertEquals(2, works().size());
        assertEquals(3, list.getAdapter().getItemCount());
        assertNull(onScreen(R.id.copy_btn));

        // The new row, just after the original, acts on the copy.
        int copy = works().get(0).getId();
        // The test takes works().get(0) as the copy, so it relies on the server listing the newest
        // work first, as BackendServer.works() does by putting each work at the front of its list.
        assertNotEquals(original, copy);
        openWork(center, 2);
        onScreen(R.id.share_btn).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The share intent marks its source with type "1" and carries the whole UserWork as a
        // Serializable under USER_WORK; its id must be the copy's, the work in row 2.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals(copy, ((UserWork) next.getSerializableExtra("USER_WORK")).getId());

        openWork(center, 2);
        // Delete asks first: the test presses the positive button of the latest AlertDialog, then
        // calls settle() before checking the result.
        onScreen(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // One work remains and it is the original, so the delete went to the copy's id. The
        // adapter drops to two items, and mUserWorkList, whose index 0 backs adapter position 1,
        // starts with the original.
        assertEquals(1, works().size());
        assertEquals(original, works().get(0).getId());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(original, ((List<UserWork>) field(center, "mUserWorkList")).get(0).getId());
        assertNull(onScreen(R.id.delete_btn));
    }

    /**
     * Edit hands the artwork to Unity, and coming back with a picture replaces the work's cover on
     * the server while the user-centre layout is hidden and then shown again.
     */
    @Test
    public void editSendsTheArtworkToUnityAndUploadsTheNewCover() throws Exception {
        signIn(1);
        addWork("7");
        String cover = works().get(0).getCover();
        UserCenterActivity center = open();
        openWork(center, 1);
        onScreen(R.id.edit_btn).performClick();

        // Each sentMessages entry is read as target object, method and payload. The payload is
        // JSON for the artwork added as "7", holding its id and a path ending in artworks/7.svg.
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("GameManager", sent[0]);
        assertEquals("InitPaintInit", sent[1]);
        assertTrue(sent[2].contains("\"id\":7") && sent[2].contains("artworks/7.svg"));

        // _showUnity and _showUI are called directly here: the first hides rl_user, and the
        // second, given the red test image, changes the work's cover on the server and shows
        // rl_user again.
        center._showUnity();
        settle();
        assertEquals(View.GONE, center.findViewById(R.id.rl_user).getVisibility());
        center._showUI(redImage());
        // The cover URL differs from the one read before the activity opened, which shows the new
        // picture reached the server.
        assertNotEquals(cover, works().get(0).getCover());
        assertEquals(View.VISIBLE, center.findViewById(R.id.rl_user).getVisibility());
    }

    /**
     * Finishing ShareActivity after an edit saves the new cover on the edited work only, found by
     * its work id, and returns result code 4. That result makes the centre send Unity a message to
     * go back.
     */
    @Test
    public void finishingAnEditedWorkEditsItByWorkIdAndGivesResult4() throws Exception {
        signIn(1);
        addWork("7");
        addWork("8");
        // The test takes index 0 as the work behind adapter row 1, which it edits; the work at
        // index 1 must keep its cover.
        UserWork edited = works().get(0);
        UserWork other = works().get(1);
        UserCenterActivity center = open();
        openWork(center, 1);
        onScreen(R.id.edit_btn).performClick();

        // _showShareUI with the red image starts ShareActivity; the test builds that activity from
        // the very intent the centre started, so it gets the same extras.
        center._showShareUI(redImage());
        Intent intent = shadowOf(center).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TextView done = share.findViewById(R.id.save_gallery_btn);
        // In this edit flow the save-to-gallery button reads "完成", and clicking it finishes the
        // share screen.
        assertEquals("完成", done.getText().toString());
        done.performClick();

        // Only the edited work's cover changed; the other work still has the cover it had before
        // the edit.
        assertEquals(4, shadowOf(share).getResultCode());
        assertNotEquals(edited.getCover(), works().get(0).getCover());
        assertEquals(other.getCover(), works().get(1).getCover());
        // receiveResult hands result 4 back to the centre as if ShareActivity had just finished.
        // The centre answers by sending Btn_PreviousMethod to Unity, read as the last message.
        shadowOf(center).receiveResult(intent, 4, new Intent());
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("Btn_PreviousMethod", sent[1]);
    }

    /**
     * Three refusals: opening with nobody signed in, a guest clicking the portrait, and copying a
     * work that was already deleted on the server.
     */
    @Test
    public void guestsAndRefusals() throws Exception {
        // Nobody signed in: the list is refused.
        open();
        // The toast shows the server's message; "请先登录" is the text BackendServer sends with
        // NOT_LOGGED_IN when a request carries no known token.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The test treats signIn(3) as a guest; BackendServer's login marks type 3 as a tourist
        // account.
        signIn(3);
        addWork("7");
        UserCenterActivity center = open();
        center.findViewById(R.id.user_portrait_img).performClick();
        settle();
        // A guest's portrait click starts no activity, and the QQ login view appears on screen
        // instead.
        assertNull(shadowOf(center).getNextStartedActivity());
        assertNotNull(onScreen(R.id.rl_qq_login));

        // A work deleted elsewhere can't be copied, and no item is added.
        center = open();
        InitRetrofit.getApiInstance().deleteUserWork(works().get(0).getId() + "").blockingFirst();
        openWork(center, 1);
        onScreen(R.id.copy_btn).performClick();
        // The toast carries "作品不存在", BackendServer's message for a work id the user does not have.
        // The adapter stays at two items, header plus the stale row, because nothing is added.
        assertEquals("作品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) center.findViewById(R.id.user_work_rcy)).getAdapter().getItemCount());
    }

    /**
     * A row starts loading a cover and is rebound to another work before that load ends. When the
     * late load finally finishes, the row must keep the other work's picture.
     */
    @Test
    public void aReboundRowKeepsItsOwnCoverWhenAnEarlierLoadEndsLate() throws Exception {
        signIn(1);
        addWork("7");
        addWork("8");
        UserCenterActivity center = open();
        RecyclerView list = center.findViewById(R.id.user_work_rcy);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        ImageView cover = row.itemView.findViewById(R.id.user_work_img);

        // A cover whose server answers only when told, with a picture of another size.
        final ServerSocket late = new ServerSocket(0);
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        Thread server = new Thread(() -> {
            try (Socket socket = late.accept()) {
                asked.countDown();
                answer.await();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", png);
                OutputStream out = socket.getOutputStream();
                // The reply is a complete HTTP response with Content-Length and Connection: close,
                // so the client reads one 3×3 PNG and the socket closes with the try block.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.size()
                        + "\r\nConnection: close\r\n\r\n").getBytes());
                png.writeTo(out);
                out.flush();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        ((List<UserWork>) field(center, "mUserWorkList")).get(0)
                .setCover("http://127.0.0.1:" + late.getLocalPort() + "/late.png");
        // Row 1 is backed by mUserWorkList index 0, whose cover now points at the held server.
        // Binding it starts that load, and asked confirms within 10 seconds that the request
        // arrived.
        list.getAdapter().bindViewHolder(row, 1);
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // The row is recycled for the other work before that load ends.
        list.getAdapter().bindViewHolder(row, 2);
        // Up to 50 settle() rounds wait until the other work's cover shows as a BitmapDrawable;
        // its bitmap is kept so it can be compared by identity later.
        for (int i = 0; i < 50 && !(cover.getDrawable() instanceof BitmapDrawable); i++) {
            settle();
        }
        Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // Only now is the held reply sent. Joining the server thread and ten more settle() rounds
        // give the late load time to reach the view.
        answer.countDown();
        server.join();
        late.close();
        for (int i = 0; i < 10; i++) {
            settle();
        }
        // assertSame compares the bitmap object itself, so the check fails if the late 3×3 image,
        // or any new bitmap, replaced the one shown for the rebound row.
        assertSame(shown, ((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    /** As the avatar on the home screen opens it. */
    private UserCenterActivity open() throws Exception {
        // The intent names only the class, with no extras, as the home avatar sends it. setup()
        // takes the activity through create, start and resume, and settle() follows before the
        // caller looks at the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        settle();
        return center;
    }

    /** Clicks the work at this adapter position (0 is the header), which opens its popup. */
    private static void openWork(Activity center, int position) throws Exception {
        // settle() runs first so the rows are laid out; findViewHolderForAdapterPosition gives
        // null for a position not yet laid out. The click on works_item opens the popup, and the
        // second settle() follows it.
        settle();
        RecyclerView list = center.findViewById(R.id.user_work_rcy);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.works_item).performClick();
        settle();
    }

    /**
     * Writes the decoded red test image to a temp file and posts it as the multipart part "cover",
     * the part BackendServer's add-work endpoint reads, with an empty description. The call blocks
     * on the first response, which must report success.
     */
    private void addWork(String artworkId) throws Exception {
        File cover = File.createTempFile("cover", ".png");
        new FileOutputStream(cover).write(android.util.Base64.decode(redImage(), 0));
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), cover);
        MultipartBody.Part part = MultipartBody.Part.createFormData("cover", cover.getName(), body);
        assertTrue(InitRetrofit.getApiInstance().addUserWork(artworkId, "", part).blockingFirst().isSuccess());
    }
}
