package tv.caldelio.threeready.ui.dorsafen;

/**
 * Holds only static final int fields, so each value is a compile-time constant. Java copies such
 * constants into every class that reads them, so changing a number here has no effect on
 * already-built callers until they are recompiled too.
 */
public final class R2 {

    /**
     * Its values 43 to 45 follow straight on from the last anim value, 42, so no number here
     * repeats one in anim.
     */
    public static final class array {
        /**
         * The three bar constants are consecutive. For example, first_bar + 2 == third_bar gives
         * 43 + 2 = 45, but that only holds while the three stay adjacent and in this order.
         */
        public static final int now_playing_indicator_first_bar = 43;
        public static final int now_playing_indicator_second_bar = 44;
        public static final int now_playing_indicator_third_bar = 45;
    }

    /**
     * Numbered 1 to 42 with no gaps, in the same order as the names are sorted. A new entry in the
     * middle keeps that pattern only if every later value moves up by one. The later values would
     * then reach 43 and collide with the array constants unless those shift as well.
     */
    public static final class anim {
        /**
         * Starts the whole numbering at 1, so no constant in this class has the value zero. Code
         * can therefore use 0 as an "unset" marker without it matching any constant listed here.
         */
        public static final int abc_fade_in = 1;
        public static final int abc_fade_out = 2;
        public static final int abc_grow_fade_in_from_bottom = 3;
        public static final int abc_popup_enter = 4;
        public static final int abc_popup_exit = 5;
        public static final int abc_shrink_fade_out_from_bottom = 6;
        public static final int abc_slide_in_bottom = 7;
        public static final int abc_slide_in_top = 8;
        public static final int abc_slide_out_bottom = 9;
        public static final int abc_slide_out_top = 10;
        public static final int abc_tooltip_enter = 11;
        public static final int abc_tooltip_exit = 12;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;
        public static final int btn_checkbox_to_checked_icon_null_animation = 15;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;
        public static final int design_bottom_sheet_slide_in = 25;
        public static final int design_bottom_sheet_slide_out = 26;
        public static final int design_snackbar_in = 27;
        public static final int design_snackbar_out = 28;
        public static final int detail_page_fade_in = 29;
        public static final int detail_page_fade_out = 30;
        public static final int dialog_fade_id = 31;
        public static final int dialog_fade_out = 32;
        public static final int fade_in_300 = 33;
        public static final int fade_out_300 = 34;
        public static final int fragment_fast_out_extra_slow_in = 35;
        public static final int lb_decelerator_2 = 36;
        public static final int lb_decelerator_4 = 37;
        public static final int mtrl_bottom_sheet_slide_in = 38;
        public static final int mtrl_bottom_sheet_slide_out = 39;
        public static final int mtrl_card_lowers_interpolator = 40;
        public static final int portrait_card_expand_animation = 41;
        public static final int slide_out_from_left = 42;
    }

