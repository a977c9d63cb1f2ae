/*
 * AwardActivity is the screen for tipping the author of a comment. start() packs the comment,
 * article and recipient into intent extras, and onCreate reads them back. onCreate then builds a
 * title in which the recipient's name can be tapped, registers the WeChat API, and wires two
 * buttons to fixed amounts. requestPay posts the session and ids to the server on a background
 * thread and parses a JsonResult<PayUnifiedOrderResp>. It turns a successful result into a PayReq,
 * then returns to the UI thread to show a toast and hand the request to WeChat.
 */
package org.norneto.common.circle.pay;

import com.umeng.analytics.MobclickAgent;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import org.norneto.common.R;
import org.norneto.common.circle.activity.UserProfileActivity;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.PayUnifiedOrderResp;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;

public class AwardActivity extends AppCompatActivity {
    private final static String TAG = AwardActivity.class.getName();

    /** 评论id */
    private long commentId;
    /** 文章id */
    private long circleId;
    /** 被打赏人 */
    private String toUser;
    /** 被打赏人id */
    private String toUserId;

    /** 用于调用微信支付的api */
    private IWXAPI wxApi;

    private ActionBar actionBar;

    private TextView titleView;
    private TextView agreementView;

    /**
     * These extra keys must match the ones read in onCreate. The long values fall back to 0 there
     * if they are absent.
     */
    public static void start(Activity activity, long commentId, long circleId, String toUser, String toUserId) {
        Intent intent = new Intent(activity, AwardActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("to_user", toUser);
        intent.putExtra("to_user_id", toUserId);
        activity.startActivity(intent);
    }

    /**
     * This relies on wxApi having been created in onCreate. The button stays disabled while the
     * order request is in flight, so repeated taps cannot start parallel orders. The UI-thread
     * runnable re-enables it on every path, because it runs after the try/catch whatever the
     * outcome.
     */
    public void requestPay(final Button button, final int fee) {
        button.setEnabled(false);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                // A one-element array lets the later anonymous Runnable read a message that is
                // assigned after declaration, since captured locals must be effectively final.
                final String[] ret = {""};
                OkHttpClient client = AppConfig.createHttpClient();
                FormBody.Builder builder = new FormBody.Builder()
                        .add("session_id", SessionManager.getInstance().getSessionId());
                builder.add("circle_id", String.valueOf(circleId));
                builder.add("comment_id", String.valueOf(commentId));
                builder.add("fee", String.valueOf(fee));
                FormBody formBody = builder.build();
                Request request = new Request.Builder()
                        .url("https://app.example/service/pay_unified_order")
                        .post(formBody)
                        .build();
                LogUtil.info(TAG, "url:" + "https://app.example/service/pay_unified_order");

                PayReq payReq = null;
                try {
                    // The anonymous TypeToken subclass keeps the generic arguments, so Gson can
                    // build JsonResult<PayUnifiedOrderResp> rather than a raw map.
                    TypeToken<JsonResult<PayUnifiedOrderResp>> retType =
                            new TypeToken<JsonResult<PayUnifiedOrderResp>>() {};
                    Type type = retType.getType();
                    Response response = client.newCall(request).execute();
                    Gson gson = new Gson();
                    // A non-2xx status only sets an error message holding the HTTP code. payReq
                    // stays null, so WeChat is never called.
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        if (body != null) {
                            JsonResult<PayUnifiedOrderResp> result = gson.fromJson(body, type);
                            // retCode 0 means the server created the order. Any other code shows
                            // retMsg instead. The signature comes from the server, so every field
                            // is copied into the PayReq exactly as received.
                            if (result.retCode == 0) {
                                PayUnifiedOrderResp retWechat = result.result;
                                payReq = new PayReq();
                                payReq.appId			= retWechat.getAppid();
                                payReq.partnerId		= retWechat.getPartnerid();
                                payReq.prepayId			= retWechat.getPrepayid();
                                payReq.nonceStr			= retWechat.getNoncestr();
                                payReq.timeStamp		= retWechat.getTimestamp();
                                payReq.packageValue = retWechat.getPackageName();
                                payReq.sign			= retWechat.getSign();
                                payReq.extData			= "app data";
                                ret[0] = "正常调起支付，订单号：" + payReq.partnerId;
                            } else {
                                ret[0] = "返回错误" + result.retMsg;
                                Log.d("PAY_GET", ret[0]);
                            }
                        }
                    } else {
                        ret[0] = "服务器请求错误:" + response.code();
                        Log.d("PAY_GET", ret[0]);
                        response.close();
                    }
                } catch (Exception e) {
                    // Network and parse errors end up here. The message is shown in the same toast
                    // as the other outcomes.
                    ret[0] = "异常：" + e.getMessage();
                    LogUtil.infoWithError("PAY_GET", ret[0], e);
                }
                // This is a final copy, so the UI-thread Runnable can capture the result.
                final PayReq finalPayReq = payReq;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示返回的数据
                        Toast.makeText(AwardActivity.this, ret[0], Toast.LENGTH_SHORT).show();
                        // The app is launched only when an order was built. On error paths the
                        // user sees just the toast.
                        if (finalPayReq != null) {
                            wxApi.sendReq(finalPayReq);
                        }
                        button.setEnabled(true);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        this.actionBar = getSupportActionBar();
        // 开启actionBar，并显示箭头
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }

        agreementView = (TextView) findViewById(R.id.textView);
        // The link in the HTML becomes tappable only because of the LinkMovementMethod set on the
        // next line.
        agreementView.setText(Html.fromHtml("支付即代表同意 <a href=\"https://www.app.example/about.jsp\">示例公司赞赏协议</a>"));
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());

        Intent intent = getIntent();
        // The value is 0 when the screen was opened without this extra. That 0 would be sent as is
        // in requestPay.
        commentId = intent.getLongExtra("comment_id", 0);
        circleId = intent.getLongExtra("circle_id", 0);
        toUser = intent.getStringExtra("to_user");
        toUserId = intent.getStringExtra("to_user_id");

        titleView = (TextView) findViewById(R.id.tvTitle);
        SpanUtils builder = new SpanUtils();
        builder.append("向");
        // The name is added, and made clickable, only when it is non-empty. Otherwise the title
        // reads just 向 followed by 赞赏：.
        if (toUser != null && toUser.length() > 0) {
            // SpanUtils applies the click span to the segment appended just before, that is, the
            // name alone.
            builder.append(toUser).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 跳转到资料页面
                    UserProfileActivity.start(AwardActivity.this, toUserId);
                }
            });
        }
        builder.append("赞赏：");
        // Without this movement method, the ClickableSpan in the title would never receive taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(builder.create());

        // The app has to be registered here before requestPay calls wxApi.sendReq.
        wxApi = WXAPIFactory.createWXAPI(AwardActivity.this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        final Button awardBtn1 = (Button) findViewById(R.id.award_btn_1);
        awardBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends the fixed fee value 100 to the order endpoint.
                requestPay(awardBtn1, 100);
            }
        });

        final Button awardBtn2 = (Button) findViewById(R.id.award_btn_2);
        awardBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends the fixed fee value 500.
                requestPay(awardBtn2, 500);
            }
        });
        // The analytics event is counted each time the screen is created, not each time it is
        // shown.
        MobclickAgent.onEvent(this, "award_activity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This matches the up arrow enabled in onCreate and simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume. Both use TAG as the page name.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
