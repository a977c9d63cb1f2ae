/*
 * Wraps LocalBroadcastManager so components in the same process can send and listen for the
 * actions in BroadcastActions. The send methods all go through send, which wraps the action in an
 * Intent with no extras. Receivers are registered for a set of actions and later removed with
 * unregister, which must be passed the same receiver instance.
 */
package org.norneto.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastHelper {
    /**
     * 隐藏浮动按钮
     *
     * @param context
     */
    public static void sendFabHide(Context context) {
        BroadcastHelper.send(context, BroadcastActions.FAB_HIDE);
    }

    /**
     * 取消注册广播
     *
     * @param context
     * @param listener
     */
    public static void unregister(Context context, BroadcastReceiver listener) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
    }

    /**
     * 注册广播
     *
     * @param context
     * @param listener
     */
    public static void register(Context context, BroadcastReceiver listener, String... actions) {
        // One filter holds every given action, so a single receiver gets all of them; with no
        // actions passed the filter matches nothing.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(listener, filter);
    }

    /**
     * 发送广播
     *
     * @param context
     * @param action
     */
    public static void send(Context context, String action) {
        // The Intent carries only the action, so receivers can tell broadcasts apart by
        // getAction() alone.
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 显示浮动按钮
     *
     * @param context
     */
    public static void sendFabShow(Context context) {
        BroadcastHelper.send(context, BroadcastActions.FAB_SHOW);
    }

    /**
     * 新动态
     *
     * @param context
     */
    public static void sendNewCircle(Context context) {
        BroadcastHelper.send(context, BroadcastActions.NEW_CIRCLE);
    }

    public static void sendLogout(Context context) {
        BroadcastHelper.send(context, BroadcastActions.LOGOUT);
    }

    /**
     * 圈子已获取，隐藏小红点
     *
     * @param context
     */
    public static void sendCircleRequest(Context context) {
        // Sends HIDE_BADGE, so receivers of that action respond even though the method name
        // mentions a circle request.
        BroadcastHelper.send(context, BroadcastActions.HIDE_BADGE);
    }

    /**
     * 清除圈子缓存
     *
     * @param context
     */
    public static void clearCircleCache(Context context) {
        BroadcastHelper.send(context, BroadcastActions.CLEAR_CIRCLE_CACHE);
    }
}
