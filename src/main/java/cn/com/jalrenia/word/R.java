package cn.com.jalrenia.word;

public final class R {

    public static final class anim {
        public static final int anim_in = 2130771980;
        public static final int anim_out = 2130771981;
        public static final int anim_out_menu = 2130771982;
        public static final int fade_in = 2130771999;
        public static final int fade_out = 2130772000;
        public static final int zoon_in = 2130772009;

        private anim() {
        }
    }

    public static final class attr {
        public static final int arc_angle = 2130968634;
        public static final int arc_bottom_text = 2130968635;
        public static final int arc_bottom_text_size = 2130968636;
        public static final int arc_finished_color = 2130968637;
        public static final int arc_max = 2130968638;
        public static final int arc_progress = 2130968639;
        public static final int arc_stroke_width = 2130968640;
        public static final int arc_suffix_text = 2130968641;
        public static final int arc_suffix_text_font = 2130968642;
        public static final int arc_suffix_text_padding = 2130968643;
        public static final int arc_suffix_text_size = 2130968644;
        public static final int arc_text_color = 2130968645;
        public static final int arc_text_size = 2130968646;
        public static final int arc_unfinished_color = 2130968647;
        public static final int backImage = 2130968661;
        public static final int cardBackgroundColor = 2130968736;
        public static final int cardCornerRadius = 2130968737;
        public static final int cardElevation = 2130968738;
        public static final int cardMaxElevation = 2130968740;
        public static final int cardPreventCornerOverlap = 2130968741;
        public static final int cardRadius = 2130968742;
        public static final int cardShadowEndColor = 2130968743;
        public static final int cardShadowStartColor = 2130968744;
        public static final int cardUseCompatPadding = 2130968745;
        public static final int contentPadding = 2130968887;
        public static final int contentPaddingBottom = 2130968888;
        public static final int contentPaddingLeft = 2130968890;
        public static final int contentPaddingRight = 2130968891;
        public static final int contentPaddingTop = 2130968893;
        public static final int elevation = 2130968978;
        public static final int flipDuration = 2130969037;
        public static final int flipStyle = 2130969038;
        public static final int frameColor = 2130969087;
        public static final int frontImage = 2130969090;
        public static final int frontImageLight = 2130969091;
        public static final int ios = 2130969145;
        public static final int leftSwipe = 2130969274;
        public static final int margin = 2130969301;
        public static final int padding = 2130969441;
        public static final int strokeTextViewColor = 2130969631;
        public static final int strokeTextViewWidth = 2130969632;
        public static final int strokeWidth = 2130969633;
        public static final int swipeEnable = 2130969650;
        public static final int textColor = 2130969730;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int cardview_bg = 2131099690;
        public static final int cardview_border = 2131099691;
        public static final int cardview_dark_background = 2131099692;
        public static final int cardview_light_background = 2131099693;
        public static final int cardview_shadow_end_color = 2131099694;
        public static final int cardview_shadow_start_color = 2131099695;
        public static final int colorAccent = 2131099696;
        public static final int colorPrimary = 2131099697;
        public static final int colorPrimaryDark = 2131099698;
        public static final int color_back_settings = 2131099699;
        public static final int color_bg_main = 2131099700;
        public static final int color_black = 2131099701;
        public static final int color_dash = 2131099702;
        public static final int color_key_lock = 2131099703;
        public static final int color_main = 2131099704;
        public static final int color_text_main = 2131099705;
        public static final int gray = 2131099760;
        public static final int green = 2131099761;
        public static final int panel_bg = 2131100260;
        public static final int red = 2131100269;
        public static final int selected = 2131100276;
        public static final int text_color = 2131100283;
        public static final int un_selected = 2131100286;
        public static final int white = 2131100287;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165266;
        public static final int padding_icon_main = 2131165844;
        public static final int padding_setting = 2131165845;
        public static final int size_key_lock = 2131165846;
        public static final int size_padding_indi_bottom = 2131165847;
        public static final int size_padding_indi_top = 2131165848;
        public static final int size_padding_key_bottom = 2131165849;
        public static final int size_radius_lock = 2131165850;
        public static final int text_size_input_passcode = 2131165851;
        public static final int text_size_key_1 = 2131165852;
        public static final int text_size_key_2 = 2131165853;
        public static final int text_size_main = 2131165854;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int account_center_info_diwen = 2131230833;
        public static final int activation_recent_task = 2131230834;
        public static final int allert = 2131230835;
        public static final int background_bottom_view = 2131230838;
        public static final int background_date_widget_item = 2131230839;
        public static final int background_fix_image = 2131230840;
        public static final int background_font_select = 2131230841;
        public static final int background_item_color_content = 2131230842;
        public static final int background_item_color_frame1 = 2131230843;
        public static final int background_item_color_frame2 = 2131230844;
        public static final int background_item_color_frame3 = 2131230845;
        public static final int background_notification_item = 2131230846;
        public static final int bg_indicator = 2131230847;
        public static final int bg_indicator_lock = 2131230848;
        public static final int bg_key_delete = 2131230849;
        public static final int bg_key_passcode = 2131230850;
        public static final int bg_key_passcode_lock = 2131230851;
        public static final int bg_load_glide = 2131230852;
        public static final int bg_notification_bt_one = 2131230853;
        public static final int bg_notification_bt_three = 2131230854;
        public static final int bg_notification_bt_two = 2131230855;
        public static final int bg_notification_three = 2131230856;
        public static final int bg_notification_two = 2131230857;
        public static final int bg_search = 2131230858;
        public static final int bg_select_in_switch = 2131230859;
        public static final int bg_tint = 2131230860;
        public static final int bg_widget_cir = 2131230861;
        public static final int button_add = 2131230870;
        public static final int button_blue_over = 2131230871;
        public static final int button_check = 2131230872;
        public static final int button_customise = 2131230873;
        public static final int button_edit_lockscreen = 2131230874;
        public static final int button_frame_edit_lockscreen = 2131230875;
        public static final int button_green_over = 2131230876;
        public static final int button_main_line = 2131230877;
        public static final int button_main_line2 = 2131230878;
        public static final int button_main_line3 = 2131230879;
        public static final int button_music = 2131230880;
        public static final int button_notification_count = 2131230881;
        public static final int button_red_over = 2131230882;
        public static final int button_yellow_over = 2131230883;
        public static final int cardview_border = 2131230884;
        public static final int checkbox_false = 2131230885;
        public static final int checkbox_true = 2131230886;
        public static final int home_kpbl_1 = 2131230971;
        public static final int home_kpbl_2 = 2131230972;
        public static final int ic_accept = 2131230973;
        public static final int ic_arrow_left = 2131230974;
        public static final int ic_baseline_add_24 = 2131230975;
        public static final int ic_baseline_cloud_24 = 2131230976;
        public static final int ic_baseline_cloud_queue_24 = 2131230977;
        public static final int ic_baseline_delete_24 = 2131230978;
        public static final int ic_baseline_done_24 = 2131230979;
        public static final int ic_baseline_download_24 = 2131230980;
        public static final int ic_baseline_home_max_24 = 2131230981;
        public static final int ic_baseline_keyboard_arrow_right_24 = 2131230982;
        public static final int ic_baseline_more_horiz_24 = 2131230983;
        public static final int ic_baseline_more_vert_24 = 2131230984;
        public static final int ic_camera = 2131230985;
        public static final int ic_check_mark = 2131230986;
        public static final int ic_check_mark_black = 2131230987;
        public static final int ic_clear = 2131230988;
        public static final int ic_clock_black_24dp = 2131230989;
        public static final int ic_close = 2131230990;
        public static final int ic_delete = 2131230991;
        public static final int ic_delete_press = 2131230992;
        public static final int ic_flash_button = 2131230993;
        public static final int ic_flashlight = 2131230994;
        public static final int ic_flashlight_en = 2131230995;
        public static final int ic_location = 2131230997;
        public static final int ic_menu = 2131231001;
        public static final int ic_menu_rate_us = 2131231002;
        public static final int ic_notifications = 2131231007;
        public static final int ic_passcode = 2131231008;
        public static final int ic_remove2 = 2131231009;
        public static final int ic_share = 2131231010;
        public static final int ic_switch_disable = 2131231011;
        public static final int ic_switch_enable = 2131231012;
        public static final int ic_uv_protection = 2131231013;
        public static final int icon200 = 2131231014;
        public static final int icon_aboutus = 2131231015;
        public static final int icon_account_head = 2131231016;
        public static final int icon_activation = 2131231017;
        public static final int icon_app = 2131231018;
        public static final int icon_battery = 2131231019;
        public static final int icon_catlight = 2131231020;
        public static final int icon_close = 2131231021;
        public static final int icon_color = 2131231022;
        public static final int icon_contacts = 2131231023;
        public static final int icon_feedback = 2131231024;
        public static final int icon_font = 2131231025;
        public static final int icon_g = 2131231026;
        public static final int icon_help = 2131231027;
        public static final int icon_island = 2131231028;
        public static final int icon_kefu = 2131231029;
        public static final int icon_lock = 2131231030;
        public static final int icon_new = 2131231031;
        public static final int icon_ouo = 2131231032;
        public static final int icon_play_word = 2131231033;
        public static final int icon_ratio_3_4 = 2131231034;
        public static final int icon_refresh = 2131231035;
        public static final int icon_refresh_word = 2131231036;
        public static final int icon_skin = 2131231037;
        public static final int icon_sound = 2131231038;
        public static final int icon_sound_speed = 2131231039;
        public static final int icon_tuijian = 2131231040;
        public static final int icon_unlock_click = 2131231041;
        public static final int icon_unlock_sound = 2131231042;
        public static final int icon_vip = 2131231043;
        public static final int icon_wechat = 2131231044;
        public static final int icon_woodfish = 2131231045;
        public static final int icon_yinsi = 2131231046;
        public static final int icon_yonghuxieyi = 2131231047;
        public static final int img_stripe_progress = 2131231048;
        public static final int left_arrow = 2131231049;
        public static final int loading_gif = 2131231050;
        public static final int loading_kpbl = 2131231051;
        public static final int menu_add = 2131231070;
        public static final int menu_call = 2131231071;
        public static final int menu_custom = 2131231072;
        public static final int menu_hide_system_notification = 2131231073;
        public static final int menu_location = 2131231074;
        public static final int menu_lock = 2131231075;
        public static final int menu_notification = 2131231076;
        public static final int menu_passcode = 2131231077;
        public static final int menu_setting = 2131231078;
        public static final int menu_wallpaper_store = 2131231079;
        public static final int off_button = 2131231130;
        public static final int on_button = 2131231131;
        public static final int rect_blue = 2131231132;
        public static final int rect_gray = 2131231133;
        public static final int rect_green = 2131231134;
        public static final int rect_preview_bg = 2131231135;
        public static final int rect_white = 2131231136;
        public static final int remove = 2131231137;
        public static final int right = 2131231138;
        public static final int selector_check_box = 2131231139;
        public static final int tip = 2131231141;
        public static final int update = 2131231144;
        public static final int vip_bg = 2131231145;
        public static final int vip_level_1 = 2131231146;
        public static final int vip_level_2 = 2131231147;
        public static final int vip_pic = 2131231148;
        public static final int wrong = 2131231149;

