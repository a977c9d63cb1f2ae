/*
 * Shows the signed-in user's profile and wallet balances, lets the user request a withdrawal, and
 * opens the related list, edit and verification screens. onCreate binds the views and click
 * handlers, hides the payment sections when payments are turned off, then calls loadProfile.
 * loadProfile posts the session id on a worker thread and applies the parsed WechatUserInfo to the
 * views on the UI thread. requestTakeMoney posts a withdrawal the same way, shows the server's
 * message, then reloads the profile so balances and button states follow the server. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, marks real-name verification as
 * under review once a submission is reported.
 */
package org.norneto.common.circle.activity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;

import org.norneto.common.R2;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.CircleConfig;
import org.norneto.common.circle.CircleAdapter;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.WechatUserInfo;
import org.norneto.common.circle.pay.MyPayListActivity;
import org.norneto.common.circle.pay.TakeMoneyListActivity;
import org.norneto.common.circle.pay.ToMeListActivity;
import org.norneto.common.circle.real.InputRealActivity;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;

public class MyProfileActivity extends AppCompatActivity {
    private static final String logTag = "MyProfileActivity";

    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView sexView;
    private TextView countryView;
    private TextView areaView;

    private Button userCircleButton;
    /**
     * Filled only by a successful loadProfile and read by the user-circle button, so both stay
     * null until the first profile response arrives.
     */
    private String openId;
    private String nickName;

    private TextView remainFeeView;
    private TextView takeFeeView;
    private Button takeMoneyButton;
    private Button takeMoneyRecordButton;
    private Button payListButton;
    private Button toMeListButton;
    private Button updateProfileButton;
    private Button realNameButton;

    private ActionBar actionBar;

