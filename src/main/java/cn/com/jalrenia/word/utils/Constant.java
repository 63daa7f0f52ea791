/*
 * Shared configuration strings: a server base, per-channel config and help page URLs built on it,
 * an image search key, an ad slot id, and HTML texts for the user agreement, privacy policy,
 * personal data list and SDK list.
 */
package cn.com.jalrenia.word.utils;

public class Constant {

    // 服务器地址（本机的替身服务）
    public static final String SERVER_BASE = "http://localhost:18080/";

    // 各渠道的配置
    public static final String APP_SERVER_URL = SERVER_BASE + "config/default.json";
    /**
     * Each config and help URL appends a relative path to SERVER_BASE, so SERVER_BASE must end
     * with a slash, and changing it moves all of them together.
     */
    public static final String APP_SERVER_URL_OPPO = SERVER_BASE + "config/oppo.json";
    public static final String APP_SERVER_URL_VIVO = SERVER_BASE + "config/vivo.json";
    public static final String APP_SERVER_URL_HUAWEI = SERVER_BASE + "config/huawei.json";
    public static final String APP_SERVER_URL_XIAOMI = SERVER_BASE + "config/xiaomi.json";
    public static final String APP_SERVER_URL_HONOR = SERVER_BASE + "config/honor.json";

    // 帮助页面
    public static final String HELP_URL_QA = SERVER_BASE + "help/qa.html";
    public static final String HELP_URL_DEVELOPMENT = SERVER_BASE + "help/development.html";
    public static final String HELP_URL_DISABLE_SYSTEM_LOCKSCREEN = SERVER_BASE + "help/disable_system_lockscreen.html";
    public static final String HELP_URL_DISABLE_SYSTEM_LOCKSCREEN_VIDEO = SERVER_BASE + "help/disable_system_lockscreen_video.html";
    public static final String HELP_URL_ACTIVATION_AUTOSTART = SERVER_BASE + "help/activation_autostart.html";
    public static final String HELP_URL_ACTIVATION_LOCKAPP = SERVER_BASE + "help/activation_lockapp.html";
    public static final String HELP_URL_ACTIVATION_BATTERY = SERVER_BASE + "help/activation_battery.html";

    // 图片搜索的 client id
    public static final String UNSPLASH_KEY = "standin-access-key";

    // 开屏广告位（本应用不含广告代码）
    public static final String TT_SPLASH_SID = "";

    /**
     * These HTML texts use only h4, p and br, which Html.fromHtml in legacy mode renders, as
     * GameSettingDetail and OtherFragment do with their html input.
     */
    public static final String yonghuxieyi = "<h4>用户协议</h4>"
            + "<p>欢迎使用本应用。本应用在锁屏时为您展示每日单词，帮助您利用碎片时间学习英语。</p>"
            + "<p>使用本应用即表示您同意本协议。请勿将本应用用于任何违法用途。</p>"
            + "<p>我们可能不时更新本协议，更新后的协议将在应用内公布。</p>";

    public static final String yinsi = "<h4>隐私政策</h4>"
            + "<p>我们重视您的隐私。本应用不要求注册，不收集您的姓名、手机号等个人身份信息。</p>"
            + "<p>您的设置和单词记录只保存在本设备上，卸载应用即全部删除。</p>"
            + "<p>应用使用的第三方SDK见《第三方SDK列表》。</p>";

    /**
     * The br tags inside one p give line breaks within a single paragraph, which fromHtml keeps.
     */
    public static final String list_personal_info_cn = "<h4>个人信息收集清单</h4>"
            + "<p>本应用不收集个人信息。</p>"
            + "<p>仅在本设备上保存：<br>1. 应用设置（开关、音效等）<br>2. 单词学习记录</p>";

    public static final String list_sdk_info_cn = "<h4>第三方SDK列表</h4>"
            + "<p>1. 友盟统计SDK：统计应用的使用情况<br>"
            + "2. Glide：加载和显示图片<br>"
            + "3. ExoPlayer：播放单词读音<br>"
            + "4. Retrofit：请求图片搜索接口</p>";
}
