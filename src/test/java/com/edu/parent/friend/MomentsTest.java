/*
 * Drives the moments screens end to end against the stub server. The server is pointed at once per
 * class, and the app process is renewed before each test. Each test seeds users, friendships,
 * moments or comments straight into the server store. It then walks the screens by clicking views
 * and following the activities they start, and checks both what the screens show and the rows the
 * server stored. Screens that hand results to one another are built separately, so the test copies
 * their intents through a parcel and delivers activity results by hand. The helpers open the
 * gallery, take a camera photo, type into the bottom comment dialog and read list rows.
 */
package com.edu.parent.friend;

import static com.edu.parent.friend.Friends.befriend;
import static com.edu.parent.friend.Friends.certifiedParent;
import static com.edu.parent.friend.Friends.click;
import static com.edu.parent.friend.Friends.clickItem;
import static com.edu.parent.friend.Friends.parent;
import static com.edu.parent.friend.Friends.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ui.ImageGridActivity;
import com.edu.viewlibrary.publics.friends.activity.EventCommentListActivity;
import com.edu.viewlibrary.publics.friends.activity.EventDetailActivity;
import com.edu.viewlibrary.publics.friends.activity.EventRulesActivity;
import com.edu.viewlibrary.publics.friends.activity.EventsGalleryActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendSelectListActivity;
import com.edu.viewlibrary.publics.friends.activity.PublishEventActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.FriendApi;
import stubserver.Store;

