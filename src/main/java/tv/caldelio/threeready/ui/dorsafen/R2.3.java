package tv.caldelio.threeready.ui.dorsafen;

/**
 * Holds integer constants grouped by resource kind in nested classes. Every field is static final
 * and initialised with a literal, so each one is a compile-time constant. The compiler copies the
 * number into every class that reads it. Changing a value here has no effect on classes compiled
 * earlier until they are rebuilt.
 */
public final class R2 {
    /**
     * Nested classes are named in lower case, like resource kinds, so references read as
     * R2.style.Name. Only this kind is declared here. Because the class is final, no subclass can
     * add or shadow entries. The values shown form one unbroken range from 5656 to 5938, which is
     * 283 distinct numbers. Fields 6 through 111 take the upper part, 5833 to 5938, and fields 112
     * through 288 take the lower part, 5656 to 5832. No two fields share a value, and any new
     * entry should keep it that way. Java itself does not check this. A duplicate would only show
     * up as a compile error where two colliding constants sit in the same switch as case labels.
     * Anywhere else, two names would silently compare as equal.
     */
    public static final class style {
        /**
         * This block runs in name order with the value rising by one per field. CardDetail is 5833
         * and Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day is 5938, giving
         * 5938 - 5833 + 1 = 106 fields. Inserting a name in the middle while keeping that pattern
         * would mean renumbering every later field, and every class that reads them would need
         * recompiling.
         */
        public static final int CardDetail = 5833;
        public static final int CardDetail_Landscape = 5834;
        public static final int CardTitle = 5835;
        public static final int CardTitle_Landscape = 5836;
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
         * These entries follow the same one-step numbering as the rest of the block. Their
         * position comes only from alphabetical order of the name, not from any grouping by value.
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
         * The Test* names are plain constants like the others. Nothing in this class separates
         * them, and they take part in the same numbering as the fields around them.
         */
        public static final int TestStyleWithLineHeight = 5932;
        public static final int TestStyleWithLineHeightAppearance = 5933;
        public static final int TestStyleWithThemeLineHeightAttribute = 5934;
        public static final int TestStyleWithoutLineHeight = 5935;
        public static final int TestThemeWithLineHeight = 5936;
        public static final int TestThemeWithLineHeightDisabled = 5937;
        /**
         * This is the highest value in the class. A new field given 5939 or more cannot collide
         * with any value shown here.
         */
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 5938;
        /**
         * Declaration order is not value order. This second block starts at 5656, below everything
         * declared above it, and climbs by one per field in name order up to 5832. That gives 5832
         * - 5656 + 1 = 177 fields, ending one below CardDetail. Java does not care about the
         * textual order of constant fields. Moving this block above the first would change nothing
         * for callers, as long as each name keeps its number.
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
         * The Base_Theme_* entries sort after Base_ThemeOverlay_* because the names are compared
         * character by character. At the first difference, "_" comes before "O" in this ordering.
         * The numbers follow that same sequence: 5672 to 5683 for the overlays, then 5684 onward.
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
        /**
         * Names that carry a V and a number, such as V11 or V14, are ordered as text, not as
         * numbers. So V11 and V12 come before V14, and V7 comes after V28, at 5753. Any new entry
         * placed by number instead of by text would break the one-step ascending pattern.
         */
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
        /**
         * This is the last field and the top of the lower range, at 5832. It is exactly one below
         * CardDetail, so the two blocks join without a gap or an overlap. A value added between
         * 5656 and 5938 would collide with an existing field.
         */
        public static final int Base_Widget_MaterialComponents_TextView = 5832;
    }
}
