package cn.carbs.android.library;

public final class R {

    private R() {}

    public static final class color {

        public static final int md_dialog_black_light = 2131100195;

        public static final int md_dialog_divider_dark = 2131100196;

        public static final int md_dialog_divider_light = 2131100197;

        public static final int md_dialog_gray_dark = 2131100198;

        public static final int md_dialog_green_dark = 2131100199;

        public static final int md_dialog_green_light = 2131100200;

        public static final int md_dialog_trans = 2131100201;

        private color() {}
    }

    public static final class dimen {

        public static final int md_dialog_bottom_button_padding = 2131165620;

        public static final int md_dialog_bottom_button_textsize = 2131165621;

        public static final int md_dialog_buttons_height = 2131165622;

        public static final int md_dialog_content_textview_height = 2131165623;

        public static final int md_dialog_content_textview_padding_left = 2131165624;

        public static final int md_dialog_content_textview_textsize = 2131165625;

        public static final int md_dialog_margin = 2131165626;

        public static final int md_dialog_title_button_margin_right = 2131165627;

        public static final int md_dialog_title_height = 2131165628;

        public static final int md_dialog_title_imageview_height = 2131165629;

        public static final int md_dialog_title_imageview_margin_left = 2131165630;

        public static final int md_dialog_title_imageview_margin_right = 2131165631;

        public static final int md_dialog_title_textview_padding = 2131165632;

        public static final int md_dialog_title_textview_textsize = 2131165633;

        private dimen() {}
    }

    public static final class id {

        public static final int btn_no = 2131361944;

        public static final int btn_yes = 2131361945;

        public static final int iv_title = 2131362176;

        public static final int ll_container = 2131362189;

        public static final int ll_content = 2131362190;

        public static final int rl_buttons = 2131362313;

        public static final int rl_title = 2131362314;

        public static final int tv_title = 2131362436;

        private id() {}
    }

    public static final class layout {

        public static final int layout_mddialog = 2131558469;

        private layout() {}
    }

    public static final class string {

        public static final int app_name = 2131886114;

        private string() {}
    }

    public static final class style {

        public static final int dialog = 2131952710;

        private style() {}
    }
}
