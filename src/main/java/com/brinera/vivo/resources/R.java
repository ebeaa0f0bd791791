package com.brinera.vivo.resources;

public final class R {
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int bg_detail_btn = 0x7f020001;
        public static final int bg_install_btn = 0x7f020002;
        public static final int ic_launcher = 0x7f020003;
    }
    public static final class mipmap {
        public static final int ad_logo_img = 0x7f030000;
        public static final int background1 = 0x7f030001;
        public static final int close = 0x7f030002;
        public static final int ic_launcher = 0x7f030003;
        public static final int ic_launcher_round = 0x7f030004;
        public static final int install_bn_normal_bg_img = 0x7f030005;
        public static final int install_bn_pressed_bg_img = 0x7f030006;
        public static final int vivo_module_biz_ui_interstitial_detail_bn_normal = 0x7f030007;
        public static final int vivo_module_biz_ui_interstitial_detail_bn_pressed = 0x7f030008;
    }
    public static final class layout {
        public static final int activity_native_ad = 0x7f040000;
    }
    public static final class menu {
        public static final int main = 0x7f0a0000;
    }
    public static final class xml {
        public static final int bd_file_paths = 0x7f050000;
        public static final int gdt_file_path = 0x7f050001;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f080001;
        public static final int action_settings = 0x7f080002;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int AppTheme1 = 0x7f090002;
        public static final int UnityThemeSelector = 0x7f090003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }



    public static final class color {
        public static final int colorPrimary = 0x7f060000;
        public static final int colorPrimaryDark = 0x7f060001;
        public static final int colorAccent = 0x7f060002;
    }



    public static final class id {
        public static final int bg = 0x7f0b0000;
        public static final int app_layout = 0x7f0b0001;
        public static final int app_bg = 0x7f0b0002;
        public static final int app_icon_view = 0x7f0b0003;
        public static final int install_btn = 0x7f0b0004;
        public static final int close = 0x7f0b0005;
        public static final int app_title_view = 0x7f0b0006;
        public static final int app_desc_view = 0x7f0b0007;
        public static final int app_ad_logo = 0x7f0b0008;
        public static final int website_ad_layout = 0x7f0b0009;
        public static final int img_poster = 0x7f0b000a;
        public static final int website_ad_logo = 0x7f0b000b;
        public static final int divider = 0x7f0b000c;
        public static final int action_settings = 0x7f0b000d;
    }

    public static final class attr {

    }

}
