package com.telreno;

public final class R {
    private R() {
    }

    public static final class anim {

        public static final int anim_layout = 2130771980;

        public static final int player_ad_slide_in_right = 2130772011;

        public static final int player_native_ad_animation = 2130772012;

        public static final int rotation = 2130772013;

        public static final int slide_in_bottom = 2130772014;

        public static final int slide_in_left = 2130772015;

        public static final int slide_in_right = 2130772016;

        public static final int slide_in_top = 2130772017;

        public static final int slide_in_top_fast = 2130772018;

        public static final int slide_out_left = 2130772019;

        public static final int slide_out_right = 2130772020;

        public static final int slide_out_up = 2130772021;

        public static final int slide_right_to_left = 2130772022;

        private anim() {
        }
    }

    public static final class array {

        public static final int category_colors = 2130903040;

        public static final int com_google_android_gms_fonts_certs = 2130903041;

        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;

        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;

        public static final int preloaded_fonts = 2130903045;

        private array() {
        }
    }

    public static final class attr {

        public static final int click_remove_id = 2130968802;

        public static final int collapsed_height = 2130968821;

        public static final int dividerWidth = 2130968974;

        public static final int drag_enabled = 2130968978;

        public static final int drag_handle_id = 2130968979;

        public static final int drag_scroll_start = 2130968980;

        public static final int drag_start_mode = 2130968981;

        public static final int drop_animation_duration = 2130968996;

        public static final int fling_handle_id = 2130969064;

        public static final int float_alpha = 2130969065;

        public static final int float_background_color = 2130969066;

        public static final int max_drag_scroll_speed = 2130969397;

        public static final int remove_animation_duration = 2130969547;

        public static final int remove_enabled = 2130969548;

        public static final int remove_mode = 2130969549;

        public static final int slide_shuffle_speed = 2130969620;

        public static final int sort_enabled = 2130969625;

        public static final int track_drag_sort = 2130969847;

        public static final int use_default_controller = 2130969865;

        private attr() {
        }
    }

    public static final class bool {
        public static final int isTablet = 2131034119;

        private bool() {
        }
    }

    public static final class color {
        public static final int AdUnified_gray = 2131099648;
        public static final int Black0Percent = 2131099649;
        public static final int Bright_blue = 2131099650;
        public static final int White = 2131099651;
        public static final int White_transparent = 2131099652;
        public static final int a_minus_color = 2131099653;
        public static final int a_plus_color = 2131099654;
        public static final int accent = 2131099680;
        public static final int app_blue = 2131099685;
        public static final int app_dark_blue = 2131099686;
        public static final int app_gray = 2131099687;
        public static final int app_red = 2131099688;
        public static final int background = 2131099689;
        public static final int bg_handle_pressed = 2131099694;
        public static final int black = 2131099695;
        public static final int black_semi_transparent = 2131099696;
        public static final int black_semi_transparent_new = 2131099697;
        public static final int blue = 2131099698;
        public static final int blue_semi_transparent = 2131099699;
        public static final int blue_semi_transparent_pressed = 2131099700;
        public static final int bytes_bg_color = 2131099713;
        public static final int bytes_text_color = 2131099714;
        public static final int colorAccent = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int dark_blue = 2131099735;
        public static final int divider_color = 2131099778;
        public static final int grayEnd = 2131099798;
        public static final int grayStart = 2131099799;
        public static final int grey = 2131099800;
        public static final int half_black = 2131099801;
        public static final int holo_blue_bright = 2131099804;
        public static final int holo_blue_dark = 2131099805;
        public static final int holo_blue_light = 2131099806;
        public static final int ic_launcher_background = 2131099807;
        public static final int light_blue = 2131099808;
        public static final int lime = 2131099809;
        public static final int lime_player = 2131099810;
        public static final int off_white = 2131100437;
        public static final int orange = 2131100438;
        public static final int pink = 2131100439;
        public static final int pink_pressed = 2131100440;
        public static final int playerview_btns = 2131100441;
        public static final int red = 2131100450;
        public static final int save_btn_color = 2131100453;
        public static final int select_list = 2131100458;
        public static final int semi_black = 2131100459;
        public static final int splash_back = 2131100460;
        public static final int splash_back_v21 = 2131100461;
        public static final int station_title_color = 2131100462;
        public static final int tabDark = 2131100469;
        public static final int tabMedium = 2131100470;
        public static final int tabTransparent = 2131100471;
        public static final int trans_blue = 2131100474;
        public static final int transparent = 2131100475;
        public static final int white = 2131100476;
        public static final int white_player = 2131100477;
        public static final int white_pressed = 2131100478;

        private color() {
        }
    }

    public static final class dimen {
        public static final int Drawer_section_txt = 2131165184;

