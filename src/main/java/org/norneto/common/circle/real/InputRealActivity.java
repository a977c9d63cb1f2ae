/*
 * Screen for submitting real-name verification: name, identity card number, phone number and an
 * SMS check code. On creation it fetches any earlier submission from the server and fills the
 * form, showing the server's failure message when there is one. The code button checks the phone
 * and requests a code, which starts a 60-second countdown that blocks repeat requests. The submit
 * button checks that all four fields are non-empty and posts them. Each network call runs on its
 * own thread and posts results back with runOnUiThread, and a submit ends by closing the screen.
 */
package org.norneto.common.circle.real;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.norneto.common.R;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.RealInfo;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;
import org.norneto.common.util.StringUtils;

public class InputRealActivity extends AppCompatActivity {
    private static final String TAG = InputRealActivity.class.getName();

    /**
     * Launches this screen from the given activity, with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InputRealActivity.class));
    }

    private android.support.v7.app.ActionBar actionBar;
    private EditText realNameEdit, identityCardEdit, phoneEdit, checkCodeEdit;
    private Button genCodeButton;
    private Button submitButton;
    private LinearLayout failMsgLayout;
    private TextView failMsgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_real);

        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);//显示返回键

        realNameEdit = (EditText) findViewById(R.id.etRealName);
        identityCardEdit = (EditText) findViewById(R.id.etIdentityCard);
        phoneEdit = (EditText) findViewById(R.id.etPhoneNumber);
        checkCodeEdit = (EditText) findViewById(R.id.etCheckCode);

        // Created before the click listeners are set, so sendCheckCode always finds a timer:
        // 60,000 ms in total with a tick every 1,000 ms.
        countDownTimer = new CheckCodeTimer(60000L, 1000);
        genCodeButton = (Button) findViewById(R.id.btnGenCheckCode);
        genCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                boolean hasError = false;
                // Only emptiness and a length of exactly 11 characters are checked. The first
                // failing check shows its toast and stops the request.
                if (phone.length() == 0) {
                    hasError = true;
                    Toast.makeText(InputRealActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                if (!hasError && phone.length() != 11) {
                    hasError = true;
                    Toast.makeText(InputRealActivity.this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                }
                if (!hasError) {
                    sendCheckCode(phone);
                }
            }
        });

        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order, and later checks are skipped once one fails,
                // so only the first empty field's message shows. For example, with name and phone
                // both empty, only the name message appears.
                boolean hasError = false;
                String msg = "";
                String realName = realNameEdit.getText().toString();
                if (realName.length() == 0) {
                    hasError = true;
                    msg = "真实姓名不能为空";
                }
                String identityCard = identityCardEdit.getText().toString();
                if (!hasError && identityCard.length() == 0) {
                    hasError = true;
                    msg = "身份证号不能为空";
                }
                String phone = phoneEdit.getText().toString();
                if (!hasError && phone.length() == 0) {
                    hasError = true;
                    msg = "手机证号不能为空";
                }
                String checkCode = checkCodeEdit.getText().toString();
                if (!hasError && checkCode.length() == 0) {
                    hasError = true;
                    msg = "验证码不能为空";
                }
                if (!hasError) {
                    // submitRealInfo reads the fields again itself rather than using the values
                    // checked here.
                    submitRealInfo();
                } else {
                    Toast.makeText(InputRealActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        failMsgLayout = (LinearLayout) findViewById(R.id.llFailMsg);
        failMsgView = (TextView) findViewById(R.id.tvFailMsg);
        // Fills the form asynchronously. If the user types before the response arrives,
        // showRealInfo overwrites those fields.
        loadRealInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow, enabled in onCreate, just closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause are reported with TAG as the page name, pairing with the start and
        // resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Fills name, ID and phone, turning null into empty text. The check code field is left
     * untouched.
     */
    private void showRealInfo(RealInfo info) {
        realNameEdit.setText(StringUtils.nullToEmpty(info.getRealName()));
        identityCardEdit.setText(StringUtils.nullToEmpty(info.getIdentityCard()));
        phoneEdit.setText(StringUtils.nullToEmpty(info.getPhoneNumber()));
        // The failure panel is shown only for a non-empty message, so a panel from earlier is
        // hidden when a later load has no message.
        if (info.getFailMsg() != null && info.getFailMsg().length() > 0) {
            failMsgView.setText(StringUtils.nullToEmpty(info.getFailMsg()));
            failMsgLayout.setVisibility(View.VISIBLE);
        } else {
            failMsgLayout.setVisibility(View.GONE);
        }
    }

    private CheckCodeTimer countDownTimer;

    /**
     * Counts down on the button. Each tick disables it and shows the whole seconds left, e.g.
     * 59,400 ms left shows 59. onFinish restores the retry label and makes the button clickable
     * again.
     */
    class CheckCodeTimer extends CountDownTimer {

