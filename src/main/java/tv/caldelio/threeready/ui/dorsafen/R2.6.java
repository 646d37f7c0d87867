package tv.caldelio.threeready.ui.dorsafen;

/**
 * Every field in this class is a static final int set from a literal, so it is a compile-time
 * constant. javac copies the number into each class that reads it rather than looking it up at run
 * time. If a value here is edited, every class that uses it must be recompiled, or it keeps the
 * old number. Because the fields are constants, they can also serve as switch case labels and
 * annotation arguments. Those uses only compile while the field stays final and
 * literal-initialised.
 */
public final class R2 {
    /**
     * Values in this group run from 46 up to 519 with no gaps, one per field, for 474 entries (519
     * - 46 + 1). Names are ordered by plain character code, not by dictionary order, and each next
     * name takes the next integer. Adding a field in the middle while keeping that scheme would
     * shift every later value by one. Any code that stored an old number would then point at a
     * different name.
     */
    public static final class attr {
        /**
         * actionBarDivider holds the lowest value in this group, 46. No field in this class uses a
         * number below it.
         */
        public static final int actionBarDivider = 46;
        public static final int actionBarItemBackground = 47;

        public static final int actionBarPopupTheme = 48;

        public static final int actionBarSize = 49;

        public static final int actionBarSplitStyle = 50;

        public static final int actionBarStyle = 51;

        public static final int actionBarTabBarStyle = 52;

        public static final int actionBarTabStyle = 53;

        public static final int actionBarTabTextStyle = 54;

        public static final int actionBarTheme = 55;

        public static final int actionBarWidgetTheme = 56;

        public static final int actionButtonStyle = 57;

        public static final int actionDropDownStyle = 58;

        public static final int actionLayout = 59;

        public static final int actionMenuTextAppearance = 60;

        public static final int actionMenuTextColor = 61;

        public static final int actionModeBackground = 62;

        public static final int actionModeCloseButtonStyle = 63;

        public static final int actionModeCloseContentDescription = 64;

        public static final int actionModeCloseDrawable = 65;

        public static final int actionModeCopyDrawable = 66;

        public static final int actionModeCutDrawable = 67;

        public static final int actionModeFindDrawable = 68;

        public static final int actionModePasteDrawable = 69;

        public static final int actionModePopupWindowStyle = 70;

        public static final int actionModeSelectAllDrawable = 71;

        public static final int actionModeShareDrawable = 72;

        public static final int actionModeSplitBackground = 73;

        public static final int actionModeStyle = 74;

        public static final int actionModeTheme = 75;

        public static final int actionModeWebSearchDrawable = 76;

        public static final int actionOverflowButtonStyle = 77;

        public static final int actionOverflowMenuStyle = 78;

        public static final int actionProviderClass = 79;

        public static final int actionTextColorAlpha = 80;

        public static final int actionViewClass = 81;

        public static final int activatedAnimationDuration = 82;

        public static final int activeColor = 83;

        public static final int activeTextColor = 84;

        public static final int activityChooserViewStyle = 85;

        public static final int alertDialogButtonGroupStyle = 86;

        public static final int alertDialogCenterButtons = 87;

        public static final int alertDialogStyle = 88;

        public static final int alertDialogTheme = 89;

        public static final int allowStacking = 90;

        public static final int alpha = 91;

        public static final int alphabeticModifiers = 92;

        public static final int altSrc = 93;

        /**
         * animate_relativeTo (94) comes before animationMode (95) because '_' has a lower
         * character code than 'i'. The ordering compares raw characters, so the underscore names
         * land next to their camel-case neighbours rather than in a block of their own.
         */
        public static final int animate_relativeTo = 94;

        public static final int animationMode = 95;

        public static final int appBarLayoutStyle = 96;

        public static final int applyMotionScene = 97;

        public static final int arcMode = 98;

        public static final int arrowBgColor = 99;

        public static final int arrowColor = 100;

        public static final int arrowHeadLength = 101;

        public static final int arrowRadius = 102;

        public static final int arrowShaftLength = 103;

        public static final int attributeName = 104;

        public static final int autoCompleteTextViewStyle = 105;

        public static final int autoSizeMaxTextSize = 106;

        public static final int autoSizeMinTextSize = 107;

        public static final int autoSizePresetSizes = 108;

