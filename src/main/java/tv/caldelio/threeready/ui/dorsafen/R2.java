/*
 * Holds named int constants, sorted by resource kind into nested classes (styleable, style,
 * plurals, string, menu, attr, bool, array, anim, id), so other code can refer to a value as
 * R2.string.app_name or R2.id.title. Every field is public static final and set from a literal, so
 * each is a compile-time constant that may appear in switch case labels and annotation element
 * values. There are no methods and no run-time state, and the nested classes share nothing but
 * their enclosing name. Each class keeps its numbers in its own band, from anim starting at 1 to
 * id ending at 8179, and no two bands overlap.
 */
package tv.caldelio.threeready.ui.dorsafen;

/**
 * Final, so no subclass can be declared. No constructor is written, so javac adds a public
 * no-argument one: new R2() compiles but gives an empty object. Javac copies each constant's
 * number into every class that reads it. A number edited here therefore reaches only the classes
 * compiled again afterwards, and a class that is not rebuilt keeps the old number without any
 * error at run time.
 */
public final class R2 {
    /**
     * Its fields run from 6516 (ActionBar_background) to 8150
     * (TextInputLayout_hintTextAppearance). That band starts right after style's last number,
     * 6515, and ends right before id's first, 8151. Each name joins an owner and an attribute, and
     * framework attributes put android_ between the two, as in CardView_android_minHeight (6812)
     * beside CardView_cardBackgroundColor (6814).
     */
    public static final class styleable {
        /**
         * Declared first, yet numbered 6545, one past ActionBar_titleTextStyle at 6544. The
         * ActionBar owner takes 6516 through 6544, and the longer owner name ActionBarLayout comes
         * after it. The order of declarations has no effect on any number, so these lines can be
         * moved freely; only the literal on each line must stay as it is.
         */
        public static final int ActionBarLayout_android_layout_gravity = 6545;
        /**
         * Lowest number in this class. It shares its attribute name with attr.background (112),
         * but no fixed offset links the two. 6516 minus 112 is 6404, while ActionBar_title (6543)
         * minus attr.title (1169) is 5374. Look each field up by its full name rather than
         * computing it from its attr counterpart.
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
        /**
         * ActionBar_height (6529) and ActionMode_height (6550) end in the same attribute name but
         * belong to different owners and have different numbers. The same holds for
         * ActionBar_subtitleTextStyle (6542) and ActionMode_subtitleTextStyle (6551). Code that
         * branches on these values needs one case per owner, because no single case matches both.
         */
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
         * The only field of its owner, placed between ActionBarLayout (6545) and the ActionMode
         * run that starts at 6547. The suffix android_minWidth also appears under CardView (6813)
         * and TextInputLayout (8111). A search on the suffix alone finds all three, so match the
         * whole name before changing one.
         */
        public static final int ActionMenuItemView_android_minWidth = 6546;
        /**
         * ActionMode takes six consecutive numbers, 6547 through 6552, in attribute-name order:
         * background, backgroundSplit, closeItemLayout, height, subtitleTextStyle, titleTextStyle.
         * ActionBar has fields with the first two suffixes at 6516 and 6517, exactly 31 lower.
         * That match holds only for those two pairs; height is 6529 against 6550, a distance of
         * 21.
         */
        public static final int ActionMode_background = 6547;
        public static final int ActionMode_backgroundSplit = 6548;
        public static final int ActionMode_closeItemLayout = 6549;
        public static final int ActionMode_height = 6550;
        public static final int ActionMode_subtitleTextStyle = 6551;
        public static final int ActionMode_titleTextStyle = 6552;
        /**
         * ActivityChooserView_expandActivityOverflowButtonDrawable is 6553, while
         * attr.expandActivityOverflowButtonDrawable is 412. Both fields are plain int, so passing
         * one where the other is expected compiles without complaint and simply gives a different
         * number. The class qualifier in the reference is the only thing that tells them apart.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6553;
        public static final int ActivityChooserView_initialActivityCount = 6554;
        /**
         * Eight AlertDialog fields fill 6555 through 6562. The single framework attribute,
         * android_layout, takes the first number, and the other seven follow by name up to
         * singleChoiceItemLayout. attr.showTitle (1026) and attr.singleChoiceItemLayout (1029) are
         * three apart, while their AlertDialog counterparts here, 6561 and 6562, are adjacent.
         */
        public static final int AlertDialog_android_layout = 6555;
        public static final int AlertDialog_buttonIconDimen = 6556;
        public static final int AlertDialog_buttonPanelSideLayout = 6557;
        public static final int AlertDialog_listItemLayout = 6558;
        public static final int AlertDialog_listLayout = 6559;
        public static final int AlertDialog_multiChoiceItemLayout = 6560;
        public static final int AlertDialog_showTitle = 6561;
        public static final int AlertDialog_singleChoiceItemLayout = 6562;
        /**
         * These six fields have the same suffixes, in the same order, as the StateListDrawable
         * fields at 8039 through 8044. For example, android_constantSize is 6563 here and 8039
         * there, 1476 apart. Code that handles both owners must name both fields, because neither
         * number can be used for the other.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6563;
        public static final int AnimatedStateListDrawableCompat_android_dither = 6564;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6565;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6566;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6567;
        public static final int AnimatedStateListDrawableCompat_android_visible = 6568;
        /**
         * AnimatedStateListDrawableItem_android_drawable (6569) and
         * AnimatedStateListDrawableTransition_android_drawable (6571) share a suffix and differ by
         * 2, with the Item's android_id at 6570 between them.
         * StateListDrawableItem_android_drawable, at 8045, is a third field with the same suffix.
         * Each owner needs its own constant.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 6569;
        public static final int AnimatedStateListDrawableItem_android_id = 6570;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 6571;
        /**
         * The Transition fields run 6571 to 6574 in name order: drawable, fromId, reversible,
         * toId. That is why reversible (6573) sits between fromId (6572) and toId (6574). Do not
         * assume fromId and toId are adjacent when pairing them in code.
         */
        public static final int AnimatedStateListDrawableTransition_android_fromId = 6572;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 6573;
        public static final int AnimatedStateListDrawableTransition_android_toId = 6574;
        /**
         * AppBarLayout's own fields take 6575 through 6582. The related owners AppBarLayoutStates
         * and AppBarLayout_Layout follow at 6583–6586 and 6587–6588. The three android_ fields
         * come first, then elevation, expanded, liftOnScroll, liftOnScrollTargetViewId and
         * statusBarForeground.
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
         * The four state_ fields take 6583 through 6586. In attr the same names sit at 1054, 1055,
         * 1057 and 1058, because attr.state_dragged (1056) falls between them by name. So
         * state_collapsed differs from its attr twin by 5529 but state_liftable by 5528, and
         * subtraction cannot pair them.
         */
        public static final int AppBarLayoutStates_state_collapsed = 6583;
        public static final int AppBarLayoutStates_state_collapsible = 6584;
        public static final int AppBarLayoutStates_state_liftable = 6585;
        public static final int AppBarLayoutStates_state_lifted = 6586;
        /**
         * Here the owner name itself contains an underscore, AppBarLayout_Layout. Cutting
         * AppBarLayout_Layout_layout_scrollFlags at its first underscore gives AppBarLayout, which
         * is the wrong owner. The two fields of this owner are 6587 and 6588.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 6587;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6588;
        /**
         * AppCompatImageView has separate fields for android_src (6589) and srcCompat (6590), one
         * number apart. attr.srcCompat is 1045. The tint and tintMode fields here (6591, 6592)
         * likewise differ from attr.tint (1167) and attr.tintMode (1168).
         */
        public static final int AppCompatImageView_android_src = 6589;
        public static final int AppCompatImageView_srcCompat = 6590;
        public static final int AppCompatImageView_tint = 6591;
        public static final int AppCompatImageView_tintMode = 6592;
        /**
         * AppCompatSeekBar's four fields run 6593 to 6596: android_thumb, then three tickMark
         * fields. In attr, tickMark, tickMarkTint and tickMarkTintMode are 1161 to 1163,
         * consecutive and in the same order, 5433 lower. SwitchCompat_android_thumb (8049) belongs
         * to another owner but has the same suffix.
         */
        public static final int AppCompatSeekBar_android_thumb = 6593;
        public static final int AppCompatSeekBar_tickMark = 6594;
        public static final int AppCompatSeekBar_tickMarkTint = 6595;
        public static final int AppCompatSeekBar_tickMarkTintMode = 6596;
        /**
         * AppCompatTextHelper lists six framework drawable attributes, Bottom through Top, at 6597
         * to 6602 in name order, then android_textAppearance at 6603.
         * AppCompatTextView_android_textAppearance is the very next number, 6604. A slip of one
         * digit therefore lands on another owner's field without any compile error.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 6597;
        public static final int AppCompatTextHelper_android_drawableEnd = 6598;
        public static final int AppCompatTextHelper_android_drawableLeft = 6599;
        public static final int AppCompatTextHelper_android_drawableRight = 6600;
        public static final int AppCompatTextHelper_android_drawableStart = 6601;
        public static final int AppCompatTextHelper_android_drawableTop = 6602;
        public static final int AppCompatTextHelper_android_textAppearance = 6603;
        /**
         * AppCompatTextView runs from 6604 to 6624, 21 fields. Its compat drawable fields differ
         * from the helper's framework fields in both owner and attribute. drawableLeftCompat here
         * is 6612, android_drawableLeft under AppCompatTextHelper is 6599, and
         * attr.drawableLeftCompat is 376.
         */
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
        /**
         * Four fields are named after fontFamily, each with its own number: this one is 6619,
         * TextAppearance_fontFamily is 8103, TextAppearance_android_fontFamily is 8091, and
         * attr.fontFamily is 473. The android_ prefix marks a separate field, not another name for
         * the same one, so code that handles both must name both.
         */
        public static final int AppCompatTextView_fontFamily = 6619;
        public static final int AppCompatTextView_fontVariationSettings = 6620;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 6621;
        public static final int AppCompatTextView_lineHeight = 6622;
        public static final int AppCompatTextView_textAllCaps = 6623;
        public static final int AppCompatTextView_textLocale = 6624;
        /**
         * The AppCompatTheme owner has 127 fields, 6625 through 6751, and no number in that range
         * is skipped. The k-th field of this run is 6624 plus k. Its names mostly repeat attr
         * names one for one, such as actionBarDivider here and attr.actionBarDivider at 46.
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
        /**
         * A framework attribute placed by name within the theme run. It comes after
         * alertDialogTheme (6661), with android_windowIsFloating at 6663 and
         * autoCompleteTextViewStyle at 6664 following. MenuView_android_windowAnimationStyle is
         * 7818: the same suffix under a different owner, with a different number.
         */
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
        /**
         * colorPrimary (6682) and colorPrimaryDark (6683) are adjacent here, just as
         * attr.colorPrimary (268) and attr.colorPrimaryDark (269) are adjacent in attr, a gap of
         * 6414. colorError pairs 6681 with attr 261, a gap of 6420. Neighbouring fields share a
         * gap, but the gap changes along the run.
         */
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
        /**
         * AppCompatTheme_homeAsUpIndicator (6696) and ActionBar_homeAsUpIndicator (6531) both end
         * in homeAsUpIndicator. They are 165 apart and belong to different owners, so neither can
         * replace the other in a lookup.
         */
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
        /**
         * selectableItemBackground and its Borderless variant are 6722 and 6723 here, and 1006 and
         * 1007 in attr. A reference that drops the Borderless suffix still compiles and gives the
         * neighbouring number.
         */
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
        /**
         * The window fields close the run, from windowActionBar (6742) to windowNoTitle (6751). In
         * attr the same ten names run 1227 through 1236, consecutive and in the same order, 5515
         * lower throughout.
         */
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
         * Badge takes seven numbers, 6752 to 6758, in name order. Badge_horizontalOffset (6755)
         * and Badge_verticalOffset (6758) are separated by maxCharacterCount and number.
         * Badge_backgroundColor (6752) is a different field from attr.backgroundColor (113).
         */
        public static final int Badge_backgroundColor = 6752;
        public static final int Badge_badgeGravity = 6753;
        public static final int Badge_badgeTextColor = 6754;
        public static final int Badge_horizontalOffset = 6755;
        public static final int Badge_maxCharacterCount = 6756;
        public static final int Badge_number = 6757;
        public static final int Badge_verticalOffset = 6758;
        /**
         * Nine fields, 6759 to 6767. Only the first carries android_. showDelay (6764) and
         * minHideDelay (6762) are separate numbers two apart, and attr.showDelay is 1021.
         */
        public static final int BaseProgressIndicator_android_indeterminate = 6759;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 6760;
        public static final int BaseProgressIndicator_indicatorColor = 6761;
        public static final int BaseProgressIndicator_minHideDelay = 6762;
        public static final int BaseProgressIndicator_showAnimationBehavior = 6763;
        public static final int BaseProgressIndicator_showDelay = 6764;
        public static final int BaseProgressIndicator_trackColor = 6765;
        public static final int BaseProgressIndicator_trackCornerRadius = 6766;
        public static final int BaseProgressIndicator_trackThickness = 6767;
        /**
         * BottomAppBar runs 6768 to 6778. Its elevation field (6769) is one of several styleable
         * fields ending in _elevation, each with its own number: ActionBar 6528, AppBarLayout
         * 6578, BottomNavigationView 6780, NavigationBarView 7847, NavigationView 7862 and
         * SnackbarLayout 8030. attr.elevation is 390.
         */
        public static final int BottomAppBar_backgroundTint = 6768;
        public static final int BottomAppBar_elevation = 6769;
        public static final int BottomAppBar_fabAlignmentMode = 6770;
        public static final int BottomAppBar_fabAnimationMode = 6771;
        public static final int BottomAppBar_fabCradleMargin = 6772;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 6773;
        public static final int BottomAppBar_fabCradleVerticalOffset = 6774;
        public static final int BottomAppBar_hideOnScroll = 6775;
        /**
         * The three SystemWindowInsets fields here (6776–6778) have counterparts under
         * BottomSheetBehavior_Layout at 6803–6805. That owner adds a fourth,
         * paddingTopSystemWindowInsets, at 6806. Choose by owner, since the names differ only in
         * the owner part.
         */
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 6776;
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 6777;
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 6778;
        /**
         * BottomNavigationView runs 6779–6790 and NavigationBarView runs 7846–7856, mostly with
         * the same suffixes. Only BottomNavigationView has itemHorizontalTranslationEnabled
         * (6782), so from itemIconSize onward the two runs are out of step by one. For example,
         * menu is 6790 here and 7856 there.
         */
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
        /**
         * Eighteen fields, 6791 to 6808, under an owner whose name contains an underscore,
         * BottomSheetBehavior_Layout. Splitting a field name at its first underscore gives
         * BottomSheetBehavior, which is not the owner. The owner must be read as the whole known
         * prefix.
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 6791;
        public static final int BottomSheetBehavior_Layout_android_maxWidth = 6792;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 6793;
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 6794;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 6795;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 6796;
        /**
         * Attribute names can contain underscores too: the attribute here is
         * behavior_halfExpandedRatio. Cutting the field name at its last underscore gives the
         * wrong attribute, just as cutting at the first gives the wrong owner.
         * attr.behavior_halfExpandedRatio is 136, against 6797 here.
         */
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
        /**
         * Several owners have shapeAppearance fields: 6807 here, NavigationView 7880,
         * ShapeableImageView 7992, and attr.shapeAppearance at 1013. Each overlay field is the
         * next number after its shapeAppearance field (6808, 7881, 7993), but
         * attr.shapeAppearanceOverlay is 1016, three above its partner.
         */
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 6807;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 6808;
        /**
         * The only field of its owner, 6809. attr.allowStacking is 90.
         */
        public static final int ButtonBarLayout_allowStacking = 6809;
        /**
         * Capability's two fields are 6810 and 6811. attr.shortcutMatchRequired is 1018.
         */
        public static final int Capability_queryPatterns = 6810;
        public static final int Capability_shortcutMatchRequired = 6811;
        /**
         * CardView has 13 fields, 6812 to 6824. The style class also holds CardView (5837),
         * CardView_Dark (5838) and CardView_Light (5839), whose names begin the same way. Only the
         * class qualifier separates R2.style.CardView_Light from
         * R2.styleable.CardView_cardElevation.
         */
        public static final int CardView_android_minHeight = 6812;
        public static final int CardView_android_minWidth = 6813;
        public static final int CardView_cardBackgroundColor = 6814;
        public static final int CardView_cardCornerRadius = 6815;
        public static final int CardView_cardElevation = 6816;
        public static final int CardView_cardMaxElevation = 6817;
        public static final int CardView_cardPreventCornerOverlap = 6818;
        public static final int CardView_cardUseCompatPadding = 6819;
        /**
         * CardView's five contentPadding fields (6820–6824) have Bottom, Left, Right and Top
         * variants but no Start or End. ShapeableImageView's seven fields (7985–7991) include
         * Start and End. attr.contentPadding is 293.
         */
        public static final int CardView_contentPadding = 6820;
        public static final int CardView_contentPaddingBottom = 6821;
        public static final int CardView_contentPaddingLeft = 6822;
        public static final int CardView_contentPaddingRight = 6823;
        public static final int CardView_contentPaddingTop = 6824;
        /**
         * Chip's seven android_ fields fill 6825–6831, followed by checkedIcon at 6832.
         * attr.checkedIcon is 204, and ChipGroup's checkedChip is a separate field at 6867.
         */
        public static final int Chip_android_checkable = 6825;
        public static final int Chip_android_ellipsize = 6826;
        public static final int Chip_android_maxWidth = 6827;
        public static final int Chip_android_text = 6828;
        public static final int Chip_android_textAppearance = 6829;
        public static final int Chip_android_textColor = 6830;
        public static final int Chip_android_textSize = 6831;
        public static final int Chip_checkedIcon = 6832;
        /**
         * ChipGroup starts at 6867, not at 6833. Adding one to Chip_checkedIcon (6832) does not
         * give this field, so the runs in this class cannot be walked by counting across owners.
         */
        public static final int ChipGroup_checkedChip = 6867;
        public static final int ChipGroup_chipSpacing = 6868;
        public static final int ChipGroup_chipSpacingHorizontal = 6869;
        public static final int ChipGroup_chipSpacingVertical = 6870;
        /**
         * selectionRequired (6871) pairs with attr 1011, a gap of 5860. singleLine (6872) pairs
         * with attr 1030 and singleSelection (6873) with 1031, both a gap of 5842. The attr values
         * jump between selectionRequired and singleLine, so the gap changes within these three
         * adjacent fields.
         */
        public static final int ChipGroup_selectionRequired = 6871;
        public static final int ChipGroup_singleLine = 6872;
        public static final int ChipGroup_singleSelection = 6873;



