/*
 * Hosts the circle screen: a child-fragment navigator that switches between list pages 0 and 1
 * from the options menu, and a floating button that either starts an image pick for a new post or
 * sends a WeChat authorisation request. Login state is read from SessionManager into loggedIn and
 * mirrored into menu visibility when the menu is built, when the view is created, when a login
 * result returns, and when a LOGIN or LOGOUT broadcast arrives. Picked or captured image paths
 * come back through onActivityResult, keyed by request code, and go to BEditCircleActivity. The
 * broadcast receiver lives from onCreate to onDestroy, so it can fire while no view exists.
 */
package org.norneto.common.circle;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.chengpu.album.AlbumHelper;
import stubs.navigator.FragmentNavigator;
import org.chengpu.album.util.TimeUtils;
import org.norneto.common.R2;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.activity.BEditCircleActivity;
import org.norneto.common.circle.activity.MyProfileActivity;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.SessionManager;

/**
 * [圈子]
 */
public class CircleFragment extends Fragment {

    private static final String TAG = "CircleFragment";

    /**
     * Assigned in onCreateView; hideFab and showFab check it for null because the receiver is
     * registered in onCreate and can deliver FAB events before the view exists.
     */
    FloatingActionButton fab;

    /**
     * These stay null until onCreateOptionsMenu runs, which is why updateLoginState null-checks
     * each one before touching it.
     */
    private MenuItem menuDiscovery;
    private MenuItem menuExcellent;
    private MenuItem menuLogin;
    private MenuItem menuLogout;
    private MenuItem menuMyProfile;

    /**
     * Absolute path the camera was told to write to in takePhoto; the 102 branch of
     * onActivityResult builds its path list from this field rather than from the returned intent.
     */
    private String photoPath;

    private FragmentNavigator navigator;

    /**
     * Cached result of the last updateLoginState call; the FAB click reads this flag, not the
     * session, to choose between posting and logging in.
     */
    private boolean loggedIn = false;

    private String token = "";

    /**
     * Its value, prefixed with two underscores, becomes the state of each auth request, so
     * successive requests from one fragment instance carry "__0", "__1", and so on.
     */
    private AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * Created and registered with the app id in onCreateView, before any click that can reach
     * startWeChatLogin.
     */
    private IWXAPI wxApi;

