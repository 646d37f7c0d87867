package tv.caldelio.threeready.ui.dorsafen;

// Generated resource ids: styles, strings, plurals and menus.
public final class R2 {

    /**
     * The single plural id, 5371, sits between the menus, which end at 5370, and the strings,
     * which start at 5372. Together the menus, plurals and strings form one unbroken run from 5369
     * to 5597.
     */
    public static final class plurals {

        /**
         * This plural is a different field from mtrl_badge_numberless_content_description in
         * string, which is 5542. The names share a prefix, but their class and id differ, so pick
         * the class that matches how the value is loaded.
         */
        public static final int mtrl_badge_content_description = 5371;
    }

    /**
     * Each string id is one more than the field before it, running from 5372 to 5597, so this
     * class holds 226 ids. For example, app_name is 41 places after the first entry and gets 5372
     * + 41 = 5413. No number repeats in any class of R2, so code that tells resources apart by id
     * alone cannot confuse two of these names.
     */
    public static final class string {

        /**
         * Every field here is a static final int set from a literal, which makes it a compile-time
         * constant. Java copies the number into each class that reads it, so a class compiled
         * against an older value keeps that value until it is recompiled. Being constant is also
         * what lets these fields appear as switch case labels.
         */
        public static final int abc_action_bar_home_description = 5372;

        public static final int abc_action_bar_home_description_format = 5373;

        public static final int abc_action_bar_home_subtitle_description_format = 5374;

        public static final int abc_action_bar_up_description = 5375;

        public static final int abc_action_menu_overflow_description = 5376;

        public static final int abc_action_mode_done = 5377;

        public static final int abc_activity_chooser_view_see_all = 5378;

        public static final int abc_activitychooserview_choose_application = 5379;

        public static final int abc_capital_off = 5380;

        public static final int abc_capital_on = 5381;

        public static final int abc_font_family_body_1_material = 5382;

        public static final int abc_font_family_body_2_material = 5383;

        public static final int abc_font_family_button_material = 5384;

        public static final int abc_font_family_caption_material = 5385;

        public static final int abc_font_family_display_1_material = 5386;

        public static final int abc_font_family_display_2_material = 5387;

        public static final int abc_font_family_display_3_material = 5388;

        public static final int abc_font_family_display_4_material = 5389;

        public static final int abc_font_family_headline_material = 5390;

        public static final int abc_font_family_menu_material = 5391;

        public static final int abc_font_family_subhead_material = 5392;

        public static final int abc_font_family_title_material = 5393;

        public static final int abc_menu_alt_shortcut_label = 5394;

        public static final int abc_menu_ctrl_shortcut_label = 5395;

        public static final int abc_menu_delete_shortcut_label = 5396;

        public static final int abc_menu_enter_shortcut_label = 5397;

        public static final int abc_menu_function_shortcut_label = 5398;

        public static final int abc_menu_meta_shortcut_label = 5399;

        public static final int abc_menu_shift_shortcut_label = 5400;

        public static final int abc_menu_space_shortcut_label = 5401;

        public static final int abc_menu_sym_shortcut_label = 5402;

        public static final int abc_prepend_shortcut_label = 5403;

        public static final int abc_search_hint = 5404;

        public static final int abc_searchview_description_clear = 5405;

        public static final int abc_searchview_description_query = 5406;

        public static final int abc_searchview_description_search = 5407;

        public static final int abc_searchview_description_submit = 5408;

        public static final int abc_searchview_description_voice = 5409;

        public static final int abc_shareactionprovider_share_with = 5410;

        public static final int abc_shareactionprovider_share_with_application = 5411;

        public static final int abc_toolbar_collapse_description = 5412;

        public static final int app_name = 5413;

        public static final int appbar_scrolling_view_behavior = 5414;

        public static final int bottom_sheet_behavior = 5415;

        public static final int bottomsheet_action_expand_halfway = 5416;

        public static final int character_counter_content_description = 5417;

        public static final int character_counter_overflowed_content_description = 5418;

        public static final int character_counter_pattern = 5419;

        public static final int chip_text = 5420;

