package androidx.work.ktx;

public final class R {
    private R () {}
    public static final class drawable {
        public static final int notification_action_background = 2131231134;

        public static final int notification_bg = 2131231135;

        public static final int notification_bg_low = 2131231136;

        public static final int notification_bg_low_normal = 2131231137;

        public static final int notification_bg_low_pressed = 2131231138;

        public static final int notification_bg_normal = 2131231139;

        public static final int notification_bg_normal_pressed = 2131231140;

        public static final int notification_icon_background = 2131231141;

        public static final int notification_template_icon_bg = 2131231142;

        public static final int notification_template_icon_low_bg = 2131231143;

        public static final int notification_tile_bg = 2131231144;

        public static final int notify_panel_notification_icon_bg = 2131231145;

        private drawable() {}
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {}
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        public static final int enable_system_alarm_service_default = 2131034117;

        public static final int enable_system_job_service_default = 2131034118;

        public static final int workmanager_test_configuration = 2131034119;

        private bool() {}
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131099797;

        public static final int notification_icon_bg_color = 2131099798;

        public static final int ripple_material_light = 2131099824;

        public static final int secondary_text_default_material_light = 2131099826;

        private color() {}
    }
    public static final class id {
        public static final int action_container = 2131296292;

        public static final int action_divider = 2131296295;

        public static final int action_image = 2131296302;

        public static final int action_text = 2131296315;

        public static final int actions = 2131296316;

        public static final int async = 2131296378;

        public static final int blocking = 2131296393;

        public static final int chronometer = 2131296496;

        public static final int forever = 2131296679;

        public static final int icon = 2131296692;

        public static final int icon_group = 2131296702;

        public static final int info = 2131296742;

        public static final int italic = 2131296749;

        public static final int line1 = 2131296946;

        public static final int line3 = 2131296947;

        public static final int normal = 2131297046;

        public static final int notification_background = 2131297048;

        public static final int notification_main_column = 2131297049;

        public static final int notification_main_column_container = 2131297050;

        public static final int right_icon = 2131297112;

        public static final int right_side = 2131297113;

        public static final int text = 2131297298;

        public static final int text2 = 2131297299;

        public static final int time = 2131297331;

        public static final int title = 2131297332;

        private id() {}
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624096;

        private string() {}
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165265;

        public static final int compat_button_inset_vertical_material = 2131165266;

        public static final int compat_button_padding_horizontal_material = 2131165267;

        public static final int compat_button_padding_vertical_material = 2131165268;

        public static final int compat_control_corner_material = 2131165269;

        public static final int notification_action_icon_size = 2131165339;

        public static final int notification_action_text_size = 2131165340;

        public static final int notification_big_circle_margin = 2131165341;

        public static final int notification_content_margin_start = 2131165342;

        public static final int notification_large_icon_height = 2131165343;

        public static final int notification_large_icon_width = 2131165344;

        public static final int notification_main_column_padding_top = 2131165345;

        public static final int notification_media_narrow_margin = 2131165346;

        public static final int notification_right_icon_size = 2131165347;

        public static final int notification_right_side_padding_top = 2131165348;

        public static final int notification_small_icon_background_padding = 2131165349;

        public static final int notification_small_icon_size_as_large = 2131165350;

        public static final int notification_subtext_size = 2131165351;

        public static final int notification_top_pad = 2131165352;

        public static final int notification_top_pad_large_text = 2131165353;

        private dimen() {}
    }
    public static final class styleable {
        public static final int[] FontFamily = {2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744};

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {2130968737, 2130968745, 2130968746};

        public static final int FontFamilyFont_font = 0;

        public static final int FontFamilyFont_fontStyle = 1;

        public static final int FontFamilyFont_fontWeight = 2;

        private styleable() {}
    }
    public static final class layout {
        public static final int notification_action = 2131427625;

        public static final int notification_action_tombstone = 2131427626;

        public static final int notification_template_custom_big = 2131427633;

        public static final int notification_template_icon_group = 2131427634;

        public static final int notification_template_part_chronometer = 2131427638;

        public static final int notification_template_part_time = 2131427639;

        private layout() {}
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689744;

        public static final int TextAppearance_Compat_Notification_Info = 2131689745;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131689747;

        public static final int TextAppearance_Compat_Notification_Time = 2131689750;

        public static final int TextAppearance_Compat_Notification_Title = 2131689752;

        public static final int Widget_Compat_NotificationActionContainer = 2131689871;

        public static final int Widget_Compat_NotificationActionText = 2131689872;

        private style() {}
    }
    public static final class attr {
        public static final int font = 2130968737;

        public static final int fontProviderAuthority = 2130968739;

        public static final int fontProviderCerts = 2130968740;

        public static final int fontProviderFetchStrategy = 2130968741;

        public static final int fontProviderFetchTimeout = 2130968742;

        public static final int fontProviderPackage = 2130968743;

        public static final int fontProviderQuery = 2130968744;

        public static final int fontStyle = 2130968745;

        public static final int fontWeight = 2130968746;

        private attr() {}
    }
}
