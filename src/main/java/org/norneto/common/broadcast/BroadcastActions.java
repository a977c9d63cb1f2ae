/*
 * Defines the action strings for in-process broadcasts that BroadcastHelper sends and registers
 * receivers for. Each value is this class's fully qualified name plus a suffix, so LOGIN becomes
 * org.norneto.common.broadcast.BroadcastActions.LOGIN.
 */
package org.norneto.common.broadcast;

public class BroadcastActions {
    /**
     * 注意：以下广播都是内部的广播，只针对同一进程里的组件之间
     */

    public static final String FAB_HIDE = BroadcastActions.class.getName() + ".FAB_HIDE"; // 浮动按钮隐藏
    public static final String FAB_SHOW = BroadcastActions.class.getName() + ".FAB_SHOW"; // 浮动按钮显示

    public static final String NEW_CIRCLE = BroadcastActions.class.getName() + ".NEW_CIRCLE";
    public static final String CLEAR_CIRCLE_CACHE = BroadcastActions.class.getName() + ".CLEAR_CIRCLE_CACHE"; // 清除圈子缓存
    /**
     * Because each value is built by a getName() call at class initialization, these are not
     * compile-time constants and cannot serve as switch case labels.
     */
    public static final String LOGIN = BroadcastActions.class.getName() + ".LOGIN";
    public static final String LOGOUT = BroadcastActions.class.getName() + ".LOGOUT";

    public static final String SHOW_BADGE = BroadcastActions.class.getName() + ".SHOW_BADGE"; // 显示小红点
    public static final String HIDE_BADGE = BroadcastActions.class.getName() + ".HIDE_BADGE"; // 隐藏小红点

    public static final String PAY = BroadcastActions.class.getName() + ".PAY";

    public static final String REAL_SUBMIT = BroadcastActions.class.getName() + ".REAL_SUBMIT";
}