        public static final int clear_text_end_icon_content_description = 5421;

        public static final int common_google_play_services_enable_button = 5422;

        public static final int common_google_play_services_enable_text = 5423;

        public static final int common_google_play_services_enable_title = 5424;

        public static final int common_google_play_services_install_button = 5425;

        public static final int common_google_play_services_install_text = 5426;

        public static final int common_google_play_services_install_title = 5427;

        public static final int common_google_play_services_notification_channel_name = 5428;

        public static final int common_google_play_services_notification_ticker = 5429;

        public static final int common_google_play_services_unknown_issue = 5430;

        public static final int common_google_play_services_unsupported_text = 5431;

        public static final int common_google_play_services_update_button = 5432;

        public static final int common_google_play_services_update_text = 5433;

        public static final int common_google_play_services_update_title = 5434;

        public static final int common_google_play_services_updating_text = 5435;

        public static final int common_google_play_services_wear_update_text = 5436;

        public static final int common_open_on_phone = 5437;

        public static final int common_signin_button_text = 5438;

        public static final int common_signin_button_text_long = 5439;

        public static final int config_provider = 5440;

        public static final int device_id_header = 5441;

        public static final int error_icon_content_description = 5442;

        public static final int event_provider = 5443;

        public static final int exposed_dropdown_menu_content_description = 5444;

        public static final int fab_transformation_scrim_behavior = 5445;

        public static final int fab_transformation_sheet_behavior = 5446;

        public static final int fcm_fallback_notification_channel_label = 5447;

        public static final int global_search_channels = 5448;

        public static final int global_search_movies = 5449;

        public static final int global_search_programs = 5450;

        public static final int global_search_provider = 5451;

        public static final int global_search_series = 5452;

        public static final int gms_provider = 5453;

        public static final int hide_bottom_view_on_scroll_behavior = 5454;

        public static final int icon_background = 5455;

        public static final int icon_content_description = 5456;

        public static final int icon_inner = 5457;

        public static final int icon_inner_background = 5458;

        public static final int item_view_role_description = 5459;

        public static final int lb_control_display_fast_forward_multiplier = 5460;

        public static final int lb_control_display_rewind_multiplier = 5461;

        public static final int lb_guidedaction_continue_title = 5462;

        public static final int lb_guidedaction_finish_title = 5463;

        public static final int lb_media_player_error = 5464;

        public static final int lb_navigation_menu_contentDescription = 5465;

        public static final int lb_onboarding_accessibility_next = 5466;

        public static final int lb_onboarding_get_started = 5467;

        public static final int lb_playback_controls_closed_captioning_disable = 5468;

        public static final int lb_playback_controls_closed_captioning_enable = 5469;

        public static final int lb_playback_controls_fast_forward = 5470;

        public static final int lb_playback_controls_fast_forward_multiplier = 5471;

        public static final int lb_playback_controls_hidden = 5472;

        public static final int lb_playback_controls_high_quality_disable = 5473;

        public static final int lb_playback_controls_high_quality_enable = 5474;

        public static final int lb_playback_controls_more_actions = 5475;

        public static final int lb_playback_controls_pause = 5476;

        public static final int lb_playback_controls_picture_in_picture = 5477;

        public static final int lb_playback_controls_play = 5478;

        public static final int lb_playback_controls_repeat_all = 5479;

        public static final int lb_playback_controls_repeat_none = 5480;

        public static final int lb_playback_controls_repeat_one = 5481;

        public static final int lb_playback_controls_rewind = 5482;

        public static final int lb_playback_controls_rewind_multiplier = 5483;

        public static final int lb_playback_controls_shown = 5484;

        public static final int lb_playback_controls_shuffle_disable = 5485;

        public static final int lb_playback_controls_shuffle_enable = 5486;

        public static final int lb_playback_controls_skip_next = 5487;

        public static final int lb_playback_controls_skip_previous = 5488;

        public static final int lb_playback_controls_thumb_down = 5489;

        public static final int lb_playback_controls_thumb_down_outline = 5490;

        public static final int lb_playback_controls_thumb_up = 5491;

