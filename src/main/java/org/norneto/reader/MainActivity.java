/*
 * Hosts three pages in a ViewPager that is driven by a bottom navigation bar, shows a badge on the
 * last navigation item for new circle content, and logs in with a code that arrives by broadcast.
 * onCreate wires up the views, registers the receiver and asks for any runtime permissions not yet
 * granted. Only once every permission is granted, either already or later in
 * onRequestPermissionsResult, does it build the pages, check for an app update and start the login
 * poll timer. loginWithCode posts the code on a background thread, stores the session on success,
 * then updates the circle page on the UI thread. onDestroy unregisters the receiver and stops both
 * the poll task and its timer.
 */
package org.norneto.reader;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import stubs.badge.BadgeView;

import stubs.update.UpdateAppManager;
import stubs.update.UpdateHttpManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.norneto.common.CommAboutActivity;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.CircleConfig;
import org.norneto.common.util.AppConfig;
import org.norneto.common.circle.CircleFragment;
import org.norneto.common.circle.LoginPollTask;
import org.norneto.common.circle.json.JsonResult;
import org.norneto.common.circle.json.SessionInfo;
import org.norneto.common.util.CircleStatus;
import org.norneto.common.util.IoUtils;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.SessionManager;
import org.norneto.reader.adapter.PageFragmentAdapter;
import org.norneto.reader.fragment.FragmentFactory;
import org.norneto.reader.fragment.ShelfFragment;

public class MainActivity extends AppCompatActivity {

    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * One Timer serves every poll task; its background thread runs until onDestroy cancels it.
     */
    private final Timer timer = new Timer();
    /**
     * Used both as the first delay and as the repeat period, so the first poll runs 60 000 ms
     * after start and then every 60 000 ms.
     */
    private final long pollIntervalMillis = 60000L;
    private LoginPollTask pollTask;
    /**
     * Keeps startPolling from scheduling a second task if it is reached twice.
     */
    private boolean isPolling = false;

    private ViewPager viewPager;
    private MenuItem selectedMenuItem;

    /**
     * Registered in onCreate for CODE_EVENT, SHOW_BADGE and HIDE_BADGE. The badge actions also
     * write the flag to CircleStatus, so onCreate can restore the same badge state on the next
     * launch.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(LOG_TAG, "receiver login code event, action:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (BroadcastActions.SHOW_BADGE.equals(action)) {
                badgeView.setBadgeNumber(-1);
                CircleStatus.getInstance().setHasNewCircle(true);
            } else if (BroadcastActions.HIDE_BADGE.equals(action)){
                badgeView.hide(false);
                CircleStatus.getInstance().setHasNewCircle(false);
            } else if ("CODE_EVENT".equals(action)) {
                // A missing or empty code is dropped by loginWithCode without a request.
                String code = intent.getStringExtra("code");
                loginWithCode(code);
            }
        }
    };

    private BadgeView badgeView;
    /**
     * Maps navigation ids to page positions 0, 1 and 2, in the order setupViewPager adds the
     * pages. Returning false for any other id leaves that item unselected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shelf:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_book_database:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_circle:
                    viewPager.setCurrentItem(2);
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * A cancelled TimerTask cannot be scheduled again, so each start creates a new LoginPollTask.
     * This must not run after onDestroy, because the cancelled Timer rejects new tasks.
     */
    private void startPolling(long delay) {
        if (!isPolling) {
            pollTask = new LoginPollTask(this);
            timer.schedule(pollTask, delay, pollIntervalMillis);
            isPolling = true;
        }
    }

    private void stopPolling() {
        if (isPolling) {
            // Only the task is cancelled here, so startPolling can schedule a fresh task later;
            // onDestroy cancels the Timer.
            pollTask.cancel();
            isPolling = false;
        }
    }

    /**
     * The order of the pages fixes the positions that other code casts. Position 0 is treated as
     * ShelfFragment in onPageSelected, and position 2 as CircleFragment in loginWithCode, so any
     * reordering must change those casts too.
     */
    private void setupViewPager(ViewPager viewPager) {
        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(FragmentFactory.create(1, viewPager));
        adapter.addFragment(FragmentFactory.create(2, viewPager));
        adapter.addFragment(FragmentFactory.create(4, viewPager));
        viewPager.setAdapter(adapter);
    }

