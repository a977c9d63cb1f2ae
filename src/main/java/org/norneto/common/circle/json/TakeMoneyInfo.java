/*
 * TakeMoneyInfo holds one withdrawal record together with a status code that tracks the payout and
 * the related tip records through success, failure and rollback. The seven status constants are
 * the only values that statusToStr can turn into a Chinese label. Every other status value maps to
 * an empty string. Every field is reached only through plain getters and setters, with no checks
 * in any of them.
 */
package org.norneto.common.circle.json;

public class TakeMoneyInfo {

    /**
     * Codes 0 to 6, one per step or outcome. Each value is distinct, so statusToStr can switch on
     * them. New codes need a case there too, or they will show as an empty label.
     */
    public static final int
            /** 初始化 */
            TAKE_STATUS_INSERT_RECORD = 0,
            /** 准备修改打赏记录 */
            TAKE_STATUS_PREPARE_AWARD_RECORD = 1,
            /** 取现成功 */
            TAKE_STATUS_PAY_SUCCESS = 2,
            /** 取现失败 */
            TAKE_STATUS_PAY_FAILED = 3,
            /** 需要查询支付状态 */
            TAKE_STATUS_NEED_QUERY = 4,
            /** 支付成功修改打赏记录失败 */
            TAKE_STATUS_PAY_SUCCESS_AWARD_FAILED = 5,
            /** 支付失败回滚失败 */
            TAKE_STATUS_PAY_FAILED_AWARD_FAILED = 6;

    /**
     * The cases are listed out of numeric order, but all seven constants are covered. Any other
     * value, such as -1 or 7, falls out of the switch and returns "".
     */
    public static String statusToStr(int status) {
        switch (status) {
            case TAKE_STATUS_INSERT_RECORD:
                return "初始化";
            case TAKE_STATUS_PAY_FAILED:
                return "取现失败";
            case TAKE_STATUS_NEED_QUERY:
                return "需要查询支付状态";
            case TAKE_STATUS_PAY_FAILED_AWARD_FAILED:
                return "支付失败回滚失败";
            case TAKE_STATUS_PAY_SUCCESS:
                return "取现成功";
            case TAKE_STATUS_PAY_SUCCESS_AWARD_FAILED:
                return "支付成功修改打赏记录失败";
            case TAKE_STATUS_PREPARE_AWARD_RECORD:
                return "准备修改打赏记录";
        }
        return "";
    }

    /** 提现id */
    private long takeId;

    /** 用户类型 */
    private int userType;

    /** 提现用户id */
    private String userId;

    /** 提现时间 */
    private long takeTime;

    /** 提现金额 */
    private int fee;

    /** 提现状态 */
    private int takeStatus;

    /** 应用名称 */
    private String appName;

    /** 支付返回内容 */
    private transient String entPayContent;


    public String getAppName() {
        return appName;
    }

    public String getEntPayContent() {
        return entPayContent;
    }

    /**
     * The value is returned as stored. This class does no unit conversion or range check.
     */
    public int getFee() {
        return fee;
    }

    public long getTakeId() {
        return takeId;
    }

    /**
     * Expected to hold one of the TAKE_STATUS_* codes, though the setter does not enforce that.
     */
    public int getTakeStatus() {
        return takeStatus;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The backing field is transient, so Java serialization leaves it out. Gson also skips it
     * under its default settings.
     */
    public void setEntPayContent(String entPayContent) {
        this.entPayContent = entPayContent;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setTakeId(long takeId) {
        this.takeId = takeId;
    }

    public void setTakeStatus(int takeStatus) {
        this.takeStatus = takeStatus;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
