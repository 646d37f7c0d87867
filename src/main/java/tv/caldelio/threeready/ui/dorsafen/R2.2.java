package tv.caldelio.threeready.ui.dorsafen;

/**
 * Every field in this class is a static final int with a literal initializer, so each is a
 * compile-time constant. Java copies such values into the classes that read them when those
 * classes compile. A changed number here therefore reaches a caller only after that caller is
 * recompiled too.
 */
public final class R2 {
  /**
   * Names follow the pattern "<Group>_<attribute>". The 363 constants in this class take the
   * numbers 7788 through 8150, each exactly once, with no gaps. Because they are constant
   * expressions, they may appear where Java demands one, such as switch case labels and annotation
   * arguments.
   */
  public static final class styleable {

    /**
     * Numbers rise first by group name and then by attribute name within a group. The order of the
     * declarations does not set them. MenuGroup sorts before MenuItem, so
     * MenuGroup_android_visible holds 7788 and MenuItem_actionLayout the next number, 7789. A name
     * that sorts between two existing neighbours has no free number left, unless every constant
     * that sorts after it is renumbered.
     */
    public static final int MenuGroup_android_visible = 7788;
    /**
     * This block is declared out of numeric order, so its position in the source tells nothing
     * about its value. MenuItem_android_icon comes first but holds 7797. The group spans 7789 to
     * 7811, 23 values, in ascending order of suffix: actionLayout, actionProviderClass,
     * actionViewClass, alphabeticModifiers, the android_ names, then contentDescription onward.
     */
    public static final int MenuItem_android_icon = 7797;
    public static final int MenuItem_android_enabled = 7796;
    public static final int MenuItem_android_id = 7798;
    public static final int MenuItem_android_checked = 7795;
    public static final int MenuItem_android_visible = 7805;
    public static final int MenuItem_android_menuCategory = 7799;
    public static final int MenuItem_android_orderInCategory = 7802;
    public static final int MenuItem_android_title = 7803;
    public static final int MenuItem_android_titleCondensed = 7804;
    public static final int MenuItem_android_alphabeticShortcut = 7793;
    public static final int MenuItem_android_numericShortcut = 7800;
    public static final int MenuItem_android_checkable = 7794;
    public static final int MenuItem_android_onClick = 7801;
    public static final int MenuItem_actionLayout = 7789;
    public static final int MenuItem_actionProviderClass = 7790;
    public static final int MenuItem_actionViewClass = 7791;
    public static final int MenuItem_alphabeticModifiers = 7792;
    public static final int MenuItem_contentDescription = 7806;
    public static final int MenuItem_iconTint = 7807;
    public static final int MenuItem_iconTintMode = 7808;
    public static final int MenuItem_numericModifiers = 7809;
    public static final int MenuItem_showAsAction = 7810;
    public static final int MenuItem_tooltipText = 7811;
    public static final int MenuView_android_windowAnimationStyle = 7818;
    public static final int MenuView_android_headerBackground = 7812;
    public static final int MenuView_android_itemTextAppearance = 7816;
    public static final int MenuView_android_horizontalDivider = 7813;
    public static final int MenuView_android_itemBackground = 7814;
    public static final int MenuView_android_itemIconDisabledAlpha = 7815;
    public static final int MenuView_android_verticalDivider = 7817;
    public static final int MenuView_preserveIconSpacing = 7819;
    public static final int MenuView_subMenuArrow = 7820;
    public static final int MockView_mock_diagonalsColor = 7821;
    public static final int MockView_mock_label = 7822;
    public static final int MockView_mock_labelBackgroundColor = 7823;
    public static final int MockView_mock_labelColor = 7824;
    public static final int MockView_mock_showDiagonals = 7825;
    public static final int MockView_mock_showLabel = 7826;
    /**
     * Motion sorts as a whole group name ahead of MotionHelper, MotionLayout, MotionScene and
     * MotionTelltales. Its six values, 7827 to 7832, therefore come before MotionHelper_onHide at
     * 7833.
     */
    public static final int Motion_animate_relativeTo = 7827;
    public static final int Motion_drawPath = 7828;
    public static final int Motion_motionPathRotate = 7829;
    public static final int Motion_motionStagger = 7830;
    public static final int Motion_pathMotionArc = 7831;
    public static final int Motion_transitionEasing = 7832;
    public static final int MotionHelper_onHide = 7833;
    public static final int MotionHelper_onShow = 7834;
    public static final int MotionLayout_applyMotionScene = 7835;
    public static final int MotionLayout_currentState = 7836;
    public static final int MotionLayout_layoutDescription = 7837;
    public static final int MotionLayout_motionDebug = 7838;
    public static final int MotionLayout_motionProgress = 7839;
    public static final int MotionLayout_showPaths = 7840;
    public static final int MotionScene_defaultDuration = 7841;
    public static final int MotionScene_layoutDuringTransition = 7842;
    /**
     * The attribute part may itself contain underscores, as in telltales_tailColor. A name cut at
     * its last underscore gives a wrong attribute.
     */
    public static final int MotionTelltales_telltales_tailColor = 7843;
    public static final int MotionTelltales_telltales_tailScale = 7844;
    public static final int MotionTelltales_telltales_velocityMode = 7845;
    /**
     * An attribute that appears in two groups gets a separate number in each.
     * NavigationBarView_elevation is 7847, while NavigationView_elevation is 7862.
     * NavigationBarView_menu is 7856, while NavigationView_menu is 7879. A constant from one group
     * cannot stand in for the same-named attribute of another.
     */
    public static final int NavigationBarView_elevation = 7847;
    public static final int NavigationBarView_itemIconSize = 7849;
    public static final int NavigationBarView_itemTextAppearanceInactive = 7853;
    public static final int NavigationBarView_itemTextAppearanceActive = 7852;
    public static final int NavigationBarView_itemRippleColor = 7851;
    public static final int NavigationBarView_labelVisibilityMode = 7855;
    public static final int NavigationBarView_itemIconTint = 7850;
    public static final int NavigationBarView_itemTextColor = 7854;
    public static final int NavigationBarView_itemBackground = 7848;
    public static final int NavigationBarView_backgroundTint = 7846;
    public static final int NavigationBarView_menu = 7856;
    public static final int NavigationRailView_headerLayout = 7857;
    public static final int NavigationRailView_menuGravity = 7858;
    /**
     * The android_ names hold this group's lowest numbers, 7859 to 7861, because "android_" sorts
     * before "elevation", "headerLayout" and the "item" names. The group runs from 7859 to 7881,
     * 23 values.
     */
    public static final int NavigationView_android_background = 7859;
    public static final int NavigationView_elevation = 7862;
    public static final int NavigationView_android_fitsSystemWindows = 7860;
    public static final int NavigationView_menu = 7879;
    public static final int NavigationView_itemIconSize = 7867;
    public static final int NavigationView_itemIconTint = 7868;
    public static final int NavigationView_itemTextAppearance = 7877;
    public static final int NavigationView_itemTextColor = 7878;
    public static final int NavigationView_itemBackground = 7864;
    public static final int NavigationView_itemHorizontalPadding = 7865;
    public static final int NavigationView_itemIconPadding = 7866;
    public static final int NavigationView_itemMaxLines = 7869;
    public static final int NavigationView_itemShapeAppearance = 7870;
    public static final int NavigationView_itemShapeAppearanceOverlay = 7871;
    public static final int NavigationView_itemShapeFillColor = 7872;
    public static final int NavigationView_itemShapeInsetBottom = 7873;
    public static final int NavigationView_itemShapeInsetEnd = 7874;
    public static final int NavigationView_itemShapeInsetStart = 7875;
    public static final int NavigationView_itemShapeInsetTop = 7876;
    /**
     * android_maxWidth appears in four groups with four different values: 7861 here, 7961 for
     * SearchView, 8025 for SnackbarLayout and 8110 for TextInputLayout.
     */
    public static final int NavigationView_android_maxWidth = 7861;
    public static final int NavigationView_shapeAppearance = 7880;
    public static final int NavigationView_shapeAppearanceOverlay = 7881;
    public static final int NavigationView_headerLayout = 7863;
    public static final int OnClick_clickAction = 7882;
    public static final int OnClick_targetId = 7883;
    public static final int OnSwipe_dragDirection = 7884;
    public static final int OnSwipe_dragScale = 7885;
    public static final int OnSwipe_dragThreshold = 7886;
    public static final int OnSwipe_limitBoundsTo = 7887;
    public static final int OnSwipe_maxAcceleration = 7888;
    public static final int OnSwipe_maxVelocity = 7889;
    public static final int OnSwipe_moveWhenScrollAtTop = 7890;
    public static final int OnSwipe_nestedScrollFlags = 7891;
    public static final int OnSwipe_onTouchUp = 7892;
    public static final int OnSwipe_touchAnchorId = 7893;
    public static final int OnSwipe_touchAnchorSide = 7894;
    public static final int OnSwipe_touchRegionId = 7895;
    public static final int OrderedIconsContainer_iconLimit = 7896;
    public static final int OrderedIconsContainer_iconSpacing = 7897;
    public static final int PagingIndicator_arrowBgColor = 7898;
    public static final int PagingIndicator_arrowColor = 7899;
    public static final int PagingIndicator_arrowRadius = 7900;
    public static final int PagingIndicator_dotBgColor = 7901;
    public static final int PagingIndicator_dotToArrowGap = 7902;
    public static final int PagingIndicator_dotToDotGap = 7903;
    public static final int PagingIndicator_lbDotRadius = 7904;
    public static final int PlayerButtonView_resourceId = 7905;
    public static final int PlayerButtonView_title = 7906;
    public static final int PopupWindow_android_popupBackground = 7908;
    public static final int PopupWindow_android_popupAnimationStyle = 7907;
    public static final int PopupWindow_overlapAnchor = 7909;
    /**
     * The group name is compared as a whole word. PopupWindow therefore takes 7907 to 7909 before
     * PopupWindowBackgroundState takes 7910, even though "B" sorts before "_" character by
     * character.
     */
    public static final int PopupWindowBackgroundState_state_above_anchor = 7910;
    public static final int ProgressIndicatorView_rounded_path = 7911;
    public static final int ProgressIndicatorView_rounded_progress_bottom_left = 7912;
    public static final int ProgressIndicatorView_rounded_progress_bottom_right = 7913;
    public static final int ProgressIndicatorView_rounded_progress_top_left = 7914;
    public static final int ProgressIndicatorView_rounded_progress_top_right = 7915;
    public static final int PropertySet_android_alpha = 7916;
    public static final int PropertySet_android_visibility = 7917;
    public static final int PropertySet_layout_constraintTag = 7918;
    public static final int PropertySet_motionProgress = 7919;
    public static final int PropertySet_visibilityMode = 7920;
    public static final int PulsatorLayoutView_pulse_color = 7921;
    public static final int PulsatorLayoutView_pulse_count = 7922;
    public static final int PulsatorLayoutView_pulse_duration = 7923;
    public static final int PulsatorLayoutView_pulse_interpolator = 7924;
    public static final int PulsatorLayoutView_pulse_repeat = 7925;
    public static final int PulsatorLayoutView_pulse_startFromScratch = 7926;
    public static final int RadialViewGroup_materialCircleRadius = 7927;
    public static final int RangeSlider_minSeparation = 7928;
    public static final int RangeSlider_values = 7929;
    public static final int RecycleListView_paddingBottomNoButtons = 7930;
    public static final int RecycleListView_paddingTopNoTitle = 7931;
    /**
     * The declaration order here differs from the numbers. android_orientation is listed first but
     * holds 7934, after android_clipToPadding at 7932 and android_descendantFocusability at 7933.
     */
    public static final int RecyclerView_android_orientation = 7934;
    public static final int RecyclerView_android_descendantFocusability = 7933;
    public static final int RecyclerView_android_clipToPadding = 7932;
    public static final int RecyclerView_fastScrollEnabled = 7935;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 7936;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 7937;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7938;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7939;
    public static final int RecyclerView_layoutManager = 7940;
    public static final int RecyclerView_reverseLayout = 7941;
    public static final int RecyclerView_spanCount = 7942;
    public static final int RecyclerView_stackFromEnd = 7943;
    public static final int ResizableCardView_maxHorizontalPadding = 7944;
    public static final int ResizableCardView_maxVerticalPadding = 7945;
    public static final int RoundedCornerImageView_round_radius = 7946;
    public static final int RoundedCornerImageView_rounded_bottom_left = 7947;
    public static final int RoundedCornerImageView_rounded_bottom_right = 7948;
    public static final int RoundedCornerImageView_rounded_top_left = 7949;
    public static final int RoundedCornerImageView_rounded_top_right = 7950;
    public static final int RoundedCornerLayout_layout_corner_radius = 7951;
    public static final int RoundedCornerLayout_round_bottom_left = 7952;
    public static final int RoundedCornerLayout_round_bottom_right = 7953;
    public static final int RoundedCornerLayout_round_top_left = 7954;
    public static final int RoundedCornerLayout_round_top_right = 7955;
    public static final int ScrimInsetsFrameLayout_insetForeground = 7956;
    /**
     * Here the group part itself contains an underscore: the group is ScrollingViewBehavior_Layout
     * and the attribute is behavior_overlapTop. Splitting a name at its first underscore would
     * give a wrong group and attribute.
     */
    public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 7957;
    /**
     * The four android_ names, 7958 to 7961, come first. Next are closeIcon at 7962 through
     * voiceIcon at 7974, in attribute order. The source lists layout, queryBackground and
     * submitBackground early, but they hold 7967, 7968 and 7972.
     */
    public static final int SearchView_android_maxWidth = 7961;
    public static final int SearchView_android_inputType = 7960;
    public static final int SearchView_android_imeOptions = 7959;
    public static final int SearchView_android_focusable = 7958;
    public static final int SearchView_layout = 7967;
    public static final int SearchView_queryBackground = 7968;
    public static final int SearchView_submitBackground = 7972;
    public static final int SearchView_closeIcon = 7962;
    public static final int SearchView_commitIcon = 7963;
    public static final int SearchView_defaultQueryHint = 7964;
    public static final int SearchView_goIcon = 7965;
    public static final int SearchView_iconifiedByDefault = 7966;
    public static final int SearchView_queryHint = 7969;
    public static final int SearchView_searchHintIcon = 7970;
    public static final int SearchView_searchIcon = 7971;
    public static final int SearchView_suggestionRowLayout = 7973;
    public static final int SearchView_voiceIcon = 7974;
    /**
     * The number comes from the full attribute name, so cornerFamily is 7975 and the
     * corner-specific names follow it. BottomLeft at 7976 and BottomRight at 7977 sort ahead of
     * TopLeft at 7978 and TopRight at 7979. The cornerSize names repeat the same pattern from 7980
     * to 7984.
     */
    public static final int ShapeAppearance_cornerFamilyTopLeft = 7978;
    public static final int ShapeAppearance_cornerFamilyTopRight = 7979;
    public static final int ShapeAppearance_cornerFamilyBottomRight = 7977;
    public static final int ShapeAppearance_cornerFamilyBottomLeft = 7976;
    public static final int ShapeAppearance_cornerFamily = 7975;
    public static final int ShapeAppearance_cornerSize = 7980;
    public static final int ShapeAppearance_cornerSizeTopLeft = 7983;
    public static final int ShapeAppearance_cornerSizeTopRight = 7984;
    public static final int ShapeAppearance_cornerSizeBottomRight = 7982;
    public static final int ShapeAppearance_cornerSizeBottomLeft = 7981;
    public static final int ShapeableImageView_contentPadding = 7985;
    public static final int ShapeableImageView_contentPaddingBottom = 7986;
    public static final int ShapeableImageView_contentPaddingEnd = 7987;
    public static final int ShapeableImageView_contentPaddingLeft = 7988;
    public static final int ShapeableImageView_contentPaddingRight = 7989;
    public static final int ShapeableImageView_contentPaddingStart = 7990;
    public static final int ShapeableImageView_contentPaddingTop = 7991;
    public static final int ShapeableImageView_shapeAppearance = 7992;
    public static final int ShapeableImageView_shapeAppearanceOverlay = 7993;
    public static final int ShapeableImageView_strokeColor = 7994;
    public static final int ShapeableImageView_strokeWidth = 7995;
    public static final int SignInButton_buttonSize = 7996;
    public static final int SignInButton_colorScheme = 7997;
    public static final int SignInButton_scopeUris = 7998;
    public static final int Slider_android_enabled = 7999;
    public static final int Slider_android_stepSize = 8000;
    public static final int Slider_android_value = 8001;
    public static final int Slider_android_valueFrom = 8002;
    public static final int Slider_android_valueTo = 8003;
    public static final int Slider_haloColor = 8004;
    public static final int Slider_haloRadius = 8005;
    public static final int Slider_labelBehavior = 8006;
    public static final int Slider_labelStyle = 8007;
    public static final int Slider_thumbColor = 8008;
    public static final int Slider_thumbElevation = 8009;
    public static final int Slider_thumbRadius = 8010;
    public static final int Slider_thumbStrokeColor = 8011;
    public static final int Slider_thumbStrokeWidth = 8012;
    public static final int Slider_tickColor = 8013;
    public static final int Slider_tickColorActive = 8014;
    public static final int Slider_tickColorInactive = 8015;
    public static final int Slider_tickVisible = 8016;
    public static final int Slider_trackColor = 8017;
    public static final int Slider_trackColorActive = 8018;
    public static final int Slider_trackColorInactive = 8019;
    public static final int Slider_trackHeight = 8020;
    public static final int Snackbar_snackbarButtonStyle = 8021;
    public static final int Snackbar_snackbarStyle = 8022;
    public static final int Snackbar_snackbarTextViewStyle = 8023;
    public static final int SnackbarLayout_android_maxWidth = 8025;
    public static final int SnackbarLayout_elevation = 8030;
    public static final int SnackbarLayout_maxActionInlineWidth = 8031;
    public static final int SnackbarLayout_actionTextColorAlpha = 8024;
    public static final int SnackbarLayout_animationMode = 8026;
    public static final int SnackbarLayout_backgroundOverlayColorAlpha = 8027;
    public static final int SnackbarLayout_backgroundTint = 8028;
    public static final int SnackbarLayout_backgroundTintMode = 8029;
    public static final int Spinner_android_entries = 8033;
    public static final int Spinner_android_popupBackground = 8034;
    public static final int Spinner_android_prompt = 8035;
    public static final int Spinner_android_dropDownWidth = 8032;
    public static final int Spinner_popupTheme = 8036;
    /**
     * State, StateListDrawable, StateListDrawableItem and StateSet are four distinct groups that
     * sort in that order. They hold 8037 to 8038, 8039 to 8044, 8045 and 8046.
     */
    public static final int State_android_id = 8037;
    public static final int State_constraints = 8038;
    public static final int StateListDrawable_android_visible = 8044;
    public static final int StateListDrawable_android_variablePadding = 8043;
    public static final int StateListDrawable_android_constantSize = 8039;
    public static final int StateListDrawable_android_dither = 8040;
    public static final int StateListDrawable_android_enterFadeDuration = 8041;
    public static final int StateListDrawable_android_exitFadeDuration = 8042;
    public static final int StateListDrawableItem_android_drawable = 8045;
    public static final int StateSet_defaultState = 8046;
    /**
     * android_textOff sorts before android_textOn and so holds the lower number, 8047 against
     * 8048, although it is declared second.
     */
    public static final int SwitchCompat_android_textOn = 8048;
    public static final int SwitchCompat_android_textOff = 8047;
    public static final int SwitchCompat_android_thumb = 8049;
    public static final int SwitchCompat_showText = 8050;
    public static final int SwitchCompat_splitTrack = 8051;
    public static final int SwitchCompat_switchMinWidth = 8052;
    public static final int SwitchCompat_switchPadding = 8053;
    public static final int SwitchCompat_switchTextAppearance = 8054;
    public static final int SwitchCompat_thumbTextPadding = 8055;
    public static final int SwitchCompat_thumbTint = 8056;
    public static final int SwitchCompat_thumbTintMode = 8057;
    public static final int SwitchCompat_track = 8058;
    public static final int SwitchCompat_trackTint = 8059;
    public static final int SwitchCompat_trackTintMode = 8060;
    public static final int SwitchMaterial_useMaterialThemeColors = 8061;
    public static final int TabItem_android_icon = 8062;
    public static final int TabItem_android_layout = 8063;
    public static final int TabItem_android_text = 8064;
    public static final int TabLayout_tabBackground = 8065;
    public static final int TabLayout_tabContentStart = 8066;
    public static final int TabLayout_tabGravity = 8067;
    public static final int TabLayout_tabIconTint = 8068;
    public static final int TabLayout_tabIconTintMode = 8069;
    public static final int TabLayout_tabIndicator = 8070;
    public static final int TabLayout_tabIndicatorAnimationDuration = 8071;
    public static final int TabLayout_tabIndicatorAnimationMode = 8072;
    public static final int TabLayout_tabIndicatorColor = 8073;
    public static final int TabLayout_tabIndicatorFullWidth = 8074;
    public static final int TabLayout_tabIndicatorGravity = 8075;
    public static final int TabLayout_tabIndicatorHeight = 8076;
    public static final int TabLayout_tabInlineLabel = 8077;
    public static final int TabLayout_tabMaxWidth = 8078;
    public static final int TabLayout_tabMinWidth = 8079;
    public static final int TabLayout_tabMode = 8080;
    public static final int TabLayout_tabPadding = 8081;
    public static final int TabLayout_tabPaddingBottom = 8082;
    public static final int TabLayout_tabPaddingEnd = 8083;
    public static final int TabLayout_tabPaddingStart = 8084;
    public static final int TabLayout_tabPaddingTop = 8085;
    public static final int TabLayout_tabRippleColor = 8086;
    public static final int TabLayout_tabSelectedTextColor = 8087;
    public static final int TabLayout_tabTextAppearance = 8088;
    public static final int TabLayout_tabTextColor = 8089;
    public static final int TabLayout_tabUnboundedRipple = 8090;
    /**
     * The android_ names take 8091 to 8102. fontFamily without the prefix is a separate constant
     * at 8103. TextAppearance_android_fontFamily (8091) and TextAppearance_fontFamily (8103) are
     * not interchangeable.
     */
    public static final int TextAppearance_android_textSize = 8100;
    public static final int TextAppearance_android_textStyle = 8101;
    public static final int TextAppearance_android_typeface = 8102;
    public static final int TextAppearance_android_textColor = 8096;
    public static final int TextAppearance_android_textColorHint = 8097;
    public static final int TextAppearance_android_fontFamily = 8091;
    public static final int TextAppearance_android_textFontWeight = 8099;
    public static final int TextAppearance_android_shadowColor = 8092;
    public static final int TextAppearance_android_shadowDx = 8093;
    public static final int TextAppearance_android_shadowDy = 8094;
    public static final int TextAppearance_android_shadowRadius = 8095;
    public static final int TextAppearance_android_textColorLink = 8098;
    public static final int TextAppearance_fontVariationSettings = 8104;
    public static final int TextAppearance_textAllCaps = 8105;
    public static final int TextAppearance_fontFamily = 8103;
    public static final int TextAppearance_textLocale = 8106;
    public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 8107;
    /**
     * This group spans 8108 to 8150, 43 values, the last numbers in this class. Several lines are
     * out of numeric order, so read each literal. boxBackgroundMode, declared after
     * counterOverflowTextAppearance, holds 8114. helperTextTextColor, declared last, holds 8147,
     * between helperTextTextAppearance at 8146 and hintAnimationEnabled at 8148.
     */
    public static final int TextInputLayout_android_textColorHint = 8112;
    public static final int TextInputLayout_android_hint = 8109;
    public static final int TextInputLayout_android_minWidth = 8111;
    public static final int TextInputLayout_android_maxWidth = 8110;
    public static final int TextInputLayout_android_enabled = 8108;
    public static final int TextInputLayout_boxBackgroundColor = 8113;
    public static final int TextInputLayout_boxCollapsedPaddingTop = 8115;
    public static final int TextInputLayout_boxCornerRadiusBottomEnd = 8116;
    public static final int TextInputLayout_boxCornerRadiusBottomStart = 8117;
    public static final int TextInputLayout_boxCornerRadiusTopEnd = 8118;
    public static final int TextInputLayout_boxCornerRadiusTopStart = 8119;
    public static final int TextInputLayout_boxStrokeColor = 8120;
    /**
     * Stroke names sort by the word after "boxStroke": Color 8120, ErrorColor 8121, Width 8122,
     * WidthFocused 8123.
     */
    public static final int TextInputLayout_boxStrokeWidth = 8122;
    public static final int TextInputLayout_boxStrokeWidthFocused = 8123;
    public static final int TextInputLayout_counterEnabled = 8124;
    public static final int TextInputLayout_counterMaxLength = 8125;
    public static final int TextInputLayout_counterOverflowTextAppearance = 8126;
    public static final int TextInputLayout_boxBackgroundMode = 8114;
    public static final int TextInputLayout_counterOverflowTextColor = 8127;
    public static final int TextInputLayout_counterTextAppearance = 8128;
    public static final int TextInputLayout_boxStrokeErrorColor = 8121;
    public static final int TextInputLayout_counterTextColor = 8129;
    public static final int TextInputLayout_endIconCheckable = 8130;
    public static final int TextInputLayout_endIconDrawable = 8132;
    public static final int TextInputLayout_endIconContentDescription = 8131;
    public static final int TextInputLayout_endIconMode = 8133;
    public static final int TextInputLayout_endIconTint = 8134;
    public static final int TextInputLayout_endIconTintMode = 8135;
    public static final int TextInputLayout_errorEnabled = 8137;
    public static final int TextInputLayout_errorContentDescription = 8136;
    public static final int TextInputLayout_errorIconDrawable = 8138;
    public static final int TextInputLayout_errorIconTint = 8139;
    public static final int TextInputLayout_errorIconTintMode = 8140;
    public static final int TextInputLayout_errorTextAppearance = 8141;
    public static final int TextInputLayout_errorTextColor = 8142;
    public static final int TextInputLayout_expandedHintEnabled = 8143;
    public static final int TextInputLayout_helperText = 8144;
    public static final int TextInputLayout_helperTextEnabled = 8145;
    public static final int TextInputLayout_helperTextTextAppearance = 8146;
    public static final int TextInputLayout_hintAnimationEnabled = 8148;
    public static final int TextInputLayout_hintEnabled = 8149;
    public static final int TextInputLayout_hintTextAppearance = 8150;
    public static final int TextInputLayout_helperTextTextColor = 8147;
  }
}
