package com.tapsdk.tapad.lib_gdtadapter;

public final class R {

    private R() {
    }

    public static final class anim {

        public static int slide_right_in = 2130772027;
        public static int slide_up = 2130772028;

        private anim() {
        }
    }

    public static final class drawable {

        public static int gdt_ic_express_pause = 2131165394;
        public static int gdt_ic_express_play = 2131165395;
        public static int tapad_banner_extreme_fallback = 2131165518;
        public static int tapad_bubble_default = 2131165519;
        public static int tapad_default_lava = 2131165520;
        public static int tapad_dirichlet_ic_back = 2131165521;
        public static int tapad_dirichlet_ic_close = 2131165522;
        public static int tapad_feed_extreme_fallback = 2131165523;
        public static int tapad_ic_close = 2131165524;
        public static int tapad_notification_button = 2131165525;
        public static int tapad_progress_horizontal_green = 2131165526;
        public static int tapad_webview_downloading_icon = 2131165527;
        public static int tapad_webview_downloading_pause_icon = 2131165528;

        private drawable() {
        }
    }

    public static final class id {

        public static int download_close_icon = 2131230868;
        public static int download_file_name_text = 2131230869;
        public static int download_file_size_text = 2131230870;
        public static int download_progress = 2131230871;
        public static int download_state_icon = 2131230872;
        public static int tapad_dirichlet_breathing_animator_tag = 2131231296;
        public static int tapad_dirichlet_core_action_tag = 2131231297;
        public static int tapad_dirichlet_debug_key_tag = 2131231298;
        public static int tapad_dirichlet_drawable_left_padding_tag = 2131231299;
        public static int tapad_dirichlet_drawable_left_size_tag = 2131231300;
        public static int tapad_dirichlet_drawable_left_tag = 2131231301;
        public static int tapad_dirichlet_inline_surface_host_tag = 2131231302;
        public static int tapad_dirichlet_named_animation_tag = 2131231303;
        public static int tapad_dirichlet_playable_webview_binding_tag = 2131231304;
        public static int tapad_dirichlet_provider_action_callback_tag = 2131231305;
        public static int tapad_dirichlet_provider_action_role_tag = 2131231306;
        public static int tapad_dirichlet_provider_action_slot_tag = 2131231307;
        public static int tapad_dirichlet_provider_attribution_slot_tag = 2131231308;
        public static int tapad_dirichlet_provider_media_slot_tag = 2131231309;
        public static int tapad_dirichlet_transition_motion_tag = 2131231310;
        public static int tapad_dirichlet_view_id_tag = 2131231311;
        public static int tapad_notification_action = 2131231312;
        public static int tapad_notification_cancel = 2131231313;
        public static int tapad_notification_content = 2131231314;
        public static int tapad_notification_icon = 2131231315;
        public static int tapad_notification_progress = 2131231316;
        public static int tapad_notification_progress_text = 2131231317;
        public static int tapad_notification_sub_content = 2131231318;
        public static int tapad_notification_title = 2131231319;

        private id() {
        }
    }

    public static final class integer {

        public static int min_screen_width_bucket = 2131296260;

        private integer() {
        }
    }

    public static final class layout {

        public static int tapad_install_foward = 2131427422;
        public static int tapad_notification_content = 2131427423;
        public static int tapad_webview_bottom_downloading = 2131427424;

        private layout() {
        }
    }

    public static final class string {

        public static int app_name = 2131623963;
        public static int tapad_btn_cancel = 2131623993;
        public static int tapad_btn_continue = 2131623994;
        public static int tapad_btn_install = 2131623995;
        public static int tapad_dirichlet_download_complete = 2131623996;
        public static int tapad_dirichlet_download_error = 2131623997;
        public static int tapad_dirichlet_download_paused = 2131623998;
        public static int tapad_download_complete = 2131623999;
        public static int tapad_download_error = 2131624000;
        public static int tapad_download_last_duration = 2131624001;
        public static int tapad_download_paused = 2131624002;
        public static int tapad_download_preparing = 2131624003;
        public static int tapad_huawei_identifier_hiad_str_2 = 2131624004;
        public static int tapad_huawei_identifier_hiad_str_3 = 2131624005;
        public static int tapad_str_seconds = 2131624006;

        private string() {
        }
    }

    public static final class style {

        public static int DialogAnimationRight = 2131689637;
        public static int DialogAnimationUp = 2131689638;
        public static int DialogFullScreen = 2131689639;
        public static int tapad_dirichlet_full_screen_dialog = 2131689862;
        public static int tapad_dirichlet_translucent_ad_activity = 2131689863;
        public static int tapad_download_progress_green = 2131689864;

        private style() {
        }
    }

    public static final class xml {

        public static int gdt_file_path = 2131820550;

        private xml() {
        }
    }
}
