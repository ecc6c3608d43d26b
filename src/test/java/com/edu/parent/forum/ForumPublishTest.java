/*
 * Robolectric tests that publish forum posts against a stub server and check what both the screens
 * and the server's store end up holding. The class points the app at the server once, and each
 * test then starts a fresh process. Every test follows the same path: make a certified parent,
 * open a board, tap its share card to follow into the publishing screen, press the title action
 * empty to get the validation toast, fill the fields, and press it again. The test then reads the
 * stored rows through postsBy and waits for the board to list the new post first.
 */
package com.edu.parent.forum;

import static com.edu.parent.forum.Forum.click;
import static com.edu.parent.forum.Forum.titleAction;
import static com.edu.parent.forum.Forum.titles;
import static com.edu.parent.forum.Forum.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.photopicker.ui.ImageGridActivity;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.forum.activity.ForumListActivity;
import com.edu.viewlibrary.publics.forum.activity.PublishVoteActivity;
import com.edu.viewlibrary.publics.forum.activity.ReleaseCommentsActivity;
import com.edu.viewlibrary.publics.forum.activity.SchoolForumActivity;
import com.edu.viewlibrary.publics.forum.activity.SendForumCommentActivity;
import com.edu.viewlibrary.publics.forum.activity.VotingOptionsActivity;
import com.edu.viewlibrary.publics.forum.activity.VotingPropertyActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.Store;