        private drawable() {
        }
    }

    public static final class font {
        public static final int candy = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static final int account_contactus_ll = 2131361840;
        public static final int account_freevsvip_ll = 2131361841;
        public static final int account_huiyuanxieyi = 2131361842;
        public static final int account_info_detail_expire = 2131361843;
        public static final int account_info_detail_ll = 2131361844;
        public static final int account_info_detail_nickname = 2131361845;
        public static final int account_info_detail_vip = 2131361846;
        public static final int account_info_detail_vip_ll = 2131361847;
        public static final int account_info_detail_vip_refresh = 2131361848;
        public static final int account_info_head = 2131361849;
        public static final int account_info_login_cb = 2131361850;
        public static final int account_info_login_iv = 2131361851;
        public static final int account_info_login_ll = 2131361852;
        public static final int account_info_login_rl = 2131361853;
        public static final int account_info_login_txt = 2131361854;
        public static final int account_info_login_yinsi = 2131361855;
        public static final int account_info_rl = 2131361856;
        public static final int account_info_yinsi_rl = 2131361857;
        public static final int account_logout_ll = 2131361858;
        public static final int account_logout_ll_contactus = 2131361859;
        public static final int account_logout_ll_del = 2131361860;
        public static final int account_logout_ll_logout = 2131361861;
        public static final int account_vip_money_1_rl = 2131361862;
        public static final int account_vip_money_1_txt = 2131361863;
        public static final int account_vip_money_1_yuanjia = 2131361864;
        public static final int account_vip_money_2_rl = 2131361865;
        public static final int account_vip_money_2_txt = 2131361866;
        public static final int account_vip_money_3_rl = 2131361867;
        public static final int account_vip_money_4_rl = 2131361868;
        public static final int account_vip_pay_rl = 2131361869;
        public static final int account_vip_pay_rl_txt = 2131361870;
        public static final int account_vip_rl = 2131361871;
        public static final int account_vip_title = 2131361872;
        public static final int activation_autostart_btn = 2131361895;
        public static final int activation_help_autostart = 2131361896;
        public static final int activation_help_battery = 2131361897;
        public static final int activation_help_lockapp = 2131361898;
        public static final int activation_ignore_battery_btn = 2131361899;
        public static final int activation_ll = 2131361900;
        public static final int beian = 2131361923;
        public static final int bt_aboutus = 2131361931;
        public static final int bt_back = 2131361932;
        public static final int bt_cancel = 2131361933;
        public static final int bt_catlight_cv = 2131361934;
        public static final int bt_catlight_tv = 2131361935;
        public static final int bt_feedback = 2131361936;
        public static final int bt_help = 2131361937;
        public static final int bt_list_personal_info = 2131361938;
        public static final int bt_list_sdk_info = 2131361939;
        public static final int bt_setting = 2131361940;
        public static final int bt_yinsi = 2131361941;
        public static final int bt_yonghuxieyi = 2131361942;
        public static final int btnHomeCard = 2131361943;
        public static final int dialog_activation_content = 2131362000;
        public static final int dialog_disable_system_lockscreen_content = 2131362002;
        public static final int dialog_update_txt = 2131362003;
        public static final int dialog_yingsi_txt = 2131362004;
        public static final int drawer_layout = 2131362020;
        public static final int feedback_commit = 2131362087;
        public static final int feedback_content = 2131362088;
        public static final int feedback_error = 2131362089;
        public static final int feedback_phone = 2131362090;
        public static final int help_progressBar = 2131362123;
        public static final int help_title = 2131362124;
        public static final int help_webview = 2131362125;
        public static final int home_bt_activation = 2131362129;
        public static final int home_bt_catlight = 2131362130;
        public static final int home_bt_disable_system_lockscreen = 2131362131;
        public static final int home_bt_help = 2131362132;
        public static final int home_bt_island = 2131362133;
        public static final int home_bt_lockscreen = 2131362134;
        public static final int home_bt_menu = 2131362135;
        public static final int home_enable_ll = 2131362136;
        public static final int home_promotion_cv = 2131362137;
        public static final int home_ratio_3_4_ll = 2131362138;
        public static final int home_read_sound_ll = 2131362139;
        public static final int home_read_sound_speed_ll = 2131362140;
        public static final int home_step_cv = 2131362141;
        public static final int home_title_rl = 2131362142;
        public static final int home_toggle_enable = 2131362143;
        public static final int home_toggle_ratio_3_4 = 2131362144;
        public static final int home_toggle_read_sound = 2131362145;
        public static final int home_toggle_read_sound_speed = 2131362146;
        public static final int home_toggle_unlock_click = 2131362147;
        public static final int home_toggle_unlock_sound = 2131362148;
        public static final int home_toggle_woodfish_sound = 2131362149;
        public static final int home_unlock_click_ll = 2131362150;
        public static final int home_unlock_sound_ll = 2131362151;
        public static final int home_woodfish_sound_ll = 2131362152;
        public static final int home_wordview_bg_rl = 2131362153;
        public static final int home_wordview_photoby_tv = 2131362154;
        public static final int home_wordview_play = 2131362155;
        public static final int home_wordview_refresh = 2131362156;
        public static final int home_wordview_rl = 2131362157;
        public static final int img_header = 2131362166;
        public static final int lockscreen_wordview_rl = 2131362191;
        public static final int logo_area = 2131362192;
        public static final int main = 2131362193;
        public static final int main_account_head = 2131362194;
        public static final int main_account_rl = 2131362195;
        public static final int main_account_vip = 2131362196;
        public static final int nav_view = 2131362256;
        public static final int normal = 2131362270;
        public static final int other_html = 2131362280;
        public static final int other_title = 2131362281;
        public static final int slideLayout = 2131362352;
        public static final int splash_container = 2131362364;
        public static final int splash_loading = 2131362365;
        public static final int tv_title = 2131362436;
        public static final int viewHomeClick = 2131362444;
        public static final int jalrenia = 2131362455;
        public static final int withElevation = 2131362456;
        public static final int wordview_10s_rl = 2131362460;
        public static final int wordview_iv = 2131362461;
        public static final int wordview_loading = 2131362462;
        public static final int wordview_loading_ll = 2131362463;
        public static final int wordview_loading_tv = 2131362464;
        public static final int wordview_progressbar = 2131362465;
        public static final int wordview_progressbar_rl = 2131362466;
        public static final int wordview_progressbar_tv = 2131362467;
        public static final int wordview_rl = 2131362468;
        public static final int yinsi_html = 2131362475;
        public static final int yinsi_title = 2131362476;