        public CheckCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            genCodeButton.setText("再次获取");
            genCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            genCodeButton.setClickable(false);
            genCodeButton.setText((millisUntilFinished / 1000) + "秒再次获取");
        }
    }


    /**
     * Posts the phone number with the session. The toast afterwards shows the server's retMsg, the
     * HTTP status or the exception message, depending on where the call ended.
     */
    public void sendCheckCode(final String phone) {
        new Thread() {
            public void run() {
                String msg = "";
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                String url = "https://app.example/service/gen_check_code";
                FormBody.Builder requestBuilder = new FormBody.Builder();
                requestBuilder.add("session_id", SessionManager.getInstance().getSessionId());
                requestBuilder.add("phone_number", phone);

                FormBody body = requestBuilder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                LogUtil.info(TAG, "url:" + url);
                try {
                    Type type = new TypeToken<JsonResult<Void>>() {
                    }.getType();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // string() reads and closes the body, so only the failure branch closes
                        // the response explicitly.
                        String data = response.body().string();
                        if (data != null) {
                            JsonResult<Void> result = new Gson().fromJson(data, type);
                            // The countdown starts only when the server accepts the request, so a
                            // rejected request leaves the button usable.
                            if (result.retCode == 0) {
                                countDownTimer.start();
                            }
                            msg = result.retMsg;
                        }
                    } else {
                        msg = "服务器请求错误:" + response.code();
                        Log.d(TAG, msg);
                        response.close();
                    }
                } catch (Exception e) {
                    msg = "异常：" + e.getMessage();
                    LogUtil.infoWithError(TAG, msg, e);
                }
                final String finalMsg = msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InputRealActivity.this, finalMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * Fetches the stored verification record for the current session and shows it if the server
     * returns one.
     */
    public void loadRealInfo() {
        new Thread() {
            public void run() {
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                String url = "https://app.example/service/real_info";
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("session_id", SessionManager.getInstance().getSessionId());

                FormBody body = builder.build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                String data = null;
                Response response = null;
                JsonResult<RealInfo> result = null;
                try {
                    Type type = new TypeToken<JsonResult<RealInfo>>() {
                    }.getType();
                    response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
                        // Returning inside try still runs finally to close the response, but skips
                        // the UI post, so a failed load changes nothing on screen.
                        return;
                    }
                    data = response.body().string();
                    if (data == null)
                        return;
                    result = new Gson().fromJson(data, type);
                } catch (Exception e) {
                    // On a parse or network error, result stays null and the UI runnable does
                    // nothing.
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    IoUtils.closeQuietly(response);
                }
                final JsonResult<RealInfo> finalResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            RealInfo info = finalResult.result;
                            if (info != null) {
                                showRealInfo(info);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Field values are captured here, on the calling thread, before the worker starts, so the
     * background thread never reads the views.
     */
    public void submitRealInfo() {
        final String realName = realNameEdit.getText().toString();
        final String identityCard = identityCardEdit.getText().toString();
        final String phone = phoneEdit.getText().toString();
        final String checkCode = checkCodeEdit.getText().toString();
        new Thread() {
            public void run() {
                OkHttpClient okHttpClient = AppConfig.createHttpClient();
                String url = "https://app.example/service/post_real";

                // Sent as multipart form fields, unlike the URL-encoded bodies of the other two
                // requests.
                MultipartBody.Builder builder = new MultipartBody.Builder();

                builder.addFormDataPart("session_id", SessionManager.getInstance().getSessionId());

                builder.addFormDataPart("real_name", realName);
                builder.addFormDataPart("identity_card", identityCard);
                builder.addFormDataPart("phone_number", phone);
                builder.addFormDataPart("check_code", checkCode);


                MultipartBody requestBody = builder.build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                JsonResult<Void> result = null;
                String data = null;
                Response response = null;
                try {
                    Type type = new TypeToken<JsonResult<Void>>() {
                    }.getType();
                    response = okHttpClient.newCall(request).execute();

                    // A non-2xx status leaves result null: no toast and no broadcast, yet the
                    // screen still closes.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
                    } else {
                        data = response.body().string();
                        if (data != null)
                            result = new Gson().fromJson(data, type);
                    }
                } catch (Exception e) {
                    // Any exception, a network timeout included, becomes a result with retCode
                    // -100 and a fixed message, so the user still gets a toast.
                    result = new JsonResult<Void>();
                    result.retCode = -100;
                    result.retMsg = "发送超时";
                    Log.e(TAG, "data:" + data, e);
                } finally {
                    IoUtils.closeQuietly(response);
                }
                final JsonResult<Void> finalResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            Toast.makeText(InputRealActivity.this, finalResult.retMsg, Toast.LENGTH_SHORT).show();
                            // REAL_SUBMIT is sent for any result, whatever its retCode.
                            BroadcastHelper.send(InputRealActivity.this, BroadcastActions.REAL_SUBMIT);
                        }
                        // The screen closes whatever happened, including after a failed or
                        // rejected submit.
                        finish();
                    }
                });
            }
        }.start();
    }
}