    /**
     * Although indented less, this field and all those below it up to the closing brace before
     * style are still members of styleable. No brace closes that class before then, so they are
     * referenced as R2.styleable.MenuGroup_android_visible and so on. The numbers restart here at
     * 7788, while the previous run ended at 6873.
     */
    public static final int MenuGroup_android_visible = 7788;
    /**
     * MenuItem's 23 fields take 7789 through 7811, but they are declared out of number order.
     * android_icon (7797) comes first, and actionLayout, the lowest at 7789, appears much later.
     * The numbers follow the attribute names, with actionLayout first and tooltipText last.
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
    /**
     * showAsAction is 7810 here and 1020 in attr. tooltipText is 7811 here and 1188 in attr. These
     * are the last two MenuItem numbers.
     */
    public static final int MenuItem_showAsAction = 7810;
    public static final int MenuItem_tooltipText = 7811;
    /**
     * MenuView has nine fields, 7812 to 7820. android_windowAnimationStyle is declared first
     * although its number, 7818, is near the end. headerBackground is the lowest at 7812, and
     * subMenuArrow is the highest at 7820.
     */
    public static final int MenuView_android_windowAnimationStyle = 7818;
    public static final int MenuView_android_headerBackground = 7812;
    public static final int MenuView_android_itemTextAppearance = 7816;
    public static final int MenuView_android_horizontalDivider = 7813;
    public static final int MenuView_android_itemBackground = 7814;
    public static final int MenuView_android_itemIconDisabledAlpha = 7815;
    public static final int MenuView_android_verticalDivider = 7817;
    public static final int MenuView_preserveIconSpacing = 7819;
    public static final int MenuView_subMenuArrow = 7820;
    /**
     * Each MockView attribute begins with mock_, so these six fields (7821–7826) each contain at
     * least two underscores. The owner is MockView, not MockView_mock.
     */
    public static final int MockView_mock_diagonalsColor = 7821;
    public static final int MockView_mock_label = 7822;
    public static final int MockView_mock_labelBackgroundColor = 7823;
    public static final int MockView_mock_labelColor = 7824;
    public static final int MockView_mock_showDiagonals = 7825;
    public static final int MockView_mock_showLabel = 7826;
    /**
     * The Motion, MotionHelper, MotionLayout, MotionScene and MotionTelltales owners follow one
     * another without gaps from 7827 to 7845. Motion_animate_relativeTo (7827) pairs with
     * attr.animate_relativeTo at 94, and Motion_drawPath (7828) pairs with attr.drawPath at 373.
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
    /**
     * motionProgress has a field under two owners: MotionLayout here (7839) and PropertySet
     * (7919). They are 80 apart and are not interchangeable.
     */
    public static final int MotionLayout_motionProgress = 7839;
    public static final int MotionLayout_showPaths = 7840;
    public static final int MotionScene_defaultDuration = 7841;
    public static final int MotionScene_layoutDuringTransition = 7842;
    /**
     * The attribute names carry a telltales_ prefix. Only the first of these, telltales_tailColor,
     * is 7843 here and 1107 in attr. The three fields occupy 7843 to 7845.
     */
    public static final int MotionTelltales_telltales_tailColor = 7843;
    public static final int MotionTelltales_telltales_tailScale = 7844;
    public static final int MotionTelltales_telltales_velocityMode = 7845;
    /**
     * NavigationBarView's eleven fields span 7846 to 7856 but are declared in scattered order.
     * backgroundTint, the lowest number, is declared near the end, and menu, the highest, is
     * declared last.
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
    /**
     * NavigationRailView has headerLayout (7857) and menuGravity (7858).
     * NavigationView_headerLayout (7863) has the same suffix with a different number.
     */
    public static final int NavigationRailView_headerLayout = 7857;
    public static final int NavigationRailView_menuGravity = 7858;
    /**
     * NavigationView's 23 fields cover 7859 through 7881, declared in no number order. The three
     * android_ fields (7859–7861) are spread among the others, and headerLayout (7863) is declared
     * last.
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
    public static final int NavigationView_android_maxWidth = 7861;
    public static final int NavigationView_shapeAppearance = 7880;
    public static final int NavigationView_shapeAppearanceOverlay = 7881;
    public static final int NavigationView_headerLayout = 7863;
    /**
     * OnClick_clickAction (7882) and OnClick_targetId (7883) pair with attr.clickAction (234) and
     * attr.targetId (1106). These are two very different gaps for two adjacent fields.
     */
    public static final int OnClick_clickAction = 7882;
    public static final int OnClick_targetId = 7883;
    /**
     * OnSwipe has twelve fields, 7884–7895. dragDirection, dragScale and dragThreshold sit 7514
     * above attr's 370–372, while touchAnchorId, touchAnchorSide and touchRegionId sit 6704 above
     * attr's 1189–1191. Within a short run the gap holds; across the group it does not.
     */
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
    /**
     * OrderedIconsContainer's two fields are 7896 and 7897. The style class has a separate
     * OrderedIconsContainerGallery at 5870, a style name rather than an attribute field.
     */
    public static final int OrderedIconsContainer_iconLimit = 7896;
    public static final int OrderedIconsContainer_iconSpacing = 7897;
    /**
     * PagingIndicator has seven fields, 7898–7904. arrowBgColor and arrowColor sit 7799 above
     * attr's 99 and 100. arrowRadius sits 7798 above attr's 102, because attr.arrowHeadLength
     * (101) falls between them in attr.
     */
    public static final int PagingIndicator_arrowBgColor = 7898;
    public static final int PagingIndicator_arrowColor = 7899;
    public static final int PagingIndicator_arrowRadius = 7900;
    public static final int PagingIndicator_dotBgColor = 7901;
    public static final int PagingIndicator_dotToArrowGap = 7902;
    public static final int PagingIndicator_dotToDotGap = 7903;
    public static final int PagingIndicator_lbDotRadius = 7904;
    /**
     * PlayerButtonView_title (7906) is one of several fields whose attribute is title. Others are
     * ActionBar_title (6543), attr.title (1169) and id.title (8179). Qualifying by class and owner
     * is required.
     */
    public static final int PlayerButtonView_resourceId = 7905;
    public static final int PlayerButtonView_title = 7906;
    /**
     * PopupWindow_android_popupBackground is declared first, but at 7908 it is one above
     * android_popupAnimationStyle (7907), since the numbers follow names.
     * Spinner_android_popupBackground (8034) has the same suffix under another owner.
     */
    public static final int PopupWindow_android_popupBackground = 7908;
    public static final int PopupWindow_android_popupAnimationStyle = 7907;
    public static final int PopupWindow_overlapAnchor = 7909;
    /**
     * The only field of its owner, 7910. attr.state_above_anchor is 1053.
     */
    public static final int PopupWindowBackgroundState_state_above_anchor = 7910;
    /**
     * ProgressIndicatorView's rounded_progress_ corner fields (7912–7915) are similar to, but
     * distinct from, RoundedCornerImageView's rounded_ corner fields (7947–7950). Dropping the
     * word progress from a name gives a different owner's field or no field at all.
     */
    public static final int ProgressIndicatorView_rounded_path = 7911;
    public static final int ProgressIndicatorView_rounded_progress_bottom_left = 7912;
    public static final int ProgressIndicatorView_rounded_progress_bottom_right = 7913;
    public static final int ProgressIndicatorView_rounded_progress_top_left = 7914;
    public static final int ProgressIndicatorView_rounded_progress_top_right = 7915;
    /**
     * PropertySet has five fields, 7916–7920. android_alpha (7916) differs from attr.alpha (91),
     * and visibilityMode (7920) from attr.visibilityMode (1218).
     */
    public static final int PropertySet_android_alpha = 7916;
    public static final int PropertySet_android_visibility = 7917;
    public static final int PropertySet_layout_constraintTag = 7918;
    public static final int PropertySet_motionProgress = 7919;
    public static final int PropertySet_visibilityMode = 7920;
    /**
     * Six PulsatorLayoutView fields take 7921 to 7926. Every attribute here begins with pulse_, so
     * the owner is the part before the first underscore.
     */
    public static final int PulsatorLayoutView_pulse_color = 7921;
    public static final int PulsatorLayoutView_pulse_count = 7922;
    public static final int PulsatorLayoutView_pulse_duration = 7923;
    public static final int PulsatorLayoutView_pulse_interpolator = 7924;
    public static final int PulsatorLayoutView_pulse_repeat = 7925;
    public static final int PulsatorLayoutView_pulse_startFromScratch = 7926;
    /**
     * RadialViewGroup has a single field (7927). RangeSlider's two fields follow at 7928 and 7929,
     * and RangeSlider_values (7929) pairs with attr.values (1213).
     */
    public static final int RadialViewGroup_materialCircleRadius = 7927;
    public static final int RangeSlider_minSeparation = 7928;
    public static final int RangeSlider_values = 7929;
    /**
     * RecycleListView (7930–7931) and RecyclerView (7932–7943) differ by two letters in the owner
     * name. An autocomplete slip compiles and gives an unrelated number.
     */
    public static final int RecycleListView_paddingBottomNoButtons = 7930;
    public static final int RecycleListView_paddingTopNoTitle = 7931;
    /**
     * The three android_ fields here are declared in reverse number order: orientation 7934,
     * descendantFocusability 7933, clipToPadding 7932. The source order is not a guide to the
     * values.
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
    /**
     * spanCount is 7942 here and 1040 in attr, and stackFromEnd is 7943 here and 1046 in attr. The
     * distance changes because attr lists other names between spanCount and stackFromEnd.
     */
    public static final int RecyclerView_spanCount = 7942;
    public static final int RecyclerView_stackFromEnd = 7943;
    /**
     * ResizableCardView has two fields, 7944 and 7945. They are unrelated to the CardView fields
     * at 6812–6824 despite the shared word in the owner name.
     */
    public static final int ResizableCardView_maxHorizontalPadding = 7944;
    public static final int ResizableCardView_maxVerticalPadding = 7945;
    /**
     * RoundedCornerImageView's attributes are round_radius and rounded_*, at 7946–7950.
     * RoundedCornerLayout, which follows at 7951–7955, uses layout_corner_radius and round_*
     * instead. For example, rounded_top_left here is 7949, while
     * RoundedCornerLayout_round_top_left is 7954.
     */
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
    /**
     * ScrimInsetsFrameLayout_insetForeground is 7956.
     * ScrollingViewBehavior_Layout_behavior_overlapTop, at 7957, has underscores in both the owner
     * and the attribute, and attr.behavior_overlapTop is 138.
     */
    public static final int ScrimInsetsFrameLayout_insetForeground = 7956;
    public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 7957;
    /**
     * SearchView's 17 fields span 7958 to 7974. The android_ fields are declared in descending
     * order, and the rest are declared out of order: submitBackground (7972) comes before
     * closeIcon (7962).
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
     * ShapeAppearance has ten fields, 7975–7984, declared out of order. The cornerFamily fields
     * are 7671 above attr's 304–308. The cornerSize fields are 7670 above attr's 310–314, because
     * attr.cornerRadius (309) sits between the two groups in attr.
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
    /**
     * ShapeableImageView's seven contentPadding fields are each 7692 above attr's 293–299, taken
     * in order. strokeColor and strokeWidth (7994, 7995) are 6932 above attr's 1062 and 1063.
     */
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
    /**
     * SignInButton's buttonSize, colorScheme and scopeUris take 7996–7998. In attr they are 181,
     * 272 and 991, far apart, so adjacency here says nothing about attr.
     */
    public static final int SignInButton_buttonSize = 7996;
    public static final int SignInButton_colorScheme = 7997;
    public static final int SignInButton_scopeUris = 7998;
    /**
     * Slider's 22 fields run 7999–8020. The thumb fields sit 6862 above attr's 1146–1150.
     * tickColor sits 6855 above attr's 1158, and trackColor 6824 above attr's 1193, so each
     * sub-run keeps its own gap.
     */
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
    /**
     * Snackbar (8021–8023) and SnackbarLayout (8024–8031) are separate owners with adjacent runs.
     * Snackbar_snackbarStyle (8022) and attr.snackbarStyle (1037) are further different numbers.
     */
    public static final int Snackbar_snackbarButtonStyle = 8021;
    public static final int Snackbar_snackbarStyle = 8022;
    public static final int Snackbar_snackbarTextViewStyle = 8023;
    /**
     * SnackbarLayout's eight fields are declared out of number order. android_maxWidth (8025)
     * comes first, and actionTextColorAlpha, the lowest at 8024, comes fourth.
     */
    public static final int SnackbarLayout_android_maxWidth = 8025;
    public static final int SnackbarLayout_elevation = 8030;
    public static final int SnackbarLayout_maxActionInlineWidth = 8031;
    public static final int SnackbarLayout_actionTextColorAlpha = 8024;
    public static final int SnackbarLayout_animationMode = 8026;
    public static final int SnackbarLayout_backgroundOverlayColorAlpha = 8027;
    public static final int SnackbarLayout_backgroundTint = 8028;
    public static final int SnackbarLayout_backgroundTintMode = 8029;
    /**
     * Spinner's android_ fields are 8032–8035, but dropDownWidth, the lowest, is declared last of
     * them. popupTheme follows at 8036, and ActionBar_popupTheme (6538) has the same suffix under
     * another owner.
     */
    public static final int Spinner_android_entries = 8033;
    public static final int Spinner_android_popupBackground = 8034;
    public static final int Spinner_android_prompt = 8035;
    public static final int Spinner_android_dropDownWidth = 8032;
    public static final int Spinner_popupTheme = 8036;
    /**
     * State has two fields, 8037 and 8038. State_constraints differs from attr.constraints (284),
     * and State_android_id is unrelated to any field in the id class.
     */
    public static final int State_android_id = 8037;
    public static final int State_constraints = 8038;
    /**
     * StateListDrawable's six fields span 8039–8044. The two highest, visible and variablePadding,
     * are declared first. The order of suffixes by number matches AnimatedStateListDrawableCompat
     * at 6563–6568.
     */
    public static final int StateListDrawable_android_visible = 8044;
    public static final int StateListDrawable_android_variablePadding = 8043;
    public static final int StateListDrawable_android_constantSize = 8039;
    public static final int StateListDrawable_android_dither = 8040;
    public static final int StateListDrawable_android_enterFadeDuration = 8041;
    public static final int StateListDrawable_android_exitFadeDuration = 8042;
    public static final int StateListDrawableItem_android_drawable = 8045;
    /**
     * The only field of its owner, 8046. attr.defaultState is 350.
     */
    public static final int StateSet_defaultState = 8046;
    /**
     * SwitchCompat has 14 fields, 8047–8060. android_textOn (8048) is declared before
     * android_textOff (8047), since textOff sorts first by name. thumbTextPadding, thumbTint and
     * thumbTintMode sit 6904 above attr's 1151–1153.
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
    /**
     * The only field of its owner, 8061. attr.useMaterialThemeColors is 1212.
     */
    public static final int SwitchMaterial_useMaterialThemeColors = 8061;
    /**
     * TabItem's three android_ fields take 8062–8064, immediately before TabLayout.
     * TabItem_android_icon and MenuItem_android_icon (7797) are different fields.
     */
    public static final int TabItem_android_icon = 8062;
    public static final int TabItem_android_layout = 8063;
    public static final int TabItem_android_text = 8064;
    /**
     * TabLayout has 26 fields, 8065–8090. From tabBackground to tabSelectedTextColor they sit 6986
     * above attr's 1079–1101. From tabTextAppearance on, the gap is 6985, because attr.tabStyle
     * (1102) falls between them in attr and no TabLayout field here has that suffix.
     */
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
     * TextAppearance's 16 fields take 8091–8106, but they are declared out of order.
     * android_textSize (8100) comes first, and android_fontFamily, the lowest, comes later. The
     * android_ fields fill 8091–8102 and the other four fill 8103–8106.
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
    /**
     * TextAppearance_fontFamily (8103) and TextAppearance_android_fontFamily (8091) are 12 apart
     * under the same owner. A reference must say which one it means, because the android_ prefix
     * is the only difference in the names.
     */
    public static final int TextAppearance_fontFamily = 8103;
    public static final int TextAppearance_textLocale = 8106;
    /**
     * The only field of its owner, 8107. attr.textInputLayoutFocusedRectEnabled is 1137.
     */
    public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 8107;
    /**
     * TextInputLayout's 43 fields cover 8108–8150, declared in a partly scattered order. The box
     * fields sit 7965 above attr's 148–158, counterEnabled sits 7809 above attr's 315, and
     * errorEnabled sits 7732 above attr's 405.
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
    /**
     * The final declaration of styleable, but not its highest number. 8147 is below
     * hintTextAppearance (8150), the class maximum. Find the top value by reading the numbers, not
     * by taking the last declaration.
     */
    public static final int TextInputLayout_helperTextTextColor = 8147;
    }

