package tv.caldelio.threeready.ui.dorsafen;

/**
 * Generated resource identifier constants. This group holds the style identifiers for themes and widgets.
 */
public final class R2 {
    /**
     * The nested class is named after the resource type, so callers write R2.style.Name. Every
     * field below is a static final int with a constant initializer, which makes it a compile-time
     * constant. javac copies the value into each class that reads it, so a changed value reaches
     * only the callers that are compiled again. Because they are constants, the fields can also
     * serve as switch case labels. Two fields with the same value used in one switch would not
     * compile, since the labels would be duplicates.
     */
    public static final class style {
        /**
         * Values start at 0x184a (6218) and rise by exactly one per field, ending at 0x1962
         * (6498). That gives 0x1962 - 0x184a + 1 = 281 distinct identifiers with no gaps. Fields
         * are sorted by the character codes of their names, and capitals sort before underscore.
         * That is why this Light_NoActionBar entry comes before NoActionBar at 0x184c, since 'L'
         * precedes 'N'. Adding a name in the middle moves every later value up by one, so code
         * should refer to these by name and never keep the raw numbers.
         */
        public static final int Theme_MaterialComponents_Light_NoActionBar = 0x184a;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 0x184b;
        public static final int Theme_MaterialComponents_NoActionBar = 0x184c;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 0x184d;
        public static final int Theme_MediaRouter = 0x184e;
        public static final int Theme_MediaRouter_Light = 0x184f;
        /**
         * Here the sort rule puts LightControlPanel (0x1850) before Light_DarkControlPanel
         * (0x1851), because 'C' (0x43) is less than '_' (0x5F). Names that share a prefix
         * therefore do not always end up next to each other.
         */
        public static final int Theme_MediaRouter_LightControlPanel = 0x1850;
        public static final int Theme_MediaRouter_Light_DarkControlPanel = 0x1851;
        public static final int Theme_Transparent = 0x1852;
        /**
         * The Widget_AppCompat_ entries run from 0x1853 to 0x189b, which is 0x189b - 0x1853 + 1 =
         * 73 fields in one contiguous block.
         */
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
        /**
         * ButtonBar (0x185f) sorts before Button_Borderless (0x1861) because 'B' comes before '_'.
         * As a result, the Button_ entries on either side of it are split by this field.
         */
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
         * The Widget_Leanback entries span 0x18a9 to 0x18f8, which is 0x18f8 - 0x18a9 + 1 = 80
         * fields.
         */
        public static final int Widget_Leanback = 0x18a9;
        /**
         * LeanbackBase (0x18aa) falls between Widget_Leanback (0x18a9) and
         * Widget_Leanback_BaseCardViewStyle (0x18ab). A shorter name sorts before any longer name
         * that starts with it, and 'B' sorts before '_'.
         */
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
        /**
         * Header (0x18c5), Header_Section (0x18c6) and Headers (0x18c7) follow that same order.
         * The bare name comes first, then the underscore form, because '_' (0x5F) is less than 's'
         * (0x73).
         */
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
         * The Widget_MaterialComponents_ block starts here at 0x18f9 and runs to the last field at
         * 0x1962. That is 0x1962 - 0x18f9 + 1 = 106 fields.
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
         * This is the largest value in the group. A test such as value >= 0x184a && value <=
         * 0x1962 accepts exactly the fields listed in this class and nothing else.
         */
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 0x1962;
    }
}
