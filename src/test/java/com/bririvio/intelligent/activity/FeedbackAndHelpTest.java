/*
 * Covers the help and feedback screens against a test backend. It sends feedback and reads the
 * reply the backend attaches, shows the service contact on the feedback page, opens a help article
 * from the list, and checks the law page's collected-data list and policy links. setUp points
 * HttpConstant.MAIN_URL at a newly started backend, binds the doorbell service and signs a user
 * in. tearDown releases the binding and then stops the backend. Values that arrive over the
 * network are waited for rather than asserted at once.
 */
package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Feedback sent and answered, the service's contact, the help articles, the collected-data list; on
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class FeedbackAndHelpTest {
    // Robolectric's application, the context the signed-in user is created in.
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpConstant.MAIN_URL = BackendServer.start();
        DoorBellServiceBinding.bind();
        SignedInUser.create(app, "secret123");
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
        BackendServer.stop();
    }

    // Reads a TextView's text by id under any root, whether a list row or a window's decor view.
    // It throws ClassCastException if the view with that id is not a TextView.
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsSentThenItsAnswerIsRead() throws Exception {
        Activity form = Robolectric.buildActivity(FeedbackV2Activity.class).setup().get();
        form.findViewById(R.id.btn_submit_feedback).performClick();
        // Submitting with the field empty is rejected with a toast, and the form stays open.
        assertEquals("请输入问题与反馈内容", lastToast());
        ((EditText) form.findViewById(R.id.et_feedback_info)).setText("  门锁连不上网  ");
        // The text is sent with surrounding spaces, yet the later checks find it without them.
        form.findViewById(R.id.btn_submit_feedback).performClick();
        // The form finishes once the send succeeds, so isFinishing marks the feedback as
        // delivered.
        DoorBellServiceBinding.await("sent", form::isFinishing);

        // Replies to the feedback just sent, which is found by its trimmed text.
        BackendServer.answerFeedback("门锁连不上网", "请重启路由器后再试");
        Activity list = Robolectric.buildActivity(FeedbackV2Activity.class).setup().get();
        ListView rows = list.findViewById(R.id.mlv_feedback_less);
        // Exactly one row is expected: the feedback submitted above.
        DoorBellServiceBinding.await("list", () -> rows.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a new row that can be read without laying out
        // the list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("门锁连不上网", text(row, R.id.tv_feedback_content));
        // An answered feedback shows the handled state together with the reply text.
        assertEquals("已处理", text(row, R.id.tv_feedback_state));
        assertEquals("请重启路由器后再试", text(row, R.id.tv_after_sale_reply));

        row.findViewById(R.id.ll_feedback).performClick();
        // The click on the row's own container, not a ListView item click, is what starts the
        // detail screen.
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, toDetail).setup().get();
        // The detail screen fills the reply after setup, so it is waited for; the feedback text is
        // then asserted directly.
        DoorBellServiceBinding.await("detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_after_sale_reply)
                .equals("请重启路由器后再试"));
        assertEquals("门锁连不上网", text(detail.getWindow().getDecorView(), R.id.tv_my_feedback));

        list.findViewById(R.id.rl_more_feedback).performClick();
        Intent toMore = shadowOf(list).getNextStartedActivity();
        assertEquals(MoreFeedbackActivity.class.getName(), toMore.getComponent().getClassName());
        Activity more = Robolectric.buildActivity(MoreFeedbackActivity.class, toMore).setup().get();
        RecyclerView all = more.findViewById(R.id.xrv_more_feedback);
        // one feedback: the row between the refresh header and the load-more footer
        DoorBellServiceBinding.await("all feedback", () -> all.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theFeedbackPageShowsTheServicesContact() throws Exception {
        // Publishes a phone number, a name and a WeChat id. The page is checked for the number and
        // the id.
        BackendServer.publishCustomerService("400-123-4567", "小李", "brivaro_service");
        Activity form = Robolectric.buildActivity(FeedbackV2Activity.class).setup().get();
        View root = form.getWindow().getDecorView();
        // Waits on the number only; the id is asserted once the number shows.
        DoorBellServiceBinding.await("the contact", () -> "400-123-4567".equals(text(root, R.id.tv_after_sale_tel)));
        assertEquals("brivaro_service", text(root, R.id.tv_wechat_id));
    }

    @Test
    public void aHelpArticleIsListedThenOpened() throws Exception {
        BackendServer.publishHelp("如何添加门锁", "打开首页，点右上角的加号。");
        Activity list = Robolectric.buildActivity(UseHelpListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.xrv_use_help_list);
        // Three items: the published article between the refresh header and the load-more footer.
        DoorBellServiceBinding.await("help list", () -> rows.getAdapter().getItemCount() == 3);
        // Measuring and laying out at 1080 by 1920 creates the child views that the search below
        // walks.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View title = null;
        // Stops at the first child that holds the help row; the header and footer children have no
        // such id and return null.
        for (int i = 0; i < rows.getChildCount() && title == null; i++) {
            title = rows.getChildAt(i).findViewById(R.id.rl_use_help);
        }
        assertNotNull(title);
        title.performClick();

        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The title and content are asserted right after setup without waiting, so they come with
        // the intent.
        Activity detail = Robolectric.buildActivity(UseHelpDetailActivity.class, toDetail).setup().get();
        assertEquals("如何添加门锁", text(detail.getWindow().getDecorView(), R.id.tv_use_help_title));
        assertEquals("打开首页，点右上角的加号。", text(detail.getWindow().getDecorView(), R.id.tv_use_help_content));
    }

    @Test
    public void theLawPageListsTheCollectedData() {
        Activity law = Robolectric.buildActivity(LawActivity.class).setup().get();
        law.findViewById(R.id.rl_user_center_collection).performClick();
        Intent next = shadowOf(law).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(InfoCollectionActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_info_collection);
        // Asserted right after setup with no wait, so the list of five is filled without any
        // backend answer.
        assertEquals(5, rows.getAdapter().getItemCount());

        law.findViewById(R.id.rl_user_center_user_protocol).performClick();
        assertEquals(UserProtocolActivity.class.getName(), shadowOf(law).getNextStartedActivity().getComponent().getClassName());
        law.findViewById(R.id.rl_user_center_secrecy_policy).performClick();
        assertEquals(SecrecyPolicyActivity.class.getName(), shadowOf(law).getNextStartedActivity().getComponent().getClassName());
        // isShown is true only if the web view and all of its parents are visible in an attached
        // window.
        assertTrue(Robolectric.buildActivity(SecrecyPolicyActivity.class).setup().get().findViewById(R.id.web_secrecy_policy).isShown());
    }
}
