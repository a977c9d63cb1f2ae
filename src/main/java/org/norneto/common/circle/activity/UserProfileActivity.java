/*
 * Shows one user's profile: onCreate reads the "user_id" extra, binds the views, wires the circle
 * button and then calls loadProfile. loadProfile posts the session id and user id from a
 * background thread and parses the reply into a JsonResult of WechatUserInfo with Gson. It then
 * writes the views inside runOnUiThread, because views must be changed on the main thread. The
 * nickName field is set only after a successful load, so a button click before the reply arrives
 * passes null. Analytics page tracking is started in onResume and ended in onPause.
 */
package org.norneto.common.circle.activity;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;

import org.norneto.common.R2;
import org.norneto.common.circle.CircleAdapter;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.WechatUserInfo;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;
import org.norneto.common.util.StringUtils;

public class UserProfileActivity extends AppCompatActivity {

	private ImageView logoView;
	private TextView nickNameView;
	private TextView areaView;
	private TextView countryView;
	private android.support.v7.app.ActionBar actionBar;
	private String userId;
	
	private ImageView sexView;
	
	private static final String TAG = "UserProfileActivity";
	private String nickName;
	private Button circleButton;
	
	 /**
	  * Puts the id under "user_id", the same key onCreate reads, so both must change together.
	  */
	 public static void start( Activity activity,String userId) {
			final Intent intent = new Intent( activity, UserProfileActivity.class);
		    intent.putExtra("user_id",userId);
			activity.startActivity( intent);
	 }

	 /**
	  * Each call starts its own thread and request, and nothing stops two calls from overlapping.
	  */
	 public void loadProfile() {
		new Thread() {

			public void run() {
				Response response = null;
				String data = null;

				OkHttpClient httpClient = AppConfig.createHttpClient();
				FormBody requestBody = new FormBody.Builder()
						.add("session_id", SessionManager.getInstance().getSessionId()).add("user_id",StringUtils.nullToEmpty(userId)).build();
				String url = "https://app-server.example/service/wechat_profile";
				LogUtil.info(TAG, "url:"+url);
				Request request = new Request.Builder().url(url)
						.post(requestBody).build();
				try {
					// The anonymous TypeToken subclass keeps the generic type, so Gson fills
					// result as a WechatUserInfo rather than a generic map.
					Type type = new TypeToken<JsonResult<WechatUserInfo>>() {
					}.getType();
					response = httpClient.newCall(request).execute();
					// When response.isSuccessful() is false, the method logs the code and returns without a
					// toast. The finally block still closes the response.
					if (!response.isSuccessful()) {
						Log.e(TAG, "url:" + url + ", server response http code:" + response.code());
						return;
					}
					data = response.body().string();
					// A null body skips parsing, and a blank one parses to null, so the screen
					// stays blank and no message is shown.
					if (data != null) {
						final JsonResult<WechatUserInfo> jsonResult = new Gson()
								.fromJson(data, type);
						if (jsonResult == null) {
							return;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String errMessage = "";
								boolean requestOk = false;
								// A retCode of 0 with a null result still shows the fixed failure
								// toast, and any other retCode shows the server's retMsg.
								if (jsonResult.retCode == 0) {
									WechatUserInfo userInfo = jsonResult.result;
									requestOk = true;
									if (userInfo != null) {
										nickNameView.setText(userInfo.getNickName());
										nickName = userInfo.getNickName();
										if(userInfo.getCountry() != null) {
											countryView.setText(userInfo.getCountry());
										}
										
										// Each present part gets a trailing space, so province "A"
										// and city "B" give "A B ". If both are null, an empty
										// string is written and the view is cleared.
										String area = "";
										if(userInfo.getProvince() != null) {
											area += (userInfo.getProvince() +" ");
										}
										
										if(userInfo.getCity() != null) {
											area += (userInfo.getCity() + " ");
										}
										areaView.setText(area);
										
										if(userInfo.getLocalImageUrl() != null) {
											// The URL is the picture host, then the relative image
											// path, then "?v=" and the version. A new version
											// gives a different URL, so an image cached under the
											// old one is not reused.
											String logoUrl = new StringBuilder("http://pic.app-server.example").append(userInfo.getLocalImageUrl()).append("?v=").append(userInfo.getLocalImageVersion()).toString();
											LogUtil.info(TAG, "userInfo.getLocalImageUrl():"+logoUrl);
											
											Picasso.with(UserProfileActivity.this).
											        load(logoUrl).
											        resize(CircleAdapter.IMAGE_SIZE,CircleAdapter.IMAGE_SIZE).
											        centerCrop().
											        into(logoView);
										}
										
										// Only 1 and 2 set an icon; any other value leaves the
										// layout's default drawable.
										if(userInfo.getSex() == 1) {
											sexView.setImageDrawable(getResources().getDrawable(R2.Drawable.male));
										} else if(userInfo.getSex() == 2) {
											sexView.setImageDrawable(getResources().getDrawable(R2.Drawable.female));
										}

									} else {
										errMessage = "获取用户资料失败";
									}
								} else {
									errMessage = jsonResult.retMsg;
								}
								if (!requestOk) {
									Toast.makeText(UserProfileActivity.this,
											errMessage, Toast.LENGTH_SHORT)
											.show();
								}
							}

						});

					}

				} catch (IOException e) {
					// Network and I/O failures are only logged, with no message for the user.
					Log.e(TAG, e.getMessage(), e);
				} catch (Exception e) {
					// Parse and other runtime failures log the raw body, so the reply that failed
					// can be read in the log.
					Log.e(TAG, "data:" + data, e);
				} finally {
					// Runs on every path, including the early returns above, so the response is
					// always released.
					IoUtils.closeQuietly(response);
				}

			}
		}.start();
	}
	
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
         setContentView(R2.Layout.activity_user_profile);
         actionBar = getSupportActionBar();
         if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
         final Intent intent = getIntent();
         userId = intent.getStringExtra("user_id");
         

         logoView = (ImageView) findViewById(R2.Id.ivLogo);
         nickNameView = (TextView) findViewById(R2.Id.tvNickName);
         sexView = (ImageView) findViewById(R2.Id.ivSex);
         countryView = (TextView) findViewById(R2.Id.tvCountry);
         areaView = (TextView) findViewById(R2.Id.tvArea);
         circleButton = (Button) findViewById(R2.Id.btnUserCircle);
         
         // nickName is read when the button is clicked, not when the listener is created, so it
         // picks up the value from a finished load.
         circleButton.setOnClickListener(new View.OnClickListener() {
			  public void onClick(android.view.View v) {
				  UserCircleActivity.start(UserProfileActivity.this, UserProfileActivity.this.userId,nickName);
			  };
		 });
         
         // Called after every view is bound, because the UI callback writes into them.
         loadProfile();
         
	 }
		

	 
	 @Override
			public boolean onOptionsItemSelected(MenuItem menuItem) {
				final int id = menuItem.getItemId();
				switch (id) {
				// The up arrow enabled on the action bar arrives as android.R.id.home and simply
				// closes this screen.
				case android.R.id.home: {
					finish();
					return true;
				}
				}
				return super.onOptionsItemSelected(menuItem);
			}
	 
	 @Override
		public void onPause() {
			super.onPause();
			// Ends the page before pausing the session, the reverse of the order used in onResume.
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
