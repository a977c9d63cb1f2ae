/*
 * Read-only bundle of seven strings reachable only through getters; timestamp is kept as text like
 * the others.
 */
package org.norneto.common.circle.json;

/**
 * The order fields the WeChat SDK's PayReq takes.
 */
public class PayUnifiedOrderResp {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageName because package is a reserved word in Java and cannot be a field name.
     */
    private String packageName;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