        public static final int ad_height = 2131165266;

        public static final int ad_icon_size = 2131165267;

        public static final int category_card_height = 2131165274;

        public static final int category_card_padding = 2131165275;

        public static final int category_item_ht = 2131165276;

        public static final int category_st_count_txt = 2131165277;

        public static final int category_txt = 2131165278;

        public static final int defalt_txt = 2131165288;

        public static final int drawer_img_size = 2131165339;

        public static final int drawer_item_ht = 2131165340;

        public static final int drawer_list_wd = 2131165341;

        public static final int drawer_txt = 2131165342;

        public static final int favo_logo_ht = 2131165381;

        public static final int favo_logo_wd = 2131165382;

        public static final int freq_box_ht = 2131165383;

        public static final int freq_box_wd = 2131165384;

        public static final int player_adview_fifty_dp = 2131166015;

        public static final int player_adview_img = 2131166016;

        public static final int player_adview_thirty_dp = 2131166017;

        public static final int recorded_second_txt = 2131166018;

        public static final int recorded_txt = 2131166019;

        public static final int song_view_layout_size = 2131166020;

        public static final int theme_option_size = 2131166028;

        public static final int titlebar_ht = 2131166029;

        public static final int titlebar_txt = 2131166030;

        public static final int top100_desc_txt = 2131166039;

        public static final int top100_icon_size = 2131166040;

        public static final int top100_item_ht = 2131166041;

        public static final int top100_second_txt = 2131166042;

        public static final int try_txt_size = 2131166043;

        public static final int video_desc_size = 2131166044;

        public static final int video_hori_cell_ht = 2131166045;

        public static final int video_hori_cell_overly_size = 2131166046;

        public static final int video_hori_cell_title_size = 2131166047;

        public static final int video_hori_cell_wd = 2131166048;

        public static final int video_hori_list_ht = 2131166049;

        public static final int video_img_ht = 2131166050;

        public static final int video_img_wd = 2131166051;

        public static final int video_overly_size = 2131166052;

        public static final int video_time_size = 2131166053;

        public static final int video_title_size = 2131166054;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int add_own_st_icon = 2131230840;

        public static final int alert_icon = 2131230843;

        public static final int bell = 2131230846;

        public static final int bg_player_blur = 2131230848;

        public static final int bottom_layout_loading_button_icon = 2131230849;

        public static final int bottom_layout_next_button_icon = 2131230850;

        public static final int bottom_layout_pause_icon = 2131230851;

        public static final int bottom_layout_play_icon = 2131230852;

        public static final int bottom_layout_previous_icon = 2131230853;

        public static final int bottom_layout_up_view_icon = 2131230854;

        public static final int btn_addtofavorite = 2131230855;

        public static final int btn_bg_circle_shape = 2131230856;

        public static final int btn_next_video = 2131230861;

        public static final int btn_next_video_disable = 2131230862;

        public static final int btn_previous_video = 2131230863;

        public static final int btn_previous_video_disable = 2131230864;

        public static final int btn_round_background = 2131230869;

        public static final int btn_round_selector = 2131230870;

        public static final int cs_list_selector = 2131230892;

        public static final int current_normal_icon = 2131230893;

        public static final int current_normal_icon_old = 2131230894;

        public static final int current_selected_icon = 2131230895;

        public static final int divider = 2131230901;

        public static final int divider_tab = 2131230902;

        public static final int drawer_about_us_icon = 2131230903;

        public static final int drawer_add_station_icon = 2131230904;

        public static final int drawer_back_img = 2131230905;

        public static final int drawer_browse_stations_icon = 2131230906;

        public static final int drawer_contact_us_icon = 2131230907;

        public static final int drawer_divider = 2131230908;

        public static final int drawer_favorites_icon = 2131230909;

        public static final int drawer_history_icon = 2131230910;

        public static final int drawer_more_apps_icon = 2131230911;

        public static final int drawer_notification_icon = 2131230912;

        public static final int drawer_rate_us_icon = 2131230913;

        public static final int drawer_recorded_icon = 2131230914;

        public static final int drawer_remove_ads_icon = 2131230915;

        public static final int drawer_search_icon = 2131230916;

        public static final int drawer_share_icon = 2131230917;

        public static final int drawer_top_icon = 2131230918;

        public static final int drawer_upgrade_for_recording_icon = 2131230919;

        public static final int duration_bg = 2131230920;

        public static final int edit_list_menu_icon = 2131230921;

        public static final int fav_button = 2131231001;

        public static final int fav_st_list_icon = 2131231002;

        public static final int gradient_bg = 2131231006;

        public static final int ic_action_delete = 2131231007;

        public static final int ic_action_edit_done = 2131231008;

        public static final int ic_action_play_recorded = 2131231009;