    /**
     * Numbered 991 to 1239 with no gaps and in sorted name order. The block starts well above the
     * 1 to 45 used by anim and array, so none of the constants shown share a value.
     */
    public static final class attr {
        /**
         * Because these are constant expressions, they can serve as switch case labels and
         * annotation arguments, which a non-final or computed field could not. Two constants with
         * the same value used as labels in one switch would not compile, so every value must stay
         * distinct.
         */
        public static final int scopeUris = 991;
        public static final int scrimAnimationDuration = 992;
        public static final int scrimBackground = 993;
        public static final int scrimVisibleHeightTrigger = 994;
        public static final int scrollTime = 995;
        public static final int searchHintIcon = 996;
        public static final int searchIcon = 997;
        public static final int searchOrbBrightColor = 998;
        public static final int searchOrbColor = 999;
        public static final int searchOrbIcon = 1000;
        public static final int searchOrbIconColor = 1001;
        public static final int searchOrbViewStyle = 1002;
        public static final int searchViewStyle = 1003;
        public static final int sectionHeaderStyle = 1004;
        public static final int seekBarStyle = 1005;
        public static final int selectableItemBackground = 1006;
        public static final int selectableItemBackgroundBorderless = 1007;
        public static final int selectableRows = 1008;
        public static final int selectedAnimationDelay = 1009;
        public static final int selectedAnimationDuration = 1010;
        public static final int selectionRequired = 1011;
        public static final int selectorSize = 1012;
        public static final int shapeAppearance = 1013;
        public static final int shapeAppearanceLargeComponent = 1014;
        public static final int shapeAppearanceMediumComponent = 1015;
        public static final int shapeAppearanceOverlay = 1016;
        public static final int shapeAppearanceSmallComponent = 1017;
        public static final int shortcutMatchRequired = 1018;
        public static final int showAnimationBehavior = 1019;
        public static final int showAsAction = 1020;
        public static final int showDelay = 1021;
        public static final int showDividers = 1022;
        public static final int showMotionSpec = 1023;
        public static final int showPaths = 1024;
        public static final int showText = 1025;
        public static final int showTitle = 1026;
        public static final int shrinkMotionSpec = 1027;
        public static final int shuffle = 1028;
        public static final int singleChoiceItemLayout = 1029;
        public static final int singleLine = 1030;
        public static final int singleSelection = 1031;
        public static final int sizePercent = 1032;
        public static final int skip_next = 1033;
        public static final int skip_previous = 1034;
        public static final int sliderStyle = 1035;
        public static final int snackbarButtonStyle = 1036;
        public static final int snackbarStyle = 1037;
        public static final int snackbarTextViewStyle = 1038;
        public static final int spaceBetweenRows = 1039;
        public static final int spanCount = 1040;
        public static final int spinBars = 1041;
        public static final int spinnerDropDownItemStyle = 1042;
        public static final int spinnerStyle = 1043;
        public static final int splitTrack = 1044;
        public static final int srcCompat = 1045;
        public static final int stackFromEnd = 1046;
        public static final int staggered = 1047;
        public static final int startIconCheckable = 1048;
        public static final int startIconContentDescription = 1049;
        public static final int startIconDrawable = 1050;
        public static final int startIconTint = 1051;
        public static final int startIconTintMode = 1052;
        public static final int state_above_anchor = 1053;
        public static final int state_collapsed = 1054;
        public static final int state_collapsible = 1055;
        public static final int state_dragged = 1056;
        public static final int state_liftable = 1057;
        public static final int state_lifted = 1058;
        public static final int statusBarBackground = 1059;
        public static final int statusBarForeground = 1060;
        public static final int statusBarScrim = 1061;
        public static final int strokeColor = 1062;
        public static final int strokeWidth = 1063;
        public static final int subMenuArrow = 1064;
        public static final int submitBackground = 1065;
        public static final int subtitle = 1066;
        public static final int subtitleCentered = 1067;
        public static final int subtitleTextAppearance = 1068;
        public static final int subtitleTextColor = 1069;
        public static final int subtitleTextStyle = 1070;
        public static final int suffixText = 1071;
        public static final int suffixTextAppearance = 1072;
        public static final int suffixTextColor = 1073;
        public static final int suggestionRowLayout = 1074;
        public static final int switchMinWidth = 1075;
        public static final int switchPadding = 1076;
        public static final int switchStyle = 1077;
        public static final int switchTextAppearance = 1078;
        public static final int tabBackground = 1079;
        public static final int tabContentStart = 1080;
        public static final int tabGravity = 1081;
        public static final int tabIconTint = 1082;
        public static final int tabIconTintMode = 1083;
        public static final int tabIndicator = 1084;
        public static final int tabIndicatorAnimationDuration = 1085;
        public static final int tabIndicatorAnimationMode = 1086;
        public static final int tabIndicatorColor = 1087;
        public static final int tabIndicatorFullWidth = 1088;
        public static final int tabIndicatorGravity = 1089;
        public static final int tabIndicatorHeight = 1090;
        public static final int tabInlineLabel = 1091;
        public static final int tabMaxWidth = 1092;
        public static final int tabMinWidth = 1093;
        public static final int tabMode = 1094;
        public static final int tabPadding = 1095;
        public static final int tabPaddingBottom = 1096;
        public static final int tabPaddingEnd = 1097;
        public static final int tabPaddingStart = 1098;
        public static final int tabPaddingTop = 1099;
        public static final int tabRippleColor = 1100;
        public static final int tabSelectedTextColor = 1101;
        public static final int tabStyle = 1102;
        public static final int tabTextAppearance = 1103;
        public static final int tabTextColor = 1104;
        public static final int tabUnboundedRipple = 1105;
        public static final int targetId = 1106;
        public static final int telltales_tailColor = 1107;
        public static final int telltales_tailScale = 1108;
        public static final int telltales_velocityMode = 1109;
        public static final int textAllCaps = 1110;
        public static final int textAppearanceBody1 = 1111;
        public static final int textAppearanceBody2 = 1112;
        public static final int textAppearanceButton = 1113;
        public static final int textAppearanceCaption = 1114;
        public static final int textAppearanceHeadline1 = 1115;
        public static final int textAppearanceHeadline2 = 1116;
        public static final int textAppearanceHeadline3 = 1117;
        public static final int textAppearanceHeadline4 = 1118;
        public static final int textAppearanceHeadline5 = 1119;
        public static final int textAppearanceHeadline6 = 1120;
        public static final int textAppearanceLargePopupMenu = 1121;
        public static final int textAppearanceLineHeightEnabled = 1122;
        public static final int textAppearanceListItem = 1123;
        public static final int textAppearanceListItemSecondary = 1124;
        public static final int textAppearanceListItemSmall = 1125;
        public static final int textAppearanceOverline = 1126;
        public static final int textAppearancePopupMenuHeader = 1127;
        public static final int textAppearanceSearchResultSubtitle = 1128;
        public static final int textAppearanceSearchResultTitle = 1129;
        public static final int textAppearanceSmallPopupMenu = 1130;
        public static final int textAppearanceSubtitle1 = 1131;
        public static final int textAppearanceSubtitle2 = 1132;
        public static final int textBottomPadding = 1133;
        public static final int textColorAlertDialogListItem = 1134;
        public static final int textColorSearchUrl = 1135;
        public static final int textEndPadding = 1136;
        public static final int textInputLayoutFocusedRectEnabled = 1137;
        public static final int textInputStyle = 1138;
        public static final int textLeftPadding = 1139;
        public static final int textLocale = 1140;
        public static final int textSize = 1141;
        public static final int textStartPadding = 1142;
        public static final int theme = 1143;
        public static final int themeLineHeight = 1144;
        public static final int thickness = 1145;
        public static final int thumbColor = 1146;
        public static final int thumbElevation = 1147;
        public static final int thumbRadius = 1148;
        public static final int thumbStrokeColor = 1149;
        public static final int thumbStrokeWidth = 1150;
        public static final int thumbTextPadding = 1151;
        public static final int thumbTint = 1152;
        public static final int thumbTintMode = 1153;
        public static final int thumb_down = 1154;
        public static final int thumb_down_outline = 1155;
        public static final int thumb_up = 1156;
        public static final int thumb_up_outline = 1157;
        public static final int tickColor = 1158;
        public static final int tickColorActive = 1159;
        public static final int tickColorInactive = 1160;
        public static final int tickMark = 1161;
        public static final int tickMarkTint = 1162;
        public static final int tickMarkTintMode = 1163;
        public static final int tickVisible = 1164;
        public static final int timeLoadingRangeMillis = 1165;
        public static final int timePickerStyle = 1166;
        public static final int tint = 1167;
        public static final int tintMode = 1168;
        public static final int title = 1169;
        public static final int titleCentered = 1170;
        public static final int titleCollapseMode = 1171;
        public static final int titleEnabled = 1172;
        public static final int titleMargin = 1173;
        public static final int titleMarginBottom = 1174;
        public static final int titleMarginEnd = 1175;
        public static final int titleMarginStart = 1176;
        public static final int titleMarginTop = 1177;
        public static final int titleMargins = 1178;
        public static final int titleTextAppearance = 1179;
        public static final int titleTextColor = 1180;
        public static final int titleTextStyle = 1181;
        public static final int toolbarId = 1182;
        public static final int toolbarNavigationButtonStyle = 1183;
        public static final int toolbarStyle = 1184;
        public static final int tooltipForegroundColor = 1185;
        public static final int tooltipFrameBackground = 1186;
        public static final int tooltipStyle = 1187;
        public static final int tooltipText = 1188;
        public static final int touchAnchorId = 1189;
        public static final int touchAnchorSide = 1190;
        public static final int touchRegionId = 1191;
        public static final int track = 1192;
        public static final int trackColor = 1193;
        public static final int trackColorActive = 1194;
        public static final int trackColorInactive = 1195;
        public static final int trackCornerRadius = 1196;
        public static final int trackHeight = 1197;
        public static final int trackThickness = 1198;
        public static final int trackTint = 1199;
        public static final int trackTintMode = 1200;
        public static final int transitionDisable = 1201;
        public static final int transitionEasing = 1202;
        public static final int transitionFlags = 1203;
        public static final int transitionPathRotate = 1204;
        public static final int transitionShapeAppearance = 1205;
        public static final int triggerId = 1206;
        public static final int triggerReceiver = 1207;
        public static final int triggerSlack = 1208;
        public static final int ttcIndex = 1209;
        public static final int useCompatPadding = 1210;
        public static final int useCurrentTime = 1211;
        public static final int useMaterialThemeColors = 1212;
        public static final int values = 1213;
        public static final int verticalDelimiterHeight = 1214;
        public static final int verticalMargin = 1215;
        public static final int verticalOffset = 1216;
        public static final int viewInflaterClass = 1217;
        public static final int visibilityMode = 1218;
        public static final int visibleTimeLength = 1219;
        public static final int voiceIcon = 1220;
        public static final int warmth = 1221;
        public static final int waveDecay = 1222;
        public static final int waveOffset = 1223;
        public static final int wavePeriod = 1224;
        public static final int waveShape = 1225;
        public static final int waveVariesBy = 1226;
        public static final int windowActionBar = 1227;
        public static final int windowActionBarOverlay = 1228;
        public static final int windowActionModeOverlay = 1229;
        public static final int windowFixedHeightMajor = 1230;
        public static final int windowFixedHeightMinor = 1231;
        public static final int windowFixedWidthMajor = 1232;
        public static final int windowFixedWidthMinor = 1233;
        public static final int windowMinWidthMajor = 1234;
        public static final int windowMinWidthMinor = 1235;
        public static final int windowNoTitle = 1236;
        public static final int yearSelectedStyle = 1237;
        public static final int yearStyle = 1238;
        /**
         * Last value is 1239. With 249 entries starting at 991, the count gives 991 + 249 - 1 =
         * 1239, which confirms there are no gaps or repeats in this block.
         */
        public static final int yearTodayStyle = 1239;
    }
}