        public static final int lb_playback_controls_thumb_up_outline = 5492;

        public static final int lb_playback_time_separator = 5493;

        public static final int lb_search_bar_hint = 5494;

        public static final int lb_search_bar_hint_speech = 5495;

        public static final int lb_search_bar_hint_with_title = 5496;

        public static final int lb_search_bar_hint_with_title_speech = 5497;

        public static final int material_clock_display_divider = 5498;

        public static final int material_clock_toggle_content_description = 5499;

        public static final int material_hour_selection = 5500;

        public static final int material_hour_suffix = 5501;

        public static final int material_minute_selection = 5502;

        public static final int material_minute_suffix = 5503;

        public static final int material_motion_easing_accelerated = 5504;

        public static final int material_motion_easing_decelerated = 5505;

        public static final int material_motion_easing_emphasized = 5506;

        public static final int material_motion_easing_linear = 5507;

        public static final int material_motion_easing_standard = 5508;

        public static final int material_slider_range_end = 5509;

        public static final int material_slider_range_start = 5510;

        public static final int material_timepicker_am = 5511;

        public static final int material_timepicker_clock_mode_description = 5512;

        public static final int material_timepicker_hour = 5513;

        public static final int material_timepicker_minute = 5514;

        public static final int material_timepicker_pm = 5515;

        public static final int material_timepicker_select_time = 5516;

        public static final int material_timepicker_text_input_mode_description = 5517;

        public static final int mr_button_content_description = 5518;

        public static final int mr_cast_button_connected = 5519;

        public static final int mr_cast_button_connecting = 5520;

        public static final int mr_cast_button_disconnected = 5521;

        public static final int mr_cast_dialog_title_view_placeholder = 5522;

        public static final int mr_chooser_searching = 5523;

        public static final int mr_chooser_title = 5524;

        public static final int mr_controller_album_art = 5525;

        public static final int mr_controller_casting_screen = 5526;

        public static final int mr_controller_close_description = 5527;

        public static final int mr_controller_collapse_group = 5528;

        public static final int mr_controller_disconnect = 5529;

        public static final int mr_controller_expand_group = 5530;

        public static final int mr_controller_no_info_available = 5531;

        public static final int mr_controller_no_media_selected = 5532;

        public static final int mr_controller_pause = 5533;

        public static final int mr_controller_play = 5534;

        public static final int mr_controller_stop = 5535;

        public static final int mr_controller_stop_casting = 5536;

        public static final int mr_controller_volume_slider = 5537;

        public static final int mr_dialog_groupable_header = 5538;

        public static final int mr_dialog_transferable_header = 5539;

        public static final int mr_system_route_name = 5540;

        public static final int mr_user_route_category_name = 5541;

        public static final int mtrl_badge_numberless_content_description = 5542;

        public static final int mtrl_chip_close_icon_content_description = 5543;

        public static final int mtrl_exceed_max_badge_number_content_description = 5544;

        public static final int mtrl_exceed_max_badge_number_suffix = 5545;

        public static final int mtrl_picker_a11y_next_month = 5546;

        public static final int mtrl_picker_a11y_prev_month = 5547;

        public static final int mtrl_picker_announce_current_selection = 5548;

        public static final int mtrl_picker_cancel = 5549;

        public static final int mtrl_picker_confirm = 5550;

        public static final int mtrl_picker_date_header_selected = 5551;

        public static final int mtrl_picker_date_header_title = 5552;

        public static final int mtrl_picker_date_header_unselected = 5553;

        public static final int mtrl_picker_day_of_week_column_header = 5554;

        public static final int mtrl_picker_invalid_format = 5555;

        public static final int mtrl_picker_invalid_format_example = 5556;

        public static final int mtrl_picker_invalid_format_use = 5557;

        public static final int mtrl_picker_invalid_range = 5558;

        public static final int mtrl_picker_navigate_to_year_description = 5559;

        public static final int mtrl_picker_out_of_range = 5560;

        public static final int mtrl_picker_range_header_only_end_selected = 5561;