    /**
     * Its fields cover 5656–5938 and 6218–6515. They ascend by name, with Base_ names numbered
     * lowest even though they are declared after the Card and Test names. The hex literals
     * continue the same numbering as the decimal ones.
     */
    public static final class style {
        /**
         * First declared, but 5833 is not the lowest style number; the Base_ run below starts at
         * 5656. CardDetail and CardDetail_Landscape are adjacent, 5833 and 5834.
         */
        public static final int CardDetail = 5833;
        public static final int CardDetail_Landscape = 5834;
        public static final int CardTitle = 5835;
        public static final int CardTitle_Landscape = 5836;
        /**
         * A style name that is also the leading part of the styleable CardView_* fields.
         * R2.style.CardView is 5837, and R2.styleable.CardView_cardElevation is 6816.
         */
        public static final int CardView = 5837;
        public static final int CardView_Dark = 5838;
        public static final int CardView_Light = 5839;
        public static final int ChannelSwitchTextView = 5840;
        public static final int CharacterCardText = 5841;
        public static final int CheckBoxTheme = 5842;
        public static final int ContentMarker = 5843;
        public static final int DetailPageLabel = 5844;
        public static final int DialogTitle = 5845;
        public static final int EmptyTheme = 5846;
        public static final int EpgDatePickerTheme = 5847;
        /**
         * FtiButton (5848) and fti_button_style (6515) are two different style fields. Java names
         * are case-sensitive, and these also differ in words.
         */
        public static final int FtiButton = 5848;
        public static final int FullDialogTheme = 5849;
        public static final int GalleryActionGrid = 5850;
        public static final int GalleryDot = 5851;
        public static final int GalleryEpisodeTitle = 5852;
        public static final int GalleryImageCover = 5853;
        public static final int GalleryProviderLogo = 5854;
        public static final int GalleryProviderName = 5855;
        public static final int GalleryTitle = 5856;
        public static final int GeneralButton = 5857;
        public static final int HintDialogAnimation = 5858;
        public static final int InfoRowGallery = 5859;
        /**
         * Ten MaterialAlertDialog_MaterialComponents fields take 5860–5869. Each CenterStacked
         * variant is the next number after its plain one, for example Title_Icon 5864 and
         * Title_Icon_CenterStacked 5865.
         */
        public static final int MaterialAlertDialog_MaterialComponents = 5860;
        public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 5861;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 5862;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 5863;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 5864;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 5865;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 5866;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 5867;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 5868;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 5869;
        public static final int OrderedIconsContainerGallery = 5870;
        /**
         * The Platform_ names fill 5871 to 5888, eighteen numbers. The final one,
         * Platform_Widget_AppCompat_Spinner, is followed by ProgramGuideFastScrollTextView at
         * 5889.
         */
        public static final int Platform_AppCompat = 5871;
        public static final int Platform_AppCompat_Light = 5872;
        public static final int Platform_MaterialComponents = 5873;
        public static final int Platform_MaterialComponents_Dialog = 5874;
        public static final int Platform_MaterialComponents_Light = 5875;
        public static final int Platform_MaterialComponents_Light_Dialog = 5876;
        public static final int Platform_ThemeOverlay_AppCompat = 5877;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 5878;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 5879;
        public static final int Platform_V11_AppCompat = 5880;
        public static final int Platform_V11_AppCompat_Light = 5881;
        public static final int Platform_V14_AppCompat = 5882;
        public static final int Platform_V14_AppCompat_Light = 5883;
        public static final int Platform_V21_AppCompat = 5884;
        public static final int Platform_V21_AppCompat_Light = 5885;
        public static final int Platform_V25_AppCompat = 5886;
        public static final int Platform_V25_AppCompat_Light = 5887;
        public static final int Platform_Widget_AppCompat_Spinner = 5888;
        public static final int ProgramGuideFastScrollTextView = 5889;
        /**
         * RtlOverlay_ names take 5890–5905 and RtlUnderlay_ names take 5906–5907. The names differ
         * only in the middle word, so each must be read in full.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 5890;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 5891;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 5892;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 5893;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 5894;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 5895;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 5896;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 5897;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 5898;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 5899;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 5900;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 5901;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 5902;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 5903;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 5904;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 5905;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 5906;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 5907;
        public static final int SearchTextStyle = 5908;
        /**
         * ShapeAppearanceOverlay names (5909–5923) come before the
         * ShapeAppearance_MaterialComponents names (5924–5929) because Overlay sorts ahead of an
         * underscore. The bare ShapeAppearanceOverlay is 5909.
         */
        public static final int ShapeAppearanceOverlay = 5909;
        public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 5910;
        public static final int ShapeAppearanceOverlay_BottomRightCut = 5911;
        public static final int ShapeAppearanceOverlay_Cut = 5912;
        public static final int ShapeAppearanceOverlay_DifferentCornerSize = 5913;
        public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 5914;
        public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 5915;
        public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 5916;
        public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 5917;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 5918;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 5919;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 5920;
        public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 5921;
        public static final int ShapeAppearanceOverlay_TopLeftCut = 5922;
        public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 5923;
        public static final int ShapeAppearance_MaterialComponents = 5924;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 5925;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 5926;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 5927;
        public static final int ShapeAppearance_MaterialComponents_Test = 5928;
        public static final int ShapeAppearance_MaterialComponents_Tooltip = 5929;
        public static final int StripeTitle = 5930;
        public static final int SystemUpdateCheckProgressBarTheme = 5931;
        /**
         * The Test names end this decimal run.
         * Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day is 5938, after
         * TestThemeWithLineHeightDisabled (5937), because its underscore sorts after capital
         * letters.
         */
        public static final int TestStyleWithLineHeight = 5932;
        public static final int TestStyleWithLineHeightAppearance = 5933;
        public static final int TestStyleWithThemeLineHeightAttribute = 5934;
        public static final int TestStyleWithoutLineHeight = 5935;
        public static final int TestThemeWithLineHeight = 5936;
        public static final int TestThemeWithLineHeightDisabled = 5937;
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 5938;
        /**
         * This Base_ run holds the lowest style numbers, 5656 to 5832, 177 fields in all. It ends
         * one below CardDetail (5833), so the runs declared above and here are contiguous in value
         * although the source lists them in the other order.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 5656;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 5657;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 5658;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 5659;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 5660;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 5661;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 5662;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 5663;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 5664;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 5665;
        public static final int Base_TextAppearance_MaterialComponents_Button = 5666;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 5667;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 5668;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 5669;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 5670;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 5671;
        public static final int Base_ThemeOverlay_AppCompat = 5672;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 5673;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 5674;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 5675;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 5676;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 5677;
        public static final int Base_ThemeOverlay_AppCompat_Light = 5678;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 5679;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 5680;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 5681;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 5682;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 5683;
        /**
         * Base_Theme_AppCompat is 5684, while Base_ThemeOverlay_AppCompat is 5672, twelve lower.
         * The ThemeOverlay names sort ahead of Theme_ names because a letter sorts before the
         * underscore.
         */
        public static final int Base_Theme_AppCompat = 5684;
        public static final int Base_Theme_AppCompat_CompactMenu = 5685;
        public static final int Base_Theme_AppCompat_Dialog = 5686;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 5687;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 5688;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 5689;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 5690;
        public static final int Base_Theme_AppCompat_Light = 5691;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 5692;
        public static final int Base_Theme_AppCompat_Light_Dialog = 5693;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 5694;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 5695;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 5696;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 5697;
        public static final int Base_Theme_MaterialComponents = 5698;
        public static final int Base_Theme_MaterialComponents_Bridge = 5699;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 5700;
        public static final int Base_Theme_MaterialComponents_Dialog = 5701;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 5702;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 5703;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 5704;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 5705;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 5706;
        public static final int Base_Theme_MaterialComponents_Light = 5707;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 5708;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 5709;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 5710;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 5711;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 5712;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 5713;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 5714;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 5715;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 5716;
        public static final int Base_V11_Theme_AppCompat_Dialog = 5717;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 5718;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 5719;
        public static final int Base_V12_Widget_AppCompat_EditText = 5720;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 5721;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 5722;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 5723;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 5724;
        public static final int Base_V14_Theme_MaterialComponents = 5725;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 5726;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 5727;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 5728;
        public static final int Base_V14_Theme_MaterialComponents_Light = 5729;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 5730;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 5731;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 5732;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 5733;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 5734;
        public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 5735;
        public static final int Base_V21_Theme_AppCompat = 5736;
        public static final int Base_V21_Theme_AppCompat_Dialog = 5737;
        public static final int Base_V21_Theme_AppCompat_Light = 5738;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 5739;
        public static final int Base_V21_Theme_MaterialComponents = 5740;
        public static final int Base_V21_Theme_MaterialComponents_Dialog = 5741;
        public static final int Base_V21_Theme_MaterialComponents_Light = 5742;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 5743;
        public static final int Base_V22_Theme_AppCompat = 5744;
        public static final int Base_V22_Theme_AppCompat_Light = 5745;
        public static final int Base_V23_Theme_AppCompat = 5746;
        public static final int Base_V23_Theme_AppCompat_Light = 5747;
        public static final int Base_V26_Theme_AppCompat = 5748;
        public static final int Base_V26_Theme_AppCompat_Light = 5749;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 5750;
        public static final int Base_V28_Theme_AppCompat = 5751;
        public static final int Base_V28_Theme_AppCompat_Light = 5752;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 5753;
        public static final int Base_V7_Theme_AppCompat = 5754;
        public static final int Base_V7_Theme_AppCompat_Dialog = 5755;
        public static final int Base_V7_Theme_AppCompat_Light = 5756;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 5757;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 5758;
        public static final int Base_V7_Widget_AppCompat_EditText = 5759;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 5760;
        public static final int Base_Widget_AppCompat_ActionBar = 5761;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 5762;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 5763;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 5764;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 5765;
        public static final int Base_Widget_AppCompat_ActionButton = 5766;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 5767;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 5768;
        public static final int Base_Widget_AppCompat_ActionMode = 5769;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 5770;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 5771;
        public static final int Base_Widget_AppCompat_Button = 5772;
        public static final int Base_Widget_AppCompat_ButtonBar = 5773;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 5774;
        public static final int Base_Widget_AppCompat_Button_Borderless = 5775;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 5776;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 5777;
        public static final int Base_Widget_AppCompat_Button_Colored = 5778;
        public static final int Base_Widget_AppCompat_Button_Small = 5779;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 5780;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 5781;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 5782;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 5783;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 5784;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 5785;
        public static final int Base_Widget_AppCompat_EditText = 5786;
        public static final int Base_Widget_AppCompat_ImageButton = 5787;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 5788;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 5789;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 5790;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 5791;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 5792;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 5793;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 5794;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 5795;
        public static final int Base_Widget_AppCompat_ListMenuView = 5796;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 5797;
        public static final int Base_Widget_AppCompat_ListView = 5798;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 5799;
        public static final int Base_Widget_AppCompat_ListView_Menu = 5800;
        public static final int Base_Widget_AppCompat_PopupMenu = 5801;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 5802;
        public static final int Base_Widget_AppCompat_PopupWindow = 5803;
        public static final int Base_Widget_AppCompat_ProgressBar = 5804;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 5805;
        public static final int Base_Widget_AppCompat_RatingBar = 5806;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 5807;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 5808;
        public static final int Base_Widget_AppCompat_SearchView = 5809;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 5810;
        public static final int Base_Widget_AppCompat_SeekBar = 5811;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 5812;
        public static final int Base_Widget_AppCompat_Spinner = 5813;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 5814;
        public static final int Base_Widget_AppCompat_TextView = 5815;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 5816;
        public static final int Base_Widget_AppCompat_Toolbar = 5817;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 5818;
        public static final int Base_Widget_Design_TabLayout = 5819;
        public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 5820;
        public static final int Base_Widget_MaterialComponents_CheckedTextView = 5821;
        public static final int Base_Widget_MaterialComponents_Chip = 5822;
        public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 5823;
        public static final int Base_Widget_MaterialComponents_PopupMenu = 5824;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 5825;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 5826;
        public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 5827;
        public static final int Base_Widget_MaterialComponents_Slider = 5828;
        public static final int Base_Widget_MaterialComponents_Snackbar = 5829;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 5830;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 5831;
        public static final int Base_Widget_MaterialComponents_TextView = 5832;


