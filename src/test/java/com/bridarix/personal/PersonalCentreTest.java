/*
 * Exercises the personal centre and the screens it opens, each test starting logged in. Counts,
 * name, phone and wallet come from the backend and the songhuakeji preferences. Logging out clears
 * the session, after which reopening asks the user to log in. My-info edits go through child
 * screens whose results are handed back by back() in the order a real return would use, then are
 * submitted and read back from the backend. MediaStoreStandIn answers the platform's media-store
 * call for the camera path, and datePicker finds the picker inside TimeActivity's window.
 */
package com.bridarix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bridarix.activity.AboutActivity;
import com.bridarix.activity.AboutOusActivity;
import com.bridarix.activity.AddNameActivity;
import com.bridarix.activity.ChangeSexActivtiy;
import com.bridarix.activity.DisclaimerActivity;
import com.bridarix.activity.LogInActivity;
import com.bridarix.activity.MyInfoActivity;
import com.bridarix.activity.MyInfoPhotoActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.ServiceActivity;
import com.bridarix.activity.UserActivity;
import com.bridarix.zxcUtils.Constants;
import com.google.gson.JsonObject;
import com.testajia.time.TimeActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The personal centre, my info, the about pages, scan. */
public class PersonalCentreTest extends PersonalTestBase {

    @Before
    public void logIn() {
        // Runs before every test; user holds the uid and mobile later checks compare against.
        user = login();
    }

    @Test
    public void centreShowsNamePhoneCountsAndWallet() {
        // One order of two bottles shows as "1个", so the centre counts orders, not bottles.
        order("1", 2);
        callAs(user, "action", "collect_production", "id", "3");
        prefs("songhuakeji").edit().putString("username", "小林").putString("wallet", "480").commit();

        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // Only the order count is waited on; the other fields are read right after it.
        waitUntil(() -> text(centre, R.id.textView1).length() > 0);

        assertEquals("1个", text(centre, R.id.textView1));
        assertEquals("2个", text(centre, R.id.tv_coupon)); // the two coupons a new user gets
        assertEquals("1个", text(centre, R.id.tv_collect_amount));
        assertEquals("小林", text(centre, R.id.person_name));
        assertEquals(user.get("mobile").getAsString(), text(centre, R.id.tv_telephoneNumber));
        assertEquals("余额: 480", text(centre, R.id.text_wallet));
    }

    @Test
    public void centreWithAnExpiredSessionTellsTheFailure() {
        expireSession();
        assertEquals("获取数据失败", toastOnOpening(PersonalCenterActivity.class));
    }