    /**
     * 申请相机权限并选择图片来源
     */
    private void showImageSourceDialog() {
        // Collects only permissions not yet granted, which here can only be CAMERA, so the request
        // under code 201 is sent only while the camera is denied; the dialog below is shown either
        // way, and the grant answer arrives later in onRequestPermissionsResult.
        List<String> permission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.CAMERA);
        }
        if (permission.size() > 0) {
            requestPermissions(permission.toArray(new String[0]), 201);
        }

        // Index 0 starts a camera capture; the other item opens the album picker, whose request
        // code 100 matches the branch in onActivityResult that parses album results.
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{"拍摄", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0){
                            takePhoto();
                        } else {
                            AlbumHelper.startAlbum(CircleFragment.this, 100, 8,
                                    ContextCompat.getColor(getContext(), R2.Color.colorPrimary),
                                    ContextCompat.getColor(getContext(), R2.Color.colorPrimaryDark));
                        }
                    }
                })
                .show();
    }

    /**
     * 拍照
     */
    private void takePhoto(){
        // Names the file after the current time down to milliseconds in the public DCIM folder, so
        // a shot at 14:05:09.123 becomes <date>_140509123.jpg and two quick shots get different
        // names.
        String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String fileName = TimeUtils.formatNow("yyyyMMdd_HHmmssSSS") + ".jpg";
        File outputImage = new File(folderPath, fileName);
        photoPath = outputImage.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        startActivityForResult(intent, 102);
    }

    private void startWeChatLogin() {
        // Asks for the user-info scope; the state is unique per request within this fragment
        // because the counter only grows.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "__" + requestCounter.getAndIncrement();
        wxApi.sendReq(req);
    }

    /**
     * 登录/登出刷新状态
     */
    public void updateLoginState(){
        // Any non-empty session id counts as logged in; null or an empty string counts as logged
        // out.
        token = SessionManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(token) && token.length() > 0){
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        // Exactly one of login and logout is visible, and My Profile follows logout; items not yet
        // inflated are skipped, and onCreateOptionsMenu calls this again once they exist.
        if (loggedIn){
            if (menuLogin != null) menuLogin.setVisible(false);
            if (menuLogout != null) menuLogout.setVisible(true);
            if (menuMyProfile != null) menuMyProfile.setVisible(true);
        } else {
            if (menuLogin != null) menuLogin.setVisible(true);
            if (menuLogout != null) menuLogout.setVisible(false);
            if (menuMyProfile != null) menuMyProfile.setVisible(false);
        }
    }

    public void hideFab(){
        if (fab != null){
            fab.setVisibility(View.GONE);
        }
    }

    public void showFab(){
        if (fab != null){
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on request code: 103 is a login result, 100 the album, 102 the camera, and 101 a
     * finished edit; any other code only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 103){
            if (resultCode == Activity.RESULT_OK){
                // 登录成功
                updateLoginState();
                // finish_action defaults to 2 when absent; only the value 1 chains straight into
                // the image-source dialog, while any other value just refreshes login state.
                int finishAction = data.getIntExtra("finish_action", 2);
                if (finishAction == 1){
                    showImageSourceDialog();
                }
            }
        } else if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK){
                List<String> paths =  AlbumHelper.parseResult(data);
                BEditCircleActivity.start(this, paths);
            }
        } else if (requestCode == 102){
            if (resultCode == Activity.RESULT_OK){
                // The camera wrote to photoPath, so that single path becomes the editor's list.
                List<String> paths = new ArrayList<>();
                paths.add(photoPath);
                BEditCircleActivity.start(this, paths);
            }
        } else if (requestCode == 101){
            // Sent for code 101 whatever the resultCode, so a cancelled edit also broadcasts
            // NEW_CIRCLE, which makes the list pages refresh.
            BroadcastHelper.sendNewCircle(getContext());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigator is built and restored before showFragment; onCreate then shows page 0 on
        // every creation, including after a restore.
        navigator = new FragmentNavigator(getChildFragmentManager(), new CircleNavigatorAdapter(), R2.Id.childContainer);
        navigator.setDefaultPosition(0);
        navigator.onCreate(savedInstanceState);
        navigator.showFragment(0);

        // 注册广播
        BroadcastHelper.register(
                getContext(),
                actionReceiver,
                BroadcastActions.FAB_HIDE,
                BroadcastActions.FAB_SHOW, BroadcastActions.LOGIN, BroadcastActions.LOGOUT
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Caches the inflated items for later visibility and checked-state changes, then syncs
        // visibility with the current session.
        inflater.inflate(R2.Menu.menu_users, menu);
        menuDiscovery = menu.findItem(R2.Id.action_discovery);
        menuExcellent = menu.findItem(R2.Id.action_excellent);
        menuLogin = menu.findItem(R2.Id.action_login);
        menuMyProfile = menu.findItem(R2.Id.action_my_profile);
        menuLogout = menu.findItem(R2.Id.action_logout);
        updateLoginState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Declares the options menu so onCreateOptionsMenu is called; the updateLoginState call
        // below sets loggedIn before the FAB listener can read it.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R2.Layout.fragment_a_circle, container, false);
        updateLoginState();

        fab = (FloatingActionButton) rootView.findViewById(R2.Id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggedIn){
                    // 选择图片发朋友圈
                    showImageSourceDialog();
                } else {
                    // 微信登录
                    startWeChatLogin();
                }
            }
        });
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press opens the editor with an empty path list, that is, with no images
                // selected.
                List<String> path = new ArrayList<>();
                BEditCircleActivity.start(CircleFragment.this, path);
                return true;
            }
        });

        // The app id is looked up from the circle config's app key, and the same id is used both
        // to create and to register the API.
        String wxAppId = AppConfig.getAppId(CircleConfig.getInstance().getAppKey());
        wxApi = WXAPIFactory.createWXAPI(getContext(), wxAppId, true);
        wxApi.registerApp(wxAppId);

        // 用空的 VmPolicy 替换当前策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18){
            builder.detectFileUriExposure();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver survives
        // view destruction until the fragment itself is destroyed.
        super.onDestroy();

        // 取消广播
        BroadcastHelper.unregister(getContext(), actionReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Page switches return false even though the item was handled, login and logout return
        // true, and My Profile falls through to false.
        if (item.getItemId() == R2.Id.action_discovery){
            // 发现页面
            navigator.showFragment(0);
            this.menuDiscovery.setChecked(true);
            this.menuExcellent.setChecked(false);
            return false;
        } else if (item.getItemId() == R2.Id.action_excellent){
            // 精华页面
            navigator.showFragment(1);
            this.menuDiscovery.setChecked(false);
            this.menuExcellent.setChecked(true);
            return false;
        } else if (item.getItemId() == R2.Id.action_login){
            // 微信登录
            startWeChatLogin();
            return true;
        } else if (item.getItemId() == R2.Id.action_logout){
            // 登出
            SessionManager.getInstance().clearSession();
            BroadcastHelper.sendLogout(getContext());
            Toast.makeText(getContext(), "注销成功", Toast.LENGTH_SHORT).show();
            return true;
        } else if (item.getItemId() == R2.Id.action_my_profile){
            // 个人信息
            MyProfileActivity.start(getActivity());
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry sets needPermission; if every entry was granted, or grantResults is
        // empty, the method returns without acting.
        if (requestCode == 201) {
            boolean needPermission = false;
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    needPermission = true;
                    break;
                }
            }
            if (!needPermission){
                return;
            }
            Toast.makeText(getActivity(), "请授权相机权限，用于拍照和获取图片列表。", Toast.LENGTH_LONG).show();
            // Opens this app's system settings page and then finishes the host activity, so a
            // camera denial ends the current screen.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getActivity().getPackageName());
            intent.setData(uri);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Null or empty actions are ignored; LOGIN and LOGOUT both just re-read the session, so the
     * broadcast needs to carry no login data.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)){
                if (action.equals(BroadcastActions.FAB_HIDE)){
                    // 隐藏FAB
                    hideFab();
                } else if (action.equals(BroadcastActions.FAB_SHOW)){
                    // 显示FAB
                    showFab();
                } else if (action.equals(BroadcastActions.LOGIN) || action.equals(BroadcastActions.LOGOUT)){
                    updateLoginState();
                }
            }
        }
    };
}