        /**
         * Written in hex: 0x184a is 6218, and the hex run rises by one per field to 0x1962 (6498),
         * 281 fields in all. Hex and decimal literals give the same int type, so mixing them makes
         * no difference to the values.
         */
        public static final int Theme_MaterialComponents_Light_NoActionBar = 0x184a;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 0x184b;
        public static final int Theme_MaterialComponents_NoActionBar = 0x184c;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 0x184d;
        public static final int Theme_MediaRouter = 0x184e;
        public static final int Theme_MediaRouter_Light = 0x184f;
        public static final int Theme_MediaRouter_LightControlPanel = 0x1850;
        public static final int Theme_MediaRouter_Light_DarkControlPanel = 0x1851;
        /**
         * 0x1852 is 6226, eight above the run's first value 0x184a (6218). Theme_Transparent
         * follows the MediaRouter themes and comes before the Widget_ names.
         */
        public static final int Theme_Transparent = 0x1852;
        public static final int Widget_AppCompat_ActionBar = 0x1853;
        public static final int Widget_AppCompat_ActionBar_Solid = 0x1854;
        public static final int Widget_AppCompat_ActionBar_TabBar = 0x1855;
        public static final int Widget_AppCompat_ActionBar_TabText = 0x1856;
        public static final int Widget_AppCompat_ActionBar_TabView = 0x1857;
        public static final int Widget_AppCompat_ActionButton = 0x1858;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 0x1859;
        public static final int Widget_AppCompat_ActionButton_Overflow = 0x185a;
        public static final int Widget_AppCompat_ActionMode = 0x185b;
        public static final int Widget_AppCompat_ActivityChooserView = 0x185c;
        public static final int Widget_AppCompat_AutoCompleteTextView = 0x185d;
        public static final int Widget_AppCompat_Button = 0x185e;
        public static final int Widget_AppCompat_ButtonBar = 0x185f;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x1860;
        public static final int Widget_AppCompat_Button_Borderless = 0x1861;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 0x1862;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x1863;
        public static final int Widget_AppCompat_Button_Colored = 0x1864;
        public static final int Widget_AppCompat_Button_Small = 0x1865;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x1866;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x1867;
        public static final int Widget_AppCompat_CompoundButton_Switch = 0x1868;
        public static final int Widget_AppCompat_DrawerArrowToggle = 0x1869;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 0x186a;
        public static final int Widget_AppCompat_EditText = 0x186b;
        public static final int Widget_AppCompat_ImageButton = 0x186c;
        public static final int Widget_AppCompat_Light_ActionBar = 0x186d;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x186e;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x186f;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x1870;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x1871;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x1872;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x1873;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x1874;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x1875;
        public static final int Widget_AppCompat_Light_ActionButton = 0x1876;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x1877;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x1878;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x1879;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 0x187a;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x187b;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x187c;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 0x187d;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 0x187e;
        public static final int Widget_AppCompat_Light_PopupMenu = 0x187f;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x1880;
        public static final int Widget_AppCompat_Light_SearchView = 0x1881;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x1882;
        public static final int Widget_AppCompat_ListMenuView = 0x1883;
        public static final int Widget_AppCompat_ListPopupWindow = 0x1884;
        public static final int Widget_AppCompat_ListView = 0x1885;
        public static final int Widget_AppCompat_ListView_DropDown = 0x1886;
        public static final int Widget_AppCompat_ListView_Menu = 0x1887;
        public static final int Widget_AppCompat_PopupMenu = 0x1888;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 0x1889;
        public static final int Widget_AppCompat_PopupWindow = 0x188a;
        public static final int Widget_AppCompat_ProgressBar = 0x188b;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x188c;
        public static final int Widget_AppCompat_RatingBar = 0x188d;
        public static final int Widget_AppCompat_RatingBar_Indicator = 0x188e;
        public static final int Widget_AppCompat_RatingBar_Small = 0x188f;
        public static final int Widget_AppCompat_SearchView = 0x1890;
        public static final int Widget_AppCompat_SearchView_ActionBar = 0x1891;
        public static final int Widget_AppCompat_SeekBar = 0x1892;
        public static final int Widget_AppCompat_SeekBar_Discrete = 0x1893;
        public static final int Widget_AppCompat_Spinner = 0x1894;
        public static final int Widget_AppCompat_Spinner_DropDown = 0x1895;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x1896;
        public static final int Widget_AppCompat_Spinner_Underlined = 0x1897;
        public static final int Widget_AppCompat_TextView = 0x1898;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 0x1899;
        public static final int Widget_AppCompat_Toolbar = 0x189a;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x189b;
        public static final int Widget_Compat_NotificationActionContainer = 0x189c;
        public static final int Widget_Compat_NotificationActionText = 0x189d;
        public static final int Widget_Design_AppBarLayout = 0x189e;
        public static final int Widget_Design_BottomNavigationView = 0x189f;
        public static final int Widget_Design_BottomSheet_Modal = 0x18a0;
        public static final int Widget_Design_CollapsingToolbar = 0x18a1;
        public static final int Widget_Design_FloatingActionButton = 0x18a2;
        public static final int Widget_Design_NavigationView = 0x18a3;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 0x18a4;
        public static final int Widget_Design_Snackbar = 0x18a5;
        public static final int Widget_Design_TabLayout = 0x18a6;
        public static final int Widget_Design_TextInputEditText = 0x18a7;
        public static final int Widget_Design_TextInputLayout = 0x18a8;
        /**
         * 0x18a9 is 6313. Widget_Leanback and Widget_LeanbackBase are adjacent (6313, 6314), but
         * the Widget_Leanback_* names come after LeanbackBase, starting with
         * Widget_Leanback_BaseCardViewStyle at 0x18ab (6315).
         */
        public static final int Widget_Leanback = 0x18a9;
        public static final int Widget_LeanbackBase = 0x18aa;
        public static final int Widget_Leanback_BaseCardViewStyle = 0x18ab;
        public static final int Widget_Leanback_DetailsActionButtonStyle = 0x18ac;
        public static final int Widget_Leanback_DetailsActionButtonStyleBase = 0x18ad;
        public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 0x18ae;
        public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 0x18af;
        public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 0x18b0;
        public static final int Widget_Leanback_ErrorMessageStyle = 0x18b1;
        public static final int Widget_Leanback_GridItems = 0x18b2;
        public static final int Widget_Leanback_GridItems_VerticalGridView = 0x18b3;
        public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 0x18b4;
        public static final int Widget_Leanback_GuidanceContainerStyle = 0x18b5;
        public static final int Widget_Leanback_GuidanceDescriptionStyle = 0x18b6;
        public static final int Widget_Leanback_GuidanceIconStyle = 0x18b7;
        public static final int Widget_Leanback_GuidanceTitleStyle = 0x18b8;
        public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 0x18b9;
        public static final int Widget_Leanback_GuidedActionItemChevronStyle = 0x18ba;
        public static final int Widget_Leanback_GuidedActionItemContainerStyle = 0x18bb;
        public static final int Widget_Leanback_GuidedActionItemContentStyle = 0x18bc;
        public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 0x18bd;
        public static final int Widget_Leanback_GuidedActionItemIconStyle = 0x18be;
        public static final int Widget_Leanback_GuidedActionItemTitleStyle = 0x18bf;
        public static final int Widget_Leanback_GuidedActionsContainerStyle = 0x18c0;
        public static final int Widget_Leanback_GuidedActionsListStyle = 0x18c1;
        public static final int Widget_Leanback_GuidedActionsSelectorStyle = 0x18c2;
        public static final int Widget_Leanback_GuidedButtonActionsListStyle = 0x18c3;
        public static final int Widget_Leanback_GuidedSubActionsListStyle = 0x18c4;
        public static final int Widget_Leanback_Header = 0x18c5;
        public static final int Widget_Leanback_Header_Section = 0x18c6;
        public static final int Widget_Leanback_Headers = 0x18c7;
        public static final int Widget_Leanback_Headers_VerticalGridView = 0x18c8;
        public static final int Widget_Leanback_ImageCardView = 0x18c9;
        public static final int Widget_Leanback_ImageCardViewStyle = 0x18ca;
        public static final int Widget_Leanback_ImageCardView_BadgeStyle = 0x18cb;
        public static final int Widget_Leanback_ImageCardView_ContentStyle = 0x18cc;
        public static final int Widget_Leanback_ImageCardView_ImageStyle = 0x18cd;
        public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 0x18ce;
        public static final int Widget_Leanback_ImageCardView_TitleStyle = 0x18cf;
        public static final int Widget_Leanback_OnboardingDescriptionStyle = 0x18d0;
        public static final int Widget_Leanback_OnboardingHeaderStyle = 0x18d1;
        public static final int Widget_Leanback_OnboardingLogoStyle = 0x18d2;
        public static final int Widget_Leanback_OnboardingMainIconStyle = 0x18d3;
        public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 0x18d4;
        public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 0x18d5;
        public static final int Widget_Leanback_OnboardingStartButtonStyle = 0x18d6;
        public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 0x18d7;
        public static final int Widget_Leanback_OnboardingTitleStyle = 0x18d8;
        public static final int Widget_Leanback_PickerStyle = 0x18d9;
        public static final int Widget_Leanback_PickerStyle_DatePickerStyle = 0x18da;
        public static final int Widget_Leanback_PickerStyle_PinPickerStyle = 0x18db;
        public static final int Widget_Leanback_PickerStyle_TimePickerStyle = 0x18dc;
        public static final int Widget_Leanback_PlaybackControlLabelStyle = 0x18dd;
        public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 0x18de;
        public static final int Widget_Leanback_PlaybackControlsButtonStyle = 0x18df;
        public static final int Widget_Leanback_PlaybackControlsTimeStyle = 0x18e0;
        public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 0x18e1;
        public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 0x18e2;
        public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 0x18e3;
        public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 0x18e4;
        public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 0x18e5;
        public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 0x18e6;
        public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 0x18e7;
        public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 0x18e8;
        public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 0x18e9;
        public static final int Widget_Leanback_PlaybackRow = 0x18ea;
        public static final int Widget_Leanback_Row = 0x18eb;
        public static final int Widget_Leanback_Row_Header = 0x18ec;
        public static final int Widget_Leanback_Row_HeaderDock = 0x18ed;
        public static final int Widget_Leanback_Row_Header_Description = 0x18ee;
        public static final int Widget_Leanback_Row_HorizontalGridView = 0x18ef;
        public static final int Widget_Leanback_Row_HoverCardDescription = 0x18f0;
        public static final int Widget_Leanback_Row_HoverCardTitle = 0x18f1;
        public static final int Widget_Leanback_Rows = 0x18f2;
        public static final int Widget_Leanback_Rows_VerticalGridView = 0x18f3;
        public static final int Widget_Leanback_SearchOrbViewStyle = 0x18f4;
        public static final int Widget_Leanback_Title = 0x18f5;
        public static final int Widget_Leanback_TitleView = 0x18f6;
        public static final int Widget_Leanback_Title_Icon = 0x18f7;
        public static final int Widget_Leanback_Title_Text = 0x18f8;
        /**
         * 0x18f9 is 6393, where the Widget_MaterialComponents names begin. They continue in hex to
         * 0x1962 (6498) and then in decimal through 6511.
         */
        public static final int Widget_MaterialComponents_ActionBar_Primary = 0x18f9;
        public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 0x18fa;
        public static final int Widget_MaterialComponents_ActionBar_Solid = 0x18fb;
        public static final int Widget_MaterialComponents_ActionBar_Surface = 0x18fc;
        public static final int Widget_MaterialComponents_AppBarLayout_Primary = 0x18fd;
        public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 0x18fe;
        public static final int Widget_MaterialComponents_AppBarLayout_Surface = 0x18ff;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 0x1900;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 0x1901;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 0x1902;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 0x1903;
        public static final int Widget_MaterialComponents_Badge = 0x1904;
        public static final int Widget_MaterialComponents_BottomAppBar = 0x1905;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored = 0x1906;
        public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 0x1907;
        public static final int Widget_MaterialComponents_BottomNavigationView = 0x1908;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 0x1909;
        public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 0x190a;
        public static final int Widget_MaterialComponents_BottomSheet = 0x190b;
        public static final int Widget_MaterialComponents_BottomSheet_Modal = 0x190c;
        public static final int Widget_MaterialComponents_Button = 0x190d;
        public static final int Widget_MaterialComponents_Button_Icon = 0x190e;
        public static final int Widget_MaterialComponents_Button_OutlinedButton = 0x190f;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 0x1910;
        public static final int Widget_MaterialComponents_Button_TextButton = 0x1911;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 0x1912;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 0x1913;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 0x1914;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 0x1915;
        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 0x1916;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 0x1917;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 0x1918;
        public static final int Widget_MaterialComponents_CardView = 0x1919;
        public static final int Widget_MaterialComponents_CheckedTextView = 0x191a;
        public static final int Widget_MaterialComponents_ChipGroup = 0x191b;
        public static final int Widget_MaterialComponents_Chip_Action = 0x191c;
        public static final int Widget_MaterialComponents_Chip_Choice = 0x191d;
        public static final int Widget_MaterialComponents_Chip_Entry = 0x191e;
        public static final int Widget_MaterialComponents_Chip_Filter = 0x191f;
        public static final int Widget_MaterialComponents_CircularProgressIndicator = 0x1920;
        public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 0x1921;
        public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = 0x1922;
        public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = 0x1923;
        public static final int Widget_MaterialComponents_CollapsingToolbar = 0x1924;
        public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 0x1925;
        public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 0x1926;
        public static final int Widget_MaterialComponents_CompoundButton_Switch = 0x1927;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 0x1928;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 0x1929;
        public static final int Widget_MaterialComponents_FloatingActionButton = 0x192a;
        public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 0x192b;
        public static final int Widget_MaterialComponents_LinearProgressIndicator = 0x192c;
        public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 0x192d;
        public static final int Widget_MaterialComponents_MaterialCalendar = 0x192e;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day = 0x192f;
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 0x1930;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 0x1931;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 0x1932;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 0x1933;
        public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 0x1934;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 0x1935;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 0x1936;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 0x1937;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 0x1938;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 0x1939;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 0x193a;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 0x193b;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 0x193c;
        public static final int Widget_MaterialComponents_MaterialCalendar_Item = 0x193d;
        public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 0x193e;
        public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 0x193f;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year = 0x1940;
        public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 0x1941;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 0x1942;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 0x1943;
        public static final int Widget_MaterialComponents_NavigationRailView = 0x1944;
        public static final int Widget_MaterialComponents_NavigationRailView_Colored = 0x1945;
        public static final int Widget_MaterialComponents_NavigationRailView_Colored_Compact = 0x1946;
        public static final int Widget_MaterialComponents_NavigationRailView_Compact = 0x1947;
        public static final int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 0x1948;
        public static final int Widget_MaterialComponents_NavigationView = 0x1949;
        public static final int Widget_MaterialComponents_PopupMenu = 0x194a;
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 0x194b;
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x194c;
        public static final int Widget_MaterialComponents_PopupMenu_Overflow = 0x194d;
        public static final int Widget_MaterialComponents_ProgressIndicator = 0x194e;
        public static final int Widget_MaterialComponents_ShapeableImageView = 0x194f;
        public static final int Widget_MaterialComponents_Slider = 0x1950;
        public static final int Widget_MaterialComponents_Snackbar = 0x1951;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 0x1952;
        public static final int Widget_MaterialComponents_Snackbar_TextView = 0x1953;
        public static final int Widget_MaterialComponents_TabLayout = 0x1954;
        public static final int Widget_MaterialComponents_TabLayout_Colored = 0x1955;
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 0x1956;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 0x1957;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x1958;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 0x1959;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x195a;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 0x195b;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 0x195c;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 0x195d;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 0x195e;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 0x195f;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 0x1960;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 0x1961;
        /**
         * The last hex value, 0x1962, is 6498. The next field is written in decimal as 6499.
         */
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 0x1962;