        public static final int ic_delete_all_icon = 2131231019;

        public static final int ic_loading = 2131231021;

        public static final int ic_privacy = 2131231029;

        public static final int ic_speaker = 2131231031;

        public static final int ic_stat_name = 2131231032;

        public static final int ic_theme = 2131231033;

        public static final int ic_yt_icon_mono_dark = 2131231034;

        public static final int img_btn_bg = 2131231036;

        public static final int img_loader_stub = 2131231037;

        public static final int img_no_internet = 2131231038;

        public static final int img_pause_overlay = 2131231039;

        public static final int img_playing_overlay = 2131231040;

        public static final int img_rounded_corner = 2131231041;

        public static final int item_bg = 2131231042;

        public static final int loader = 2131231043;

        public static final int loading = 2131231044;

        public static final int loadingbutton = 2131231045;

        public static final int lock_screen_lock_icon = 2131231046;

        public static final int player_img_view = 2131231119;

        public static final int player_layout_favorite_added_icon = 2131231120;

        public static final int player_layout_favorite_icon = 2131231121;

        public static final int player_layout_loading_button_icon = 2131231122;

        public static final int player_layout_next_station_icon = 2131231123;

        public static final int player_layout_play_icon = 2131231124;

        public static final int player_layout_prev_station_icon = 2131231125;

        public static final int player_layout_record_icon = 2131231126;

        public static final int player_layout_recording_icon = 2131231127;

        public static final int player_layout_seek_bar_icon = 2131231128;

        public static final int player_layout_share_icon = 2131231129;

        public static final int player_layout_stations_list_icon = 2131231130;

        public static final int player_layout_stop_icon = 2131231131;

        public static final int player_layout_timer_icon = 2131231132;

        public static final int player_layout_volume_mute_icon = 2131231133;

        public static final int player_layout_volume_up_icon = 2131231134;

        public static final int player_layout_youtube_icon = 2131231135;

        public static final int player_list_selector = 2131231136;

        public static final int player_list_selector_tab = 2131231137;

        public static final int player_native_ad_close_btn_icon = 2131231138;

        public static final int player_progress_indeterminate = 2131231139;

        public static final int player_tab_added_favorites_icon = 2131231140;

        public static final int player_tab_favorite_icon = 2131231141;

        public static final int player_tab_layout_st_list_icon = 2131231142;

        public static final int player_tab_layout_timer_icon = 2131231143;

        public static final int player_tab_loading_button_icon = 2131231144;

        public static final int player_tab_mute_icon = 2131231145;

        public static final int player_tab_native_ad_close_btn_icon = 2131231146;

        public static final int player_tab_next_st_icon = 2131231147;

        public static final int player_tab_play_btn_icon = 2131231148;

        public static final int player_tab_prev_st_icon = 2131231149;

        public static final int player_tab_record_icon = 2131231150;

        public static final int player_tab_recording_icon = 2131231151;

        public static final int player_tab_seek_bar_icon = 2131231152;

        public static final int player_tab_share_icon = 2131231153;

        public static final int player_tab_stop_btn_icon = 2131231154;

        public static final int player_tab_volume_up_icon = 2131231155;

        public static final int player_tab_youtube_logo_icon = 2131231156;

        public static final int playerbg6 = 2131231157;

        public static final int playlist_shellbg_tab = 2131231158;

        public static final int progress_hud_bg = 2131231159;

        public static final int progress_indeterminate = 2131231160;

        public static final int ptr_pulltorefresh_arrow = 2131231161;

        public static final int rec_pause_btn_icon = 2131231162;

        public static final int rec_pause_tab_btn_icon = 2131231163;

        public static final int rec_play_btn_icon = 2131231164;

        public static final int rec_play_tab_btn_icon = 2131231165;

        public static final int right_arrow_icon = 2131231166;

        public static final int round_bytes_bg = 2131231167;

        public static final int search_close_btn_icon = 2131231168;

        public static final int search_frag_icon = 2131231169;

        public static final int seekbar_progress = 2131231170;

        public static final int seekbar_progress_bg = 2131231171;

        public static final int seektheme_scrubber_control_disabled_holo = 2131231172;

        public static final int seektheme_scrubber_control_focused_holo = 2131231173;

        public static final int seektheme_scrubber_control_normal_holo = 2131231174;

        public static final int seektheme_scrubber_control_pressed_holo = 2131231175;

        public static final int seektheme_scrubber_control_selector_holo_light = 2131231176;

        public static final int seektheme_scrubber_primary_holo = 2131231177;

        public static final int seektheme_scrubber_progress_horizontal_holo_light = 2131231178;

        public static final int seektheme_scrubber_secondary_holo = 2131231179;

