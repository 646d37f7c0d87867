package tv.caldelio.threeready.ui.dorsafen;

/**
 * Each field here is static final with a constant initializer, so each is a compile-time constant.
 * javac copies the value into every class that reads it. A changed value therefore takes effect
 * elsewhere only after those reading classes are recompiled as well.
 */
public final class R2 {
    /**
     * Each name is a prefix plus an attribute name. The prefix itself may contain underscores, as
     * AppBarLayout_Layout_ and BottomSheetBehavior_Layout_ show, so cutting a name at its first
     * underscore does not recover the prefix. The values run from 6516 to 6873 and no two are
     * equal. Keep them distinct: these constants can serve as switch case labels, and two equal
     * labels in one switch will not compile.
     */
    public static final class styleable {
        /**
         * This field is declared before the ActionBar_ group but numbered after it, since 6545
         * follows ActionBar_titleTextStyle at 6544. Source order is not value order here, so find
         * a constant's neighbours by value, not by position in the file.
         */
        public static final int ActionBarLayout_android_layout_gravity = 6545;
        /**
         * The ActionBar_ group takes the unbroken run 6516 to 6544, which is 29 values. A new
         * member given 6545 would clash with ActionBarLayout_android_layout_gravity.
         */
        public static final int ActionBar_background = 6516;
        public static final int ActionBar_backgroundSplit = 6517;
        public static final int ActionBar_backgroundStacked = 6518;
        public static final int ActionBar_contentInsetEnd = 6519;
        public static final int ActionBar_contentInsetEndWithActions = 6520;
        public static final int ActionBar_contentInsetLeft = 6521;
        public static final int ActionBar_contentInsetRight = 6522;
        public static final int ActionBar_contentInsetStart = 6523;
        public static final int ActionBar_contentInsetStartWithNavigation = 6524;
        public static final int ActionBar_customNavigationLayout = 6525;
        public static final int ActionBar_displayOptions = 6526;
        public static final int ActionBar_divider = 6527;
        public static final int ActionBar_elevation = 6528;
        public static final int ActionBar_height = 6529;
        public static final int ActionBar_hideOnContentScroll = 6530;
        public static final int ActionBar_homeAsUpIndicator = 6531;
        public static final int ActionBar_homeLayout = 6532;
        public static final int ActionBar_icon = 6533;
        public static final int ActionBar_indeterminateProgressStyle = 6534;
        public static final int ActionBar_itemPadding = 6535;
        public static final int ActionBar_logo = 6536;
        public static final int ActionBar_navigationMode = 6537;
        public static final int ActionBar_popupTheme = 6538;
        public static final int ActionBar_progressBarPadding = 6539;
        public static final int ActionBar_progressBarStyle = 6540;
        public static final int ActionBar_subtitle = 6541;
        public static final int ActionBar_subtitleTextStyle = 6542;
        public static final int ActionBar_title = 6543;
        public static final int ActionBar_titleTextStyle = 6544;
        /**
         * Numbering resumes at 6546, stepping over 6545, which is already held above.
         */
        public static final int ActionMenuItemView_android_minWidth = 6546;
        public static final int ActionMode_background = 6547;
        public static final int ActionMode_backgroundSplit = 6548;
        public static final int ActionMode_closeItemLayout = 6549;
        public static final int ActionMode_height = 6550;
        public static final int ActionMode_subtitleTextStyle = 6551;
        public static final int ActionMode_titleTextStyle = 6552;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6553;
        public static final int ActivityChooserView_initialActivityCount = 6554;
        /**
         * AlertDialog_ mixes an android_ attribute with plain ones in a single run, 6555 to 6562.
         * The android_ part of a name does not put a field in a separate number range.
         */
        public static final int AlertDialog_android_layout = 6555;
        public static final int AlertDialog_buttonIconDimen = 6556;
        public static final int AlertDialog_buttonPanelSideLayout = 6557;
        public static final int AlertDialog_listItemLayout = 6558;
        public static final int AlertDialog_listLayout = 6559;
        public static final int AlertDialog_multiChoiceItemLayout = 6560;
        public static final int AlertDialog_showTitle = 6561;
        public static final int AlertDialog_singleChoiceItemLayout = 6562;
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6563;
        public static final int AnimatedStateListDrawableCompat_android_dither = 6564;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6565;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6566;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6567;
        public static final int AnimatedStateListDrawableCompat_android_visible = 6568;
        public static final int AnimatedStateListDrawableItem_android_drawable = 6569;
        public static final int AnimatedStateListDrawableItem_android_id = 6570;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 6571;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 6572;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 6573;
        public static final int AnimatedStateListDrawableTransition_android_toId = 6574;
        /**
         * AppBarLayout_ holds 6575 to 6582. The next number, 6583, already belongs to
         * AppBarLayoutStates_state_collapsed, so this group cannot grow in place without shifting
         * every value after it.
         */
        public static final int AppBarLayout_android_background = 6575;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 6576;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6577;
        public static final int AppBarLayout_elevation = 6578;
        public static final int AppBarLayout_expanded = 6579;
        public static final int AppBarLayout_liftOnScroll = 6580;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 6581;
        public static final int AppBarLayout_statusBarForeground = 6582;
        /**
         * AppBarLayoutStates_ takes 6583 to 6586. It sits between AppBarLayout_ below and
         * AppBarLayout_Layout_ above, which starts at 6587. The three groups share one unbroken
         * run from 6575 to 6588.
         */
        public static final int AppBarLayoutStates_state_collapsed = 6583;
        public static final int AppBarLayoutStates_state_collapsible = 6584;
        public static final int AppBarLayoutStates_state_liftable = 6585;
        public static final int AppBarLayoutStates_state_lifted = 6586;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 6587;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6588;
        public static final int AppCompatImageView_android_src = 6589;
        public static final int AppCompatImageView_srcCompat = 6590;
        public static final int AppCompatImageView_tint = 6591;
        public static final int AppCompatImageView_tintMode = 6592;
        public static final int AppCompatSeekBar_android_thumb = 6593;
        public static final int AppCompatSeekBar_tickMark = 6594;
        public static final int AppCompatSeekBar_tickMarkTint = 6595;
        public static final int AppCompatSeekBar_tickMarkTintMode = 6596;
        public static final int AppCompatTextHelper_android_drawableBottom = 6597;
        public static final int AppCompatTextHelper_android_drawableEnd = 6598;
        public static final int AppCompatTextHelper_android_drawableLeft = 6599;
        public static final int AppCompatTextHelper_android_drawableRight = 6600;
        public static final int AppCompatTextHelper_android_drawableStart = 6601;
        public static final int AppCompatTextHelper_android_drawableTop = 6602;
        public static final int AppCompatTextHelper_android_textAppearance = 6603;
        public static final int AppCompatTextView_android_textAppearance = 6604;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 6605;
        public static final int AppCompatTextView_autoSizeMinTextSize = 6606;
        public static final int AppCompatTextView_autoSizePresetSizes = 6607;
        public static final int AppCompatTextView_autoSizeStepGranularity = 6608;
        public static final int AppCompatTextView_autoSizeTextType = 6609;
        public static final int AppCompatTextView_drawableBottomCompat = 6610;
        public static final int AppCompatTextView_drawableEndCompat = 6611;
        public static final int AppCompatTextView_drawableLeftCompat = 6612;
        public static final int AppCompatTextView_drawableRightCompat = 6613;
        public static final int AppCompatTextView_drawableStartCompat = 6614;
        public static final int AppCompatTextView_drawableTint = 6615;
        public static final int AppCompatTextView_drawableTintMode = 6616;
        public static final int AppCompatTextView_drawableTopCompat = 6617;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 6618;
        public static final int AppCompatTextView_fontFamily = 6619;
        public static final int AppCompatTextView_fontVariationSettings = 6620;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 6621;
        public static final int AppCompatTextView_lineHeight = 6622;
        public static final int AppCompatTextView_textAllCaps = 6623;
        public static final int AppCompatTextView_textLocale = 6624;
        /**
         * AppCompatTheme_ is the largest group, 6625 to 6751, which is 127 values. Any lookup that
         * assumes a small fixed span per group will not fit it.
         */
        public static final int AppCompatTheme_actionBarDivider = 6625;
        public static final int AppCompatTheme_actionBarItemBackground = 6626;
        public static final int AppCompatTheme_actionBarPopupTheme = 6627;
        public static final int AppCompatTheme_actionBarSize = 6628;
        public static final int AppCompatTheme_actionBarSplitStyle = 6629;
        public static final int AppCompatTheme_actionBarStyle = 6630;
        public static final int AppCompatTheme_actionBarTabBarStyle = 6631;
        public static final int AppCompatTheme_actionBarTabStyle = 6632;
        public static final int AppCompatTheme_actionBarTabTextStyle = 6633;
        public static final int AppCompatTheme_actionBarTheme = 6634;
        public static final int AppCompatTheme_actionBarWidgetTheme = 6635;
        public static final int AppCompatTheme_actionButtonStyle = 6636;
        public static final int AppCompatTheme_actionDropDownStyle = 6637;
        public static final int AppCompatTheme_actionMenuTextAppearance = 6638;
        public static final int AppCompatTheme_actionMenuTextColor = 6639;
        public static final int AppCompatTheme_actionModeBackground = 6640;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 6641;
        public static final int AppCompatTheme_actionModeCloseContentDescription = 6642;
        public static final int AppCompatTheme_actionModeCloseDrawable = 6643;
        public static final int AppCompatTheme_actionModeCopyDrawable = 6644;
        public static final int AppCompatTheme_actionModeCutDrawable = 6645;
        public static final int AppCompatTheme_actionModeFindDrawable = 6646;
        public static final int AppCompatTheme_actionModePasteDrawable = 6647;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 6648;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 6649;
        public static final int AppCompatTheme_actionModeShareDrawable = 6650;
        public static final int AppCompatTheme_actionModeSplitBackground = 6651;
        public static final int AppCompatTheme_actionModeStyle = 6652;
        public static final int AppCompatTheme_actionModeTheme = 6653;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 6654;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 6655;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 6656;
        public static final int AppCompatTheme_activityChooserViewStyle = 6657;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 6658;
        public static final int AppCompatTheme_alertDialogCenterButtons = 6659;
        public static final int AppCompatTheme_alertDialogStyle = 6660;
        public static final int AppCompatTheme_alertDialogTheme = 6661;
        public static final int AppCompatTheme_android_windowAnimationStyle = 6662;
        public static final int AppCompatTheme_android_windowIsFloating = 6663;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 6664;
        public static final int AppCompatTheme_borderlessButtonStyle = 6665;
        public static final int AppCompatTheme_buttonBarButtonStyle = 6666;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 6667;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 6668;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 6669;
        public static final int AppCompatTheme_buttonBarStyle = 6670;
        public static final int AppCompatTheme_buttonStyle = 6671;
        public static final int AppCompatTheme_buttonStyleSmall = 6672;
        public static final int AppCompatTheme_checkboxStyle = 6673;
        public static final int AppCompatTheme_checkedTextViewStyle = 6674;
        public static final int AppCompatTheme_colorAccent = 6675;
        public static final int AppCompatTheme_colorBackgroundFloating = 6676;
        public static final int AppCompatTheme_colorButtonNormal = 6677;
        public static final int AppCompatTheme_colorControlActivated = 6678;
        public static final int AppCompatTheme_colorControlHighlight = 6679;
        public static final int AppCompatTheme_colorControlNormal = 6680;
        public static final int AppCompatTheme_colorError = 6681;
        public static final int AppCompatTheme_colorPrimary = 6682;
        public static final int AppCompatTheme_colorPrimaryDark = 6683;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 6684;
        public static final int AppCompatTheme_controlBackground = 6685;
        public static final int AppCompatTheme_dialogCornerRadius = 6686;
        public static final int AppCompatTheme_dialogPreferredPadding = 6687;
        public static final int AppCompatTheme_dialogTheme = 6688;
        public static final int AppCompatTheme_dividerHorizontal = 6689;
        public static final int AppCompatTheme_dividerVertical = 6690;
        public static final int AppCompatTheme_dropDownListViewStyle = 6691;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 6692;
        public static final int AppCompatTheme_editTextBackground = 6693;
        public static final int AppCompatTheme_editTextColor = 6694;
        public static final int AppCompatTheme_editTextStyle = 6695;
        public static final int AppCompatTheme_homeAsUpIndicator = 6696;
        public static final int AppCompatTheme_imageButtonStyle = 6697;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 6698;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 6699;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 6700;
        public static final int AppCompatTheme_listDividerAlertDialog = 6701;
        public static final int AppCompatTheme_listMenuViewStyle = 6702;
        public static final int AppCompatTheme_listPopupWindowStyle = 6703;
        public static final int AppCompatTheme_listPreferredItemHeight = 6704;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 6705;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 6706;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 6707;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 6708;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 6709;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 6710;
        public static final int AppCompatTheme_panelBackground = 6711;
        public static final int AppCompatTheme_panelMenuListTheme = 6712;
        public static final int AppCompatTheme_panelMenuListWidth = 6713;
        public static final int AppCompatTheme_popupMenuStyle = 6714;
        public static final int AppCompatTheme_popupWindowStyle = 6715;
        public static final int AppCompatTheme_radioButtonStyle = 6716;
        public static final int AppCompatTheme_ratingBarStyle = 6717;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 6718;
        public static final int AppCompatTheme_ratingBarStyleSmall = 6719;
        public static final int AppCompatTheme_searchViewStyle = 6720;
        public static final int AppCompatTheme_seekBarStyle = 6721;
        public static final int AppCompatTheme_selectableItemBackground = 6722;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 6723;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 6724;
        public static final int AppCompatTheme_spinnerStyle = 6725;
        public static final int AppCompatTheme_switchStyle = 6726;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 6727;
        public static final int AppCompatTheme_textAppearanceListItem = 6728;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 6729;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 6730;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 6731;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 6732;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 6733;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 6734;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 6735;
        public static final int AppCompatTheme_textColorSearchUrl = 6736;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 6737;
        public static final int AppCompatTheme_toolbarStyle = 6738;
        public static final int AppCompatTheme_tooltipForegroundColor = 6739;
        public static final int AppCompatTheme_tooltipFrameBackground = 6740;
        public static final int AppCompatTheme_viewInflaterClass = 6741;
        public static final int AppCompatTheme_windowActionBar = 6742;
        public static final int AppCompatTheme_windowActionBarOverlay = 6743;
        public static final int AppCompatTheme_windowActionModeOverlay = 6744;
        public static final int AppCompatTheme_windowFixedHeightMajor = 6745;
        public static final int AppCompatTheme_windowFixedHeightMinor = 6746;
        public static final int AppCompatTheme_windowFixedWidthMajor = 6747;
        public static final int AppCompatTheme_windowFixedWidthMinor = 6748;
        public static final int AppCompatTheme_windowMinWidthMajor = 6749;
        public static final int AppCompatTheme_windowMinWidthMinor = 6750;
        public static final int AppCompatTheme_windowNoTitle = 6751;
        /**
         * Badge_ starts at 6752, exactly one past AppCompatTheme_windowNoTitle. From 6516 up to
         * Chip_checkedIcon at 6832, every number has exactly one field.
         */
        public static final int Badge_backgroundColor = 6752;
        public static final int Badge_badgeGravity = 6753;
        public static final int Badge_badgeTextColor = 6754;
        public static final int Badge_horizontalOffset = 6755;
        public static final int Badge_maxCharacterCount = 6756;
        public static final int Badge_number = 6757;
        public static final int Badge_verticalOffset = 6758;
        public static final int BaseProgressIndicator_android_indeterminate = 6759;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 6760;
        public static final int BaseProgressIndicator_indicatorColor = 6761;
        public static final int BaseProgressIndicator_minHideDelay = 6762;
        public static final int BaseProgressIndicator_showAnimationBehavior = 6763;
        public static final int BaseProgressIndicator_showDelay = 6764;
        public static final int BaseProgressIndicator_trackColor = 6765;
        public static final int BaseProgressIndicator_trackCornerRadius = 6766;
        public static final int BaseProgressIndicator_trackThickness = 6767;
        public static final int BottomAppBar_backgroundTint = 6768;
        public static final int BottomAppBar_elevation = 6769;
        public static final int BottomAppBar_fabAlignmentMode = 6770;
        public static final int BottomAppBar_fabAnimationMode = 6771;
        public static final int BottomAppBar_fabCradleMargin = 6772;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 6773;
        public static final int BottomAppBar_fabCradleVerticalOffset = 6774;
        public static final int BottomAppBar_hideOnScroll = 6775;
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 6776;
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 6777;
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 6778;
        public static final int BottomNavigationView_backgroundTint = 6779;
        public static final int BottomNavigationView_elevation = 6780;
        public static final int BottomNavigationView_itemBackground = 6781;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 6782;
        public static final int BottomNavigationView_itemIconSize = 6783;
        public static final int BottomNavigationView_itemIconTint = 6784;
        public static final int BottomNavigationView_itemRippleColor = 6785;
        public static final int BottomNavigationView_itemTextAppearanceActive = 6786;
        public static final int BottomNavigationView_itemTextAppearanceInactive = 6787;
        public static final int BottomNavigationView_itemTextColor = 6788;
        public static final int BottomNavigationView_labelVisibilityMode = 6789;
        public static final int BottomNavigationView_menu = 6790;
        public static final int BottomSheetBehavior_Layout_android_elevation = 6791;
        public static final int BottomSheetBehavior_Layout_android_maxWidth = 6792;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 6793;
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 6794;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 6795;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 6796;
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 6797;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 6798;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 6799;
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 6800;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 6801;
        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 6802;
        public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 6803;
        public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 6804;
        public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 6805;
        public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 6806;
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 6807;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 6808;
        public static final int ButtonBarLayout_allowStacking = 6809;
        /**
         * Capability_ has only two members, 6810 and 6811, wedged between
         * ButtonBarLayout_allowStacking at 6809 and CardView_ at 6812.
         */
        public static final int Capability_queryPatterns = 6810;
        public static final int Capability_shortcutMatchRequired = 6811;
        public static final int CardView_android_minHeight = 6812;
        public static final int CardView_android_minWidth = 6813;
        public static final int CardView_cardBackgroundColor = 6814;
        public static final int CardView_cardCornerRadius = 6815;
        public static final int CardView_cardElevation = 6816;
        public static final int CardView_cardMaxElevation = 6817;
        public static final int CardView_cardPreventCornerOverlap = 6818;
        public static final int CardView_cardUseCompatPadding = 6819;
        public static final int CardView_contentPadding = 6820;
        public static final int CardView_contentPaddingBottom = 6821;
        public static final int CardView_contentPaddingLeft = 6822;
        public static final int CardView_contentPaddingRight = 6823;
        public static final int CardView_contentPaddingTop = 6824;
        public static final int Chip_android_checkable = 6825;
        public static final int Chip_android_ellipsize = 6826;
        public static final int Chip_android_maxWidth = 6827;
        public static final int Chip_android_text = 6828;
        public static final int Chip_android_textAppearance = 6829;
        public static final int Chip_android_textColor = 6830;
        public static final int Chip_android_textSize = 6831;
        /**
         * Chip_checkedIcon at 6832 is the highest Chip_ value declared here.
         */
        public static final int Chip_checkedIcon = 6832;
        /**
         * ChipGroup_ resumes at 6867. No field in this class holds 6833 through 6866, which is 34
         * numbers. Code that walks every integer from the lowest value to the highest will hit
         * numbers that have no name here.
         */
        public static final int ChipGroup_checkedChip = 6867;
        public static final int ChipGroup_chipSpacing = 6868;
        public static final int ChipGroup_chipSpacingHorizontal = 6869;
        public static final int ChipGroup_chipSpacingVertical = 6870;
        public static final int ChipGroup_selectionRequired = 6871;
        public static final int ChipGroup_singleLine = 6872;
        /**
         * ChipGroup_singleSelection, at 6873, is the largest value in this class.
         */
        public static final int ChipGroup_singleSelection = 6873;
    }

}
