/*
 * Maps 346 names to fixed int values as public static final fields, with no methods and no
 * per-instance state. Most fields get their value in the declaration, which makes them
 * compile-time constants. The Java compiler copies each such number into every class that reads
 * it, so editing a value here reaches those classes only after they are recompiled, and reading
 * such a field does not by itself initialize this class. The four Theme_ItemView fields declared
 * without a value work differently: the static initializer at the end assigns them, callers read
 * them from the class at run time, and the first such read initializes the class.
 */
package unnamed;

/**
 * Being final, the class cannot be extended. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every field is static. Values are
 * read by qualified name: for example, StyleResourceIds.Theme_Dialog yields 2131362039.
 */
public final class StyleResourceIds {
		/**
		 * Declaration order does not follow the numbers: this first field holds 2131362073, the
		 * next one holds 2131362037, and the smallest value appears far down at
		 * Base_Widget_AppCompat_DrawerArrowToggle. Finding the name for a number therefore means
		 * scanning every field. Moving a line changes no value, since each constant is fixed by
		 * its own initializer.
		 */
		public static final int Theme_SplashScreen = 2131362073;
		public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131362037;
		public static final int Widget_AppCompat_SearchView_ActionBar = 2131362133;
		public static final int TextAppearance_AppCompat_Menu = 2131361988;
		public static final int ThemeBL = 2131362031;
		/**
		 * The twelve RtlOverlay fields spread over the class take the consecutive values
		 * 2131361825 through 2131361836. This one is at the bottom of that run and
		 * RtlOverlay_Widget_AppCompat_SearchView_MagIcon is at the top. The two RtlUnderlay fields
		 * follow at 2131361837 and 2131361838.
		 */
		public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131361825;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131361830;
		public static final int Base_Widget_AppCompat_ActivityChooserView = 2131361954;
		public static final int Platform_AppCompat_Light = 2131361809;
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131362014;
		public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131361868;
		public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131361948;
		public static final int Platform_AppCompat = 2131361808;
		public static final int ThemeOverlay_AppCompat_Dark = 2131362036;
		/**
		 * The five TextAppearance_StatusBar_EventContent fields are declared far apart but take
		 * 2131361820 to 2131361824 in a row. This one holds 2131361820, and Info, Line2, Time and
		 * Title hold 2131361821, 2131361822, 2131361823 and 2131361824.
		 */
		public static final int TextAppearance_StatusBar_EventContent = 2131361820;
		public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131362137;
		public static final int Widget_AppCompat_Button_Colored = 2131362089;
		/**
		 * Theme_Dialog at 2131362039 and Theme_Dialog_Game at 2131362040 sit just below
		 * Theme_ItemView at 2131362041, even though Theme_Dialog_Game is declared near the end of
		 * the class.
		 */
		public static final int Theme_Dialog = 2131362039;
		public static final int Platform_V14_AppCompat = 2131361818;
		public static final int Theme_ItemView_Header = 2131362057;
		public static final int Widget_AppCompat_ListView_Menu = 2131362125;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131362004;
		public static final int Theme_ItemView_Button = 2131362046;
		/**
		 * The Widget_AppCompat_Button family takes 2131362085 to 2131362090 in this order: Button,
		 * Borderless, Borderless_Colored, Button_ButtonBar_AlertDialog, Colored, Small. Their
		 * declarations are scattered, with Colored declared before this one.
		 */
		public static final int Widget_AppCompat_Button = 2131362085;
		/**
		 * The Base_ and unprefixed forms of a name land in different parts of the range.
		 * Base_AlertDialog_AppCompat_Light is 2131361923, while AlertDialog_AppCompat_Light is
		 * 2131361918, five lower.
		 */
		public static final int Base_AlertDialog_AppCompat_Light = 2131361923;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131361870;
		public static final int Widget_AppCompat_ActionBar = 2131362074;
		public static final int Base_TextAppearance_AppCompat_Inverse = 2131361796;
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131362015;
		public static final int Base_TextAppearance_AppCompat_Title = 2131361857;
		public static final int Widget_AppCompat_Light_ActionButton = 2131362109;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131361958;
		public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131361794;
		public static final int Widget_AppCompat_TextView_SpinnerItem = 2131362139;
		public static final int TextAppearance_AppCompat_Body2 = 2131361971;
		public static final int TextAppearance_AppCompat_Caption = 2131361973;
		public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131361902;
		public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131361837;
		public static final int TextAppearance_AppCompat_SearchResult_Title = 2131361990;
		public static final int Theme_IAPTheme = 2131362030;
		public static final int Base_Theme_AppCompat = 2131361872;
		public static final int Widget_AppCompat_Spinner = 2131362135;
		public static final int Base_DialogWindowTitleBackground_AppCompat = 2131361927;
		public static final int Base_Widget_AppCompat_ListView_DropDown = 2131361899;
		public static final int Widget_AppCompat_Spinner_DropDown = 2131362136;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131362000;
		public static final int Base_V21_Theme_AppCompat = 2131361874;
		public static final int Theme_ItemView_Empty = 2131362056;
		public static final int Base_TextAppearance_AppCompat_Display2 = 2131361844;
		public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131362114;
		public static final int Base_ThemeOverlay_AppCompat_Dark = 2131361941;
		public static final int Base_Theme_AppCompat_Dialog = 2131361802;
		public static final int Widget_AppCompat_EditText = 2131362098;
		public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131361989;
		public static final int Base_ThemeOverlay_AppCompat_Light = 2131361943;
		public static final int Base_TextAppearance_AppCompat_Headline = 2131361847;
		public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131361934;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131362010;
		public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131361936;
		public static final int TextAppearance_AppCompat_Title = 2131361995;
		/**
		 * Names that look related are not numerically close, so no value may be computed from
		 * another by adding an offset. This field is 2131361795, while
		 * Base_Widget_AppCompat_Spinner is 2131361905, 110 higher, and
		 * Widget_AppCompat_Spinner_Underlined is 2131362138.
		 */
		public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131361795;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131361998;
		public static final int Widget_AppCompat_SearchView = 2131362132;
		public static final int Widget_AppCompat_ActionBar_TabView = 2131362078;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131361999;
		public static final int ThemeBL_Transparent = 2131362033;
		public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131361940;
		public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131361947;
		public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131361881;
		public static final int Widget_AppCompat_ListView_DropDown = 2131362124;
		public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131362007;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131361983;
		public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131362092;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131361834;
		public static final int Theme_ItemView_DoubleLine_Friends = 2131362053;
		public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131361805;
		public static final int Widget_AppCompat_DropDownItem_Spinner = 2131362097;
		public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131361951;
		public static final int Theme_AppCompat_Light_Dialog_Alert = 2131362025;
		public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131362101;
		public static final int TextAppearance_AppCompat_Large = 2131361980;
		public static final int Widget_AppCompat_ImageButton = 2131362099;
		public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131361822;
		public static final int Base_TextAppearance_AppCompat_Caption = 2131361842;
		public static final int Widget_AppCompat_Light_PopupMenu = 2131362118;
		public static final int Widget_AppCompat_ListPopupWindow = 2131362122;
		public static final int Theme_AppCompat_Light_NoActionBar = 2131362028;
		public static final int Theme_ItemView_SubHeader = 2131362071;
		public static final int Widget_AppCompat_Light_ListView_DropDown = 2131362117;
		public static final int Base_Widget_AppCompat_ActionButton = 2131361880;
		public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131361957;
		public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131362107;
		public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131362013;
		public static final int TextAppearance_StatusBar_EventContent_Title = 2131361824;
		public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131362119;
		public static final int Theme_AppCompat_Light_Dialog = 2131362024;
		public static final int Base_Widget_AppCompat_Button_Small = 2131361886;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131361831;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131361853;
		public static final int Widget_AppCompat_Light_ListPopupWindow = 2131362116;
		public static final int Theme_AppCompat_Light = 2131362022;
		public static final int Theme_ItemView_DoubleLine_Dashboard_Image = 2131362050;
		public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131361838;
		public static final int Base_TextAppearance_AppCompat_Subhead = 2131361856;
		public static final int Widget_AppCompat_Button_Borderless = 2131362086;
		public static final int TextAppearance_AppCompat_Widget_Switch = 2131362011;
		public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131361942;
		public static final int TextAppearance_StatusBar_EventContent_Info = 2131361821;
		public static final int Platform_ThemeOverlay_AppCompat_Light = 2131361910;
		public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131361869;
		public static final int Base_Widget_AppCompat_PopupWindow = 2131361962;
		public static final int TextAppearance_AppCompat_Display4 = 2131361977;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131362103;
		public static final int TextAppearance_AppCompat_Display1 = 2131361974;
		public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131361807;
		public static final int Theme_ItemView_ImageToast = 2131362062;
		public static final int Theme_AppCompat_CompactMenu = 2131362017;
		public static final int Widget_AppCompat_SeekBar = 2131362134;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131361859;
		public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131362012;
		public static final int Theme_AppCompat_Dialog_Alert = 2131362019;
		public static final int Widget_AppCompat_Button_Small = 2131362090;
		public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131361907;
		public static final int Widget_AppCompat_RatingBar = 2131362131;
		public static final int Base_V7_Theme_AppCompat = 2131361944;
		public static final int Theme_ItemView_DoubleLine_Dialog = 2131362052;
		public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131361879;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131361864;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131362003;
		public static final int TextAppearance_AppCompat_Medium = 2131361986;
		public static final int Base_Widget_AppCompat_ProgressBar = 2131361806;
		public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131362102;
		public static final int Base_TextAppearance_AppCompat_Display3 = 2131361845;
		public static final int Base_TextAppearance_AppCompat_Large = 2131361848;
		public static final int Widget_AppCompat_ButtonBar = 2131362091;
		public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131362115;
		/**
		 * Java does not reject two fields with the same int value, so a repeated number added here
		 * would compile silently. The compiler notices only in a switch statement, where two
		 * constant case labels with equal values are an error.
		 */
		public static final int ThemeOverlay_AppCompat = 2131362034;
		public static final int Base_V23_Theme_AppCompat_Light = 2131361915;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131361860;
		public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131362111;
		public static final int Base_TextAppearance_AppCompat = 2131361839;
		public static final int Theme_AppCompat_NoActionBar = 2131362029;
		public static final int Theme_ItemView_DoubleLine_Dashboard = 2131362049;
		public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131361937;
		public static final int TextAppearance_StatusBar_EventContent_Time = 2131361823;
		public static final int Widget_AppCompat_DrawerArrowToggle = 2131362096;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131361861;
		public static final int Theme_AppCompat_DialogWhenLarge = 2131362021;
		public static final int Widget_AppCompat_Button_Borderless_Colored = 2131362087;
		public static final int Widget_AppCompat_Light_ActionBar = 2131362100;
		/**
		 * Declared with no initializer, this is a blank final that the static block must assign
		 * exactly once, which it does with 2131362045. Deleting that assignment, or adding a value
		 * here while keeping it, stops compilation. Because the field is not a constant variable,
		 * it cannot serve as a switch case label or inside an annotation element value. Code that
		 * does either with the neighbouring fields will not compile if pointed at this one.
		 */
		public static final int Theme_ItemView_AboutLine_ImageBack;
		public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131361836;
		public static final int Theme_AppCompat_Light_DarkActionBar = 2131362023;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131362001;
		public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131362130;
		public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131362026;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131361997;
		public static final int Theme_ItemView_AboutLine = 2131362044;
		public static final int Theme_AppCompat_Dialog = 2131362018;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131362009;
		public static final int Base_Theme_AppCompat_Light = 2131361873;
		public static final int Base_Theme_AppCompat_Dialog_Alert = 2131361932;
		public static final int Base_TextAppearance_AppCompat_Body1 = 2131361840;
		public static final int Widget_AppCompat_Light_SearchView = 2131362120;
		public static final int Theme_ItemView_DoubleLine_Dashboard_Image_Settings = 2131362051;
		public static final int Base_V22_Theme_AppCompat_Light = 2131361912;
		public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131361935;
		public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131362112;
		public static final int Widget_AppCompat_Spinner_Underlined = 2131362138;
		public static final int Widget_AppCompat_PopupMenu = 2131362126;
		public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131362106;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131361829;
		public static final int Widget_AppCompat_PopupWindow = 2131362128;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131361828;
		public static final int Platform_V11_AppCompat_Light = 2131361811;
		public static final int Base_TextAppearance_AppCompat_Menu = 2131361852;
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131361800;
		public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131361793;
		public static final int Widget_AppCompat_ActionBar_TabText = 2131362077;
		public static final int Platform_V11_AppCompat = 2131361810;
		public static final int TextAppearance_AppCompat_Inverse = 2131361979;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131362002;
		public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131362027;
		public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131361827;
		public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131362110;
		public static final int Theme_ItemView_DoubleLine = 2131362047;
		public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131362121;
		public static final int Base_Widget_AppCompat_EditText = 2131361816;
		public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131361813;
		public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131361929;
		public static final int Theme_ItemView_DoubleLine_Leaderboard = 2131362054;
		public static final int Base_Widget_AppCompat_ActionMode = 2131361953;
		public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131362105;
		public static final int Widget_AppCompat_ActionButton = 2131362079;
		public static final int Widget_AppCompat_Light_ActivityChooserView = 2131362113;
		public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131361933;
		public static final int Theme_ItemView_DoubleLine_Achievement = 2131362048;
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131361930;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131361894;
		public static final int ThemeOverlay_AppCompat_Light = 2131362038;
		public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131361882;
		public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131361896;
		public static final int Base_TextAppearance_AppCompat_Body2 = 2131361841;
		/**
		 * This is an ordinary constant, 2131362068, one above Theme_ItemView_MessageToast, which
		 * gets 2131362067 only at class initialization. The two neighbouring values reach callers
		 * differently: this one is copied in at compile time and that one is read at run time.
		 */
		public static final int Theme_ItemView_MessageToast_Long = 2131362068;
		public static final int Base_Widget_AppCompat_Button = 2131361883;
		public static final int TextAppearance_AppCompat = 2131361969;
		public static final int Base_V21_Theme_AppCompat_Light = 2131361876;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131362104;
		public static final int Base_TextAppearance_AppCompat_Display1 = 2131361843;
		public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131361909;
		public static final int Theme_ItemView_Header_Leaderboard = 2131362061;
		public static final int Theme_ItemView_Multiline = 2131362069;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131361854;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131361833;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361850;
		public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131361955;
		public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131362088;
		public static final int TextAppearance_AppCompat_Large_Inverse = 2131361981;
		public static final int Base_Theme_AppCompat_CompactMenu = 2131361931;
		/**
		 * This value, 2131361792 or 0x7F0A0000 in hex, is the smallest in the class. Subtracting
		 * it from another field gives that field's distance from the bottom of the range. For
		 * example, 2131361825 minus 2131361792 is 33 for RtlOverlay_DialogWindowTitle_AppCompat.
		 */
		public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131361792;
		public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131361826;
		public static final int Base_ThemeOverlay_AppCompat = 2131361939;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361849;
		public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131361964;
		public static final int TextAppearance_AppCompat_Medium_Inverse = 2131361987;
		/**
		 * Another blank final, set to 2131362067 in the static block. Code in another class that
		 * reads it compiles to a field read rather than a copied number. A new value assigned in
		 * the static block therefore takes effect for callers without recompiling them, unlike the
		 * constant fields around it.
		 */
		public static final int Theme_ItemView_MessageToast;
		public static final int Base_Animation_AppCompat_Dialog = 2131361924;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131361835;
		public static final int Base_V7_Theme_AppCompat_Light = 2131361946;
		public static final int Theme_ItemView_Header_Dialog = 2131362060;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361985;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131361871;
		public static final int Theme_ItemView_Header_BottomIcon = 2131362058;
		public static final int Base_TextAppearance_AppCompat_Button = 2131361817;
		public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131362008;
		public static final int Base_Animation_AppCompat_DropDownUp = 2131361925;
		public static final int Theme_ItemView_ProviderLine = 2131362070;
		public static final int Base_Widget_AppCompat_RatingBar = 2131361903;
		public static final int ThemeOverlay_AppCompat_ActionBar = 2131362035;
		public static final int Widget_AppCompat_Toolbar = 2131362140;
		public static final int TextAppearance_AppCompat_Small = 2131361991;
		public static final int Theme_AppCompat = 2131362016;
		public static final int Base_TextAppearance_AppCompat_Small = 2131361855;
		public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131361877;
		public static final int Base_TextAppearance_AppCompat_Medium = 2131361851;
		public static final int Base_Widget_AppCompat_Toolbar = 2131361965;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131361832;
		public static final int Theme_ItemView_Header_Dashboard = 2131362059;
		public static final int Base_V7_Theme_AppCompat_Dialog = 2131361945;
		public static final int Base_TextAppearance_AppCompat_SearchResult = 2131361928;
		/**
		 * Set to 2131362064 by the static block, one above the constant
		 * Theme_ItemView_ImageToast_Achievement at 2131362063. As a blank final, its default 0
		 * could be seen only by code running inside this class's initializer before the
		 * assignment. The static block holds nothing but the four assignments, so outside readers
		 * see 2131362064.
		 */
		public static final int Theme_ItemView_ImageToast_Long;
		public static final int Widget_AppCompat_AutoCompleteTextView = 2131362084;
		public static final int Widget_AppCompat_ActivityChooserView = 2131362083;
		public static final int Widget_AppCompat_ActionButton_CloseMode = 2131362080;
		public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131361865;
		public static final int TextAppearance_AppCompat_Body1 = 2131361970;
		public static final int Widget_AppCompat_ActionButton_Overflow = 2131362081;
		public static final int TextAppearance_AppCompat_Display3 = 2131361976;
		public static final int TextAppearance_AppCompat_Display2 = 2131361975;
		public static final int Base_Widget_AppCompat_Spinner = 2131361905;
		public static final int TextAppearance_AppCompat_Headline = 2131361978;
		public static final int Base_V22_Theme_AppCompat = 2131361911;
		public static final int Widget_AppCompat_ActionBar_Solid = 2131362075;
		public static final int Base_Theme_AppCompat_Light_Dialog = 2131361803;
		public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131361878;
		public static final int TextAppearance_AppCompat_Small_Inverse = 2131361992;
		public static final int Base_V23_Theme_AppCompat = 2131361914;
		public static final int Base_V21_Theme_AppCompat_Dialog = 2131361875;
		public static final int Widget_AppCompat_PopupMenu_Overflow = 2131362127;
		public static final int Theme_ItemView_DoubleLine_LeaderboardLoad = 2131362055;
		public static final int Widget_AppCompat_CompoundButton_Switch = 2131362095;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131361913;
		public static final int Base_V12_Widget_AppCompat_EditText = 2131361814;
		public static final int Base_AlertDialog_AppCompat = 2131361922;
		public static final int Base_V7_Widget_AppCompat_EditText = 2131361949;
		public static final int Animation_Fade = 2131361921;
		public static final int Widget_AppCompat_ListView = 2131362123;
		public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131361994;
		public static final int Base_Widget_AppCompat_ListPopupWindow = 2131361897;
		public static final int Theme_ItemView_SubHeader_Leaderboard = 2131362072;
		public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131361890;
		public static final int TextAppearance_AppCompat_Widget_Button = 2131362006;
		public static final int Theme_ItemView_AboutHead = 2131362042;
		/**
		 * AlertDialog_AppCompat at 2131361917 and AlertDialog_AppCompat_Light at 2131361918 are
		 * adjacent. The Animation_AppCompat fields follow them at 2131361919 and 2131361920, and
		 * Animation_Fade follows at 2131361921.
		 */
		public static final int AlertDialog_AppCompat = 2131361917;
		public static final int AlertDialog_AppCompat_Light = 2131361918;
		public static final int Animation_AppCompat_Dialog = 2131361919;
		public static final int Animation_AppCompat_DropDownUp = 2131361920;
		public static final int Base_DialogWindowTitle_AppCompat = 2131361926;
		public static final int Base_TextAppearance_AppCompat_Display4 = 2131361846;
		public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131361797;
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131361798;
		public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131361799;
		public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131361801;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131361858;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131361862;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131361863;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131361866;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131361867;
		public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131361938;
		public static final int Base_V11_Theme_AppCompat_Dialog = 2131361804;
		public static final int Base_Widget_AppCompat_ActionBar = 2131361950;
		public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131361952;
		public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131361815;
		public static final int Base_Widget_AppCompat_ButtonBar = 2131361887;
		public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131361956;
		public static final int Base_Widget_AppCompat_Button_Borderless = 2131361884;
		public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131361885;
		public static final int Base_Widget_AppCompat_Button_Colored = 2131361916;
		public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131361888;
		public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131361889;
		public static final int Base_Widget_AppCompat_ImageButton = 2131361891;
		public static final int Base_Widget_AppCompat_Light_ActionBar = 2131361959;
		public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131361960;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131361961;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131361892;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131361893;
		public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131361895;
		public static final int Base_Widget_AppCompat_ListView = 2131361898;
		public static final int Base_Widget_AppCompat_ListView_Menu = 2131361900;
		public static final int Base_Widget_AppCompat_PopupMenu = 2131361901;
		public static final int Base_Widget_AppCompat_SearchView = 2131361963;
		public static final int Base_Widget_AppCompat_SeekBar = 2131361904;
		public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131361906;
		public static final int Platform_ThemeOverlay_AppCompat = 2131361908;
		public static final int Platform_V14_AppCompat_Light = 2131361819;
		public static final int Platform_Widget_AppCompat_Spinner = 2131361812;
		/**
		 * Simple, Simple_Transparent and SimpleListView hold 2131361966, 2131361967 and
		 * 2131361968. That numeric order differs from their declaration order here, where
		 * SimpleListView comes second.
		 */
		public static final int Simple = 2131361966;
		public static final int SimpleListView = 2131361968;
		public static final int Simple_Transparent = 2131361967;
		public static final int TextAppearance_AppCompat_Button = 2131361972;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131361982;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361984;
		public static final int TextAppearance_AppCompat_Subhead = 2131361993;
		public static final int TextAppearance_AppCompat_Title_Inverse = 2131361996;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131362005;
		public static final int Theme_AppCompat_Dialog_MinWidth = 2131362020;
		public static final int Theme_Dialog_Game = 2131362040;
		/**
		 * The bare Theme_ItemView name holds 2131362041, set in the static block. Every other
		 * Theme_ItemView_ field is higher, from Theme_ItemView_AboutHead at 2131362042 to
		 * Theme_ItemView_SubHeader_Leaderboard at 2131362072. Among them, this one and three
		 * others are blank finals, and the rest are constants.
		 */
		public static final int Theme_ItemView;
		/**
		 * A constant, 2131362063, one below the blank final Theme_ItemView_ImageToast_Long and one
		 * above Theme_ItemView_ImageToast at 2131362062. A switch can list this field and
		 * ImageToast as cases but must test ImageToast_Long with an if.
		 */
		public static final int Theme_ItemView_ImageToast_Achievement = 2131362063;
		public static final int Widget_AppCompat_ActionBar_TabBar = 2131362076;
		public static final int Widget_AppCompat_ActionMode = 2131362082;
		public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131362093;
		public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131362094;
		public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131362108;
		public static final int Widget_AppCompat_ProgressBar = 2131362129;
		/**
		 * At 2131362141, which is 0x7F0A015D, this is the largest value, 349 above the smallest,
		 * so all values lie in a span of 350 numbers. With only 346 fields, at least four numbers
		 * in that span are used by no field. The largest value is still 16121506 below
		 * Integer.MAX_VALUE, so every value is a positive int.
		 */
		public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131362141;

		// assigned at class initialization, so these are not compile-time constants
		static {
			// The block runs once, when the class is initialized, and that happens before any
			// outside read of the four fields it assigns completes. Reads of the constant fields
			// elsewhere do not start it, since those numbers are already copied into the reading
			// class.
			Theme_ItemView = 2131362041;
			Theme_ItemView_AboutLine_ImageBack = 2131362045;
			// The four assignments do not depend on one another, so their order here does not
			// matter. Each blank final must still appear here exactly once.
			Theme_ItemView_ImageToast_Long = 2131362064;
			Theme_ItemView_MessageToast = 2131362067;
		}
}