        public static final int seektheme_scrubber_track_holo_light = 2131231180;

        public static final int splash_back_img = 2131231181;

        public static final int splash_radio_icon = 2131231182;

        public static final int splash_screen = 2131231183;

        public static final int station_list_delete_icon = 2131231184;

        public static final int station_list_dragger_icon = 2131231185;

        public static final int station_list_play_icon = 2131231186;

        public static final int station_list_tab_dragger_icon = 2131231187;

        public static final int stub = 2131231188;

        public static final int video_cell_background_normal = 2131231192;

        public static final int video_cell_background_selected = 2131231193;

        public static final int video_pl_back_btn_icon = 2131231194;

        public static final int volume_normal = 2131231195;

        public static final int volume_selected = 2131231196;

        private drawable() {
        }
    }

    public static final class font {
        public static final int roboto = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static final int HistoryList = 2131361797;

        public static final int ListenerIconMainLayout = 2131361798;

        public static final int OwnStListView = 2131361801;

        public static final int OwnStListenerLayout = 2131361802;

        public static final int RecordListView = 2131361803;

        public static final int SplashLayout = 2131361809;

        public static final int about_us = 2131361812;
        public static final int action_delete_all = 2131361860;
        public static final int action_done_list = 2131361862;
        public static final int action_edit_list = 2131361863;

        public static final int ad = 2131361873;

        public static final int adLayout = 2131361874;

        public static final int adView1 = 2131361875;

        public static final int adView_layout = 2131361876;

        public static final int ad_advertiser = 2131361877;

        public static final int ad_body = 2131361878;

        public static final int ad_call_to_action = 2131361879;

        public static final int ad_choices_container = 2131361880;

        public static final int ad_container = 2131361881;

        public static final int ad_headline = 2131361882;

        public static final int ad_icon = 2131361883;

        public static final int ad_layout = 2131361884;

        public static final int ad_media = 2131361885;

        public static final int ad_media_radio = 2131361886;

        public static final int ad_mob_native_ex_ad_layout = 2131361887;

        public static final int ad_mob_native_ex_parent_layout = 2131361888;

        public static final int ad_mob_rect_ad_layout = 2131361889;

        public static final int ad_mob_rect_parent_layout = 2131361890;

        public static final int ad_mob_unified_native_ex_ad_layout = 2131361891;

        public static final int ad_price = 2131361893;

        public static final int ad_stars = 2131361894;

        public static final int ad_store = 2131361895;

        public static final int adchoice = 2131361896;

        public static final int addToFavorite_btn = 2131361898;

        public static final int add_own_station_icon = 2131361899;

        public static final int admoblayout = 2131361902;

        public static final int album_art = 2131361903;

        public static final int album_image_layout = 2131361904;

        public static final int animationView = 2131361912;

        public static final int app_name = 2131361915;

        public static final int appearance = 2131361916;

        public static final int backViewBlur = 2131361925;

        public static final int back_btn_icon = 2131361926;

        public static final int bottomPlayerView = 2131361936;

        public static final int bottomView = 2131361937;

        public static final int bottom_controls = 2131361938;

        public static final int br_txt = 2131361943;

        public static final int browse_stat_icon = 2131361944;
        public static final int btn_cancel = 2131361950;
        public static final int btn_clear = 2131361951;
        public static final int btn_close = 2131361952;
        public static final int btn_delete_layout = 2131361953;
        public static final int btn_layout = 2131361954;

        public static final int btn_next_video = 2131361955;
        public static final int btn_off = 2131361956;
        public static final int btn_ok = 2131361957;
        public static final int btn_on = 2131361958;
        public static final int btn_play_pause = 2131361959;

        public static final int btn_previous_video = 2131361960;
        public static final int btn_save = 2131361961;
        public static final int btn_try_again = 2131361962;

        public static final int buyButton = 2131361964;

        public static final int card_view = 2131361969;

        public static final int category_list_layout = 2131361971;
        public static final int category_name = 2131361972;
        public static final int clay = 2131361985;
        public static final int clear_btn = 2131361986;

        public static final int clickButton = 2131361988;

        public static final int clickRemove = 2131361989;

        public static final int click_remove = 2131361990;

        public static final int contact_us = 2131361999;

        public static final int container = 2131362000;

        public static final int contentLayout = 2131362002;

        public static final int content_frame = 2131362004;

        public static final int ct_txt = 2131362011;

        public static final int current_station = 2131362014;

        public static final int current_track = 2131362015;

        public static final int delete_all_btn = 2131362025;

        public static final int drag_handle = 2131362049;

        public static final int drawer_layout = 2131362050;
        public static final int edit_btn = 2131362057;

        public static final int et_sName = 2131362067;

        public static final int et_sURL = 2131362068;