    /**
     * The network call runs on a separate thread because Android forbids network I/O on the main
     * thread. All view updates are posted back with runOnUiThread.
     */
    public void loginWithCode(final String code) {
        if (code == null || code.length() == 0) {
            return;
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                OkHttpClient client = AppConfig.createHttpClient();
                FormBody body = new FormBody.Builder()
                        .add("app_name", CircleConfig.getInstance().getAppName())
                        .add("code", code)
                        .build();
                String url = "https://api.example/service/wechat_login";
                LogUtil.info(LOG_TAG, "url:" + url);

                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();

                Response response = null;
                String data = null;
                try {
                    // The TypeToken keeps the generic argument, so Gson builds SessionInfo objects
                    // for result instead of generic maps.
                    Type t = new TypeToken<JsonResult<SessionInfo>>(){}.getType();
                    response = client.newCall(request).execute();
                    if(response.isSuccessful()) {
                        data = response.body().string();
                        if(data == null){
                            return;
                        }
                        final JsonResult<SessionInfo> result = new Gson().fromJson(data, t);

                        // Only retCode 0 saves the session. The UI runnable below still runs on
                        // failure, so the circle page refreshes and the server's retMsg is shown
                        // either way.
                        if (result.retCode == 0) {
                            SessionManager.getInstance().saveSession(result.result);
                        }

                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // The adapter is null until checkUpdate has called setupViewPager,
                                // so a login that arrives before permissions are granted skips the
                                // page refresh.
                                PageFragmentAdapter adapter = (PageFragmentAdapter) viewPager.getAdapter();
                                if (adapter != null) {
                                    CircleFragment circleFragment = (CircleFragment)adapter.getItem(2);
                                    circleFragment.updateLoginState();
                                }
                                if (result.retCode == 0) {
                                    // The LOGIN broadcast tells other components about a
                                    // successful login; failures send nothing.
                                    BroadcastHelper.send(MainActivity.this, BroadcastActions.LOGIN);
                                }
                                Toast.makeText(MainActivity.this, result.retMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Log.e(LOG_TAG, "url:" + url + ", server response http code:" + response.code());
                    }
                } catch (IOException ex) {
                    Log.e(LOG_TAG, ex.getMessage(), ex);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "data:" + data, ex);
                } finally {
                    // Runs on every exit path, including the early return when the body is null.
                    IoUtils.closeQuietly(response);
                }
            }
        };
        thread.start();
    }

    /**
     * Creates the pages before the update check, so the ViewPager has no adapter until this runs.
     * The server receives the package name, version code and version name as request parameters.
     */
    private void checkUpdate(){
        setupViewPager(viewPager);
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", AppUtils.getAppPackageName());
        params.put("version_code", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("version_name", AppUtils.getAppVersionName());
        new UpdateAppManager.Builder().setActivity(this)
                .setUpdateUrl("https://api.example/app_check")
                .setParams(params)
                .setHttpManager(new UpdateHttpManager())
                .build()
                .update();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Circle settings are set before setContentView, so they are in place before any fragment
        // reads them.
        CircleConfig.getInstance().setAppType(ReaderApplication.getInstance().getAppType());
        CircleConfig.getInstance().payEnabled = false;
        setContentView(R.layout.activity_main);

        final BottomNavigationView appNav = (BottomNavigationView) findViewById(R.id.navigation);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Walks the navigation bar's internal views: child 0 is the menu view, and its last child
        // is the last navigation item, where the badge is anchored. The badge starts hidden.
        if (appNav.getChildCount() > 0) {
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) appNav.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(bottomNavigationMenuView.getChildCount() - 1);
            badgeView = new BadgeView(this);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(40f, 8f, true).bindTarget(itemView).hide(false);

            // A fetch time of 0 is treated like a pending new circle, so it makes the same call as
            // SHOW_BADGE.
            if(CircleStatus.getInstance().getFetchTime() == 0L || CircleStatus.getInstance().hasNewCircle()) {
                badgeView.setBadgeNumber(-1);
            }
        }

        // Registration happens here and unregistration in onDestroy, which keeps the receiver tied
        // to this activity's lifetime.
        BroadcastHelper.register(this, loginReceiver, "CODE_EVENT", BroadcastActions.SHOW_BADGE, BroadcastActions.HIDE_BADGE);
        appNav.setOnNavigationItemSelectedListener(navigationListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectedMenuItem is null before the first page change, so the default item 0 is
                // unchecked instead. This keeps the bar in step when the user swipes rather than
                // taps.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    appNav.getMenu().getItem(0).setChecked(false);
                }

                selectedMenuItem = appNav.getMenu().getItem(position);
                selectedMenuItem.setChecked(true);

                // Returning to the shelf page makes it refresh its content.
                if(position == 0){
                    PageFragmentAdapter adapter = (PageFragmentAdapter) viewPager.getAdapter();
                    if (adapter != null) {
                        ShelfFragment circleFragment = (ShelfFragment) adapter.getItem(0);
                        circleFragment.refresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only permissions that are still missing are collected. Request code 200 must match the
        // check in onRequestPermissionsResult.
        List<String> perms = new ArrayList<>();

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.READ_PHONE_STATE);
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(perms.size() > 0) {
            String[] permArray = perms.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, permArray, 200);
        }else{
            // With every permission already granted, no request is made and startup goes straight
            // on.
            checkUpdate();
            this.startPolling(pollIntervalMillis);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed first so that no login or badge event arrives while polling
        // shuts down.
        BroadcastHelper.unregister(this, loginReceiver);
        stopPolling();
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BackPressHandler gets the first chance at each key; a true result consumes the event.
        if(BackPressHandler.handleKeyDown(this, keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_about){
            Intent i = new Intent(this, CommAboutActivity.class);
            String text = "QQ交流群：123456789";
            String pkg = AppUtils.getAppPackageName();
            // Any package name other than org.norneto.reader gets the second group text.
            if(!pkg.equals("org.norneto.reader")){
                text = "QQ交流群：987654321";
            }
            // CommAboutActivity receives the group text under the key qq_group_info.
            i.putExtra("qq_group_info", text);
            this.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with MobclickAgent.onResume below so the analytics library can track each visible
        // session.
        MobclickAgent.onPause(this);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 200) {
            // result becomes true when any permission is denied. For example, grantResults
            // {GRANTED, DENIED} sets it true and opens the dialog. An empty grantResults leaves it
            // false, so startup goes on as if all were granted.
            boolean result = false;
            for(int i = 0; i < grantResults.length; i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    result = true;
                    break;
                }
            }
            if(!result){
                checkUpdate();
                startPolling(pollIntervalMillis);
            }else {
                // The dialog cannot be cancelled, and its only button finishes the activity, so
                // the app does not go on without every requested permission.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setCancelable(false)
                        .setTitle(R.string.title_perm_failed)
                        .setMessage(R.string.message_perm_failed)
                        .setPositiveButton(R.string.album_dialog_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MainActivity.this.finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