        /**
         * 6499 follows 0x1962 (6498) directly. The switch from hex to decimal does not interrupt
         * the numbering.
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
         * The last and highest style number, 6515. Its lower-case name sorts after every
         * capitalized style name, and styleable's first field, 6516, is one above it.
         */
        public static final int fti_button_style = 6515;
    }


    /**
     * A single field, 5371. It falls between menu's last value (5370) and string's first (5372).
     */
    public static final class plurals {

        /**
         * The plural field mtrl_badge_content_description (5371) differs from
         * string.mtrl_badge_numberless_content_description (5542). The names share a prefix and
         * suffix but belong to different classes.
         */
        public static final int mtrl_badge_content_description = 5371;
    }


    /**
     * 226 fields from 5372 to 5597, one number each in name order, with no value skipped.
     */
    public static final class string {

        /**
         * The 41 abc_ names take 5372 to 5412 and open the class. app_name follows at 5413.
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

        /**
         * Twelve abc_font_family_ names take 5382–5393. They differ only in their middle words,
         * such as body_1 and body_2, which are 5382 and 5383.
         */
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

        /**
         * app_name is 5413, directly after the abc_ run. It is only a number; reading this field
         * never gives the text of the resource.
         */
        public static final int app_name = 5413;

        public static final int appbar_scrolling_view_behavior = 5414;

