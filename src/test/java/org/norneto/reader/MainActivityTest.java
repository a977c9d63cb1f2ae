/*
 * Robolectric tests drive the launcher activity as a user would, checking its pages, its
 * permission refusal, its back-key exit and its login, posting and badge flows. Every test begins
 * with start, which builds and resumes the activity and answers its pending permission request
 * through onRequestPermissionsResult. Depending on that answer, the test sees either the
 * three-page pager or the refusal dialog. The helpers pager, page, badge and menu reach into the
 * view tree and the pager adapter so the tests can read what the screen shows. The tests share
 * process-wide state: the book database, the SessionManager singleton, BackPressHandler's static
 * timestamp and the installed SecurityManager. Steps that depend on that state reset it first or
 * restore it afterwards.
 */
package org.norneto.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.norneto.common.CommAboutActivity;
import org.norneto.common.circle.CircleFeedTest;
import org.norneto.common.circle.CircleFragment;
import org.norneto.common.circle.LoginPollTask;
import org.norneto.common.circle.activity.BEditCircleActivity;
import org.norneto.common.util.SessionManager;
import org.norneto.reader.adapter.PageFragmentAdapter;
import org.norneto.reader.fragment.ShelfFragment;
import org.norneto.reader.wxapi.WXEntryActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.badge.BadgeView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the launcher activity and answers its permission prompt as a user would. */
    public static MainActivity start(boolean grant) {
        // setup() runs create, start and resume, so by now the activity has already asked for its
        // permissions; if it asked for none, they were already held and the activity is returned
        // untouched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request == null) {
            return main;
        }
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the grant branch only
        // has to record the grant; the deny branch overwrites every slot with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granting on the application shadow also makes later permission checks succeed, not
            // just this one callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Running the main looper lets work posted by the callback, such as the pager setup or the
        // refusal dialog, finish before the caller inspects the activity.
        ShadowLooper.idleMainLooper();
        return main;
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.viewpager);
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong guess fails only at the caller's
     * assignment, with a ClassCastException.
     */
    static <T> T page(MainActivity main, int position) {
        return (T) ((PageFragmentAdapter) pager(main).getAdapter()).getItem(position);
    }

    /**
     * Depth-first search that returns the first BadgeView in child order, or null when the subtree
     * has none.
     */
    static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The options menu as the window builds it: the activity's items and the shown fragments'. */
    static Menu menu(MainActivity main) {
        // The PopupMenu only supplies an empty Menu bound to the activity; onCreatePanelMenu then
        // fills it as the window would.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.navigation)).getMenu();
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    @Test
    public void startsWithThePagesAndSwitchesThemTogetherWithTheNavigation() throws Exception {
        MainActivity main = start(true);
        // isPolling is private, so it is read by reflection; a granted start must have begun
        // polling.
        java.lang.reflect.Field polling = MainActivity.class.getDeclaredField("isPolling");
        polling.setAccessible(true);
        assertTrue(polling.getBoolean(main));
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertEquals(3, pager(main).getAdapter().getCount());
        // The pager and the navigation follow each other both ways: selecting an item moves the
        // pager, and moving the pager checks the matching item.
        nav.setSelectedItemId(R.id.navigation_book_database);
        assertEquals(1, pager(main).getCurrentItem());
        pager(main).setCurrentItem(2);
        assertTrue(nav.getMenu().findItem(R.id.navigation_circle).isChecked());

        nav.setSelectedItemId(R.id.navigation_shelf);
        // Clicking the type button on the first shelf row jumps to page 1, and the spinner there
        // must select that book's category; waitFor is used because the selection lands
        // asynchronously.
        RecyclerView shelf = ((android.support.v4.app.Fragment) page(main, 0)).getView().findViewById(R.id.swipe_target);
        ShadowLooper.idleMainLooper();
        Ui.row(shelf, 0).findViewById(R.id.btnBookType).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager(main).getCurrentItem());
        Spinner types = ((android.support.v4.app.Fragment) page(main, 1)).getView().findViewById(R.id.spBookType);
        Ui.waitFor(() -> "经·十三经".equals(types.getSelectedItem()));

        // With every book deleted, returning to the shelf must show its empty view while the shelf
        // item stays checked.
        ReaderApplication.getInstance().getDatabase().getBookInfoDao().deleteAll();
        nav.setSelectedItemId(R.id.navigation_shelf);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ((ShelfFragment) page(main, 0)).emptyView.getVisibility());
        assertTrue(nav.getMenu().findItem(R.id.navigation_shelf).isChecked());

        // The about item is dispatched through onMenuItemSelected, as the window would, and the
        // started intent must name CommAboutActivity and carry the qq_group_info extra.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(main).findItem(R.id.action_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(CommAboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("QQ交流群：123456789", about.getStringExtra("qq_group_info"));
    }

    @Test
    public void deniedPermissionsShowTheDialogWhoseButtonCloses() {
        MainActivity main = start(false);
        // With permissions denied, the pager never receives an adapter, so no pages are built.
        assertEquals(null, pager(main).getAdapter());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_perm_failed),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity main = start(true);
        // Resetting the static timestamp makes this press count as a first press, whatever earlier
        // tests did.
        BackPressHandler.lastBackPressTime = 0;
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("2秒内再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moving the stored time back 2500 ms puts the second press more than two seconds after
        // the first, so it only warns again and the activity stays open.
        BackPressHandler.lastBackPressTime -= 2500;
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // This manager allows everything except exit, which it turns into an exception carrying
        // the status, so the third press, made within two seconds, can be seen calling
        // System.exit(0) without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally, so a failed assertion cannot leave
            // exits blocked for later tests.
            System.setSecurityManager(previous);
        }
        // The activity was not finishing after the second press, so finish must have been called
        // on the third press before System.exit threw.
        assertTrue(main.isFinishing());
    }

    @Test
    public void circleTabLogsInThroughWeChatPostsAndLogsOut() throws Exception {
        MainActivity main = start(true);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_circle);
        ShadowLooper.idleMainLooper();
        CircleFragment circle = page(main, 2);
        Menu menu = menu(main);
        // While logged out, the menu must offer login and hide logout.
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());
        // The excellent and discovery items swap the circle fragment's child fragments, which are
        // found by tag.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_excellent));
        ShadowLooper.idleMainLooper();
        assertTrue(circle.getChildFragmentManager().findFragmentByTag("excellent").isVisible());
        assertFalse(circle.getChildFragmentManager().findFragmentByTag("discovery").isVisible());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_discovery));
        ShadowLooper.idleMainLooper();
        assertTrue(circle.getChildFragmentManager().findFragmentByTag("discovery").isVisible());

        // The fab starts a login; the SDK's reply is then handed to a freshly built
        // WXEntryActivity, as would happen after the user answers.
        circle.getView().findViewById(R.id.fab).performClick();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp refused = new SendAuth.Resp();
        // A non-zero errCode must give the failure toast and leave the session logged out.
        refused.errCode = -4;
        wx.onResp(refused);
        assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());

        // The random code keeps the expected user id and the post text unique on every run, so the
        // first feed row cannot match older data.
        String code = "reader-" + UUID.randomUUID();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        // Login finishes asynchronously, so the test waits for the success toast before checking
        // the session and the menu.
        Ui.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("u_" + code, SessionManager.getInstance().getUserId());
        assertFalse(menu.findItem(R.id.action_login).isVisible());
        assertTrue(menu.findItem(R.id.action_my_profile).isVisible());

        // Once logged in, the fab opens a picture-source dialog and requests CAMERA; item 1 must
        // start an ACTION_GET_CONTENT picker.
        circle.getView().findViewById(R.id.fab).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        source.getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // A real 8×8 JPEG is written so that the picked file can be decoded into the editor's
        // single picture.
        File picture = new File(main.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the picked file makes the activity start the editor for a result; the editor
        // is then built from that same intent.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult editorRequest = shadowOf(main).getNextStartedActivityForResult();
        BEditCircleActivity editor = Robolectric.buildActivity(BEditCircleActivity.class, editorRequest.intent).setup().get();
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.llPictures)).getChildCount());
        String text = "读书心得 " + code;
        ((EditText) editor.findViewById(R.id.etText)).setText(text);
        editor.findViewById(R.id.btnSend).performClick();
        Ui.waitFor(editor::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Passing the editor's result code back makes the discovery feed refresh until its first
        // row shows the new text with one picture.
        shadowOf(main).receiveResult(editorRequest.intent, shadowOf(editor).getResultCode(), null);
        RecyclerView feed = circle.getChildFragmentManager().findFragmentByTag("discovery").getView().findViewById(R.id.swipe_target);
        Ui.waitFor(() -> text.equals(Ui.text(Ui.row(feed, 0), R.id.tvText)));
        assertEquals(1, ((RecyclerView) Ui.row(feed, 0).findViewById(R.id.rvPictures)).getAdapter().getItemCount());

        // A long click opens the editor with an empty paths list, so a post can have no pictures.
        circle.getView().findViewById(R.id.fab).performLongClick();
        Intent empty = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(0, empty.getStringArrayListExtra("paths").size());

        // Logging out shows its toast at once; the session and the login item are checked only
        // after the looper has run.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_logout));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(menu.findItem(R.id.action_login).isVisible());
    }

    @Test
    public void badgeShowsUntilTheCirclesAreFetchedAndAgainWhenThePollFindsNewOnes() throws Exception {
        MainActivity main = start(true);
        // The badge is searched for anywhere under the navigation view and must be visible before
        // the circles are fetched.
        BadgeView badge = badge(main.findViewById(R.id.navigation));
        assertNotNull(badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_circle);
        Ui.waitFor(() -> badge.getVisibility() == View.GONE);

        // A poll that finds nothing new keeps the badge hidden; after CircleFeedTest posts a new
        // circle as another user, the next poll must show the badge.
        new LoginPollTask(main).run();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
        CircleFeedTest.post(CircleFeedTest.login("poller"), "新的一条", false);
        new LoginPollTask(main).run();
        Ui.waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }
}