        public static final int autoSizeStepGranularity = 109;

        public static final int autoSizeTextType = 110;

        public static final int autoTransition = 111;

        public static final int background = 112;

        public static final int backgroundColor = 113;

        public static final int backgroundInsetBottom = 114;

        public static final int backgroundInsetEnd = 115;

        public static final int backgroundInsetStart = 116;

        public static final int backgroundInsetTop = 117;

        public static final int backgroundOverlayColorAlpha = 118;

        public static final int backgroundSplit = 119;

        public static final int backgroundStacked = 120;

        public static final int backgroundTint = 121;

        public static final int backgroundTintMode = 122;

        public static final int badgeGravity = 123;

        public static final int badgeStyle = 124;

        public static final int badgeTextColor = 125;

        public static final int barLength = 126;

        public static final int barrierAllowsGoneWidgets = 127;

        public static final int barrierDirection = 128;

        public static final int barrierMargin = 129;

        public static final int baseCardViewStyle = 130;

        public static final int behavior_autoHide = 131;

        public static final int behavior_autoShrink = 132;

        public static final int behavior_draggable = 133;

        public static final int behavior_expandedOffset = 134;

        public static final int behavior_fitToContents = 135;

        public static final int behavior_halfExpandedRatio = 136;

        public static final int behavior_hideable = 137;

        public static final int behavior_overlapTop = 138;

        public static final int behavior_peekHeight = 139;

        public static final int behavior_saveFlags = 140;

        public static final int behavior_skipCollapsed = 141;

        public static final int borderWidth = 142;

        public static final int borderlessButtonStyle = 143;

        public static final int bottomAppBarStyle = 144;

        public static final int bottomNavigationStyle = 145;

        public static final int bottomSheetDialogTheme = 146;

        public static final int bottomSheetStyle = 147;

        public static final int boxBackgroundColor = 148;

        public static final int boxBackgroundMode = 149;

        public static final int boxCollapsedPaddingTop = 150;

        public static final int boxCornerRadiusBottomEnd = 151;

        public static final int boxCornerRadiusBottomStart = 152;

        public static final int boxCornerRadiusTopEnd = 153;

        public static final int boxCornerRadiusTopStart = 154;

        public static final int boxStrokeColor = 155;

        public static final int boxStrokeErrorColor = 156;

        public static final int boxStrokeWidth = 157;

        public static final int boxStrokeWidthFocused = 158;

        public static final int brightness = 159;

        public static final int broadcastHorizontalDelimiter = 160;

        public static final int browsePaddingBottom = 161;

        public static final int browsePaddingEnd = 162;

        public static final int browsePaddingStart = 163;

        public static final int browsePaddingTop = 164;

        public static final int browseRowsFadingEdgeLength = 165;

        public static final int browseRowsMarginStart = 166;

        public static final int browseRowsMarginTop = 167;

        public static final int browseTitleIconStyle = 168;

        public static final int browseTitleTextStyle = 169;

        public static final int browseTitleViewLayout = 170;

        public static final int browseTitleViewStyle = 171;

        public static final int buttonBarButtonStyle = 172;

        public static final int buttonBarNegativeButtonStyle = 173;

        public static final int buttonBarNeutralButtonStyle = 174;

        public static final int buttonBarPositiveButtonStyle = 175;

        public static final int buttonBarStyle = 176;

        public static final int buttonCompat = 177;

        public static final int buttonGravity = 178;

        public static final int buttonIconDimen = 179;

        public static final int buttonPanelSideLayout = 180;

        public static final int buttonSize = 181;

        public static final int buttonStyle = 182;

        public static final int buttonStyleSmall = 183;

        public static final int buttonTint = 184;

        /**
         * constraint_referenced_ids sits between constraintSetStart (282) and constraints (284).
         * By character code, 'S' sorts before '_', which sorts before 's'. Renaming any of these
         * three would change where it falls in the sequence.
         */
        public static final int buttonTintMode = 185;

        public static final int cardBackground = 186;

        public static final int cardBackgroundColor = 187;

        public static final int cardCornerRadius = 188;

        public static final int cardElevation = 189;

        public static final int cardForeground = 190;

        public static final int cardForegroundColor = 191;

        public static final int cardMaxElevation = 192;

        public static final int cardPreventCornerOverlap = 193;