        public static final int bottom_sheet_behavior = 5415;

        public static final int bottomsheet_action_expand_halfway = 5416;

        public static final int character_counter_content_description = 5417;

        public static final int character_counter_overflowed_content_description = 5418;

        public static final int character_counter_pattern = 5419;

        public static final int chip_text = 5420;

        public static final int clear_text_end_icon_content_description = 5421;

        /**
         * Fifteen common_google_play_services_ names take 5422–5436. common_open_on_phone (5437)
         * and the two common_signin_button_ names (5438, 5439) share only the common_ prefix.
         */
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

        /**
         * string.device_id_header is 5441 and id.device_id_header is 8159. The same simple name in
         * two classes means a static import of both would make a bare device_id_header ambiguous.
         */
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

        /**
         * lb_control_display_fast_forward_multiplier (5460) and
         * lb_playback_controls_fast_forward_multiplier (5471) end alike but are separate fields
         * eleven apart. The rewind pair is 5461 and 5483.
         */
        public static final int lb_control_display_fast_forward_multiplier = 5460;

        public static final int lb_control_display_rewind_multiplier = 5461;

        public static final int lb_guidedaction_continue_title = 5462;

        public static final int lb_guidedaction_finish_title = 5463;

        public static final int lb_media_player_error = 5464;