        public static final int favStListView = 2131362122;

        public static final int fav_br_txt = 2131362123;

        public static final int fav_click_remove = 2131362124;

        public static final int fav_ct_txt = 2131362125;

        public static final int fav_drag_handle = 2131362126;

        public static final int fav_drager_layout = 2131362127;

        public static final int fav_image23 = 2131362128;

        public static final int fav_lc_txt = 2131362129;

        public static final int fav_sName_txt = 2131362130;

        public static final int favorites_icon = 2131362131;

        public static final int fb_native_ad = 2131362132;

        public static final int fb_native_ad_container = 2131362133;

        public static final int flingRemove = 2131362147;

        public static final int floating_btn = 2131362150;

        public static final int grp1 = 2131362164;

        public static final int grp2 = 2131362165;

        public static final int grp3 = 2131362166;

        public static final int grp5 = 2131362167;

        public static final int grp_main = 2131362168;

        public static final int header = 2131362170;

        public static final int history_icon = 2131362175;

        public static final int icon_layout = 2131362182;

        public static final int image = 2131362187;

        public static final int image1 = 2131362188;

        public static final int imageView1 = 2131362189;

        public static final int imageView4 = 2131362190;

        public static final int image_icon = 2131362191;

        public static final int img_ad = 2131362192;

        public static final int img_art = 2131362193;

        public static final int img_favo = 2131362194;

        public static final int img_listening = 2131362195;

        public static final int img_view = 2131362196;

        public static final int input = 2131362201;

        public static final int lar_ad_close_btn = 2131362210;

        public static final int laycat = 2131362211;

        public static final int layid = 2131362212;

        public static final int lc_txt = 2131362214;

        public static final int linearLayout = 2131362222;

        public static final int linearLayout1 = 2131362223;

        public static final int linearLayout2 = 2131362224;

        public static final int linearLayout3 = 2131362225;

        public static final int listContainer = 2131362226;

        public static final int list_layout = 2131362229;

        public static final int listen_fav_icon = 2131362230;

        public static final int listen_icon = 2131362231;

        public static final int listen_own_st_icon = 2131362232;

        public static final int listenerLayout = 2131362233;

        public static final int load_more_layout = 2131362234;

        public static final int lock_scrren_album_art = 2131362235;

        public static final int main_layout = 2131362238;

        public static final int main_layout_view = 2131362239;

        public static final int marker_progress = 2131362240;

        public static final int message = 2131362269;

        public static final int more_apps = 2131362278;

        public static final int msg_txt = 2131362280;

        public static final int mute_btn = 2131362305;

        public static final int name_layout = 2131362309;

        public static final int native_ad_body = 2131362310;

        public static final int native_ad_call_to_action = 2131362311;

        public static final int native_ad_icon = 2131362313;

        public static final int native_ad_layout = 2131362314;

        public static final int native_ad_media = 2131362315;

        public static final int native_ad_social_context = 2131362316;

        public static final int native_ad_sponsored_label = 2131362317;

        public static final int native_ad_title = 2131362318;

        public static final int navigationDrawerView = 2131362320;

        public static final int next_btn = 2131362331;
        public static final int next_track_button = 2131362332;

        public static final int nor_ad_close_btn = 2131362336;

        public static final int onDown = 2131362344;

        public static final int onLongPress = 2131362346;

        public static final int onMove = 2131362347;

        public static final int overlay_layout = 2131362351;

        public static final int own_br_txt = 2131362353;

        public static final int own_click_remove = 2131362354;

        public static final int own_ct_txt = 2131362355;

        public static final int own_drag_handle = 2131362356;

        public static final int own_drager_layout = 2131362357;

        public static final int own_image23 = 2131362358;

        public static final int own_img_favo = 2131362359;

        public static final int own_lc_txt = 2131362360;

        public static final int own_sName_txt = 2131362361;

        public static final int play_btn = 2131362374;

        public static final int play_track_btn = 2131362375;

        public static final int player_bottom_layout = 2131362376;

        public static final int player_lar_native_ad_layout = 2131362377;

        public static final int player_new_layout = 2131362378;

        public static final int player_nor_native_ad_view = 2131362379;

        public static final int player_seek = 2131362380;

        public static final int player_st_list_layout = 2131362381;

        public static final int player_unified_native_ad_layout = 2131362382;

        public static final int playlistSwitcher = 2131362383;

        public static final int previous_btn = 2131362388;
        public static final int previous_track_button = 2131362389;

        public static final int privacy = 2131362391;

        public static final int privacy_options = 2131362392;

        public static final int progressBar1 = 2131362393;

        public static final int ptr_id_header = 2131362396;

        public static final int ptr_id_image = 2131362397;

        public static final int ptr_id_last_updated = 2131362398;