        public static final int cardType = 194;

        public static final int cardUseCompatPadding = 195;

        public static final int cardViewStyle = 196;

        public static final int chainUseRtl = 197;

        public static final int channelOffset = 198;

        public static final int channelRowHeight = 199;

        public static final int channelViewWidth = 200;

        public static final int checkboxStyle = 201;

        public static final int checkedButton = 202;

        public static final int checkedChip = 203;

        public static final int checkedIcon = 204;

        public static final int checkedIconEnabled = 205;

        public static final int checkedIconMargin = 206;

        public static final int checkedIconSize = 207;

        public static final int checkedIconTint = 208;

        public static final int checkedIconVisible = 209;

        public static final int checkedTextViewStyle = 210;

        public static final int chipBackgroundColor = 211;

        public static final int chipCornerRadius = 212;

        public static final int chipEndPadding = 213;

        public static final int chipGroupStyle = 214;

        public static final int chipIcon = 215;

        public static final int chipIconEnabled = 216;

        public static final int chipIconSize = 217;

        public static final int chipIconTint = 218;

        public static final int chipIconVisible = 219;

        public static final int chipMinHeight = 220;

        public static final int chipMinTouchTargetSize = 221;

        public static final int chipSpacing = 222;

        public static final int chipSpacingHorizontal = 223;

        public static final int chipSpacingVertical = 224;

        public static final int chipStandaloneStyle = 225;

        public static final int chipStartPadding = 226;

        public static final int chipStrokeColor = 227;

        public static final int chipStrokeWidth = 228;

        public static final int chipStyle = 229;

        public static final int chipSurfaceColor = 230;

        public static final int circleCrop = 231;

        public static final int circleRadius = 232;

        public static final int circularProgressIndicatorStyle = 233;

        public static final int clickAction = 234;

        public static final int clockFaceBackgroundColor = 235;

        public static final int clockHandColor = 236;

        public static final int clockIcon = 237;

        public static final int clockNumberTextColor = 238;

        public static final int closeIcon = 239;

        public static final int closeIconEnabled = 240;

        public static final int closeIconEndPadding = 241;

        public static final int closeIconSize = 242;

        public static final int closeIconStartPadding = 243;

        public static final int closeIconTint = 244;

        public static final int closeIconVisible = 245;

        public static final int closeItemLayout = 246;

        /**
         * closed_captioning (247) follows closeItemLayout (246). The comparison reaches 'I'
         * against 'd' at the sixth character, and uppercase letters sort before lowercase ones.
         */
        public static final int closed_captioning = 247;

        public static final int collapseContentDescription = 248;

        public static final int collapseIcon = 249;

        public static final int collapsedSize = 250;

        public static final int collapsedTitleGravity = 251;

        public static final int collapsedTitleTextAppearance = 252;

        public static final int collapsingToolbarLayoutStyle = 253;

        public static final int color = 254;

        public static final int colorAccent = 255;

        public static final int colorBackgroundFloating = 256;

        public static final int colorButtonNormal = 257;

        public static final int colorControlActivated = 258;

        public static final int colorControlHighlight = 259;

        public static final int colorControlNormal = 260;

        public static final int colorError = 261;

        public static final int colorOnBackground = 262;

        public static final int colorOnError = 263;

        public static final int colorOnPrimary = 264;

        public static final int colorOnPrimarySurface = 265;

        public static final int colorOnSecondary = 266;

        public static final int colorOnSurface = 267;

        public static final int colorPrimary = 268;

        public static final int colorPrimaryDark = 269;

        public static final int colorPrimarySurface = 270;

        public static final int colorPrimaryVariant = 271;

        public static final int colorScheme = 272;

        public static final int colorSecondary = 273;

        public static final int colorSecondaryVariant = 274;

        public static final int colorSurface = 275;

        public static final int colorSwitchThumbNormal = 276;

        public static final int columnCount = 277;

        public static final int columnWidth = 278;

        public static final int commitIcon = 279;

        public static final int constraintSet = 280;

        public static final int constraintSetEnd = 281;

        public static final int constraintSetStart = 282;

        public static final int constraint_referenced_ids = 283;

        public static final int constraints = 284;

        public static final int content = 285;

        public static final int contentDescription = 286;

        public static final int contentInsetEnd = 287;

