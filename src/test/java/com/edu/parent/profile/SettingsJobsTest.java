/*
 * Drives the parent app's settings screen against the stub server. Each test signs in a new parent
 * from Users and opens the Me tab. It waits for the nickname so the profile has loaded, then taps
 * the settings row and follows into SetUpActivity. One test checks three things: clearing the
 * cache, the push switch as stored on the server row, and the mobile-data video preference. The
 * other inserts a newer release row and follows About through the update dialog. It then completes
 * the download by hand and checks the installer's permission request and install intent. Because
 * the release row and the static update flag lie outside the process reset, that test undoes both
 * in finally.
 */
package com.edu.parent.profile;

import static com.edu.parent.profile.Me.awaitText;
import static com.edu.parent.profile.Me.click;
import static com.edu.parent.profile.Me.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Checkable;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.viewlibrary.AppUpdateView;
import com.edu.viewlibrary.activity.InstallApplicationActivity;
import com.edu.viewlibrary.publics.activity.AboutActivity;
import com.edu.viewlibrary.publics.activity.SetUpActivity;
import com.edu.viewlibrary.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/**
 * Area 3 settings jobs, from the gear on the "Me" tab: clearing the cache, the push and
 * mobile-data video switches, and the update check in "About" through to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before the per-test fresh process, so every test uses the same
        // stub server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before each test, after the class-level server setup.
        AppHost.freshProcess();
    }

    @Test
    public void clearTheCacheAndSetPushAndMobileDataVideo() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // Seeds a 300 KB file under the cache directory. The cache size therefore cannot read 0KB
        // before clearing, and the deletion can be checked on disk afterwards.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        // Waiting for the nickname shows the signed-in profile has loaded before the settings row
        // is tapped.
        MainActivity main = meTab();
        awaitText(main, Store.str(user, "nickname"));
        click(main, R.id.rl_user_setting);
        SetUpActivity setUp = AppHost.follow(main, SetUpActivity.class);
        // push is captured by the waitUntil lambdas below, so it must stay final.
        final Checkable push = setUp.findViewById(R.id.message_push_txtt);
        Checkable video = setUp.findViewById(R.id.flow_viewing_txt);

        assertNotEquals("0KB", Me.text(setUp, R.id.setup_clear_cache_txt));
        click(setUp, R.id.clear_cache_txt);
        // The size only drops to 0KB once the dialog's right button confirms the clearing.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_right_btn));
        assertEquals("0KB", Me.text(setUp, R.id.setup_clear_cache_txt));
        assertFalse(cached.exists());

        // Push is on until the user turns it off, confirming the warning.
        AppHost.waitUntil(push::isChecked);
        click(setUp, R.id.message_push_im);
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_right_btn));
        AppHost.waitUntil(() -> !push.isChecked());
        // The server row's acceptPushFlag follows the switch: 0 after turning push off, and 1
        // after turning it back on.
        assertEquals(0, Store.integer(user, "acceptPushFlag"));
        // Turning push back on is checked without tapping any dialog; the check flips straight
        // back.
        click(setUp, R.id.message_push_im);
        AppHost.waitUntil(push::isChecked);
        assertEquals(1, Store.integer(user, "acceptPushFlag"));

        // The mobile-data video switch starts off and is saved in shared preferences, not on the
        // server. The read uses false as its default, so the assert passes only if the key was
        // written as true.
        assertFalse(video.isChecked());
        click(setUp, R.id.flow_viewing_iv);
        assertTrue(video.isChecked());
        assertTrue(SharedPreferencesUtil.getInstance().getPrefBoolean("enable_play_video_by_mobile_network", false));
    }

    @Test
    public void aboutFindsANewVersionThatDownloadsAndInstalls() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        awaitText(main, Store.str(user, "nickname"));
        click(main, R.id.rl_user_setting);
        SetUpActivity setUp = AppHost.follow(main, SetUpActivity.class);
        // Inserts a release named 1.2.0 with version value 5. The finally block deletes it by the
        // id that insert returned.
        JsonObject release = published("1.2.0", 5);
        try {
            click(setUp, R.id.ll_about);
            AboutActivity about = AppHost.follow(setUp, AboutActivity.class);
            // About shows the new-version text while its screen still lists the current version
            // 1.1.0.
            awaitText(about, "有新版本");
            assertTrue(AppHost.visibleTexts(about).contains("1.1.0"));

            click(about, R.id.ll_version);
            // Both a null dialog and a showing dialog without the new-version field keep the wait
            // going, so only the update dialog ends it.
            AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_newver) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("1.2.0", ((TextView) update.findViewById(R.id.tv_update_newver)).getText().toString());
            assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
            // Tapping yes closes the dialog and enqueues a download whose id is kept in
            // AppUpdateView.downloadUpdateApkId, which is read below.
            click(update.findViewById(R.id.tv_update_btn_yes));
            assertFalse(update.isShowing());

            // Android's download service saves the file and announces the finished download to the
            // app's receiver for it.
            Application app = RuntimeEnvironment.getApplication();
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(downloads).getRequest(AppUpdateView.downloadUpdateApkId);
            assertEquals(Store.str(release, "url"), shadowOf(request).getUri().toString());
            // No bytes are fetched here, so the test writes a 4096-byte file at the request's
            // destination and marks the request successful before the completion intent is sent.
            File apk = new File(shadowOf(request).getDestination().getPath());
            apk.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write(new byte[4096]);
            }
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion intent carries the same download id as the request. idleFor then lets
            // the work it posts run.
            new AppUpdateView.UpdateAppReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, AppUpdateView.downloadUpdateApkId));
            AppHost.idleFor(100);

            // The installer screen asks for the right to install apps, then hands the file to Android.
            InstallApplicationActivity install = AppHost.follow(about, InstallApplicationActivity.class);
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("安装应用需要获得相关权限，是否去授权？",
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            // In this dialog the negative button leads to the unknown-sources settings screen, as
            // the next started intent shows.
            click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
            Intent allow = shadowOf(install).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
            // The install permission is granted before the result is delivered. The intent that
            // views the APK is then expected as the next started activity.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(install).receiveResult(allow, Activity.RESULT_OK, null);
            AppHost.idleFor(100);
            Intent view = shadowOf(install).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/vnd.android.package-archive", view.getType());
            // The APK reaches the package installer through the app's file provider authority.
            assertEquals("com.edu.parent.fileprovider", view.getData().getAuthority());
            assertTrue(install.isFinishing());
        } finally {
            // Runs even when an assert fails, so later tests find no pending release and the
            // update check not marked as done.
            AppHost.SERVER.store().delete("appVersions", Store.lng(release, "id"));
            AppUtils.isCheckedUpdate = false;
        }
    }

    /** A new release of the parent app on the server. */
    private static JsonObject published(String versionName, int versionValue) {
        // Builds the version row that the server serves. Its url points at the stub server's files
        // path, and the download request must use that url. insert returns the stored row, which
        // includes its id.
        JsonObject row = new JsonObject();
        row.addProperty("appType", "2");
        row.addProperty("osType", "1");
        row.addProperty("versionValue", versionValue);
        row.addProperty("versionName", versionName);
        row.addProperty("url", AppHost.SERVER.baseUrl() + "files/parent-" + versionName + ".apk");
        row.addProperty("fileSize", "10485760");
        row.addProperty("description", "修复已知问题");
        row.addProperty("forceFlag", false);
        return AppHost.SERVER.store().insert("appVersions", row);
    }
}