        public static final int ptr_id_spinner = 2131362399;

        public static final int ptr_id_text = 2131362400;

        public static final int ptr_id_textwrapper = 2131362401;

        public static final int purchase_app = 2131362402;

        public static final int rate_us = 2131362404;

        public static final int rb_auto_mode = 2131362407;

        public static final int rb_dark_mode = 2131362408;

        public static final int rb_light_mode = 2131362409;

        public static final int record_btn = 2131362410;

        public static final int recorded_icon = 2131362411;

        public static final int refreshLayout = 2131362413;

        public static final int remove_ads = 2131362414;

        public static final int rv_list = 2131362425;

        public static final int sName_txt = 2131362426;

        public static final int searchBtn = 2131362437;

        public static final int search_icon = 2131362445;

        public static final int search_txt = 2131362449;

        public static final int seekLayout = 2131362465;

        public static final int share_app = 2131362469;
        public static final int sharing_btn = 2131362472;

        public static final int songName = 2131362486;

        public static final int station = 2131362508;

        public static final int stationListView = 2131362509;
        public static final int stationName = 2131362510;

        public static final int station_count = 2131362511;
        public static final int station_list_btn = 2131362512;

        public static final int station_list_layout = 2131362513;
        public static final int station_nm_txt = 2131362514;

        public static final int tell_a_friend = 2131362536;

        public static final int testLayout = 2131362537;

        public static final int test_layout = 2131362538;
        public static final int test_layout1 = 2131362539;

        public static final int textView1 = 2131362547;
        public static final int textView2 = 2131362548;
        public static final int textView3 = 2131362549;
        public static final int textView4 = 2131362550;

        public static final int theme = 2131362561;

        public static final int timePicker1 = 2131362563;

        public static final int timer_icon = 2131362564;

        public static final int timer_layout = 2131362565;

        public static final int timer_txt = 2131362566;

        public static final int title_txt = 2131362570;

        public static final int toolbar = 2131362572;

        public static final int toolbar_layout = 2131362573;

        public static final int top100_list_item_layout = 2131362575;

        public static final int top_songs_icon = 2131362577;

        public static final int tryAgainLayout = 2131362587;

        public static final int tv_date = 2131362588;

        public static final int tv_duration = 2131362589;

        public static final int tv_msg = 2131362590;

        public static final int tv_rName = 2131362591;

        public static final int tv_sponsored = 2131362592;

        public static final int tv_stationName = 2131362593;

        public static final int txt_category_name = 2131362594;

        public static final int txt_description = 2131362595;

        public static final int txt_station_count = 2131362596;

        public static final int txt_title = 2131362597;

        public static final int unified_ad_close_btn = 2131362599;

        public static final int unifiedadsview = 2131362600;

        public static final int unlock_layout = 2131362603;

        public static final int up_btn_layout = 2131362605;
        public static final int up_view_button = 2131362606;

        public static final int upgrade_recording = 2131362607;

        public static final int upperViewClickLayout = 2131362608;

        public static final int videoCellFrameLayout = 2131362611;

        public static final int videoListView = 2131362612;

        public static final int view = 2131362614;

        public static final int view1 = 2131362615;

        public static final int view2 = 2131362616;

        public static final int view3 = 2131362617;

        public static final int volumeSeekbar = 2131362626;

        public static final int web_page = 2131362627;

        public static final int web_progress_bar = 2131362628;

        public static final int youtube_video_btn = 2131362640;

        public static final int youtube_view = 2131362641;

        private id() {
        }
    }

    public static final class layout {
        public static final int about_us_actiivity = 2131558428;

        public static final int activity_in_app_billing = 2131558429;

        public static final int ad_unified = 2131558430;

        public static final int ad_unified_radioplayer = 2131558431;

        public static final int add_own_st_list_fragment = 2131558432;

        public static final int add_own_station_layout = 2131558433;

        public static final int category_admob_native_ad_outline = 2131558437;

        public static final int category_list_fragment = 2131558438;

        public static final int category_list_item = 2131558439;

        public static final int category_list_item_card = 2131558440;

        public static final int category_list_item_new = 2131558441;

        public static final int custom_alert_layout = 2131558442;

        public static final int dialog_theme = 2131558459;

        public static final int favorites_list_item = 2131558471;

        public static final int favorites_stations_edit_mode = 2131558472;

        public static final int favorites_stations_layout = 2131558473;

        public static final int fb_native_ad_item = 2131558474;

        public static final int fb_native_ad_layout = 2131558475;

        public static final int global_player_bottom_layout = 2131558476;

        public static final int history_list_fragment = 2131558480;

        public static final int iab_test_activity = 2131558481;

        public static final int item_composer_header = 2131558486;

        public static final int loadmore = 2131558487;

