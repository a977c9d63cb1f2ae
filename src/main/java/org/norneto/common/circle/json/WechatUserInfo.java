/*
 * Read-only profile record with getters only; sex, localImageVersion and realStatus are plain int
 * codes that the class does not interpret.
 */
package org.norneto.common.circle.json;

/**
 * A user's WeChat profile as the app service keeps it, with balances in cents and the real-name
 * state.
 */
public class WechatUserInfo {
    private String openId;
    private String nickName;
    private int sex;
    private String country;
    private String province;
    private String city;
    private String localImageUrl;
    private int localImageVersion;
    /**
     * Both money fields are long counts of cents, e.g. 500 for 5 yuan; a remainFee of 0 is the
     * balance a profile shows as ¥0.
     */
    private long remainFee;
    private long takeFee;
    private int realStatus;

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public int getLocalImageVersion() {
        return localImageVersion;
    }

    public long getRemainFee() {
        return remainFee;
    }

    public long getTakeFee() {
        return takeFee;
    }

    public int getRealStatus() {
        return realStatus;
    }
}