/** Area 14 jobs: publishing a moment with a photo and a visibility rule; reading a moment and commenting. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any test's fresh process is set up.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Each test starts from a new app process, so no screen or sign-in state is left over from
        // the previous test.
        AppHost.freshProcess();
    }

    @Test
    public void publishAMomentWithAPhotoForChosenFriends() throws Exception {
        // Two friends are made so the contacts list has one row to pick and one row to leave out.
        JsonObject me = certifiedParent();
        JsonObject chosen = parent("小红妈妈");
        JsonObject other = parent("小刚爸爸");
        befriend(me, chosen);
        befriend(me, other);

        EventsGalleryActivity gallery = gallery();
        // The gallery's title-bar right button opens the publish screen.
        click(gallery.findViewById(R.id.rl_base_title_right));
        PublishEventActivity publish = AppHost.follow(gallery, PublishEventActivity.class);

        // Empty text is refused by the screen's own check, and nothing is sent.
        click(publish.findViewById(R.id.rl_base_title_right));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // A photo taken with the camera is uploaded at once.
        GridView photos = publish.findViewById(R.id.nngv_image_select);
        // The grid's first cell holds the add-photo button; the popup's camera entry opens the
        // image picker, which in turn asks for the camera.
        click(AppHost.row(photos, 0).findViewById(R.id.ll_btn_select));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_camera_popup));
        takePhoto(AppHost.follow(publish, ImageGridActivity.class));
        // Copied into a final local so the lambdas below can capture it.
        final long id = Store.lng(me, "id");
        // The upload runs in the background, so the test waits until the store holds exactly one
        // upload row for this user rather than checking at once.
        AppHost.waitUntil(() -> AppHost.SERVER.store().count("uploads", row -> Store.lng(row, "userId") == id) == 1);

        // Who may see it: only the chosen friend, picked from the contacts.
        click(publish.findViewById(R.id.rl_event_rules_select_up_btn));
        // This only peeks at the request and does not remove it. The request intent is still
        // needed to deliver the rules screen's result at the end of this block, while
        // followParcelled takes the started intent.
        ShadowActivity.IntentForResult rulesRequest = shadowOf(publish).peekNextStartedActivityForResult();
        // The rules screen gets its extras through a parcel, so any list it changes is its own
        // copy, not the publish screen's.
        EventRulesActivity rules = followParcelled(publish, EventRulesActivity.class);
        click(rules.findViewById(R.id.iv_event_rules_select_up_btn));
        ListView selectRow = rules.findViewById(R.id.lv_event_rules_section);
        // The rules list's first row is the chosen-friends option, whose label is checked below;
        // its layout opens the contact picker.
        click(AppHost.row(selectRow, 0).findViewById(R.id.ll_event_rules_item_layout));
        FriendSelectListActivity contacts = followParcelled(rules, FriendSelectListActivity.class);
        final StickyListHeadersListView friends = contacts.findViewById(R.id.lv_my_friend);
        // The contacts load asynchronously. The wait needs the adapter to be set and to hold both
        // friends, because the loop below reads exactly two rows.
        AppHost.waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        // Rows are matched by name, so the test assumes no order for the two friends.
        for (int i = 0; i < 2; i++) {
            View row = AppHost.row(friends.getWrappedList(), i);
            if (texts(row).contains("小红妈妈")) {
                click(row.findViewById(R.id.ll_friend_item));
            }
        }
        click(contacts.findViewById(R.id.rl_base_title_right));
        // Confirming finishes the picker; the one selection is then expected in the rules list.
        assertTrue(contacts.isFinishing());
        // Gives the selection time to reach the rules list before its first row is rebuilt and
        // read.
        AppHost.idleFor(100);
        // getView with no recycled view binds the row afresh, so the label reflects the current
        // data; the expected text counts the one picked friend.
        assertEquals("选择1人", texts(selectRow.getAdapter().getView(0, null, selectRow)).get(0));
        click(rules.findViewById(R.id.rl_base_title_right));
        assertTrue(rules.isFinishing());
        // The rules screen was built on its own, so Robolectric never routes its result back. The
        // test hands its result code and intent to the publish screen together with the original
        // request.
        shadowOf(publish).receiveResult(rulesRequest.intent, shadowOf(rules).getResultCode(), shadowOf(rules).getResultIntent());
        assertEquals("指定好友可见", ((TextView) publish.findViewById(R.id.tv_event_rules_myself)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_input_content)).setText("孩子的第一幅画");
        click(publish.findViewById(R.id.rl_base_title_right));
        // Publishing is asynchronous; the screen finishes once the server accepts the moment.
        AppHost.waitUntil(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The moment is found by its author, the signed-in parent.
        JsonObject moment = AppHost.SERVER.store().first(FriendApi.MOMENTS, row -> Store.lng(row, "userId") == id);
        assertEquals("孩子的第一幅画", Store.str(moment, "content"));
        // The stored visibility value that the test expects for the chosen-friends rule selected
        // above.
        assertEquals(3, Store.integer(moment, "showStatus"));
        // One picture: the photo uploaded earlier.
        assertEquals(1, moment.getAsJsonArray("picture").size());
        JsonArray seeing = moment.getAsJsonArray("friends");
        assertEquals(1, seeing.size());
        // The only friend allowed to see the moment is the one picked, not the other friend.
        assertEquals(Store.lng(chosen, "id"), Store.lng(seeing.get(0).getAsJsonObject(), "friendId"));

        // The feed that started it reloads and shows the new moment.
        final ListView list = gallery.findViewById(R.id.lv_event);
        // The gallery stayed open under the publish screen and reloads after publishing; a single
        // row means the new moment is the only one.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("孩子的第一幅画"));
    }

    @Test
    public void readAFriendsMomentCommentAndAnswerInTheThread() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject friend = parent("小红妈妈");
        befriend(me, friend);
        // The friend's moment is seeded into the store, then read back below to get its id and
        // author.
        Friends.moment(friend, "去植物园看花", 1);
        JsonObject moment = AppHost.SERVER.store().first(FriendApi.MOMENTS, row -> Store.lng(row, "userId") == Store.lng(friend, "id"));
        // A mainId of 0 makes this a top-level comment. The four replies below name it as their
        // main comment, so the detail screen folds them into one link that counts 4 replies.
        JsonObject question = comment(moment, friend, 0, "有人一起去吗");
        for (int i = 1; i <= 4; i++) {
            comment(moment, friend, Store.lng(question, "id"), "第" + i + "条回复");
        }

        EventsGalleryActivity gallery = gallery();
        final ListView list = gallery.findViewById(R.id.lv_event);
        // The feed loads asynchronously; its one row is the friend's moment.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
        click(AppHost.row(list, 0).findViewById(R.id.item_forum_parent_layout));
        final EventDetailActivity detail = AppHost.follow(gallery, EventDetailActivity.class);
        final ListView comments = detail.findViewById(R.id.lv_event_detail_item);
        // The wait ends when the folded-replies link appears, which also shows the top-level
        // comment has loaded.
        AppHost.waitUntil(() -> rowTexts(comments).contains("查看全部4条回复"));
        assertEquals("去植物园看花", ((TextView) detail.findViewById(R.id.item_event_content_tv)).getText().toString());
        assertTrue(rowTexts(comments).contains("有人一起去吗"));

        // An empty comment is refused by the dialog's own check.
        click(detail.findViewById(R.id.item_event_comment_img));
        // The dialog's field is empty here, so publishing is refused with the dialog's own toast.
        // The dialog stays open, and the next call finds it again.
        publish(detail, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        publish(detail, "玩得真开心");
        AppHost.waitUntil(() -> rowTexts(comments).contains("玩得真开心"));
        final long id = Store.lng(me, "id");
        // The signed-in parent had written no comment before, so the first row by this user is the
        // new one.
        JsonObject mine = AppHost.SERVER.store().first(FriendApi.MOMENT_COMMENTS, row -> Store.lng(row, "userId") == id);
        assertEquals(Store.lng(moment, "id"), Store.lng(mine, "infoId"));
        // A mainId of 0 marks a top-level comment on the moment, as in the comment helper.
        assertEquals(0, Store.lng(mine, "mainId"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The whole thread: all replies, an answer to it, and following its author.
        AppHost.settle();
        // The more button sits on the question's row and opens its whole thread.
        click(row(comments, "有人一起去吗").findViewById(R.id.tv_article_comment_more_btn));
        final EventCommentListActivity thread = AppHost.follow(detail, EventCommentListActivity.class);
        final ListView replies = thread.findViewById(R.id.lv_article_comment);
        AppHost.waitUntil(() -> rowTexts(replies).contains("第4条回复"));
        assertTrue(AppHost.visibleTexts(thread).contains("有人一起去吗"));
        // Opens the bottom dialog for answering in the thread.
        click(thread.findViewById(R.id.rl_comment));
        publish(thread, "我也想去");
        AppHost.waitUntil(() -> rowTexts(replies).contains("我也想去"));
        // Matched on content as well, because this parent now has two comments in the store.
        JsonObject answer = AppHost.SERVER.store().first(FriendApi.MOMENT_COMMENTS,
                row -> Store.lng(row, "userId") == id && "我也想去".equals(Store.str(row, "content")));
        // The answer joins the question's thread and is addressed to the question's author.
        assertEquals(Store.lng(question, "id"), Store.lng(answer, "mainId"));
        assertEquals(Store.lng(friend, "id"), Store.lng(answer, "targetUserId"));

        // The thread's follow button follows the question's author; its label changes only after
        // the server answers, hence the wait.
        click(thread.findViewById(R.id.tv_detail_follow_btn));
        AppHost.waitUntil(() -> "已关注".equals(((TextView) thread.findViewById(R.id.tv_detail_follow_btn)).getText().toString()));
        assertTrue(AppHost.SERVER.store().first(FriendApi.FOLLOWS, row -> Store.lng(row, "userId") == id
                && Store.lng(row, "targetUserId") == Store.lng(friend, "id")) != null);
    }

    // ---- steps ----

    static JsonObject comment(JsonObject moment, JsonObject writer, long mainId, String content) {
        // Writes a comment row straight into the stub store, bypassing the app, and returns the
        // stored row so callers can read its id. mainId is 0 for a top-level comment or the id of
        // the comment being answered. The target user is always the moment's author, whichever
        // comment is answered.
        JsonObject row = new JsonObject();
        row.addProperty("infoId", Store.lng(moment, "id"));
        row.addProperty("mainId", mainId);
        row.addProperty("evaluationId", 0);
        row.addProperty("userId", Store.lng(writer, "id"));
        row.addProperty("userType", "2");
        row.addProperty("targetUserId", Store.lng(moment, "userId"));
        row.addProperty("targetUserType", "2");
        row.addProperty("content", content);
        row.addProperty("createDate", Store.now());
        return AppHost.SERVER.store().insert(FriendApi.MOMENT_COMMENTS, row);
    }

    /** Types into the open bottom input dialog and publishes. */
    static void publish(BaseActivity screen, String words) {
        // The dialog must already be open. Otherwise the lookup by tag returns null, and calling
        // getView on it throws a NullPointerException.
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog")).getView();
        EditText input = dialog.findViewById(R.id.edit_input_comment);
        // Appends to whatever the field already holds rather than replacing it.
        input.setText(input.getText() + words);
        AppHost.tap(dialog.findViewById(R.id.tv_comment_publish));
        // Gives the tap's work a short time to run before the caller checks the outcome.
        AppHost.idleFor(100);
    }

    /** The texts of every row the list's adapter holds. */
    static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh through the adapter, so rows scrolled out of view are included
        // as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The row that the list shows with the text, scrolled into view. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Texts come from a fresh binding; the real on-screen row is fetched only after a
            // match, and the first matching row wins.
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return AppHost.row(list, i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The "Me" tab's "活动展示" entry, on a phone with a camera app. */
    static EventsGalleryActivity gallery() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        // Registering this activity lets an ACTION_IMAGE_CAPTURE intent resolve on the shadowed
        // package manager.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // As on a device, the app's external files lie under the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                main.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        // The fifth tab holds the grid with the gallery entry.
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "活动展示");
        EventsGalleryActivity gallery = AppHost.follow(main, EventsGalleryActivity.class);
        // Lets the gallery finish its first load before it is returned.
        AppHost.settle();
        return gallery;
    }

    /**
     * Starts the activity that {@code from} started last with the extras copied through a parcel,
     * as Android hands them to another activity (lists passed along are then the receiver's own).
     */
    static <T extends Activity> T followParcelled(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with an assertion if the last started activity is a different screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // Reading starts at the current position, which writing left at the end, so the parcel is
        // rewound first.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copied intent no longer needs the parcel, so the parcel goes back to the pool.
        parcel.recycle();
        // setup takes the new activity through create, start and resume, so its views are ready to
        // use.
        return Robolectric.buildActivity(expected, copy).setup().get();
    }

    /** The camera app writes a photo where the picker asked and reports it taken. */
    static void takePhoto(ImageGridActivity picker) throws Exception {
        // The picker's pending request for a result is the camera intent; its EXTRA_OUTPUT Uri
        // names where the photo must be written.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed in the app's Pictures directory under the Uri's last path segment, so
        // the picker must have asked for a file there.
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            // A new 40 by 30 bitmap, written as JPEG at quality 90, gives the picker a real image
            // file to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // No data intent is returned, because the photo's location is already known from
        // EXTRA_OUTPUT.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