        public static final int lb_navigation_menu_contentDescription = 5465;

        public static final int lb_onboarding_accessibility_next = 5466;

        public static final int lb_onboarding_get_started = 5467;

        /**
         * Twenty-five lb_playback_controls_ names take 5468–5492. lb_playback_time_separator
         * (5493) shares only the lb_playback_ prefix.
         */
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

        /**
         * Twenty material_ names take 5498–5517, grouped by their next word: clock, hour, minute,
         * motion_easing, slider_range and timepicker.
         */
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

        /**
         * Twenty-four mr_ names take 5518–5541, then the mtrl_ names begin at 5542. Keep the
         * prefixes apart when searching, because both begin with m and r.
         */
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

        /**
         * Thirty-five mtrl_ names take 5542–5576. mtrl_exceed_max_badge_number_content_description
         * (5544) and mtrl_exceed_max_badge_number_suffix (5545) differ only in their endings.
         */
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

        /**
         * string.restart is 5590, and id.restart_button is 8177. They are different fields in
         * different classes, even though the names overlap.
         */
        public static final int restart = 5590;

        public static final int search_menu_title = 5591;

        public static final int secret_fti = 5592;

        public static final int secret_local_config = 5593;

        public static final int secret_reset_label = 5594;

        public static final int status_bar_notification_info_overflow = 5595;