        public static final int contentInsetEndWithActions = 288;

        public static final int contentInsetLeft = 289;

        public static final int contentInsetRight = 290;

        public static final int contentInsetStart = 291;

        public static final int contentInsetStartWithNavigation = 292;

        public static final int contentPadding = 293;

        public static final int contentPaddingBottom = 294;

        public static final int contentPaddingEnd = 295;

        public static final int contentPaddingLeft = 296;

        public static final int contentPaddingRight = 297;

        public static final int contentPaddingStart = 298;

        public static final int contentPaddingTop = 299;

        public static final int contentScrim = 300;

        public static final int contrast = 301;

        public static final int controlBackground = 302;

        public static final int coordinatorLayoutStyle = 303;

        public static final int cornerFamily = 304;

        public static final int cornerFamilyBottomLeft = 305;

        public static final int cornerFamilyBottomRight = 306;

        public static final int cornerFamilyTopLeft = 307;

        public static final int cornerFamilyTopRight = 308;

        public static final int cornerRadius = 309;

        public static final int cornerSize = 310;

        public static final int cornerSizeBottomLeft = 311;

        public static final int cornerSizeBottomRight = 312;

        public static final int cornerSizeTopLeft = 313;

        public static final int cornerSizeTopRight = 314;

        public static final int counterEnabled = 315;

        public static final int counterMaxLength = 316;

        public static final int counterOverflowTextAppearance = 317;

        public static final int counterOverflowTextColor = 318;

        public static final int counterTextAppearance = 319;

        public static final int counterTextColor = 320;

        public static final int crossfade = 321;

        public static final int currentState = 322;

        public static final int curveFit = 323;

        public static final int customBoolean = 324;

        public static final int customColorDrawableValue = 325;

        public static final int customColorValue = 326;

        public static final int customDimension = 327;

        public static final int customFloatValue = 328;

        public static final int customIntegerValue = 329;

        public static final int customNavigationLayout = 330;

        public static final int customPixelDimension = 331;

        public static final int customStringValue = 332;

        public static final int dateFormat = 333;

        public static final int datePickerFormat = 334;

        public static final int datePickerStyle = 335;

        public static final int dayInvalidStyle = 336;

        public static final int daySelectedStyle = 337;

        public static final int dayStyle = 338;

        public static final int dayTodayStyle = 339;

        public static final int defaultBrandColor = 340;

        public static final int defaultBrandColorDark = 341;

        public static final int defaultColor = 342;

        public static final int defaultDuration = 343;

        public static final int defaultQueryHint = 344;

        public static final int defaultSearchBrightColor = 345;

        public static final int defaultSearchColor = 346;

        public static final int defaultSearchIcon = 347;

        public static final int defaultSearchIconColor = 348;

        public static final int defaultSectionHeaderColor = 349;

        public static final int defaultState = 350;

        public static final int defaultTextColor = 351;

        public static final int deltaPolarAngle = 352;

        public static final int deltaPolarRadius = 353;

        public static final int deriveConstraintsFrom = 354;

        public static final int detailsActionButtonStyle = 355;

        public static final int detailsDescriptionBodyStyle = 356;

        public static final int detailsDescriptionSubtitleStyle = 357;

        public static final int detailsDescriptionTitleStyle = 358;

        public static final int dialogCornerRadius = 359;

        public static final int dialogPreferredPadding = 360;

        public static final int dialogTheme = 361;

        public static final int displayOptions = 362;

        public static final int divider = 363;

        public static final int dividerHorizontal = 364;

        public static final int dividerPadding = 365;

        public static final int dividerVertical = 366;

        public static final int dotBgColor = 367;

        public static final int dotToArrowGap = 368;

        public static final int dotToDotGap = 369;

        public static final int dragDirection = 370;

        public static final int dragScale = 371;

        public static final int dragThreshold = 372;

        public static final int drawPath = 373;

        public static final int drawableBottomCompat = 374;

        public static final int drawableEndCompat = 375;

        public static final int drawableLeftCompat = 376;

        public static final int drawableRightCompat = 377;

        public static final int drawableSize = 378;

        public static final int drawableStartCompat = 379;

        public static final int drawableTint = 380;

        public static final int drawableTintMode = 381;

        public static final int drawableTopCompat = 382;