        public static final int mtrl_picker_range_header_only_start_selected = 5562;

        public static final int mtrl_picker_range_header_selected = 5563;

        public static final int mtrl_picker_range_header_title = 5564;

        public static final int mtrl_picker_range_header_unselected = 5565;

        public static final int mtrl_picker_save = 5566;

        public static final int mtrl_picker_text_input_date_hint = 5567;

        public static final int mtrl_picker_text_input_date_range_end_hint = 5568;

        public static final int mtrl_picker_text_input_date_range_start_hint = 5569;

        public static final int mtrl_picker_text_input_day_abbr = 5570;

        public static final int mtrl_picker_text_input_month_abbr = 5571;

        public static final int mtrl_picker_text_input_year_abbr = 5572;

        public static final int mtrl_picker_toggle_to_calendar_input_mode = 5573;

        public static final int mtrl_picker_toggle_to_day_selection = 5574;

        public static final int mtrl_picker_toggle_to_text_input_mode = 5575;

        public static final int mtrl_picker_toggle_to_year_selection = 5576;

        public static final int notification_channel_id = 5577;

        public static final int notification_channel_name = 5578;

        public static final int notification_title = 5579;

        public static final int orb_search_action = 5580;

        public static final int password_toggle_content_description = 5581;

        public static final int path_password_eye = 5582;

        public static final int path_password_eye_mask_strike_through = 5583;

        public static final int path_password_eye_mask_visible = 5584;

        public static final int path_password_strike_through = 5585;

        public static final int public_provider = 5586;

        public static final int pvr_provider = 5587;

        public static final int read_session_perm_desc = 5588;

        public static final int read_session_perm_label = 5589;

        public static final int restart = 5590;

        public static final int search_menu_title = 5591;

        public static final int secret_fti = 5592;

        public static final int secret_local_config = 5593;

        public static final int secret_reset_label = 5594;

        public static final int status_bar_notification_info_overflow = 5595;

        public static final int tv_provider = 5596;

        /**
         * vod_provider holds 5597, the highest string id. Anything above it in this file belongs
         * to style.
         */
        public static final int vod_provider = 5597;

    }

    /**
     * Style ids run from 6499 to 6515, which is 17 ids. No field in R2 holds a number from 5598
     * through 6498, so a value in that range is not any of these resources.
     */
    public static final class style {

        /**
         * Widget_MaterialComponents_TextView is the first style, at 6499. Each later style adds
         * one.
         */
        public static final int Widget_MaterialComponents_TextView = 6499;

        public static final int Widget_MaterialComponents_TimePicker = 6500;

        public static final int Widget_MaterialComponents_TimePicker_Button = 6501;

        public static final int Widget_MaterialComponents_TimePicker_Clock = 6502;

        public static final int Widget_MaterialComponents_TimePicker_Display = 6503;

        public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 6504;

        public static final int Widget_MaterialComponents_TimePicker_ImageButton = 6505;

        public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 6506;

        public static final int Widget_MaterialComponents_Toolbar = 6507;

        public static final int Widget_MaterialComponents_Toolbar_Primary = 6508;

        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 6509;

        public static final int Widget_MaterialComponents_Toolbar_Surface = 6510;

        public static final int Widget_MaterialComponents_Tooltip = 6511;

        public static final int Widget_MediaRouter_Light_MediaRouteButton = 6512;

        public static final int Widget_MediaRouter_MediaRouteButton = 6513;

        public static final int Widget_Support_CoordinatorLayout = 6514;

        /**
         * fti_button_style is the only lowercase style name here and the last style, at 6515 =
         * 6499 + 16.
         */
        public static final int fti_button_style = 6515;

    }

    /**
     * Menu ids 5369 and 5370 are the lowest numbers in R2, even though this class comes last in
     * the file. The order of the nested classes says nothing about their numeric order, so look
     * ids up by name.
     */
    public static final class menu {

        /**
         * example_menu2 is exactly one above example_menu. The two differ only by that number and
         * the trailing digit in the name.
         */
        public static final int example_menu = 5369;

        public static final int example_menu2 = 5370;

    }
}
