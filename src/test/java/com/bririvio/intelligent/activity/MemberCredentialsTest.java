package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.member.MemberAddFingerprintActivity;
import com.bririvio.intelligent.activity.member.MemberAddPassActivity;
import com.bririvio.intelligent.activity.member.MemberAddPassSuccessActivity;
import com.bririvio.intelligent.activity.member.MemberSelectFingerActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.ble.BleLockStandIn;
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A member's passwords, fingerprints and cards: put on the stand-in lock over Bluetooth and
 * recorded on the backend stand-in, a lock card given to a member and taken back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class MemberCredentialsTest {
    private static final String MAC = "C8:47:8C:40:50:60";
    private static final String KEY = "Q1w2E3r4T5y6U7i8";
    // These three are rebuilt in setUp before every test, so no test sees another's user or radio.
    private Application app;
    private SignedInUser user;
    private LockRadio radio;

    // The backend runs once for the class; each test binds a different lock id (CRD00001 to
    // CRD00007), so records left on the shared server by one test do not match another's queries.
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must be set before any screen is built, because the screens' HTTP calls are made against
        // this base URL.
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
        // Reset so each test starts with no lock token and not connected, whatever an earlier test
        // left in these static fields.
        AppConstant.lockToken = null;
        MyApplication.mConnected = false;
        // The returned radio is kept so a test can call advertise() only after it has pressed the
        // button that starts the Bluetooth work.
        radio = LockRadio.bringInRange(app, new BleLockStandIn(MAC, "KS-D8-0002", KEY));
        // the screens use the app's own Bluetooth service, bound as Android would
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        // Maps the app's bind intent for BluetoothLeService to this instance's binder, so a
        // screen's bindService call receives the service built here rather than none.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        // initialize() runs before any screen is built, and the static setter makes the same
        // instance visible to code that reads it directly instead of binding.
        service.initialize();
        BluetoothLeService.setBluetoothLeService(service);
    }

    @After
    public void tearDown() {
        // Paired with bind() in setUp so each test releases what it bound.
        DoorBellServiceBinding.release();
    }

    /** binds a lock, adds a member with no time limit; returns the member's detail */
    private JSONObject lockWithMember(String lockId) throws Exception {
        // bindLock answers with data.authId as a string, so it is parsed to an int and used as the
        // owner's authId for the member calls below.
        int authId = Integer.parseInt(user.call("lock/bindLock", "lockId", lockId, "lockName", "前门", "userName", user.phone)
                .getJSONObject("data").getString("authId"));
        // Empty start and end times give the member no time limit, and role "2" is the member role
        // these tests use; register() makes a new account whose phone is added.
        user.call("auth/addMember", "userPhone", SignedInUser.register("secret123"), "username", "小李",
                "startTime", "", "endTime", "", "role", "2", "authId", String.valueOf(authId), "lockId", lockId, "permission", "openLock");
        // The new member's id is not in the addMember reply, so it is found by name in the member
        // list; the AssertionError is raised if the name never appears.
        JSONArray list = user.call("auth/memberList", "authId", String.valueOf(authId), "lockId", lockId).getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if ("小李".equals(list.getJSONObject(i).getString("name"))) return detail(list.getJSONObject(i).getInt("id"));
        }
        throw new AssertionError("no member");
    }

    private JSONObject detail(int memberAuthId) {
        // Returns null when the reply has no data object, so a caller's chained optJSONArray would
        // then fail with a NullPointerException.
        return user.call("auth/memberDetail", "authId", String.valueOf(memberAuthId)).optJSONObject("data");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent memberIntent(Class<?> screen, JSONObject member, String lockId) {
        // The authId extra uses the detail's authId field and falls back to its id when authId is
        // absent. The whole detail is also converted through Gson into MemberDetailInfo, so its
        // JSON field names must match that bean's.
        return new Intent(app, screen).putExtra("lockId", lockId).putExtra("authId", member.optInt("authId", member.optInt("id")))
                .putExtra("mac", MAC).putExtra("bleKey", KEY)
                .putExtra("member", new Gson().fromJson(member.toString(), MemberDetailInfo.class));
    }

    @Test
    public void aPasswordIsPutOnTheLockAndRecordedForTheMember() throws Exception {
        JSONObject member = lockWithMember("CRD00001");
        // The same authId-or-id fallback as memberIntent, so the detail queries below address the
        // same member record that the screen was given.
        int memberId = member.optInt("authId", member.optInt("id"));
        MemberAddPassActivity screen = Robolectric.buildActivity(MemberAddPassActivity.class,
                memberIntent(MemberAddPassActivity.class, member, "CRD00001").putExtra("selectPassType", "1")).setup().get();
        // a weak password is refused before anything is sent
        ((EditText) screen.findViewById(R.id.et_ble_set_pass)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_ble_set_pass_again)).setText("123456");
        // The first attempt uses 123456, which counts up by one digit at a time; the screen
        // refuses it with the toast checked below before any Bluetooth or HTTP work.
        screen.findViewById(R.id.btn_ble_set_pass_finish).performClick();
        assertEquals("密码无效，密码递增或递减", lastToast());

        ((EditText) screen.findViewById(R.id.et_ble_set_pass)).setText("582917");
        ((EditText) screen.findViewById(R.id.et_ble_set_pass_again)).setText("582917");
        screen.findViewById(R.id.btn_ble_set_pass_finish).performClick();
        // The lock advertises after the click that starts the screen's Bluetooth work, and idle()
        // then runs the callbacks that work posted to the main looper.
        radio.advertise();
        idle();
        // Polls until the backend holds exactly one password for the member; the line below checks
        // that its value is the one typed.
        DoorBellServiceBinding.await("the password on the server",
                () -> detail(memberId).optJSONArray("passList").length() == 1);
        JSONObject pass = detail(memberId).getJSONArray("passList").getJSONObject(0);
        assertEquals("582917", pass.getString("pass"));
        // The success screen is started after the server reply, so the looper is idled on each
        // poll, and peekNextStartedActivity looks without consuming the intent taken just below.
        DoorBellServiceBinding.await("the success screen", () -> {
            idle();
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && MemberAddPassSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // the success screen renames the password
        MemberAddPassSuccessActivity done = Robolectric.buildActivity(MemberAddPassSuccessActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) done.findViewById(R.id.et_pass_name)).setText("门口密码");
        // Submits the typed name from the success screen; the poll below reads it back as the
        // first password's passName.
        done.findViewById(R.id.btn_to_add_finger).performClick();
        DoorBellServiceBinding.await("the new name", () -> "门口密码".equals(
                detail(memberId).optJSONArray("passList").optJSONObject(0).optString("passName")));
    }

    @Test
    public void aFingerprintIsEnrolledOnTheLockAndRecordedForTheMember() throws Exception {
        JSONObject member = lockWithMember("CRD00002");
        int memberId = member.optInt("authId", member.optInt("id"));
        MemberAddFingerprintActivity screen = Robolectric.buildActivity(MemberAddFingerprintActivity.class,
                memberIntent(MemberAddFingerprintActivity.class, member, "CRD00002")).setup().get();
        // the stand-in lock answers all eight presses at once, where a finger takes seconds: the
        // enrolment animation is loaded first, so that it is at hand as on a phone
        ImageView finger = screen.findViewById(R.id.iv_gif_fingerprint);
        // RESOURCE caching keeps the decoded animation. The await below ends only once the
        // ImageView actually holds a GifDrawable, that is, once Glide has finished loading.
        Glide.with(screen).load(R.mipmap.ic_gif_finger_1)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(finger);
        DoorBellServiceBinding.await("the animation", () -> finger.getDrawable() instanceof GifDrawable);
        screen.findViewById(R.id.btn_add_finger).performClick();
        radio.advertise();
        idle();
        // Each poll idles the looper first, because the enrolment result is handled on the main
        // thread before it is sent to the backend.
        DoorBellServiceBinding.await("the fingerprint on the server", () -> {
            idle();
            return detail(memberId).optJSONArray("fingerList").length() == 1;
        });
    }

    @Test
    public void aFingerprintOnALockOutOfRangeEndsInAMessage() throws Exception {
        JSONObject member = lockWithMember("CRD00004");
        // the phone has met a lock before, so the screen reconnects by address; this lock is not in range
        MyApplication.getInstance().setDeviceConnected(true);
        MemberAddFingerprintActivity screen = Robolectric.buildActivity(MemberAddFingerprintActivity.class,
                memberIntent(MemberAddFingerprintActivity.class, member, "CRD00004").putExtra("mac", "C8:47:8C:40:50:99"))
                .setup().get();
        screen.findViewById(R.id.btn_add_finger).performClick();
        // Advances the main looper's clock by 16 seconds, so delayed tasks posted within that
        // span, such as the screen's give-up timeout, run now without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("锁可能不在范围内", lastToast());
    }

    @Test
    public void aFingerNamedByItsLabelKeepsThatName() throws Exception {
        JSONObject member = lockWithMember("CRD00005");
        int memberId = member.optInt("authId", member.optInt("id"));
        // Records finger 4 directly on the backend under the name 指纹4, so the screen below has an
        // existing finger to rename.
        user.call("auth/v3/bleAddMemberFinger", "lockId", "CRD00005", "authId", String.valueOf(memberId),
                "fingerIndex", "4", "fingerName", "指纹4", "fingerType", "0");
        // as MemberSelectPalmActivity opens it, the left palm chosen
        MemberSelectFingerActivity screen = Robolectric.buildActivity(MemberSelectFingerActivity.class,
                new Intent(app, MemberSelectFingerActivity.class).putExtra("authId", String.valueOf(memberId))
                        .putExtra("lockId", "CRD00005").putExtra("mac", MAC).putExtra("bleKey", KEY).putExtra("selectPalm", 1)
                        .putExtra("fingerIndex", "4").putExtra("fingerName", "指纹4").putExtra("selectFingerType", "1")).setup().get();
        // The second finger label is tapped, and the await below expects the stored name to become
        // 食指 while the finger keeps its index.
        screen.findViewById(R.id.tv_finger_2).performClick();
        screen.findViewById(R.id.btn_select_palm_finger_finish).performClick();
        DoorBellServiceBinding.await("the finger's name", () -> "食指".equals(
                detail(memberId).optJSONArray("fingerList").optJSONObject(0).optString("fingerName")));
    }

    /** waits for the lock's list to show the row labelled so, and taps it */
    private static void pickRow(RecyclerView list, String label) throws Exception {
        // A one-element array lets the lambda set the found row, because captured local variables
        // must be effectively final.
        View[] row = new View[1];
        DoorBellServiceBinding.await(label + " listed", () -> {
            // Only the rows currently laid out as children are searched, and when several rows
            // carry the same label the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_finger_name);
                if (shown != null && label.contentEquals(shown.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // The click goes to the rl_finger_list view inside the row, which is where the row's click
        // handler is attached.
        row[0].findViewById(R.id.rl_finger_list).performClick();
    }

    @Test
    public void aMembersFingerNumberIsChosenFromTheLocksFingers() throws Exception {
        JSONObject member = lockWithMember("CRD00007");
        int memberId = member.optInt("authId", member.optInt("id"));
        // Gives the lock a finger with index 5 and no number; the assertion at the end ties the
        // row labelled 指纹6 to that index 5.
        BackendServer.deviceKey("CRD00007", "finger", "5", "");
        EditMemberFingerActivity edit = Robolectric.buildActivity(EditMemberFingerActivity.class,
                new Intent(app, EditMemberFingerActivity.class).putExtra("lockId", "CRD00007").putExtra("authId", memberId)
                        .putExtra("role", 1).putExtra("mac", MAC)).setup().get();
        edit.findViewById(R.id.rl_select_member_finger_number).performClick();
        // The pick screen is opened for a result, so its request intent is taken from here and
        // used to build the list activity below.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        DeviceLocalFingerprintListActivity fingers = Robolectric.buildActivity(DeviceLocalFingerprintListActivity.class,
                pick.intent).setup().get();
        pickRow(fingers.findViewById(R.id.xrv_fingerprint_list), "指纹6");
        // Robolectric does not link the two activities, so the list's result code and intent are
        // handed back to the editor by hand, as onActivityResult would receive them.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(fingers).getResultCode(), shadowOf(fingers).getResultIntent());
        edit.findViewById(R.id.btn_edit_member_finger).performClick();
        DoorBellServiceBinding.await("finger 5 the member's", () -> {
            JSONArray list = detail(memberId).optJSONArray("fingerList");
            return list.length() == 1 && "5".equals(list.optJSONObject(0).optString("fingerIndex"));
        });
    }

    @Test
    public void aMembersCardNumberIsChangedToAnotherOfTheLocksCards() throws Exception {
        JSONObject member = lockWithMember("CRD00006");
        int memberId = member.optInt("authId", member.optInt("id"));
        // Card index 5 with a card number; the row labelled 门卡6 below is expected to carry index
        // 5, just as in the finger test.
        BackendServer.deviceKey("CRD00006", "card", "5", "E5F6A7B8");
        EditMemberCardActivity edit = Robolectric.buildActivity(EditMemberCardActivity.class,
                new Intent(app, EditMemberCardActivity.class).putExtra("lockId", "CRD00006").putExtra("authId", memberId)
                        .putExtra("role", 1).putExtra("mac", MAC).putExtra("cardNo", "").putExtra("cardIndex", "3")).setup().get();
        edit.findViewById(R.id.rl_select_member_card_number).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        DeviceLocalCardListActivity cards = Robolectric.buildActivity(DeviceLocalCardListActivity.class, pick.intent).setup().get();
        // The same pick-and-return steps as the finger test, applied to the lock's card list.
        pickRow(cards.findViewById(R.id.xrv_card_list), "门卡6");
        shadowOf(edit).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        edit.findViewById(R.id.btn_edit_member_card).performClick();
        DoorBellServiceBinding.await("card 5 the member's", () -> {
            JSONArray list = detail(memberId).optJSONArray("cardList");
            return list.length() == 1 && "5".equals(list.optJSONObject(0).optString("cardIndex"));
        });
    }

    @Test
    public void aLockCardIsGivenToAMemberAndTakenBack() throws Exception {
        JSONObject member = lockWithMember("CRD00003");
        int memberId = member.optInt("authId", member.optInt("id"));
        // a card the lock already knows, not yet anyone's
        BackendServer.deviceKey("CRD00003", "card", "3", "A1B2C3D4");
        AddMemberCardActivity add = Robolectric.buildActivity(AddMemberCardActivity.class,
                new Intent(app, AddMemberCardActivity.class).putExtra("lockId", "CRD00003").putExtra("authId", memberId)
                        .putExtra("role", 1).putExtra("selectCardType", "1")).setup().get();
        // the card is picked from the lock's own list once it has come from the server
        DoorBellServiceBinding.await("the lock's cards", () -> {
            idle();
            add.findViewById(R.id.rl_select_member_card_number).performClick();
            return shadowOf(app).getLatestPopupWindow() != null;
        });
        ListView cards = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_local_finger);
        // The popup is never laid out, so the first row is built straight from the adapter with
        // getView and clicked there.
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.rl_finger_list).performClick();
        add.findViewById(R.id.btn_add_member_card).performClick();
        DoorBellServiceBinding.await("the member's card", () -> detail(memberId).optJSONArray("cardList").length() == 1);
        JSONObject card = detail(memberId).getJSONArray("cardList").getJSONObject(0);
        // The card saved is index 3, the one registered on the lock above.
        assertEquals("3", card.getString("cardIndex"));

        // and taken back from the member's card screen
        EditMemberCardActivity edit = Robolectric.buildActivity(EditMemberCardActivity.class,
                new Intent(app, EditMemberCardActivity.class).putExtra("lockId", "CRD00003").putExtra("authId", memberId)
                        .putExtra("role", 1).putExtra("cardIndex", "3").putExtra("cardId", card.getString("id"))
                        .putExtra("numberName", "003")).setup().get();
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        DoorBellServiceBinding.await("the card gone", () -> detail(memberId).optJSONArray("cardList").length() == 0);
    }
}
