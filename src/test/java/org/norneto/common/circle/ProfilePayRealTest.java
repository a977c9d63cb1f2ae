/*
 * Runs the profile, award, payout and real-name screens against the stub server. signIn keeps the
 * session in SessionManager, so the app's own requests go out as that user. host supplies a blank
 * activity to start screens from, and opened builds whichever activity the host was last asked to
 * start. Tests use fresh random codes where they need a clean user, and seed users where they need
 * existing data such as the one marked circle.
 */
package org.norneto.common.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.norneto.common.CommAboutActivity;
import org.norneto.common.R;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.activity.MyProfileActivity;
import org.norneto.common.circle.activity.MyProfileEditActivity;
import org.norneto.common.circle.activity.UserCircleActivity;
import org.norneto.common.circle.activity.UserProfileActivity;
import org.norneto.common.circle.json.SessionInfo;
import org.norneto.common.circle.pay.AwardActivity;
import org.norneto.common.circle.pay.MyPayListActivity;
import org.norneto.common.circle.pay.TakeMoneyListActivity;
import org.norneto.common.circle.pay.ToMeListActivity;
import org.norneto.common.circle.real.InputRealActivity;
import org.norneto.common.util.SessionManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfilePayRealTest {

    /** Signs in through wechat_login and keeps the session as the app does. */
    static void signIn(String code) throws Exception {
        FormBody form = new FormBody.Builder().add("app_name", "reader").add("code", code).build();
        String json = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/service/wechat_login").post(form).build())
                .execute().body().string();
        JsonObject result = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("result");
        // The result object maps straight onto SessionInfo, and the saved session is what later
        // requests, including the raw orders below, take their session id from.
        SessionManager.getInstance().saveSession(new Gson().fromJson(result, SessionInfo.class));
    }

    static Activity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the activity that the last start call of the host asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity host) {
        // Each call takes the next queued started intent, so it must follow exactly one start call
        // on the same host.
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String started(Activity activity) {
        // This also consumes the intent, so the same start cannot be inspected twice.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a test resets toasts first whenever an older one
        // could already match.
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The seed circle's comment by 兰亭客, as ids {circleId, commentId}. */
    static long[] seedComment() throws Exception {
        // Asks the excellent list for up to 50 circles on page 1, then takes the first circle and
        // its first comment.
        FormBody form = new FormBody.Builder().add("page_size", "50").add("page_no", "1").build();
        String json = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/service/excellent_list").post(form).build())
                .execute().body().string();
        JsonObject circle = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("result").getAsJsonArray("record").get(0).getAsJsonObject();
        JsonArray comments = circle.getAsJsonArray("commentList");
        // The order is {circleId, commentId}; AwardActivity.start takes them the other way round.
        return new long[]{circle.get("circleId").getAsLong(), comments.get(0).getAsJsonObject().get("commentId").getAsLong()};
    }

    /** Asks for the next page with the session gone, then again signed in: the page comes after all. */
    static void loadMoreAfterAFailure(RecyclerView list, String code) throws Exception {
        // With the session cleared, the next-page request is refused and a please-log-in toast
        // appears; resetting toasts first keeps an earlier toast from matching.
        SessionManager.getInstance().clearSession();
        ShadowToast.reset();
        list.scrollBy(0, 1000000);
        waitForToast("请先登录");
        signIn(code);
        // The list already sits at its end, where scrollBy moves nothing, and SwipeToLoadLayout's
        // listener needs a positive dy. So the list moves up 100 pixels before being pulled to the
        // end again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 1000000);
        // 21 rows show that the failed attempt left load-more free to run again and that the retry
        // fetched the single row of page 2.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void myProfileShowsTheUserAndOpensItsScreens() throws Exception {
        // The seed user has a full profile and no balance.
        signIn("seed-zhulin");
        Activity host = host();
        MyProfileActivity.start(host);
        MyProfileActivity profile = opened(host);
        Ui.waitFor(() -> text(profile, R.id.tvNickName).equals("竹林居士"));
        assertEquals("中国", text(profile, R.id.tvCountry));
        // Province and city are joined with spaces, which leaves a trailing space in the expected
        // text.
        assertEquals("浙江 杭州 ", text(profile, R.id.tvArea));
        assertEquals("¥0", text(profile, R.id.tvRemainFee));
        assertFalse(profile.findViewById(R.id.btnTakeMoney).isEnabled());
        assertTrue(((ImageView) profile.findViewById(R.id.ivSex)).getDrawable() != null);
        assertEquals("实名认证", text(profile, R.id.btnRealName));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_pay).getVisibility());

        // Calls the handler directly with that button; the toast says a zero balance cannot be
        // withdrawn.
        profile.requestTakeMoney((Button) profile.findViewById(R.id.btnTakeMoney));
        waitForToast("余额为0，无法提现");

        // The two arrays line up by index: clicking buttons[i] must start screens[i].
        int[] buttons = {R.id.btnTakeMoneyRecord, R.id.btnMyPayList, R.id.btnToMeList, R.id.btnUpdateProfile, R.id.btnRealName, R.id.btnUserCircle};
        Class<?>[] screens = {TakeMoneyListActivity.class, MyPayListActivity.class, ToMeListActivity.class,
                MyProfileEditActivity.class, InputRealActivity.class, UserCircleActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            profile.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(profile));
        }
        // Clicked once more because started() already took the earlier intent; this time the
        // extras are read, and they must hold the signed-in seed user's own id.
        profile.findViewById(R.id.btnUserCircle).performClick();
        assertEquals("u_seed-zhulin", shadowOf(profile).getNextStartedActivity().getStringExtra("user_id"));

        // The real-name-submitted broadcast, once the looper delivers it, turns the button into an
        // under-review label and disables it.
        BroadcastHelper.send(profile, BroadcastActions.REAL_SUBMIT);
        ShadowLooper.idleMainLooper();
        assertEquals("审核中", text(profile, R.id.btnRealName));
        assertFalse(profile.findViewById(R.id.btnRealName).isEnabled());

        // payEnabled lives on a shared singleton. Turning it off hides the pay and tips sections
        // of a newly opened profile, and it is set back afterwards for the rest of the run.
        CircleConfig.getInstance().payEnabled = false;
        MyProfileActivity.start(host);
        MyProfileActivity noPay = opened(host);
        assertEquals(View.GONE, noPay.findViewById(R.id.layout_pay).getVisibility());
        assertEquals(View.GONE, noPay.findViewById(R.id.layout_tips).getVisibility());
        CircleConfig.getInstance().payEnabled = true;
    }

    @Test
    public void anotherUsersProfileAndEditingMine() throws Exception {
        // A fresh user, whose nick name starts out as its login code.
        String code = "editor-" + UUID.randomUUID();
        signIn(code);
        Activity host = host();
        UserProfileActivity.start(host, "u_seed-lanting");
        UserProfileActivity other = opened(host);
        Ui.waitFor(() -> text(other, R.id.tvNickName).equals("兰亭客"));
        // Trimmed because the area text can end in a space.
        assertEquals("江苏 苏州", text(other, R.id.tvArea).trim());
        other.findViewById(R.id.btnUserCircle).performClick();
        Intent circles = shadowOf(other).getNextStartedActivity();
        assertEquals(UserCircleActivity.class.getName(), circles.getComponent().getClassName());
        assertEquals("u_seed-lanting", circles.getStringExtra("user_id"));

        MyProfileEditActivity.start(host);
        MyProfileEditActivity edit = opened(host);
        EditText nickName = edit.findViewById(R.id.etNickName);
        // Waits for the edit form to be filled from the server before changing it.
        Ui.waitFor(() -> nickName.getText().toString().equals(code));
        nickName.setText("");
        edit.findViewById(R.id.btnSave).performClick();
        waitForToast("昵称不能为空");
        // An empty nick name is refused with a toast, and the screen stays open.
        assertFalse(edit.isFinishing());
        nickName.setText("新名字");
        edit.findViewById(R.id.btnSave).performClick();
        waitForToast("修改成功");
        // A valid name is saved, confirmed by a success toast, and the screen closes.
        assertTrue(edit.isFinishing());
        MyProfileActivity.start(host);
        MyProfileActivity mine = opened(host);
        Ui.waitFor(() -> text(mine, R.id.tvNickName).equals("新名字"));
    }

    @Test
    public void tippingRecordsAnUnpaidOrderListedForBothUsers() throws Exception {
        // A fresh payer, so its order lists start empty.
        String code = "tipper-" + UUID.randomUUID();
        signIn(code);
        long[] ids = seedComment();
        Activity host = host();
        // Comment id 0 matches no comment, so the server refuses the order and the app shows the
        // error in a toast.
        AwardActivity.start(host, 0, ids[0], "兰亭客", "u_seed-lanting");
        AwardActivity refused = opened(host);
        refused.findViewById(R.id.award_btn_1).performClick();
        waitForToast("返回错误评论不存在");

        AwardActivity.start(host, ids[1], ids[0], "兰亭客", "u_seed-lanting");
        AwardActivity award = opened(host);
        TextView title = award.findViewById(R.id.tvTitle);
        // The title names the payee and carries a clickable span, which must open the payee's
        // profile.
        assertEquals("向兰亭客赞赏：", title.getText().toString());
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        assertEquals(UserProfileActivity.class.getName(), started(award));
        assertTrue(text(award, R.id.textView).contains("赞赏协议"));
        award.findViewById(R.id.award_btn_2).performClick();
        // The second amount button creates an order. The toast shows the order number, and the
        // button is enabled again once the request ends.
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("正常调起支付，订单号："));
        assertTrue(award.findViewById(R.id.award_btn_2).isEnabled());

        MyPayListActivity.start(host);
        MyPayListActivity mine = opened(host);
        RecyclerView myList = mine.findViewById(R.id.swipe_target);
        // The payer's list holds exactly this one order, shown as ¥5.
        Ui.waitFor(() -> myList.getAdapter().getItemCount() == 1);
        View row = Ui.row(myList, 0);
        assertEquals("兰亭客", Ui.text(row, R.id.tvNickName));
        assertEquals("¥5", Ui.text(row, R.id.tvMoney));
        myList.scrollBy(0, 10000);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // One page holds everything, so pulling to the end adds nothing.
        assertEquals(1, myList.getAdapter().getItemCount());

        MyPayListActivity.start(host);
        MyPayListActivity cached = opened(host);
        // Counted straight after opening, before the network could answer, so the row must come
        // from the cache.
        assertEquals(1, ((RecyclerView) cached.findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        // Twenty more orders with fee 500, sent straight to the server, bring the payer to 21
        // orders: a full page of 20 and one more.
        for (int i = 0; i < 20; i++) {
            FormBody order = new FormBody.Builder().add("session_id", SessionManager.getInstance().getSessionId())
                    .add("circle_id", String.valueOf(ids[0])).add("comment_id", String.valueOf(ids[1])).add("fee", "500").build();
            new OkHttpClient().newCall(new Request.Builder().url("https://app.example/service/pay_unified_order").post(order).build()).execute().close();
        }
        MyPayListActivity.start(host);
        RecyclerView paged = ((MyPayListActivity) opened(host)).findViewById(R.id.swipe_target);
        Ui.waitFor(() -> paged.getAdapter().getItemCount() == 20);
        loadMoreAfterAFailure(paged, code);

        // Signs in as the payee to see the awards received.
        signIn("seed-lanting");
        ToMeListActivity.start(host);
        ToMeListActivity toMe = opened(host);
        RecyclerView toMeList = toMe.findViewById(R.id.swipe_target);
        Ui.waitFor(() -> toMeList.getAdapter().getItemCount() > 0);
        View tip = Ui.row(toMeList, 0);
        assertEquals(code, Ui.text(tip, R.id.tvNickName));
        // The payee's row shows ¥4.75 for the award that the payer's list showed as ¥5.
        assertEquals("¥4.75", Ui.text(tip, R.id.tvMoney));
        // The payer's nick name is a clickable span that opens the payer's profile.
        CharSequence name = ((TextView) tip.findViewById(R.id.tvNickName)).getText();
        ((Spanned) name).getSpans(0, name.length(), ClickableSpan.class)[0].onClick(tip);
        Intent payer = shadowOf(toMe).getNextStartedActivity();
        assertEquals("u_" + code, payer.getStringExtra("user_id"));
        // The same failed-then-retried paging is checked on the received list, which must reach 21
        // rows.
        loadMoreAfterAFailure(toMeList, "seed-lanting");

        TakeMoneyListActivity.start(host);
        TakeMoneyListActivity taken = opened(host);
        // No withdrawals exist, so only the empty view shows, with its no-records text.
        Ui.waitFor(() -> taken.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("目前没有取现明细", text(taken, R.id.emptyView));
    }

    @Test
    public void realNameCheckRefusesBadInputAndSubmitsWithTheSmsCode() throws Exception {
        signIn("real-" + UUID.randomUUID());
        Activity host = host();
        InputRealActivity.start(host);
        InputRealActivity real = opened(host);
        Button codeButton = real.findViewById(R.id.btnGenCheckCode);
        codeButton.performClick();
        // Validation toasts appear during the click, so these checks read the latest toast without
        // waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) real.findViewById(R.id.etPhoneNumber)).setText("1380013");
        codeButton.performClick();
        // A seven-digit number is rejected as not a valid phone number.
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        real.findViewById(R.id.btnSubmit).performClick();
        // Submit checks the real name first, then the identity card number.
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) real.findViewById(R.id.etRealName)).setText("张三");
        real.findViewById(R.id.btnSubmit).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());

        // Builds an 11-digit number from 138 and the last eight digits of a random hash,
        // zero-padded; e.g. a hash of 123456789 gives 13823456789.
        String phone = "138" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100000000);
        ((EditText) real.findViewById(R.id.etPhoneNumber)).setText(phone);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The check code appears on standard output, so output is captured while the code is
        // requested; finally restores it even if the wait fails.
        System.setOut(new PrintStream(printed, true));
        try {
            codeButton.performClick();
            waitForToast("验证码已发送");
        } finally {
            System.setOut(console);
        }
        // Once the code is sent the button counts down, and its label ends in a
        // seconds-until-retry phrase.
        Ui.waitFor(() -> codeButton.getText().toString().endsWith("秒再次获取"));
        // Picks out the six digits printed after this test's phone number.
        Matcher sms = Pattern.compile("check code for " + phone + ": (\\d{6})").matcher(printed.toString());
        assertTrue(sms.find());

        ((EditText) real.findViewById(R.id.etIdentityCard)).setText("110101199001010011");
        ((EditText) real.findViewById(R.id.etCheckCode)).setText(sms.group(1));
        // A one-element array lets the anonymous receiver set a flag, since captured locals must
        // be effectively final.
        final boolean[] broadcast = {false};
        BroadcastHelper.register(real, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                broadcast[0] = true;
            }
        }, BroadcastActions.REAL_SUBMIT);
        real.findViewById(R.id.btnSubmit).performClick();
        waitForToast("提交成功，等待审核");
        assertTrue(broadcast[0]);
        // Success sends the real-name broadcast, shows the awaiting-review toast, and closes the
        // screen.
        assertTrue(real.isFinishing());

        InputRealActivity.start(host);
        InputRealActivity again = opened(host);
        Ui.waitFor(() -> text(again, R.id.etRealName).equals("张三"));
        assertEquals(phone, text(again, R.id.etPhoneNumber));
        // When reopened, the form is filled from the pending submission and the failure message
        // stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.llFailMsg).getVisibility());
        MyProfileActivity.start(host);
        MyProfileActivity profile = opened(host);
        // The profile reads the same pending state and shows the disabled under-review button.
        Ui.waitFor(() -> text(profile, R.id.btnRealName).equals("审核中"));
        assertFalse(profile.findViewById(R.id.btnRealName).isEnabled());
    }

    @Test
    public void aboutShowsNameVersionAndGroup() {
        // The group line is passed as an intent extra and shown as given.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommAboutActivity.class)
                .putExtra("qq_group_info", "QQ交流群：123456789");
        CommAboutActivity about = Robolectric.buildActivity(CommAboutActivity.class, intent).setup().get();
        // The name line joins the app's name and its version.
        assertEquals("古籍阅读 1.0", text(about, R.id.tvAppName));
        assertEquals("QQ交流群：123456789", text(about, R.id.tvQqGroup));
    }
}