        public static final int drawerArrowStyle = 383;

        public static final int dropDownListViewStyle = 384;

        public static final int dropdownListPreferredItemHeight = 385;

        public static final int duration = 386;

        public static final int editTextBackground = 387;

        public static final int editTextColor = 388;

        public static final int editTextStyle = 389;

        public static final int elevation = 390;

        public static final int elevationOverlayColor = 391;

        public static final int elevationOverlayEnabled = 392;

        public static final int emptyVisibility = 393;

        public static final int enableEdgeToEdge = 394;

        public static final int endIconCheckable = 395;

        public static final int endIconContentDescription = 396;

        public static final int endIconDrawable = 397;

        public static final int endIconMode = 398;

        public static final int endIconTint = 399;

        public static final int endIconTintMode = 400;

        public static final int enforceMaterialTheme = 401;

        public static final int enforceTextAppearance = 402;

        public static final int ensureMinTouchTargetSize = 403;

        public static final int errorContentDescription = 404;

        public static final int errorEnabled = 405;

        public static final int errorIconDrawable = 406;

        public static final int errorIconTint = 407;

        public static final int errorIconTintMode = 408;

        public static final int errorMessageStyle = 409;

        public static final int errorTextAppearance = 410;

        public static final int errorTextColor = 411;

        public static final int expandActivityOverflowButtonDrawable = 412;

        public static final int expanded = 413;

        public static final int expandedHintEnabled = 414;

        public static final int expandedTitleGravity = 415;

        public static final int expandedTitleMargin = 416;

        public static final int expandedTitleMarginBottom = 417;

        public static final int expandedTitleMarginEnd = 418;

        public static final int expandedTitleMarginStart = 419;

        public static final int expandedTitleMarginTop = 420;

        public static final int expandedTitleTextAppearance = 421;

        public static final int extendMotionSpec = 422;

        public static final int extendedFloatingActionButtonStyle = 423;

        public static final int externalRouteEnabledDrawable = 424;

        public static final int externalRouteEnabledDrawableStatic = 425;

        public static final int extraMultilineHeightEnabled = 426;

        public static final int extraVisibility = 427;

        public static final int fabAlignmentMode = 428;

        public static final int fabAnimationMode = 429;

        public static final int fabCradleMargin = 430;

        public static final int fabCradleRoundedCornerRadius = 431;

        public static final int fabCradleVerticalOffset = 432;

        public static final int fabCustomSize = 433;

        public static final int fabSize = 434;

        public static final int fastScrollEnabled = 435;

        public static final int fastScrollHorizontalThumbDrawable = 436;

        public static final int fastScrollHorizontalTrackDrawable = 437;

        public static final int fastScrollVerticalThumbDrawable = 438;

        public static final int fastScrollVerticalTrackDrawable = 439;

        /**
         * fast_forward (440) follows fastScrollVerticalTrackDrawable (439) because 'S' sorts
         * before '_'. For the same reason, the fel_ names (441 to 445) come straight after it.
         */
        public static final int fast_forward = 440;

        public static final int fel_edge = 441;

        public static final int fel_size_bottom = 442;

        public static final int fel_size_left = 443;

        public static final int fel_size_right = 444;

        public static final int fel_size_top = 445;

        public static final int firstBaselineToTopHeight = 446;

        public static final int floatingActionButtonStyle = 447;

        public static final int flow_firstHorizontalBias = 448;

        public static final int flow_firstHorizontalStyle = 449;

        public static final int flow_firstVerticalBias = 450;

        public static final int flow_firstVerticalStyle = 451;

        public static final int flow_horizontalAlign = 452;

        public static final int flow_horizontalBias = 453;

        public static final int flow_horizontalGap = 454;

        public static final int flow_horizontalStyle = 455;

        public static final int flow_lastHorizontalBias = 456;

        public static final int flow_lastHorizontalStyle = 457;

        public static final int flow_lastVerticalBias = 458;

        public static final int flow_lastVerticalStyle = 459;

        public static final int flow_maxElementsWrap = 460;

        public static final int flow_padding = 461;

        public static final int flow_verticalAlign = 462;

        public static final int flow_verticalBias = 463;

        public static final int flow_verticalGap = 464;

        public static final int flow_verticalStyle = 465;

        public static final int flow_wrapMode = 466;

