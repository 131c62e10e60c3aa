/*
 * Exercises the account settings screen and the screens it opens under Robolectric, with a
 * signed-in user on BackendServer, which here starts and stops around every test. Results are
 * checked both on screen and on the backend: loginCode and the imageUrl lookup post straight to
 * the login endpoint through SignedInUser.post, bypassing the UI. The picture test plays the
 * gallery and crop apps itself, answering the screen's result requests with PNG files written by
 * writePng.
 */
package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The account screen: change the login password, change the picture, log out; on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class AccountSettingsTest {
    private Application app;
    private SignedInUser user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // start returns the server's base URL, which becomes the app's API root for this test.
        HttpConstant.MAIN_URL = BackendServer.start();
        DoorBellServiceBinding.bind();
        // The account whose phone and token the tests use; its password is the one the
        // old-password check expects.
        user = SignedInUser.create(app, "secret123");
        // a device has shared storage (Environment.isExternalStorageManager reads its first directory)
        ShadowEnvironment.addExternalDir("emulated");
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
        BackendServer.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int loginCode(String phone, String pass) throws Exception {
        // Keeps only the response's code, so one test can compare logins with the new and old
        // passwords.
        return new JSONObject(SignedInUser.post("user/loginV2", "mobilephone", phone, "pass", pass)).getInt("code");
    }

    @Test
    public void theLoginPasswordChangesOnlyWithTheRightOldOne() throws Exception {
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_modify_login_pass).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModifyLoginPasswordActivity.class.getName(), next.getComponent().getClassName());

        Activity modify = Robolectric.buildActivity(ModifyLoginPasswordActivity.class, next).setup().get();
        type(modify, R.id.et_account_old_password, "wrong1234");
        type(modify, R.id.et_account_new_password, "renewed123");
        type(modify, R.id.et_account_new_password_again, "renewed123");
        modify.findViewById(R.id.btn_modify_login_password).performClick();
        String refused = app.getString(R.string.error_password);
        DoorBellServiceBinding.await("refusal", () -> refused.equals(lastToast()));
        // A wrong old password leaves the screen open for another try.
        assertFalse(modify.isFinishing());

        type(modify, R.id.et_account_old_password, "secret123");
        // Only the old password is retyped; both new-password fields still hold renewed123 from
        // the refused attempt.
        modify.findViewById(R.id.btn_modify_login_password).performClick();
        DoorBellServiceBinding.await("changed", modify::isFinishing);
        // The empty string rather than the null default shows the key was written blank, not just
        // left out.
        assertEquals("", SharedPreference.getInstance().getString(app, "loginPassword", null));
        assertEquals(200, loginCode(user.phone, "renewed123"));
        // After the change, the old password no longer gets the 200 a good login gets.
        assertEquals(40004, loginCode(user.phone, "secret123"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAccountPicture() throws Exception {
        // all-files access was allowed earlier (the screens remember the answer)
        SharedPreference.getInstance().saveString(app, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
        // With these granted and the saved answer above, the screens can go straight to the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();

        settings.findViewById(R.id.rl_modify_header).performClick();
        // The header click opens a PopupWindow rather than an activity, so the gallery button is
        // found in the latest popup's content.
        PopupWindow pick = shadowOf(app).getLatestPopupWindow();
        pick.getContentView().findViewById(R.id.localPhotos_btn2).performClick();
        // Started for a result, which is what lets receiveResult answer it below.
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // the gallery answers with a picture, the crop screen writes its square where it is told
        File picture = new File(app.getCacheDir(), "chosen.png");
        writePng(picture);
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file through EXTRA_OUTPUT; writing a PNG at that path
        // does the crop app's part, so the result needs no data.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload finishes off the click, so the test waits until the screen has stored the new
        // header URL.
        DoorBellServiceBinding.await("upload", () ->
                !SharedPreference.getInstance().getString(app, "userHeader", "").isEmpty());
        String header = SharedPreference.getInstance().getString(app, "userHeader", "");
        // On failure the message is the header itself, showing what was stored instead of a
        // backend file URL.
        assertTrue(header, header.startsWith(BackendServer.url() + "files/"));
        JSONObject login = new JSONObject(SignedInUser.post("user/loginV2", "mobilephone", user.phone, "pass", "secret123"));
        // The login response carries the same URL, so the backend kept the new picture for the
        // account.
        assertEquals(header, login.getJSONObject("data").getString("imageUrl"));
    }

    @Test
    public void loggingOutAsksFirstThenGoesBackToTheStart() throws Exception {
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_quit).performClick();
        // Logging out asks first; confirming the latest dialog continues.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        // Both defaults oppose the expected values, so a key left unwritten fails.
        assertTrue(SharedPreference.getInstance().getBoolean(app, "isQuitLogin", false));
        assertFalse(SharedPreference.getInstance().getBoolean(app, "isAutoLogin", true));
        assertTrue(settings.isFinishing());
    }

    private static void writePng(File f) throws Exception {
        // The crop output path may lie in a directory not yet created.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 200x200 single-colour image; PNG is lossless and ignores the quality argument.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
