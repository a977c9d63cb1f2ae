/*
 * Holds the circle module's settings in one shared, eagerly created instance. The host app sets
 * the app type, which both getAppKey and getAppName return. payEnabled is a public field that
 * callers read each time they need it.
 */
package org.norneto.common.circle;

/**
 * Settings of the circle: the app type the host app sets, whether pay is enabled, the page size.
 */
public class CircleConfig {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static CircleConfig instance = new CircleConfig();

    /**
     * Tips and withdrawals show only while this is true; the host app may turn it off.
     */
    public boolean payEnabled = true;

    /**
     * Until setAppType is called, both getters return this initial value.
     */
    private String appType = "";

    private CircleConfig() {
    }

    public static CircleConfig getInstance() {
        return instance;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * The key of the app's WeChat id in AppConfig.appIds.
     */
    public String getAppKey() {
        return appType;
    }

    /**
     * The name the app service knows this app by.
     */
    public String getAppName() {
        return appType;
    }

    /**
     * Fixed at 20, and CircleAdapter sends it as page_size with every page request.
     */
    public int getPageSize() {
        return 20;
    }
}
