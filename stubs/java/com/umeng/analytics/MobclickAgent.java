/** Stand-in for the Umeng analytics MobclickAgent, which no registry here serves: stores the page mode only. */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
