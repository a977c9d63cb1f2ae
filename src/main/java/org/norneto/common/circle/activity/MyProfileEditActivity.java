/*
 * Loads my current nick name into the box, and on save posts the new one. Both requests go through
 * call, which adds the session id, posts the form from a worker thread and hands the parsed
 * JsonResult to an Answer on the UI thread. The profile answer fills the box, and the save answer
 * shows the server's message and closes on success.
 */
package org.norneto.common.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.norneto.common.R;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.WechatUserInfo;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.SessionManager;

/**
 * Edits my nick name: the current one is loaded into the box, the new one is sent to the server and
 * its answer shown.
 */
public class MyProfileEditActivity extends AppCompatActivity {

    private static final String TAG = "MyProfileEditActivity";

    /**
     * Filled by the profile request once it answers. Text typed before that may be overwritten.
     */
    private EditText nickNameEdit;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyProfileEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_edit);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box text is sent as it stands, so an empty box sends an empty nick_name.
                save(nickNameEdit.getText().toString());
            }
        });
        // Sends only the session id, which call adds.
        call("my_wechat_profile", new FormBody.Builder(), new TypeToken<JsonResult<WechatUserInfo>>() {
        }.getType(), new Answer<WechatUserInfo>() {
            @Override
            public void on(JsonResult<WechatUserInfo> result) {
                // A failed or empty profile answer leaves the box as it is.
                if (result.retCode == 0 && result.result != null) {
                    nickNameEdit.setText(result.result.getNickName());
                }
            }
        });
    }

    private void save(String nickName) {
        // The nick_name is added before call appends session_id, so each save sends both fields.
        call("update_profile", new FormBody.Builder().add("nick_name", nickName), new TypeToken<JsonResult<Void>>() {
        }.getType(), new Answer<Void>() {
            @Override
            public void on(JsonResult<Void> result) {
                // The server's message is shown whatever the outcome, and only retCode 0 closes
                // the screen.
                Toast.makeText(MyProfileEditActivity.this, result.retMsg, Toast.LENGTH_SHORT).show();
                if (result.retCode == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Callback that receives the parsed result on the UI thread.
     */
    private interface Answer<T> {
        void on(JsonResult<T> result);
    }

    /**
     * Posts the form with the session id off the UI thread and hands a parsed answer to the UI
     * thread.
     */
    private <T> void call(final String name, final FormBody.Builder form, final Type type, final Answer<T> answer) {
        // Adds session_id to the caller's builder, so each call needs a fresh builder, or the
        // field would be added twice.
        form.add("session_id", SessionManager.getInstance().getSessionId());
        new Thread() {
            @Override
            public void run() {
                Response response = null;
                try {
                    // The name is appended to the service address, so it must be an endpoint the
                    // server knows.
                    Request request = new Request.Builder().url("https://app.example/service/" + name).post(form.build()).build();
                    response = AppConfig.createHttpClient().newCall(request).execute();
                    // Only a 2xx answer reaches the callback. Other answers and exceptions are
                    // only logged, and the screen shows nothing.
                    if (response.isSuccessful()) {
                        // The type must describe JsonResult<T> for the same T as the answer, since
                        // Gson parses into whatever type is passed.
                        final JsonResult<T> result = new Gson().fromJson(response.body().string(), type);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                answer.on(result);
                            }
                        });
                    } else {
                        // Logs the requested address and the HTTP status.
                        Log.e(TAG, "url:" + request.url() + ", server response http code:" + response.code());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    IoUtils.closeQuietly(response);
                }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button closes the screen, and an unsaved nick name is dropped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
