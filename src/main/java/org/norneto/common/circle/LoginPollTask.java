/*
 * Runs as a TimerTask. It posts the session id and the last fetch time, which CircleAdapter
 * records after refreshing a shared list, and reads back a count of newer circles. A positive
 * count sends the SHOW_BADGE broadcast. All work, the network call included, runs on the timer's
 * thread.
 */
package org.norneto.common.circle;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.CircleStatus;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.SessionManager;

/**
 * Asks the server how many circles are newer than the last fetch and, when there are any, tells
 * the main screen to show the badge.
 */
public class LoginPollTask extends TimerTask {
    private static final String TAG = "LoginPollTask";

    private final Context context;

    public LoginPollTask(Context context) {
        // Keeps the application context, so the task holds no activity however long the timer
        // lives.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        FormBody body = new FormBody.Builder()
                .add("session_id", SessionManager.getInstance().getSessionId())
                .add("fetch_time", String.valueOf(CircleStatus.getInstance().getFetchTime()))
                .build();
        Request request = new Request.Builder().url("https://app.example/service/new_circle_count").post(body).build();
        Response response = null;
        try {
            Type type = new TypeToken<JsonResult<Integer>>() {
            }.getType();
            // Blocking call on the timer thread.
            response = AppConfig.createHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                JsonResult<Integer> result = new Gson().fromJson(response.body().string(), type);
                // A non-zero retCode, a missing count or a count of zero sends nothing.
                if (result.retCode == 0 && result.result != null && result.result > 0) {
                    BroadcastHelper.send(context, BroadcastActions.SHOW_BADGE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            IoUtils.closeQuietly(response);
        }
    }
}
