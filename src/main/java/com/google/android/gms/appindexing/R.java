package com.google.android.gms.appindexing;

public final class R {

    public static final class attr {

        public static final int buttonSize = 2130903051;
        public static final int circleCrop = 2130903055;
        public static final int colorScheme = 2130903060;
        public static final int imageAspectRatio = 2130903093;
        public static final int imageAspectRatioAdjust = 2130903094;
        public static final int scopeUris = 2130903190;
    }

    public static final class color {

        public static final int common_action_bar_splitter = 2131034118;
        public static final int common_google_signin_btn_text_dark = 2131034119;
        public static final int common_google_signin_btn_text_dark_default = 2131034120;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034121;
        public static final int common_google_signin_btn_text_dark_focused = 2131034122;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034123;
        public static final int common_google_signin_btn_text_light = 2131034124;
        public static final int common_google_signin_btn_text_light_default = 2131034125;
        public static final int common_google_signin_btn_text_light_disabled = 2131034126;
        public static final int common_google_signin_btn_text_light_focused = 2131034127;
        public static final int common_google_signin_btn_text_light_pressed = 2131034128;
        public static final int common_plus_signin_btn_text_dark = 2131034129;
        public static final int common_plus_signin_btn_text_dark_default = 2131034130;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034131;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034132;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034133;
        public static final int common_plus_signin_btn_text_light = 2131034134;
        public static final int common_plus_signin_btn_text_light_default = 2131034135;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034136;
        public static final int common_plus_signin_btn_text_light_focused = 2131034137;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034138;
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 2131165265;
        public static final int common_google_signin_btn_icon_dark = 2131165266;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165267;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165268;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165269;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165270;
        public static final int common_google_signin_btn_icon_light = 2131165271;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165272;
        public static final int common_google_signin_btn_icon_light_focused = 2131165273;
        public static final int common_google_signin_btn_icon_light_normal = 2131165274;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165275;
        public static final int common_google_signin_btn_text_dark = 2131165276;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165277;
        public static final int common_google_signin_btn_text_dark_focused = 2131165278;
        public static final int common_google_signin_btn_text_dark_normal = 2131165279;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165280;
        public static final int common_google_signin_btn_text_light = 2131165281;
        public static final int common_google_signin_btn_text_light_disabled = 2131165282;
        public static final int common_google_signin_btn_text_light_focused = 2131165283;
        public static final int common_google_signin_btn_text_light_normal = 2131165284;
        public static final int common_google_signin_btn_text_light_pressed = 2131165285;
        public static final int common_ic_googleplayservices = 2131165286;
        public static final int common_plus_signin_btn_icon_dark = 2131165287;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165288;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165289;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165290;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165291;
        public static final int common_plus_signin_btn_icon_light = 2131165292;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165293;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165294;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165295;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165296;
        public static final int common_plus_signin_btn_text_dark = 2131165297;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165298;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165299;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165300;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165301;
        public static final int common_plus_signin_btn_text_light = 2131165302;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165303;
        public static final int common_plus_signin_btn_text_light_focused = 2131165304;
        public static final int common_plus_signin_btn_text_light_normal = 2131165305;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165306;
    }

    public static final class id {

        public static final int adjust_height = 2131230765;
        public static final int adjust_width = 2131230766;
        public static final int auto = 2131230800;
        public static final int dark = 2131231033;
        public static final int icon_only = 2131231293;
        public static final int light = 2131231404;
        public static final int none = 2131231570;
        public static final int standard = 2131231979;
        public static final int test = 2131232035;
        public static final int wide = 2131232225;
    }

    public static final class integer {

        public static final int google_play_services_version = 2131296262;
    }

    public static final class string {

        public static final int auth_google_play_services_client_facebook_display_name = 2131558631;
        public static final int auth_google_play_services_client_google_display_name = 2131558632;
        public static final int common_google_play_services_api_unavailable_text = 2131558843;
        public static final int common_google_play_services_enable_button = 2131558844;
        public static final int common_google_play_services_enable_text = 2131558845;
        public static final int common_google_play_services_enable_title = 2131558846;
        public static final int common_google_play_services_install_button = 2131558847;
        public static final int common_google_play_services_install_text_phone = 2131558848;
        public static final int common_google_play_services_install_text_tablet = 2131558849;
        public static final int common_google_play_services_install_title = 2131558850;
        public static final int common_google_play_services_invalid_account_text = 2131558851;
        public static final int common_google_play_services_invalid_account_title = 2131558852;
        public static final int common_google_play_services_network_error_text = 2131558853;
        public static final int common_google_play_services_network_error_title = 2131558854;
        public static final int common_google_play_services_notification_ticker = 2131558855;
        public static final int common_google_play_services_restricted_profile_text = 2131558856;
        public static final int common_google_play_services_restricted_profile_title = 2131558857;
        public static final int common_google_play_services_sign_in_failed_text = 2131558858;
        public static final int common_google_play_services_sign_in_failed_title = 2131558859;
        public static final int common_google_play_services_unknown_issue = 2131558860;
        public static final int common_google_play_services_unsupported_text = 2131558861;
        public static final int common_google_play_services_unsupported_title = 2131558862;
        public static final int common_google_play_services_update_button = 2131558863;
        public static final int common_google_play_services_update_text = 2131558864;
        public static final int common_google_play_services_update_title = 2131558865;
        public static final int common_google_play_services_updating_text = 2131558866;
        public static final int common_google_play_services_updating_title = 2131558867;
        public static final int common_google_play_services_wear_update_text = 2131558868;
        public static final int common_open_on_phone = 2131558869;
        public static final int common_signin_button_text = 2131558870;
        public static final int common_signin_button_text_long = 2131558871;
    }

    public static final class styleable {

        public static final int[] LoadingImageView = {2130903055, 2130903093, 2130903094};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130903051, 2130903060, 2130903190};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
