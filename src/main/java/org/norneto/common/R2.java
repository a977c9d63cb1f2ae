/*
 * Repeats the ids, layouts, drawables, colors and menu of org.norneto.common.R under R2 names, for
 * the circle screens. Each field simply takes the matching R value.
 */
package org.norneto.common;

/**
 * The ids of org.norneto.common.R under the names the circle screens use.
 */
public final class R2 {
    /**
     * View ids. Each new id a circle screen looks up through R2 needs a line here, and removing
     * the R resource breaks compilation here.
     */
    public static final class Id {
        public static final int action_discovery = R.id.action_discovery;
        public static final int action_excellent = R.id.action_excellent;
        public static final int action_login = R.id.action_login;
        public static final int action_logout = R.id.action_logout;
        public static final int action_my_profile = R.id.action_my_profile;
        public static final int btnMyPayList = R.id.btnMyPayList;
        public static final int btnRealName = R.id.btnRealName;
        public static final int btnTakeMoney = R.id.btnTakeMoney;
        public static final int btnTakeMoneyRecord = R.id.btnTakeMoneyRecord;
        public static final int btnToMeList = R.id.btnToMeList;
        public static final int btnUpdateProfile = R.id.btnUpdateProfile;
        public static final int btnUserCircle = R.id.btnUserCircle;
        public static final int childContainer = R.id.childContainer;
        public static final int emptyView = R.id.emptyView;
        public static final int fab = R.id.fab;
        public static final int ivLogo = R.id.ivLogo;
        public static final int ivSex = R.id.ivSex;
        public static final int layout_pay = R.id.layout_pay;
        public static final int layout_tips = R.id.layout_tips;
        public static final int swipeToLoad = R.id.swipeToLoad;
        public static final int swipe_target = R.id.swipe_target;
        public static final int tvArea = R.id.tvArea;
        public static final int tvCountry = R.id.tvCountry;
        public static final int tvMoney = R.id.tvMoney;
        public static final int tvNickName = R.id.tvNickName;
        public static final int tvRemainFee = R.id.tvRemainFee;
        public static final int tvTakeFee = R.id.tvTakeFee;
        public static final int tvTime = R.id.tvTime;
    }

    /**
     * Layouts of the profile, circle list and pay list screens and their items.
     */
    public static final class Layout {
        public static final int activity_my_profile = R.layout.activity_my_profile;
        public static final int activity_user_profile = R.layout.activity_user_profile;
        public static final int fragment_a_circle = R.layout.fragment_a_circle;
        public static final int fragment_b_discovery = R.layout.fragment_b_discovery;
        public static final int item_my_pay = R.layout.item_my_pay;
        public static final int item_take_money = R.layout.item_take_money;
    }

    /**
     * The two sex icons, such as for a profile's ivSex view.
     */
    public static final class Drawable {
        public static final int female = R.drawable.female;
        public static final int male = R.drawable.male;
    }

    /**
     * Theme colors, copied from R.color.
     */
    public static final class Color {
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    }

    /**
     * Menu of the user list screens.
     */
    public static final class Menu {
        public static final int menu_users = R.menu.menu_users;
    }
}