    /**
     * The intent carries no extras, because the screen finds its user through the session id that
     * SessionManager holds.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * The button is disabled before the request starts and re-enabled after the finally block on
     * every path, including HTTP errors and exceptions, until the reloaded profile sets it. This
     * keeps a second withdrawal from being sent while one is in flight.
     */
    public void requestTakeMoney(final Button button) {
        button.setEnabled(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The request and its parsing run on this worker thread because execute blocks,
                // and blocking calls are not allowed on the UI thread.
                OkHttpClient httpClient = AppConfig.createHttpClient();
                String url = "https://app.example/service/take_money";
                FormBody requestBody = new FormBody.Builder()
                        .add("session_id", SessionManager.getInstance().getSessionId())
                        .build();
                LogUtil.info(logTag, "url:" + url);
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // Declared outside the try so the generic catch can log the raw body that failed
                // to parse.
                String data = null;
                Response response = null;
                try {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson knows the type of result inside JsonResult.
                    Type resultType = new TypeToken<JsonResult<String>>() {
                    }.getType();
                    response = httpClient.newCall(request).execute();

                    // A non-2xx status is only logged, so the user sees no toast, although the
                    // reload below still runs.
                    if (response.isSuccessful()) {
                        data = response.body().string();
                        if (data != null) {
                            // Malformed JSON throws here and lands in the generic catch, which
                            // logs the body kept in data.
                            final JsonResult<String> jsonResult = new Gson().fromJson(data, resultType);
                            MyProfileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // retMsg is shown whether retCode means success or failure,
                                    // because the new balances come from the reload that follows.
                                    Toast.makeText(MyProfileActivity.this, jsonResult.retMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Log.e(logTag, "url:" + url + ", server response http code:" + response.code());
                    }
                } catch (IOException e) {
                    Log.e(logTag, e.getMessage(), e);
                } catch (Exception e) {
                    Log.e(logTag, "data:" + data, e);
                } finally {
                    // Closing the response also frees the connection on the HTTP-error path, where
                    // the body is never read.
                    IoUtils.closeQuietly(response);
                }
                // Runs after the try block whatever happened inside it, so the button never stays
                // disabled; the reloaded profile then shows the new balances and sets the button by
                // the balance.
                MyProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                        loadProfile();
                    }
                });

            }
        };
        thread.start();
    }

    /**
     * Each call starts its own thread, so a load from onCreate and a load after a withdrawal can
     * overlap and finish in either order; whichever response is posted last sets the views. Views
     * are touched only inside runOnUiThread.
     */
    public void loadProfile() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                OkHttpClient httpClient = AppConfig.createHttpClient();
                String url = "https://app.example/service/my_wechat_profile";
                FormBody requestBody = new FormBody.Builder()
                        .add("session_id", SessionManager.getInstance().getSessionId())
                        .build();
                LogUtil.info(logTag, "url:" + url);
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                String data = null;
                Response response = null;
                try {
                    // Same TypeToken reason as in requestTakeMoney, and here it matters more:
                    // without it Gson could not build a WechatUserInfo for result.
                    Type resultType = new TypeToken<JsonResult<WechatUserInfo>>() {
                    }.getType();
                    response = httpClient.newCall(request).execute();

                    if (response.isSuccessful()) {
                        data = response.body().string();
                        if (data != null) {
                            final JsonResult<WechatUserInfo> jsonResult = new Gson().fromJson(data, resultType);
                            MyProfileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // tips holds the toast text for the two failure branches, and
                                    // success suppresses the toast when the profile is applied.
                                    String tips = "";
                                    boolean success = false;
                                    // A retCode of 0 means success; any other code shows the
                                    // server's retMsg instead.
                                    if (jsonResult.retCode == 0) {
                                        WechatUserInfo userInfo = jsonResult.result;
                                        if (userInfo != null) {
                                            openId = userInfo.getOpenId();
                                            nicknameView.setText(userInfo.getNickName());
                                            nickName = userInfo.getNickName();
                                            // A null country leaves the previous text in place
                                            // rather than clearing it.
                                            if (userInfo.getCountry() != null) {
                                                countryView.setText(userInfo.getCountry());
                                            }
                                            // Present parts are joined with a trailing space, and
                                            // missing ones are skipped. For example, province "A"
                                            // with a null city gives "A ", and both null gives an
                                            // empty string.
                                            String areaText = "";
                                            if (userInfo.getProvince() != null) {
                                                areaText += userInfo.getProvince() + " ";
                                            }
                                            if (userInfo.getCity() != null) {
                                                areaText += userInfo.getCity() + " ";
                                            }
                                            areaView.setText(areaText);
                                            // The fee arrives in hundredths. Adding 0.0 widens it
                                            // to double before the division, so 1234 becomes
                                            // 12.34; integer division would give 12.
                                            double remainFee = userInfo.getRemainFee() + 0.0;
                                            remainFee = remainFee / 100;
                                            remainFeeView.setText(AppConfig.formatPrice(remainFee));
                                            // The withdrawal button is enabled only for a positive
                                            // balance, which is what sets its final state after
                                            // requestTakeMoney re-enables it.
                                            if (userInfo.getRemainFee() > 0) {
                                                takeMoneyButton.setEnabled(true);
                                            } else {
                                                takeMoneyButton.setEnabled(false);
                                            }
                                            double takeFee = userInfo.getTakeFee() + 0.0;
                                            takeFee = takeFee / 100;
                                            takeFeeView.setText(AppConfig.formatPrice(takeFee));
                                            // Statuses 0 and 3 keep the button usable so the user
                                            // can submit again, while 1 (under review) and 2
                                            // (verified) disable it. Any other value leaves the
                                            // button as it was.
                                            int realStatus = userInfo.getRealStatus();
                                            if (realStatus == 0) {
                                                realNameButton.setText("实名认证");
                                                realNameButton.setEnabled(true);
                                            } else if (realStatus == 1) {
                                                realNameButton.setText("审核中");
                                                realNameButton.setEnabled(false);
                                            } else if (realStatus == 2) {
                                                realNameButton.setText("认证通过");
                                                realNameButton.setEnabled(false);
                                            } else if (realStatus == 3) {
                                                realNameButton.setText("审核未通过");
                                                realNameButton.setEnabled(true);
                                            }
                                            if (userInfo.getLocalImageUrl() != null) {
                                                // The version is appended as a query string, so a
                                                // new version gives a different URL and an image
                                                // cached under the old one is not reused.
                                                String fullUrl = "http://pic.app.example" + userInfo.getLocalImageUrl() + "?v=" + userInfo.getLocalImageVersion();
                                                LogUtil.info(logTag, "userInfo.getLocalImageUrl():" + fullUrl);
                                                Picasso.with(MyProfileActivity.this)
                                                        .load(fullUrl)
                                                        .resize(CircleAdapter.IMAGE_SIZE, CircleAdapter.IMAGE_SIZE)
                                                        .centerCrop()
                                                        .into(avatarView);
                                            }
                                            // Only 1 and 2 set an icon; any other value leaves the
                                            // layout's default drawable.
                                            if (userInfo.getSex() == 1) {
                                                sexView.setImageDrawable(getResources().getDrawable(R2.Drawable.male));
                                            } else if (userInfo.getSex() == 2) {
                                                sexView.setImageDrawable(getResources().getDrawable(R2.Drawable.female));
                                            }
                                            success = true;
                                        } else {
                                            tips = "获取用户资料失败";
                                        }
                                    } else {
                                        tips = jsonResult.retMsg;
                                    }
                                    if (!success) {
                                        Toast.makeText(MyProfileActivity.this, tips, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        // As in requestTakeMoney, an HTTP failure is only logged and the views
                        // keep their previous content.
                        Log.e(logTag, "url:" + url + ", server response http code:" + response.code());
                    }
                } catch (IOException e) {
                    Log.e(logTag, e.getMessage(), e);
                } catch (Exception e) {
                    Log.e(logTag, "data:" + data, e);
                } finally {
                    IoUtils.closeQuietly(response);
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.activity_my_profile);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // All views must be bound before loadProfile runs at the end of onCreate, because its UI
        // callback writes to every one of these fields.
        avatarView = (ImageView) findViewById(R2.Id.ivLogo);
        nicknameView = (TextView) findViewById(R2.Id.tvNickName);
        sexView = (ImageView) findViewById(R2.Id.ivSex);
        countryView = (TextView) findViewById(R2.Id.tvCountry);
        areaView = ((TextView) findViewById(R2.Id.tvArea));

        userCircleButton = (Button) findViewById(R2.Id.btnUserCircle);
        userCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever openId and nickName hold at click time, which is null if the
                // profile has not loaded yet.
                UserCircleActivity.start(MyProfileActivity.this, openId, nickName);
            }
        });

        remainFeeView = (TextView) findViewById(R2.Id.tvRemainFee);
        takeFeeView = (TextView) findViewById(R2.Id.tvTakeFee);
        takeMoneyButton = (Button) findViewById(R2.Id.btnTakeMoney);
        takeMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfileActivity.this.requestTakeMoney(takeMoneyButton);
            }
        });

        takeMoneyRecordButton = (Button) findViewById(R2.Id.btnTakeMoneyRecord);
        takeMoneyRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeMoneyListActivity.start(MyProfileActivity.this);
            }
        });

        payListButton = (Button) findViewById(R2.Id.btnMyPayList);
        payListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPayListActivity.start(MyProfileActivity.this);
            }
        });

        toMeListButton = (Button) findViewById(R2.Id.btnToMeList);
        toMeListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToMeListActivity.start(MyProfileActivity.this);
            }
        });

        updateProfileButton = (Button) findViewById(R2.Id.btnUpdateProfile);
        updateProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfileEditActivity.start(MyProfileActivity.this);
            }
        });
        realNameButton = (Button) findViewById(R2.Id.btnRealName);
        realNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputRealActivity.start(MyProfileActivity.this);
            }
        });

        LinearLayout layoutPay = (LinearLayout) findViewById(R2.Id.layout_pay);
        LinearLayout layoutTips = (LinearLayout) findViewById(R2.Id.layout_tips);
        // When payments are turned off, the pay and tips sections are removed from layout,
        // although loadProfile still fills their views.
        if(!CircleConfig.getInstance().payEnabled) {
            layoutPay.setVisibility(View.GONE);
            layoutTips.setVisibility(View.GONE);
        }
        // Called last so the click handlers and views exist by the time the response is applied.
        loadProfile();
        // The receiver field is created with the instance, so it is already non-null here;
        // onDestroy unregisters it.
        BroadcastHelper.register(this, statusReceiver,BroadcastActions.REAL_SUBMIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the broadcast no longer reaches this activity
        // once it is destroyed.
        BroadcastHelper.unregister(this, statusReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause mirror the start and resume calls in onResume, with logTag as the
        // page name.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so MobclickAgent counts time on this screen between resume and
        // pause.
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

    /**
     * Received on the main thread, so it may update the button directly.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) &&
                    action.equals(BroadcastActions.REAL_SUBMIT)) {
                // Shows the under-review state at once without a reload; the next loadProfile sets
                // the button again from the server's realStatus.
                realNameButton.setEnabled(false);
                realNameButton.setText("审核中");
            }
        }
    };
}