        public static final int tv_provider = 5596;

        /**
         * The last string value, 5597. Eight fields here end in _provider: config 5440, event
         * 5443, global_search 5451, gms 5453, public 5586, pvr 5587, tv 5596 and vod 5597.
         */
        public static final int vod_provider = 5597;
    }


    /**
     * Two fields, 5369 and 5370, sit directly below plurals (5371). example_menu2 follows
     * example_menu by name and by number.
     */
    public static final class menu {

        public static final int example_menu = 5369;

        public static final int example_menu2 = 5370;
    }

    /**
     * Its values run from 46 to 519 and then from 991 to 1239, with each field one above the one
     * before within each stretch. These numbers overlap no other class: array ends at 45 below,
     * and bool begins at 1240 above.
     */
    public static final class attr {
        /**
         * The lowest attr value, 46, one above array's highest (45).
         * AppCompatTheme_actionBarDivider in styleable is 6625, a different field with its own
         * number.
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

        /**
         * attr.alpha is 91. PropertySet_android_alpha (7916) is a styleable field, not this one,
         * and no offset links the two.
         */
        public static final int alpha = 91;

        public static final int alphabeticModifiers = 92;

        public static final int altSrc = 93;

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

        /**
         * attr.background is 112. The styleable fields ending in _background include ActionBar
         * 6516, ActionMode 6547 and AppBarLayout_android_background 6575, each a separate number.
         */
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

        /**
         * attr.elevation is 390, one of nine fields ending in elevation across attr and styleable.
         * Choose the field by class and owner rather than by suffix.
         */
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
         * The last value of the first attr stretch, 519. The next attr field, scopeUris, is 991.
         */
        public static final int guidedActionsBackgroundDark = 519;



        /**
         * Begins the second attr stretch at 991, with the values rising by one per field to 1239.
         * The distance between an attr value here and its styleable twin varies from group to
         * group, as the earlier examples show.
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
        /**
         * attr.title is 1169. Other fields with the simple name title include id.title (8179), and
         * ActionBar_title (6543) and PlayerButtonView_title (7906) in styleable. Use the qualified
         * name in every reference.
         */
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
         * The highest attr value, 1239. bool begins at 1240, so the two classes' numbers meet
         * without overlapping.
         */
        public static final int yearTodayStyle = 1239;
    }


    /**
     * Ten fields, 1240 through 1249, in name order. is_tablet sorts between the abc_ names and
     * mtrl_btn_textappearance_all_caps.
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 1240;

        public static final int abc_action_bar_embed_tabs_pre_jb = 1241;

        public static final int abc_action_bar_expanded_action_views_exclusive = 1242;

        public static final int abc_allow_stacked_button_bar = 1243;

        public static final int abc_config_actionMenuItemAllCaps = 1244;

        public static final int abc_config_allowActionMenuItemTextWithIcon = 1245;

        public static final int abc_config_closeDialogWhenTouchOutside = 1246;

        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 1247;

        /**
         * An int naming a bool resource. Reading it gives 1248, never true or false, so code must
         * not treat it as the flag itself.
         */
        public static final int is_tablet = 1248;

        public static final int mtrl_btn_textappearance_all_caps = 1249;
    }


    /**
     * Three fields, 43 to 45, fill the numbers between anim's highest (42) and attr's lowest (46).
     * The first, second and third names follow in that order.
     */
    public static final class array {
        public static final int now_playing_indicator_first_bar = 43;
        public static final int now_playing_indicator_second_bar = 44;
        public static final int now_playing_indicator_third_bar = 45;
    }


    /**
     * Forty-two fields, 1 through 42, consecutive and in name order. They are the lowest numbers
     * here.
     */
    public static final class anim {
        /**
         * The lowest value in R2 is 1. No field in any class here is 0, so a 0 held in a variable
         * never matches any of these constants.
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
        /**
         * The 300 in the name is part of the name only. The field's value is 33, and fade_out_300
         * is 34.
         */
        public static final int fade_in_300 = 33;
        public static final int fade_out_300 = 34;
        public static final int fragment_fast_out_extra_slow_in = 35;
        public static final int lb_decelerator_2 = 36;
        public static final int lb_decelerator_4 = 37;
        public static final int mtrl_bottom_sheet_slide_in = 38;
        public static final int mtrl_bottom_sheet_slide_out = 39;
        public static final int mtrl_card_lowers_interpolator = 40;
        public static final int portrait_card_expand_animation = 41;
        /**
         * The highest anim value, 42. The array class continues at 43.
         */
        public static final int slide_out_from_left = 42;
    }

    /**
     * View ids. Butterknife reads them only as labels of the @BindView fields; the generated
     * bindings look the views up with the R ids. The values continue after 8150, the largest value
     * of the other nested classes, one for each id in name order, so none repeats in R2.
     */
    public static final class id {
        public static final int accept_button = 8151;
        public static final int app_version_tv = 8152;
        public static final int body = 8153;
        public static final int channel_list = 8154;
        public static final int channel_logo = 8155;
        public static final int channel_name = 8156;
        public static final int date_picker_rv = 8157;
        public static final int date_picker_title = 8158;
        /**
         * id.device_id_header is 8159, and string.device_id_header is 5441. These are two fields
         * in different classes that share a simple name.
         */
        public static final int device_id_header = 8159;
        public static final int epg_channel_grid = 8160;
        public static final int epg_date_picker = 8161;
        public static final int epg_grid = 8162;
        public static final int epg_preview = 8163;
        public static final int epg_timeline = 8164;
        public static final int finish_button = 8165;
        public static final int icons_container = 8166;
        public static final int image_background = 8167;
        public static final int installed_list = 8168;
        public static final int login_button = 8169;
        public static final int long_synopsis = 8170;
        public static final int metadata = 8171;
        public static final int note = 8172;
        public static final int now_indicator_view = 8173;
        public static final int program_title = 8174;
        public static final int reset_fti = 8175;
        public static final int reset_local_config = 8176;
        public static final int restart_button = 8177;
        public static final int subscribe = 8178;
        /**
         * The highest value in R2, 8179, and the last of 29 ids. Its simple name, title, is also
         * used by attr.title (1169), so qualify it as id.title.
         */
        public static final int title = 8179;
    }
}