        private id() {
        }
    }

    public static final class layout {
        public static final int account_center = 2131558428;
        public static final int content_main = 2131558429;
        public static final int dialog_activation = 2131558446;
        public static final int dialog_disable_system_lockscreen = 2131558447;
        public static final int dialog_permission_overlay = 2131558448;
        public static final int dialog_update = 2131558449;
        public static final int dialog_yingsi = 2131558450;
        public static final int fragment_activation = 2131558462;
        public static final int fragment_feedback = 2131558463;
        public static final int fragment_other = 2131558464;
        public static final int game_setting_detail = 2131558465;
        public static final int help = 2131558466;
        public static final int home = 2131558467;
        public static final int layout_lock_screen = 2131558468;
        public static final int navigation_menu = 2131558519;
        public static final int splash = 2131558538;
        public static final int word_view = 2131558540;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int tip = 2131689472;
        public static final int update = 2131689473;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int unlock_sound = 2131820544;
        public static final int woodfish = 2131820545;

        private raw() {
        }
    }

    public static final class string {
        public static final int aboutus = 2131886107;
        public static final int account_work_time = 2131886108;
        public static final int activation = 2131886109;
        public static final int activation_title = 2131886110;
        public static final int allow = 2131886111;
        public static final int app_name = 2131886114;
        public static final int cancel = 2131886122;
        public static final int catlight = 2131886123;
        public static final int confirm = 2131886128;
        public static final int delete = 2131886129;
        public static final int dialog_activation_content = 2131886130;
        public static final int dialog_activation_title = 2131886131;
        public static final int dialog_msg_download_market = 2131886132;
        public static final int dialog_msg_installmarket = 2131886133;
        public static final int dialog_msg_updateapp = 2131886134;
        public static final int dialog_msg_updateapp_version_name = 2131886135;
        public static final int disable_system_content = 2131886136;
        public static final int disable_system_lock = 2131886137;
        public static final int disable_system_lockscreen = 2131886138;
        public static final int disable_system_title = 2131886139;
        public static final int done = 2131886140;
        public static final int draw_over_other_apps = 2131886141;
        public static final int draw_over_other_apps_info = 2131886142;
        public static final int enable_lock_screen = 2131886143;
        public static final int feedback = 2131886202;
        public static final int gen_10s_word_fail = 2131886203;
        public static final int gen_image_fail = 2131886204;
        public static final int gen_image_ing = 2131886205;
        public static final int gen_word_fail = 2131886206;
        public static final int gen_word_ing = 2131886207;
        public static final int guide_enable_lockscreen = 2131886208;
        public static final int guide_word_view_auto = 2131886209;
        public static final int guide_word_view_daily = 2131886210;
        public static final int guide_word_view_manual = 2131886211;
        public static final int help = 2131886212;
        public static final int help_crop = 2131886213;
        public static final int help_tutorial = 2131886214;
        public static final int how_to_open_development = 2131886216;
        public static final int huiyuanxieyi = 2131886217;
        public static final int island = 2131886219;
        public static final int keep_running_content = 2131886221;
        public static final int keep_running_title = 2131886222;
        public static final int known = 2131886223;
        public static final int list_personal_info = 2131886224;
        public static final int list_sdk_info = 2131886225;
        public static final int lockscreen = 2131886226;
        public static final int more = 2131886258;
        public static final int off = 2131886315;
        public static final int ok = 2131886316;
        public static final int on = 2131886317;
        public static final int permissions_stoage_read = 2131886323;
        public static final int permissions_stoage_read_write = 2131886324;
        public static final int play_word_ing = 2131886325;
        public static final int press_again_to_exit = 2131886326;
        public static final int preview_image = 2131886327;
        public static final int progressbar_tip_before = 2131886328;
        public static final int progressbar_tip_ing = 2131886329;
        public static final int progressbar_tip_success = 2131886330;
        public static final int promotion = 2131886331;
        public static final int ratio_3_4 = 2131886332;
        public static final int read_sound = 2131886333;
        public static final int read_sound_speed = 2131886334;
        public static final int setting = 2131886336;
        public static final int setting_lockscreen = 2131886337;
        public static final int setting_record = 2131886338;
        public static final int slide_to_unlock = 2131886339;
        public static final int step = 2131886341;
        public static final int tips = 2131886342;
        public static final int unlock_click = 2131886343;
        public static final int unlock_sound = 2131886344;
        public static final int update_market = 2131886345;
        public static final int update_webpage = 2131886346;
        public static final int woodfish_sound = 2131886347;
        public static final int yinsi = 2131886348;
        public static final int yinsi_dialog_content = 2131886349;
        public static final int yonghuxieyi = 2131886350;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951623;
        public static final int CardView = 2131951887;
        public static final int Dialog90 = 2131951890;
        public static final int Dialog95 = 2131951891;
        public static final int EmptyTheme = 2131951892;
        public static final int FullScreen = 2131951925;
        public static final int Translucent = 2131952349;
        public static final int WallpaperTheme = 2131952350;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ArcProgress_arc_angle = 0;
        public static final int ArcProgress_arc_bottom_text = 1;
        public static final int ArcProgress_arc_bottom_text_size = 2;
        public static final int ArcProgress_arc_finished_color = 3;
        public static final int ArcProgress_arc_max = 4;
        public static final int ArcProgress_arc_progress = 5;
        public static final int ArcProgress_arc_stroke_width = 6;
        public static final int ArcProgress_arc_suffix_text = 7;
        public static final int ArcProgress_arc_suffix_text_font = 8;
        public static final int ArcProgress_arc_suffix_text_padding = 9;
        public static final int ArcProgress_arc_suffix_text_size = 10;
        public static final int ArcProgress_arc_text_color = 11;
        public static final int ArcProgress_arc_text_size = 12;
        public static final int ArcProgress_arc_unfinished_color = 13;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardShadowEndColor = 7;
        public static final int CardView_cardShadowStartColor = 8;
        public static final int CardView_cardUseCompatPadding = 9;
        public static final int CardView_contentPadding = 10;
        public static final int CardView_contentPaddingBottom = 11;
        public static final int CardView_contentPaddingLeft = 12;
        public static final int CardView_contentPaddingRight = 13;
        public static final int CardView_contentPaddingTop = 14;
        public static final int FlippingCardView_backImage = 0;
        public static final int FlippingCardView_cardRadius = 1;
        public static final int FlippingCardView_elevation = 2;
        public static final int FlippingCardView_flipDuration = 3;
        public static final int FlippingCardView_flipStyle = 4;
        public static final int FlippingCardView_frontImage = 5;
        public static final int FlippingCardView_frontImageLight = 6;
        public static final int FlippingCardView_padding = 7;
        public static final int RadioButtonView_frameColor = 0;
        public static final int RadioButtonView_margin = 1;
        public static final int RadioButtonView_strokeWidth = 2;
        public static final int RadioButtonView_textColor = 3;
        public static final int StrokeTextView_strokeTextViewColor = 0;
        public static final int StrokeTextView_strokeTextViewWidth = 1;
        public static final int SwipeMenuLayout_ios = 0;
        public static final int SwipeMenuLayout_leftSwipe = 1;
        public static final int SwipeMenuLayout_swipeEnable = 2;
        public static final int[] ArcProgress = {R.attr.arc_angle, R.attr.arc_bottom_text, R.attr.arc_bottom_text_size, R.attr.arc_finished_color, R.attr.arc_max, R.attr.arc_progress, R.attr.arc_stroke_width, R.attr.arc_suffix_text, R.attr.arc_suffix_text_font, R.attr.arc_suffix_text_padding, R.attr.arc_suffix_text_size, R.attr.arc_text_color, R.attr.arc_text_size, R.attr.arc_unfinished_color};
        public static final int[] CardView = {16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardShadowEndColor, R.attr.cardShadowStartColor, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        public static final int[] FlippingCardView = {R.attr.backImage, R.attr.cardRadius, R.attr.elevation, R.attr.flipDuration, R.attr.flipStyle, R.attr.frontImage, R.attr.frontImageLight, R.attr.padding};
        public static final int[] RadioButtonView = {R.attr.frameColor, R.attr.margin, R.attr.strokeWidth, R.attr.textColor};
        public static final int[] StrokeTextView = {R.attr.strokeTextViewColor, R.attr.strokeTextViewWidth};
        public static final int[] SwipeMenuLayout = {R.attr.ios, R.attr.leftSwipe, R.attr.swipeEnable};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int livewallpaper = 2132082688;
        public static final int provider_paths = 2132082689;
        public static final int tt_file_paths = 2132082690;

        private xml() {
        }
    }

    private R() {
    }
}