        public static final int lockscreen_player = 2131558488;

        public static final int main_layout = 2131558494;

        public static final int notification_layout = 2131558543;

        public static final int player_new_layout = 2131558557;

        public static final int player_view_lar_native_ad = 2131558558;

        public static final int player_view_nor_native_ad = 2131558559;

        public static final int player_view_unified_native_ad = 2131558560;

        public static final int progress_hud = 2131558561;
        public static final int ptr_header = 2131558562;
        public static final int recorded_layout = 2131558563;

        public static final int recorded_list_item = 2131558564;

        public static final int search_layout = 2131558565;
        public static final int splash_screen_layout = 2131558569;

        public static final int station_list_item_edit_mode = 2131558571;

        public static final int station_list_player_view = 2131558572;

        public static final int timepicker_dialogview = 2131558574;

        public static final int toolbar = 2131558575;

        public static final int top100_layout = 2131558576;

        public static final int top100_list_item = 2131558577;

        public static final int top100_list_item_new = 2131558578;

        public static final int try_again_layout = 2131558579;

        public static final int user_added_st_list_edit_mode = 2131558580;

        public static final int videoplayer_layout = 2131558581;

        public static final int youtube_horizontal_list_item = 2131558582;

        public static final int youtube_video_list_item = 2131558583;
        public static final int youtube_videolist_layout = 2131558584;

        private layout() {
        }
    }

    public static final class menu {
        public static final int drawer_view = 2131689472;

        public static final int history_menu = 2131689473;

        public static final int own_st_menu = 2131689474;

        public static final int timer_view = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;

        public static final int ic_launcher_foreground = 2131755009;

        public static final int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class raw {

        public static final int empty_animation = 2131886080;

        public static final int mycertfile = 2131886082;

        private raw() {
        }
    }

    public static final class string {
        public static final int ADMOB_APP_ID = 2131951616;
        public static final int NATIVE_AD_ID = 2131951617;
        public static final int NATIVE_AD_PLAYER_ID = 2131951618;
        public static final int about_us = 2131951646;
        public static final int ad_attribution = 2131951647;
        public static final int add_own_list_empty_msg = 2131951648;
        public static final int add_own_station = 2131951649;
        public static final int already_registered = 2131951650;
        public static final int app_name = 2131951652;

        public static final int bit_rate = 2131951654;

        public static final int browse_stations = 2131951661;
        public static final int cancel = 2131951669;

        public static final int category_name = 2131951670;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951675;

        public static final int contact_us = 2131951694;

        public static final int current_playing_song = 2131951696;

        public static final int current_playing_station = 2131951697;
        public static final int default_web_client_id = 2131951698;
        public static final int delete_all = 2131951699;
        public static final int delete_all_btn = 2131951700;
        public static final int dialog_title = 2131951701;
        public static final int done = 2131951702;
        public static final int drawer_close = 2131951703;
        public static final int drawer_open = 2131951704;
        public static final int edit = 2131951705;
        public static final int error_config = 2131951707;
        public static final int error_player = 2131951709;
        public static final int facebook_app_id = 2131951766;
        public static final int facebook_native_app_id = 2131951767;

        public static final int favorites = 2131951771;
        public static final int favorites_not_found_msg = 2131951772;
        public static final int firebase_database_url = 2131951774;
        public static final int gcm_defaultSenderId = 2131951775;
        public static final int gcm_deleted = 2131951776;
        public static final int gcm_error = 2131951777;
        public static final int gcm_message = 2131951778;
        public static final int gcm_recoverable_error = 2131951779;
        public static final int gcm_registered = 2131951780;
        public static final int gcm_unregistered = 2131951781;
        public static final int google_api_key = 2131951782;
        public static final int google_app_id = 2131951783;
        public static final int google_crash_reporting_api_key = 2131951784;
        public static final int google_storage_bucket = 2131951785;
        public static final int grp_appearance = 2131951786;

        public static final int history = 2131951788;
        public static final int history_not_found_msg = 2131951789;

        public static final int img_art_description = 2131951791;
        public static final int img_btn_description = 2131951792;
        public static final int in_app_license_key = 2131951793;

        public static final int later = 2131951795;

        public static final int more_apps = 2131951833;

        public static final int no_connection_message = 2131951899;

        public static final int no_thanks = 2131951900;
        public static final int notification = 2131951901;
        public static final int notification_setting = 2131951902;
        public static final int ok = 2131951913;

        public static final int privacy_options = 2131951919;
        public static final int privacy_policy = 2131951920;
        public static final int project_id = 2131951921;
        public static final int ptr_last_updated = 2131951922;
        public static final int ptr_pull_to_refresh = 2131951923;
        public static final int ptr_refreshing = 2131951924;
        public static final int ptr_release_to_refresh = 2131951925;

