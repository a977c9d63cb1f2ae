package org.norneto.common.circle.activity;

import a.ab;
import a.p;
import a.w;
import a.z;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c_2;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.f.a.t;

import java.io.IOException;
import java.lang.reflect.Type;

import org.norneto.common.R2;
import org.norneto.common.circle.CircleConstants;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.WechatUserInfo;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;
import org.norneto.common.util.StringUtils;

/**
 * Shows one user's profile. The user id arrives in the "user_id" extra, and the data is loaded
 * once from onCreate.
 */
public class UserProfileActivity extends c_2 {

	private ImageView logoView;
	private TextView nickNameView;
	private TextView areaView;
	private TextView countryView;
	private android.support.v7.app.a_2 actionBar;
	private String userId;
	
	private ImageView sexView;
	
	private static final String TAG = "UserProfileActivity";
	private String nickName;
	private Button circleButton;
	
	 /**
	  * The extra key "user_id" must match the key onCreate reads, or userId will be null.
	  */
	 public static void start( Activity activity,String userId) {
			final Intent intent = new Intent( activity, UserProfileActivity.class);
		    intent.putExtra("user_id",userId);
			activity.startActivity( intent);
	 }

	 /**
	  * The request runs on a new background thread, and all view updates are posted back with
	  * runOnUiThread, because Android views may only be touched from the UI thread. Each call
	  * starts a separate thread.
	  */
	 public void loadProfile() {
		final UserProfileActivity profileActivity = UserProfileActivity.this;
		new Thread() {

			public void run() {
				ab response = null;
				String data = null;

				w httpClient = AppConfig.createHttpClient();
				p requestBody = new p.a_2()
						.a("session_id", SessionManager.getInstance().getSessionId()).a("user_id",StringUtils.nullToEmpty(profileActivity.userId)).a();
				String url = "https://app-server.example/service/wechat_profile";
				LogUtil.info(TAG, "url:"+url);
				z request = new z.a_2().a(url)
						.a(requestBody).a();
				try {
					Type type = new com.c.a.c.a_2<JsonResult<WechatUserInfo>>() {
					}.b();
					response = httpClient.a(request).a();
					// When response.c() is false, the method logs the code and returns without a
					// toast. The finally block still closes the response.
					if (!response.c()) {
						Log.e(TAG, "url:" + url + ", server response http code:" + response.b());
						return;
					}
					data = response.f().f();
					// A null body skips parsing, so the screen stays blank and no message is
					// shown.
					if (data != null) {
						final JsonResult<WechatUserInfo> jsonResult = new com.c.a.e()
								.a(data, type);
						profileActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String errMessage = "";
								boolean requestOk = false;
								// Only retCode 0 counts as accepted. Any other code shows the
								// server's retMsg as a toast. Code 0 with a null result shows a
								// fixed failure text instead.
								if (jsonResult.retCode == 0) {
									WechatUserInfo userInfo = jsonResult.result;
									requestOk = true;
									if (userInfo != null) {
										nickNameView.setText(userInfo.getNickName());
										// This is stored for the circle button. Until this
										// callback runs it stays null, so an early click passes
										// null on.
										nickName = userInfo.getNickName();
										if(userInfo.getCountry() != null) {
											countryView.setText(userInfo.getCountry());
										}
										
										// Each present part adds a trailing space. Province "A"
										// and city "B" give "A B ", and when both are null the
										// text is set to "".
										String area = "";
										if(userInfo.getProvince() != null) {
											area += (userInfo.getProvince() +" ");
										}
										
										if(userInfo.getCity() != null) {
											area += (userInfo.getCity() + " ");
										}
										areaView.setText(area);
										
										if(userInfo.getLocalImageUrl() != null) {
											// The image version is appended as "?v=", so a new
											// version gives a different URL. A local path of
											// "/x.png" at version 3 gives the host, then
											// "/x.png?v=3".
											String logoUrl = new StringBuilder("http://pic.app-server.example").append(userInfo.getLocalImageUrl()).append("?v=").append(userInfo.getLocalImageVersion()).toString();
											LogUtil.info(TAG, "userInfo.getLocalImageUrl():"+logoUrl);
											
											t.a(UserProfileActivity.this).
											        a(logoUrl).
											        a(CircleConstants.IMAGE_SIZE,CircleConstants.IMAGE_SIZE).
											        b().
											        a(logoView);
										}
										
										// Only 1 and 2 choose an icon. Any other value leaves
										// sexView as the layout set it.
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
					Log.e(TAG, e.getMessage(), e);
				} catch (Exception e) {
					// Any other exception is logged together with the raw body, to help trace
					// responses that could not be parsed.
					Log.e(TAG, "data:" + data, e);
				} finally {
					// This also runs after the early return. The response is still null if the
					// call threw before it was assigned.
					IoUtils.closeQuietly(response);
				}

			}
		}.start();
	}
	
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
         setContentView(R2.Layout.activity_user_profile);
         actionBar = f();
         if (actionBar != null) {
			actionBar.a(true);
		}
         final Intent intent = getIntent();
         userId = intent.getStringExtra("user_id");
         

         logoView = (ImageView) findViewById(R2.Id.ivLogo);
         nickNameView = (TextView) findViewById(R2.Id.tvNickName);
         sexView = (ImageView) findViewById(R2.Id.ivSex);
         countryView = (TextView) findViewById(R2.Id.tvCountry);
         areaView = (TextView) findViewById(R2.Id.tvArea);
         circleButton = (Button) findViewById(R2.Id.btnUserCircle);
         
         // nickName is read when the button is clicked, not when the listener is set, so a later
         // load is picked up.
         circleButton.setOnClickListener(new View.OnClickListener() {
			  public void onClick(android.view.View v) {
				  UserCircleActivity.start(UserProfileActivity.this, UserProfileActivity.this.userId,nickName);
			  };
		 });
         
         // This must come after the findViewById calls, because the UI callback writes to those
         // fields.
         loadProfile();
         
	 }
		

	 
	 @Override
			public boolean onOptionsItemSelected(MenuItem menuItem) {
				final int id = menuItem.getItemId();
				switch (id) {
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
			// onPause and onResume make mirrored calls on the same class, one with TAG and one
			// with this. Change them as a pair.
			com.g.a.b_2.b(TAG);
			com.g.a.b_2.a(this);
		}
	 
	 @Override
		public void onResume() {
			super.onResume();
			com.g.a.b_2.a(TAG);
			com.g.a.b_2.b(this);
		}

}
