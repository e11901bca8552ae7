package com.google.android.gms.plus;

public final class R {
    public static final class attr {
        public static final int circleCrop = 2130772108;
        public static final int imageAspectRatio = 2130772107;
        public static final int imageAspectRatioAdjust = 2130772106;
        public static final int cameraBearing = 2130772110;
        public static final int cameraTargetLat = 2130772111;
        public static final int cameraTargetLng = 2130772112;
        public static final int cameraTilt = 2130772113;
        public static final int cameraZoom = 2130772114;
        public static final int liteMode = 2130772115;
        public static final int mapType = 2130772109;
        public static final int uiCompass = 2130772116;
        public static final int uiMapToolbar = 2130772124;
        public static final int uiRotateGestures = 2130772117;
        public static final int uiScrollGestures = 2130772118;
        public static final int uiTiltGestures = 2130772119;
        public static final int uiZoomControls = 2130772120;
        public static final int uiZoomGestures = 2130772121;
        public static final int useViewLifecycle = 2130772122;
        public static final int zOrderOnTop = 2130772123;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131361862;
        public static final int common_signin_btn_dark_text_default = 2131361863;
        public static final int common_signin_btn_dark_text_disabled = 2131361864;
        public static final int common_signin_btn_dark_text_focused = 2131361865;
        public static final int common_signin_btn_dark_text_pressed = 2131361866;
        public static final int common_signin_btn_default_background = 2131361867;
        public static final int common_signin_btn_light_text_default = 2131361868;
        public static final int common_signin_btn_light_text_disabled = 2131361869;
        public static final int common_signin_btn_light_text_focused = 2131361870;
        public static final int common_signin_btn_light_text_pressed = 2131361871;
        public static final int common_signin_btn_text_dark = 2131362000;
        public static final int common_signin_btn_text_light = 2131362001;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837766;
        public static final int common_ic_googleplayservices = 2130837767;
        public static final int common_signin_btn_icon_dark = 2130837768;
        public static final int common_signin_btn_icon_disabled_dark = 2130837769;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837770;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837771;
        public static final int common_signin_btn_icon_disabled_light = 2130837772;
        public static final int common_signin_btn_icon_focus_dark = 2130837773;
        public static final int common_signin_btn_icon_focus_light = 2130837774;
        public static final int common_signin_btn_icon_light = 2130837775;
        public static final int common_signin_btn_icon_normal_dark = 2130837776;
        public static final int common_signin_btn_icon_normal_light = 2130837777;
        public static final int common_signin_btn_icon_pressed_dark = 2130837778;
        public static final int common_signin_btn_icon_pressed_light = 2130837779;
        public static final int common_signin_btn_text_dark = 2130837780;
        public static final int common_signin_btn_text_disabled_dark = 2130837781;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837782;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837783;
        public static final int common_signin_btn_text_disabled_light = 2130837784;
        public static final int common_signin_btn_text_focus_dark = 2130837785;
        public static final int common_signin_btn_text_focus_light = 2130837786;
        public static final int common_signin_btn_text_light = 2130837787;
        public static final int common_signin_btn_text_normal_dark = 2130837788;
        public static final int common_signin_btn_text_normal_light = 2130837789;
        public static final int common_signin_btn_text_pressed_dark = 2130837790;
        public static final int common_signin_btn_text_pressed_light = 2130837791;
        public static final int ic_plusone_medium_off_client = 2130838005;
        public static final int ic_plusone_small_off_client = 2130838006;
        public static final int ic_plusone_standard_off_client = 2130838007;
        public static final int ic_plusone_tall_off_client = 2130838008;
    }

    public static final class id {
        public static final int adjust_height = 2131492936;
        public static final int adjust_width = 2131492937;
        public static final int hybrid = 2131492938;
        public static final int none = 2131492935;
        public static final int normal = 2131492924;
        public static final int satellite = 2131492939;
        public static final int terrain = 2131492940;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558410;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class string {
        public static final int common_android_wear_notification_needs_update_text = 2131165752;
        public static final int common_android_wear_update_text = 2131165753;
        public static final int common_android_wear_update_title = 2131165754;
        public static final int common_google_play_services_enable_button = 2131165755;
        public static final int common_google_play_services_enable_text = 2131165756;
        public static final int common_google_play_services_enable_title = 2131165757;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165758;
        public static final int common_google_play_services_install_button = 2131165759;
        public static final int common_google_play_services_install_text_phone = 2131165760;
        public static final int common_google_play_services_install_text_tablet = 2131165761;
        public static final int common_google_play_services_install_title = 2131165762;
        public static final int common_google_play_services_invalid_account_text = 2131165763;
        public static final int common_google_play_services_invalid_account_title = 2131165764;
        public static final int common_google_play_services_needs_enabling_title = 2131165765;
        public static final int common_google_play_services_network_error_text = 2131165766;
        public static final int common_google_play_services_network_error_title = 2131165767;
        public static final int common_google_play_services_notification_needs_installation_title = 2131165768;
        public static final int common_google_play_services_notification_needs_update_title = 2131165769;
        public static final int common_google_play_services_notification_ticker = 2131165770;
        public static final int common_google_play_services_unknown_issue = 2131165771;
        public static final int common_google_play_services_unsupported_text = 2131165772;
        public static final int common_google_play_services_unsupported_title = 2131165773;
        public static final int common_google_play_services_update_button = 2131165774;
        public static final int common_google_play_services_update_text = 2131165775;
        public static final int common_google_play_services_update_title = 2131165776;
        public static final int common_open_on_phone = 2131165777;
        public static final int common_signin_button_text = 2131165778;
        public static final int common_signin_button_text_long = 2131165779;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130772106, 2130772107, 2130772108};
        public static final int[] MapAttrs = {2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
    }
}