/** A topic or a question with photos, a rated evaluation and a poll. */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, so every test below talks to the same server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before each test, so the activities and toasts of one test cannot carry over into
        // the next.
        AppHost.freshProcess();
    }

    @Test
    public void aTopicWithAPhotoAndAQuestionArePosted() throws Exception {
        JsonObject user = Forum.certifiedParent();
        ExchangeForumActivity home = Forum.forumHome();
        // Kept final because the await lambda near the end of this test reads it.
        final ForumListActivity board = Forum.board(home, "家长交流");
        click(board.findViewById(R.id.forum_share_card_view));
        ReleaseCommentsActivity topic = AppHost.follow(board, ReleaseCommentsActivity.class);
        assertTrue(AppHost.visibleTexts(topic).contains("发布讨论"));

        // No title: the code asks for one.
        titleAction(topic);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(topic, R.id.et_releasecomments_title, "暑假阅读书单分享");
        type(topic, R.id.et_releasecomments, "推荐《昆虫记》和《海底两万里》，孩子很喜欢。");
        addPhoto(topic);
        final long userId = Store.lng(user, "id");
        // Waits until the server holds exactly one upload from this user before posting. That way
        // the later check that pictureList has one entry refers to the photo added just above.
        Forum.await(() -> AppHost.SERVER.store().count("uploads", row -> Store.lng(row, "userId") == userId) == 1);
        AppHost.idleFor(100);
        titleAction(topic);
        Forum.await(topic::isFinishing);
        // Index 0 is this user's first stored post, because postsBy keeps the store's order.
        JsonObject sent = postsBy(user).get(0);
        assertEquals(3, Store.integer(sent, "type"));
        assertEquals(1, Store.lng(sent, "bbsForumId"));
        assertEquals("推荐《昆虫记》和《海底两万里》，孩子很喜欢。", Store.str(sent, "content"));
        assertEquals(1, sent.getAsJsonArray("pictureList").size());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The board lists it first.
        Forum.await(() -> "暑假阅读书单分享".equals(titles(board).isEmpty() ? null : titles(board).get(0)));

        // A question on the question board.
        board.finish();
        // Opening a second board from the same home screen routes the same share card to a
        // question instead of a discussion, as the button text checked below shows.
        ForumListActivity questions = Forum.board(home, "升学问答");
        click(questions.findViewById(R.id.forum_share_card_view));
        ReleaseCommentsActivity question = AppHost.follow(questions, ReleaseCommentsActivity.class);
        assertTrue(AppHost.visibleTexts(question).contains("发布提问"));
        type(question, R.id.et_releasecomments_title, "初三体育中考怎么准备？");
        type(question, R.id.et_releasecomments, "孩子跑步偏弱，离考试还有半年。");
        titleAction(question);
        Forum.await(question::isFinishing);
        // Index 1, because the topic above was taken first and postsBy keeps that order.
        sent = postsBy(user).get(1);
        assertEquals(4, Store.integer(sent, "type"));
        // For a question, the title is checked in the name field, while the topic above had its
        // content checked instead.
        assertEquals("初三体育中考怎么准备？", Store.str(sent, "name"));
    }

    @Test
    public void anEvaluationIsRatedOnceAndThenOnlyShown() throws Exception {
        JsonObject user = Forum.certifiedParent();
        SchoolForumActivity school = Forum.school(Forum.forumHome(), "京华实验学校");
        ForumListActivity board = Forum.openBoard(school, "学校评价");
        click(board.findViewById(R.id.forum_share_card_view));
        SendForumCommentActivity evaluation = AppHost.follow(board, SendForumCommentActivity.class);

        // No words: the code asks for them.
        ((StarBarView) evaluation.findViewById(R.id.forum_comment_star_view)).setStarRating(4);
        // The star rating is already set to 4, so the toast that follows comes from the missing
        // text alone.
        titleAction(evaluation);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(evaluation, R.id.forum_comment_et, "老师负责，食堂饭菜可口。");
        titleAction(evaluation);
        Forum.await(evaluation::isFinishing);
        JsonObject sent = postsBy(user).get(0);
        assertEquals(1, Store.integer(sent, "type"));
        assertEquals(41, Store.lng(sent, "bbsForumId"));
        // The rating of 4 set on the star bar arrives as a double score. The delta allows for
        // floating-point rounding.
        assertEquals(4.0, Store.dbl(sent, "score"), 0.001);
        assertEquals("老师负责，食堂饭菜可口。", Store.str(sent, "content"));

        // The board opened again shows the evaluation, which can no longer be changed.
        board.finish();
        board = Forum.board(school, "学校评价");
        // Comparing the whole list's toString checks that exactly one title is listed, and that it
        // is the evaluation text.
        assertEquals("[老师负责，食堂饭菜可口。]", titles(board).toString());
        Forum.settle();
        click(board.findViewById(R.id.forum_share_card_view));
        // The second visit opens the same screen, but the toast and the pre-filled fields show
        // that it loads the earlier evaluation.
        evaluation = AppHost.follow(board, SendForumCommentActivity.class);
        assertEquals("您已评价，只能查看已评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals("老师负责，食堂饭菜可口。", Forum.texts(evaluation.findViewById(R.id.forum_comment_et)).get(0));
        assertEquals(4.0, ((StarBarView) evaluation.findViewById(R.id.forum_comment_star_view)).getStarRating(), 0.001);
    }

    @Test
    public void aPollIsPublishedThroughItsThreeScreens() throws Exception {
        JsonObject user = Forum.certifiedParent();
        // Kept final because the last await reads it after the poll screens close.
        final ForumListActivity board = Forum.openBoard(Forum.forumHome(), "热点投票");
        click(board.findViewById(R.id.forum_share_card_view));
        PublishVoteActivity publish = AppHost.follow(board, PublishVoteActivity.class);
        // The first press of the title action comes with both fields empty, so the title check is
        // the one that fails.
        titleAction(publish);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.et_releasecomments_title, "孩子每天睡几个小时？");
        type(publish, R.id.et_releasecomments, "看看大家家里的作息。");
        titleAction(publish);
        VotingOptionsActivity options = AppHost.follow(publish, VotingOptionsActivity.class);

        // No option typed: the code asks for one; the board allows five at most.
        titleAction(options);
        assertEquals("投票项不能为空", ShadowToast.getTextOfLatestToast());
        // After five presses, the list is expected to hold five rows and the latest toast to be
        // the limit message.
        for (int i = 0; i < 5; i++) {
            click(options.findViewById(R.id.bt_votingoptions));
        }
        assertEquals("最多可添加5个选项", ShadowToast.getTextOfLatestToast());
        final ListView rows = options.findViewById(R.id.lv_votingoptions);
        // The rows appear once the list lays them out, so the test waits for that before it
        // reaches into them with getChildAt.
        Forum.await(() -> rows.getChildCount() == 5);
        String[] answers = {"8小时以下", "8到9小时", "9小时以上"};
        // Only three of the five rows get text. The count of three vote replies at the end checks
        // that the two blank rows are not stored as options.
        for (int i = 0; i < answers.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.tv_votingoptions)).setText(answers[i]);
        }
        titleAction(options);
        VotingPropertyActivity property = AppHost.follow(options, VotingPropertyActivity.class);

        // Nothing chosen yet: the code asks for the kind of poll.
        titleAction(property);
        assertEquals("请选择投票类型", ShadowToast.getTextOfLatestToast());
        click(property.findViewById(R.id.ll_voting_property_type));
        // The type dialog is the latest one shown, so it is captured before the next clicks open
        // other dialogs.
        Dialog kind = ShadowDialog.getLatestDialog();
        click(kind.findViewById(R.id.ll_radio));
        click(property.findViewById(R.id.ll_voting_property_num));
        click(property.findViewById(R.id.ll_voting_property_day));
        // In the duration dialog, the work-day entry is the one whose label the assertion below
        // expects to read seven days.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_work_day));
        assertEquals("单选", ((TextView) property.findViewById(R.id.tv_voting_property_type)).getText().toString());
        assertEquals("每个用户只能投一次", ((TextView) property.findViewById(R.id.tv_voting_property_num)).getText().toString());
        assertEquals("7天", ((TextView) property.findViewById(R.id.tv_voting_property_day)).getText().toString());
        titleAction(property);
        Forum.await(property::isFinishing);
        // Publishing from the last screen also closes the two earlier screens, so the chain of
        // three activities unwinds together.
        assertTrue(options.isFinishing());
        assertTrue(publish.isFinishing());

        JsonObject sent = postsBy(user).get(0);
        assertEquals(2, Store.integer(sent, "type"));
        assertEquals(3, Store.lng(sent, "bbsForumId"));
        assertEquals("孩子每天睡几个小时？", Store.str(sent, "name"));
        // Pins the stored value that results from picking the radio entry in the type dialog.
        assertEquals(0, Store.integer(sent, "chooseSchema"));
        final long pollId = Store.lng(sent, "id");
        // Vote replies are joined to the poll by bbsVoteId equal to the stored post's id, which is
        // why pollId is read from the post row.
        assertEquals(3, AppHost.SERVER.store().count("voteReplies", row -> Store.lng(row, "bbsVoteId") == pollId));
        // The board lists it first.
        Forum.await(() -> "孩子每天睡几个小时？".equals(titles(board).isEmpty() ? null : titles(board).get(0)));
    }

    /** The user's posts, in the order the server took them. */
    private static List<JsonObject> postsBy(JsonObject user) {
        final long id = Store.lng(user, "id");
        // Matches rows on both userId and the user type "2", the same type that the seeded rows in
        // these tests use.
        return AppHost.SERVER.store().filter("posts", row -> Store.lng(row, "userId") == id && "2".equals(Store.str(row, "userType")));
    }

    /** Takes a photo with the camera from the screen's picture button and adds it. */
    private static void addPhoto(Activity screen) throws Exception {
        // Registers a fake camera app for ACTION_IMAGE_CAPTURE. Without it, a package-manager
        // lookup for an image-capture handler would find none under Robolectric.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // As on a device, the app's external files lie under the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                screen.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        // The picture button opens a popup dialog. Its camera entry then leads into the picker
        // screen.
        click(screen.findViewById(R.id.im_releasecomments));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_camera_popup));
        ImageGridActivity picker = AppHost.follow(screen, ImageGridActivity.class);
        // The picker starts the camera for a result. Its intent carries, in EXTRA_OUTPUT, the Uri
        // where the photo is expected.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the Uri's last path segment and placed in the picker's Pictures
        // directory, so it stands at the path the picker handed out.
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            // Writes a 40×30 JPEG at quality 90, so a real, decodable image exists before the
            // result comes back.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Returns RESULT_OK with null data. The picker then has only the file written above to go
        // on.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