    @Test
    public void logoutClearsTheSessionAndTheCentreThenAsksToLogIn() {
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // Logging out finishes the centre and clears the stored uid.
        click(centre, R.id.rl_tuichu);
        assertTrue(centre.isFinishing());
        assertEquals("", prefs("songhuakeji").getString("uid", ""));

        // With no session, reopening the centre shows a prompt whose confirm button starts the
        // login screen and finishes the centre.
        PersonalCenterActivity again = open(PersonalCenterActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_queding).performClick();
        started(again, LogInActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void myInfoEditsNameSexBirthdayAndAvatarAndSubmitsThem() {
        MyInfoActivity info = open(MyInfoActivity.class);

        click(info, R.id.rl_now_name);
        Intent nameIntent = started(info, AddNameActivity.class);
        AddNameActivity name = open(AddNameActivity.class, nameIntent);
        ((EditText) name.findViewById(R.id.et_add_name)).setText(" 老林 ");
        click(name, R.id.rl_save_name);
        back(info, nameIntent, name);
        assertEquals("老林", text(info, R.id.tv_user_name));

        click(info, R.id.rl_change_sex);
        Intent sexIntent = started(info, ChangeSexActivtiy.class);
        ChangeSexActivtiy sex = open(ChangeSexActivtiy.class, sexIntent);
        // Choosing woman shows "女" and is submitted as sex "2", as checked at the end.
        click(sex, R.id.ll_woman);
        back(info, sexIntent, sex);
        assertEquals("女", text(info, R.id.tv_sex));

        click(info, R.id.rl_change_birthday);
        Intent dayIntent = started(info, TimeActivity.class);
        TimeActivity day = open(TimeActivity.class, dayIntent);
        // DatePicker months start at 0, so month 4 is May and the screen shows "1990-05-12".
        datePicker(day.getWindow().getDecorView()).updateDate(1990, 4, 12);
        // button1 is the dialog's positive button.
        click(day, android.R.id.button1);
        back(info, dayIntent, day);
        assertEquals("1990-05-12", text(info, R.id.tv_birthday));

        click(info, R.id.rl_iv_mine_photo);
        MyInfoPhotoActivity photo = open(MyInfoPhotoActivity.class, started(info, MyInfoPhotoActivity.class));
        click(photo, R.id.ll_choose_photo);
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image's content Uri must be handed on unchanged as the crop intent's data.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(photo).getNextStartedActivity();
        assertEquals("content://media/external/images/1", crop.getDataString());
        // The crop returns a 150 x 150 bitmap in the "data" extra; the screen writes it to the
        // file HEADPATH names for this uid.
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        File head = new File(String.format(Constants.HEADPATH, user.get("uid").getAsString()));
        // The file is written asynchronously, so saving waits until it has content.
        waitUntil(() -> head.length() > 0);
        click(photo, R.id.rl_save_photo);

        click(info, R.id.rl_rm);
        waitUntil(info::isFinishing);
        String mobile = user.get("mobile").getAsString();
        // The submit reaches the backend asynchronously, so the test polls until the nickname is
        // stored before reading the other fields once.
        waitUntil(() -> "老林".equals(callAs(user, "action", "get_user_info", "account", mobile)
                .getAsJsonObject("data").get("nickname").getAsString()));
        JsonObject saved = callAs(user, "action", "get_user_info", "account", mobile).getAsJsonObject("data");
        assertEquals("2", saved.get("sex").getAsString());
        assertEquals("1990-05-12", saved.get("birthday").getAsString());
        // The upload path is the assertion message, shown when the icon lacks "/upload/".
        assertTrue(saved.get("icon").getAsString(), saved.get("icon").getAsString().contains("/upload/"));
    }

    @Test
    public void myInfoSubmitThatFailsIsToldAndTheScreenStays() {
        MyInfoActivity info = open(MyInfoActivity.class);
        // A 500 reply gives the network toast and the screen stays open for another try.
        answering(500, "error", () -> click(info, R.id.rl_rm)); // the request fails
        assertEquals("网络异常，请检查您的网络", toast());
        assertFalse(info.isFinishing());

        expireSession();
        // With an expired session the reply comes back refused, which gives a different toast,
        // "保存失败".
        click(info, R.id.rl_rm);
        waitForReplies();
        assertEquals("保存失败", toast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void aCameraShotIsCroppedFromTheFileTheCameraWrote() {
        // The provider is registered under the media store's authority, so the platform's call for
        // the camera's output reaches it.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MyInfoPhotoActivity photo = open(MyInfoPhotoActivity.class);
        click(photo, R.id.ll_now_photo);
        Intent shot = shadowOf(photo).getNextStartedActivity();
        // The camera gets the content Uri the provider answered, not the app's file Uri.
        assertEquals(MediaStoreStandIn.CONTENT, shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(photo).receiveResult(shot, Activity.RESULT_OK, null); // the camera wrote the file, no intent
        // With no result intent, the crop must start from the file path the provider was called
        // with.
        assertEquals(Uri.fromFile(new File(media.path)), shadowOf(photo).getNextStartedActivity().getData());
    }

    @Test
    public void anEmptyNameIsRefusedAndTheOldOneKept() {
        prefs("songhuakeji").edit().putString("username", "小林").commit();
        AddNameActivity name = open(AddNameActivity.class);
        ((EditText) name.findViewById(R.id.et_add_name)).setText("   ");
        click(name, R.id.rl_save_name);
        assertEquals("请输出您的姓名", toast());
        assertEquals("小林", prefs("songhuakeji").getString("username", ""));
    }

    @Test
    public void aboutOpensItsFourTextPagesAndAnswersTheVersionCheck() {
        AboutOusActivity about = open(AboutOusActivity.class);
        // Rows and pages are paired by index, so both arrays must keep the same order and length.
        int[] rows = {R.id.tv_service, R.id.tv_user, R.id.tv_disclaimer, R.id.tv_about};
        Class<?>[] pages = {ServiceActivity.class, UserActivity.class, DisclaimerActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(about, rows[i]);
            started(about, pages[i]);
        }
        click(about, R.id.tv_check);
        assertEquals("暂时没有新的版本，敬请期待", toast());
    }

    @Test
    public void scanOpensTheScanner() {
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        click(centre, R.id.rl_twoma);
        started(centre, CaptureActivity.class);
    }

    /** The started screen has finished: hand its result back to the screen that started it. */
    private static void back(Activity caller, Intent request, Activity child) {
        // The child must already be finishing; its result code and intent go back to the caller as
        // the answer to the original request.
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The device's media store: for an app of an old target SDK, the platform (SDK 30 on) asks it for a content
     * Uri of the file Uri the app hands the camera, and hands the camera that.
     */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * The same content Uri is answered for every call.
         */
        static final Uri CONTENT = Uri.parse("content://media/external/images/media/1");
        String path;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            this.path = path;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, CONTENT);
            return out;
        }

        /**
         * Only call carries behaviour; the other operations return null, 0 or true so that the
         * provider can be set up.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker found, or null when
     * there is none.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