        public static final int focusOutEnd = 467;

        public static final int focusOutFront = 468;

        public static final int focusOutSideEnd = 469;

        public static final int focusOutSideStart = 470;

        public static final int font = 471;

        public static final int fontBoldness = 472;

        public static final int fontFamily = 473;

        public static final int fontProviderAuthority = 474;

        public static final int fontProviderCerts = 475;

        public static final int fontProviderFetchStrategy = 476;

        public static final int fontProviderFetchTimeout = 477;

        public static final int fontProviderPackage = 478;

        public static final int fontProviderQuery = 479;

        public static final int fontProviderSystemFontFamily = 480;

        public static final int fontStyle = 481;

        public static final int fontType = 482;

        public static final int fontVariationSettings = 483;

        public static final int fontWeight = 484;

        public static final int forceApplySystemWindowInsetTop = 485;

        public static final int foregroundInsidePadding = 486;

        public static final int framePosition = 487;

        public static final int gapBetweenBars = 488;

        public static final int gestureInsetBottomIgnored = 489;

        public static final int goIcon = 490;

        public static final int guidanceBreadcrumbStyle = 491;

        public static final int guidanceContainerStyle = 492;

        public static final int guidanceDescriptionStyle = 493;

        public static final int guidanceEntryAnimation = 494;

        public static final int guidanceIconStyle = 495;

        public static final int guidanceTitleStyle = 496;

        public static final int guidedActionCheckedAnimation = 497;

        public static final int guidedActionContentWidth = 498;

        public static final int guidedActionContentWidthNoIcon = 499;

        public static final int guidedActionContentWidthWeight = 500;

        public static final int guidedActionContentWidthWeightTwoPanels = 501;

        public static final int guidedActionDescriptionMinLines = 502;

        public static final int guidedActionDisabledChevronAlpha = 503;

        public static final int guidedActionEnabledChevronAlpha = 504;

        public static final int guidedActionItemCheckmarkStyle = 505;

        public static final int guidedActionItemChevronStyle = 506;

        public static final int guidedActionItemContainerStyle = 507;

        public static final int guidedActionItemContentStyle = 508;

        public static final int guidedActionItemDescriptionStyle = 509;

        public static final int guidedActionItemIconStyle = 510;

        public static final int guidedActionItemTitleStyle = 511;

        public static final int guidedActionPressedAnimation = 512;

        public static final int guidedActionTitleMaxLines = 513;

        public static final int guidedActionTitleMinLines = 514;

        public static final int guidedActionUncheckedAnimation = 515;

        public static final int guidedActionUnpressedAnimation = 516;

        public static final int guidedActionVerticalPadding = 517;

        public static final int guidedActionsBackground = 518;

        /**
         * guidedActionsBackgroundDark holds the highest value in attr, 519. A new entry added at
         * the end under the same scheme would take 520, which is still far below the bool range
         * starting at 1240.
         */
        public static final int guidedActionsBackgroundDark = 519;

    }

    /**
     * This group holds ten values, 1240 through 1249. That range sits well above the highest value
     * in attr (519), so no number in this class is used twice. Two switch case labels taken from
     * different fields therefore never collide. That holds only while the ranges stay apart.
     */
    public static final class bool {
        /**
         * abc_action_bar_embed_tabs holds 1240, the first number in bool. Names here follow the
         * same character-code order as in attr, so the abc_ entries, with their lowercase prefix,
         * come before is_tablet and mtrl_btn_textappearance_all_caps.
         */
        public static final int abc_action_bar_embed_tabs = 1240;

        public static final int abc_action_bar_embed_tabs_pre_jb = 1241;

        public static final int abc_action_bar_expanded_action_views_exclusive = 1242;

        public static final int abc_allow_stacked_button_bar = 1243;

        public static final int abc_config_actionMenuItemAllCaps = 1244;

        public static final int abc_config_allowActionMenuItemTextWithIcon = 1245;

        public static final int abc_config_closeDialogWhenTouchOutside = 1246;

        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 1247;

        public static final int is_tablet = 1248;

        /**
         * mtrl_btn_textappearance_all_caps holds 1249, the last value in this class. The next free
         * number under the same scheme would be 1250.
         */
        public static final int mtrl_btn_textappearance_all_caps = 1249;

    }
}
