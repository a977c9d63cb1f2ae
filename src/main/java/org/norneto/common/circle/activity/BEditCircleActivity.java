/*
 * Shows the chosen pictures as thumbnails under a text box. Send posts the text and every picture
 * as one multipart form from a worker thread. The answer comes back on the UI thread, where it is
 * shown. Success sets RESULT_OK and closes the screen, which answers the request code that start
 * used. The send button is disabled while a post is in flight.
 */
package org.norneto.common.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.norneto.common.R;
import org.norneto.common.circle.CircleConfig;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.BitmapDecoder;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.SessionManager;

/**
 * Writes a circle: the text box and the chosen pictures, sent to the server; it closes once the
 * server has it.
 */
public class BEditCircleActivity extends AppCompatActivity {

    private static final String TAG = "BEditCircleActivity";

    /**
     * Paths of the pictures to post, read from the intent in onCreate. Both the thumbnails and
     * send use them.
     */
    private ArrayList<String> paths;

    /**
     * Opened for request code 101, which the fragment answers by refreshing the lists.
     */
    public static void start(Fragment fragment, List<String> paths) {
        Intent intent = new Intent(fragment.getContext(), BEditCircleActivity.class);
        // Copied into an ArrayList because the intent extra needs that type.
        intent.putStringArrayListExtra("paths", new ArrayList<>(paths));
        fragment.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_circle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The paths are required here, since both loops below iterate over them.
        paths = getIntent().getStringArrayListExtra("paths");
        LinearLayout pictures = (LinearLayout) findViewById(R.id.llPictures);
        // Each thumbnail is decoded for a square of this size, which keeps large photos from
        // loading at full resolution.
        int size = getResources().getDimensionPixelSize(R.dimen.picture_size);
        for (String path : paths) {
            ImageView view = new ImageView(this);
            view.setImageBitmap(BitmapDecoder.decodeSampledBitmap(new File(path), size, size));
            pictures.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        final EditText textEdit = (EditText) findViewById(R.id.etText);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before sending blocks a second post. The button is enabled
                // again only when the answer arrives.
                v.setEnabled(false);
                send(textEdit.getText().toString(), v);
            }
        });
    }

    private void send(final String text, final View button) {
        // Built on the UI thread with the current session id and the app name from CircleConfig.
        final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session_id", SessionManager.getInstance().getSessionId())
                .addFormDataPart("app_name", CircleConfig.getInstance().getAppName())
                .addFormDataPart("text", text);
        for (String path : paths) {
            File file = new File(path);
            // Every picture goes into a part named "pictures" with its own file name, all typed as
            // image/jpeg. OkHttp reads the file when the request body is written, on the worker
            // thread.
            body.addFormDataPart("pictures", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        new Thread() {
            @Override
            public void run() {
                Response response = null;
                // Stays null after a non-2xx answer or any exception, which selects the fixed
                // failure toast below.
                JsonResult<Void> result = null;
                try {
                    Request request = new Request.Builder().url("https://app.example/service/post_circle").post(body.build()).build();
                    response = AppConfig.createHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        result = new Gson().fromJson(response.body().string(), new TypeToken<JsonResult<Void>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    IoUtils.closeQuietly(response);
                }
                // A final copy lets the UI-thread runnable use the result.
                final JsonResult<Void> finalResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enabled again in every outcome, so the user can retry after a failure.
                        button.setEnabled(true);
                        // Shows the server's retMsg when there is a result, even one that failed,
                        // and the fixed failure text otherwise.
                        Toast.makeText(BEditCircleActivity.this, finalResult == null ? "发表失败，请稍后重试" : finalResult.retMsg, Toast.LENGTH_SHORT).show();
                        if (finalResult != null && finalResult.retCode == 0) {
                            // Only retCode 0 closes the screen with RESULT_OK, and any other
                            // result keeps the text for another try.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button just closes the screen, returning no result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
