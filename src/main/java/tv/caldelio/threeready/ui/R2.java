/*
 * Holds one int constant per view id of the ui module, grouped in a nested id class the way R
 * groups its ids. Each field is a compile-time constant, so the compiler copies its value into
 * every annotation or switch that names it. Any code that uses these ids must therefore be rebuilt
 * after a value here changes. Both classes are final and hold nothing but these static fields.
 */
package tv.caldelio.threeready.ui;

/**
 * ButterKnife's R2 of the ui module: compile-time constants that label the @BindView fields of the
 * module. The generated _ViewBinding classes look the views up with the R ids, so these values are
 * never used as resource ids; they only have to be distinct.
 */
public final class R2 {

    /**
     * View ids, numbered from 1 in name order.
     */
    public static final class id {
        /**
         * Values run from 1 to 81 with no gap and follow the names in character order, where '_'
         * sorts before letters: btn_text (6) comes before btns_layout (7). A new id inserted in
         * that order moves every later value up by one. That is harmless as long as all the values
         * stay different from one another.
         */
        public static final int action_grid = 1;
        public static final int audio_info = 2;
        public static final int btn_container = 3;
        public static final int btn_icon_left = 4;
        public static final int btn_icon_right = 5;
        public static final int btn_text = 6;
        public static final int btns_layout = 7;
        public static final int buttons_container = 8;
        public static final int channel_name = 9;
        public static final int details_channel_quality_label = 10;
        public static final int details_channel_subtitled_label = 11;
        public static final int details_icon_container = 12;
        public static final int details_provider_logo = 13;
        public static final int details_subtitle = 14;
        /**
         * dialog_desc (15) and dialog_description (16) are two separate ids. The shorter name
         * sorts first because it is a prefix of the longer one.
         */
        public static final int dialog_desc = 15;
        public static final int dialog_description = 16;
        public static final int dialog_error_code = 17;
        public static final int dialog_secondary_desc = 18;
        public static final int dialog_title = 19;
        public static final int error_code_text = 20;
        public static final int error_text = 21;
        public static final int gallery_action_grid = 22;
        public static final int gallery_background1 = 23;
        public static final int gallery_background2 = 24;
        public static final int gallery_container = 25;
        public static final int gallery_content_marker = 26;
        public static final int gallery_image_cover = 27;
        public static final int gallery_info_holder = 28;
        /**
         * The three now_playing_bar ids are three separate fields, 43 to 45. An array could not
         * serve here, because its elements are not constant expressions and so cannot appear in an
         * annotation.
         */
        public static final int gallery_info_row = 29;
        public static final int gallery_provider_logo = 30;
        public static final int gallery_provider_name = 31;
        public static final int gallery_title = 32;
        public static final int landscape_card_cover = 33;
        public static final int landscape_card_details = 34;
        public static final int landscape_card_icon_container = 35;
        public static final int landscape_card_label = 36;
        public static final int landscape_card_logo_gradient = 37;
        public static final int landscape_card_marker = 38;
        public static final int landscape_card_play_button_view = 39;
        public static final int landscape_card_progress_bar = 40;
        public static final int landscape_card_provider_logo = 41;
        public static final int landscape_card_title = 42;
        public static final int now_playing_bar1 = 43;
        public static final int now_playing_bar2 = 44;
        public static final int now_playing_bar3 = 45;
        public static final int now_playing_pause_icon = 46;
        public static final int page_container = 47;
        public static final int play_options_screen_header_title = 48;
        public static final int play_options_screen_info_view = 49;
        public static final int play_options_screen_stripe = 50;
        /**
         * The portrait_card ids run as one block from 51 to 62, as the landscape_card ids do from
         * 33 to 42. Their shared prefix keeps each group together in name order.
         */
        public static final int portrait_card_background = 51;
        public static final int portrait_card_content_marker = 52;
        public static final int portrait_card_cover = 53;
        public static final int portrait_card_description = 54;
        public static final int portrait_card_detail = 55;
        public static final int portrait_card_detail_container = 56;
        public static final int portrait_card_icon_container = 57;
        public static final int portrait_card_play_button = 58;
        public static final int portrait_card_price = 59;
        public static final int portrait_card_progress_bar = 60;
        public static final int portrait_card_provider_logo = 61;
        public static final int portrait_card_title = 62;
        public static final int product_info = 63;
        public static final int rent_content_marker = 64;
        public static final int rent_duration = 65;
        public static final int rent_terms = 66;
        public static final int search_edit_text = 67;
        public static final int search_fading_edge_layout = 68;
        public static final int search_no_result = 69;
        public static final int search_no_result_sub = 70;
        public static final int step_viewer = 71;
        public static final int stripe_module_grid_view = 72;
        public static final int stripe_module_title = 73;
        public static final int subtitles_info = 74;
        public static final int system_update_description = 75;
        public static final int system_update_ok = 76;
        public static final int system_update_progress_bar = 77;
        public static final int system_update_title = 78;
        public static final int title_gradient = 79;
        public static final int variant_cover_image = 80;
        /**
         * vod_duration is the last name in order, so its value 81 is also the number of ids in the
         * class. An id added after it would take 82.
         */
        public static final int vod_duration = 81;
    }
}