        public static final int purchase = 2131951926;
        public static final int rate = 2131951927;
        public static final int rate_message = 2131951928;
        public static final int rate_us = 2131951929;
        public static final int recorded = 2131951930;
        public static final int recording_song = 2131951931;
        public static final int remove_ads = 2131951932;

        public static final int save = 2131951940;
        public static final int save_as = 2131951941;

        public static final int search = 2131951942;

        public static final int search_no_results_msg = 2131951944;
        public static final int search_term_msg = 2131951945;

        public static final int server_register_error = 2131951949;

        public static final int server_registered = 2131951950;

        public static final int server_registering = 2131951951;

        public static final int server_unregister_error = 2131951952;

        public static final int server_unregistered = 2131951953;

        public static final int share = 2131951954;

        public static final int song_info_not_found = 2131951957;

        public static final int sponsored = 2131951958;
        public static final int station_count = 2131951959;

        public static final int station_enter_url = 2131951960;
        public static final int station_name_text = 2131951961;

        public static final int tell_a_friend = 2131951963;

        public static final int test_text = 2131951964;

        public static final int theme_auto_mode = 2131951965;

        public static final int theme_dark_mode = 2131951966;

        public static final int theme_light_mode = 2131951967;

        public static final int timer_txt = 2131951968;
        public static final int title_add_own_station = 2131951969;
        public static final int title_browse_stations = 2131951970;

        public static final int title_theme = 2131951971;

        public static final int top100 = 2131951972;
        public static final int try_again = 2131951973;
        public static final int unlock_btn = 2131951974;
        public static final int upgrade_for_recording = 2131951975;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogStyle = 2132017154;

        public static final int AppTheme = 2132017162;

        public static final int CustomDialogTheme = 2132017445;

        public static final int NavigationViewStyle = 2132017498;

        public static final int ProgressHUD = 2132017513;

        public static final int SeekBarseekTheme = 2132017531;

        public static final int TextAppearance44 = 2132017716;

        public static final int Theme_App_Starting = 2132017717;

        public static final int ToolbarTheme = 2132017935;

        public static final int no_queued_stations = 2132018310;

        public static final int ptr_arrow = 2132018311;

        public static final int ptr_header = 2132018312;

        public static final int ptr_headerContainer = 2132018313;

        public static final int ptr_last_updated = 2132018314;

        public static final int ptr_spinner = 2132018315;

        public static final int ptr_text = 2132018316;

        public static final int ptr_textwrapper = 2132018317;

        private style() {
        }
    }

    public static final class styleable {

        public static final int DragSortListView_click_remove_id = 0;

        public static final int DragSortListView_collapsed_height = 1;

        public static final int DragSortListView_drag_enabled = 2;

        public static final int DragSortListView_drag_handle_id = 3;

        public static final int DragSortListView_drag_scroll_start = 4;

        public static final int DragSortListView_drag_start_mode = 5;

        public static final int DragSortListView_drop_animation_duration = 6;

        public static final int DragSortListView_fling_handle_id = 7;

        public static final int DragSortListView_float_alpha = 8;

        public static final int DragSortListView_float_background_color = 9;

        public static final int DragSortListView_max_drag_scroll_speed = 10;

        public static final int DragSortListView_remove_animation_duration = 11;

        public static final int DragSortListView_remove_enabled = 12;

        public static final int DragSortListView_remove_mode = 13;

        public static final int DragSortListView_slide_shuffle_speed = 14;

        public static final int DragSortListView_sort_enabled = 15;

        public static final int DragSortListView_track_drag_sort = 16;

        public static final int DragSortListView_use_default_controller = 17;

        public static final int HorizontalListView_android_divider = 1;

        public static final int HorizontalListView_android_fadingEdgeLength = 0;

        public static final int HorizontalListView_android_requiresFadingEdge = 2;

        public static final int HorizontalListView_dividerWidth = 3;

        public static final int[] DragSortListView = {R.attr.click_remove_id, R.attr.collapsed_height,
                R.attr.drag_enabled, R.attr.drag_handle_id, R.attr.drag_scroll_start, R.attr.drag_start_mode,
                R.attr.drop_animation_duration, R.attr.fling_handle_id, R.attr.float_alpha,
                R.attr.float_background_color, R.attr.max_drag_scroll_speed, R.attr.remove_animation_duration,
                R.attr.remove_enabled, R.attr.remove_mode, R.attr.slide_shuffle_speed, R.attr.sort_enabled,
                R.attr.track_drag_sort, R.attr.use_default_controller};

        public static final int[] HorizontalListView = {16842976, 16843049, 16843685, R.attr.dividerWidth};

        private styleable() {
        }
    }
}
