/*
 * Defines named int constants, one per theme attribute, for code that looks up those attributes by
 * id. The values strictly increase down the list, so no two names share a value, and each name can
 * be a separate case label in one switch. Consecutive runs are broken by gaps, so code must not
 * derive one id from another by adding an offset. Every field is a static final int with a
 * constant initializer, so javac copies its value into the classes that read it, and a change here
 * reaches them only when they are recompiled.
 */
package app.resource;

/** Theme attribute resource ids. */
public final class AttrIds {

    /**
     * From actionBarDivider down to actionProviderClass the values run without a gap: 34 names on
     * 34 consecutive values, each one above the name before it.
     */
    public static final int actionBarDivider = 2130968579;

    public static final int actionBarItemBackground = 2130968580;

    public static final int actionBarPopupTheme = 2130968581;

    public static final int actionBarSize = 2130968582;

    public static final int actionBarSplitStyle = 2130968583;

    public static final int actionBarStyle = 2130968584;

    public static final int actionBarTabBarStyle = 2130968585;

    public static final int actionBarTabStyle = 2130968586;

    public static final int actionBarTabTextStyle = 2130968587;

    public static final int actionBarTheme = 2130968588;

    public static final int actionBarWidgetTheme = 2130968589;

    public static final int actionButtonStyle = 2130968590;

    public static final int actionDropDownStyle = 2130968591;

    public static final int actionLayout = 2130968592;

    public static final int actionMenuTextAppearance = 2130968593;

    public static final int actionMenuTextColor = 2130968594;

    public static final int actionModeBackground = 2130968595;

    public static final int actionModeCloseButtonStyle = 2130968596;

    public static final int actionModeCloseContentDescription = 2130968597;

    public static final int actionModeCloseDrawable = 2130968598;

    public static final int actionModeCopyDrawable = 2130968599;

    public static final int actionModeCutDrawable = 2130968600;

    public static final int actionModeFindDrawable = 2130968601;

    public static final int actionModePasteDrawable = 2130968602;

    public static final int actionModePopupWindowStyle = 2130968603;

    public static final int actionModeSelectAllDrawable = 2130968604;

    public static final int actionModeShareDrawable = 2130968605;

    public static final int actionModeSplitBackground = 2130968606;

    public static final int actionModeStyle = 2130968607;

    public static final int actionModeTheme = 2130968608;

    public static final int actionModeWebSearchDrawable = 2130968609;

    public static final int actionOverflowButtonStyle = 2130968610;

    public static final int actionOverflowMenuStyle = 2130968611;

    public static final int actionProviderClass = 2130968612;

    /**
     * actionViewClass breaks that run: it is two above actionProviderClass, so no name in this
     * class holds the value between them.
     */
    public static final int actionViewClass = 2130968614;

    public static final int activityChooserViewStyle = 2130968615;

    /**
     * The four alertDialog entries take four consecutive values, and allowStacking then jumps four
     * above alertDialogTheme.
     */
    public static final int alertDialogButtonGroupStyle = 2130968617;

    public static final int alertDialogCenterButtons = 2130968618;

    public static final int alertDialogStyle = 2130968619;

    public static final int alertDialogTheme = 2130968620;

    public static final int allowStacking = 2130968624;

    public static final int alpha = 2130968625;

    public static final int alphabeticModifiers = 2130968626;

    public static final int arrowHeadLength = 2130968634;

    public static final int arrowShaftLength = 2130968635;

    public static final int autoCompleteTextViewStyle = 2130968639;

    /**
     * The five autoSize entries are consecutive, from autoSizeMaxTextSize at 2130968640 up to
     * autoSizeTextType at 2130968644.
     */
    public static final int autoSizeMaxTextSize = 2130968640;

    public static final int autoSizeMinTextSize = 2130968641;

    public static final int autoSizePresetSizes = 2130968642;

    public static final int autoSizeStepGranularity = 2130968643;

    public static final int autoSizeTextType = 2130968644;

    public static final int background = 2130968646;

    /**
     * backgroundSplit is nine above background, so the values between them belong to no name here;
     * the tint pair that follows continues one by one.
     */
    public static final int backgroundSplit = 2130968655;

    public static final int backgroundStacked = 2130968656;

    public static final int backgroundTint = 2130968657;

    public static final int backgroundTintMode = 2130968658;

    public static final int barLength = 2130968662;

    public static final int borderlessButtonStyle = 2130968682;

    /**
     * The buttonBar styles through buttonPanelSideLayout are consecutive, but buttonStyle skips
     * one value past buttonPanelSideLayout before the run resumes.
     */
    public static final int buttonBarButtonStyle = 2130968699;

    public static final int buttonBarNegativeButtonStyle = 2130968700;

    public static final int buttonBarNeutralButtonStyle = 2130968701;

    public static final int buttonBarPositiveButtonStyle = 2130968702;

    public static final int buttonBarStyle = 2130968703;

    public static final int buttonCompat = 2130968704;

    public static final int buttonGravity = 2130968705;

    public static final int buttonIconDimen = 2130968706;

    public static final int buttonPanelSideLayout = 2130968707;

    public static final int buttonStyle = 2130968709;

    public static final int buttonStyleSmall = 2130968710;

    public static final int buttonTint = 2130968711;

    public static final int buttonTintMode = 2130968712;

    public static final int checkboxStyle = 2130968734;

    public static final int checkedTextViewStyle = 2130968743;

    public static final int closeIcon = 2130968778;

    public static final int closeItemLayout = 2130968785;

    public static final int collapseContentDescription = 2130968787;

    public static final int collapseIcon = 2130968788;

    /**
     * color through colorError fill eight consecutive values, then colorPrimary jumps seven above
     * colorError.
     */
    public static final int color = 2130968793;

    public static final int colorAccent = 2130968794;

    public static final int colorBackgroundFloating = 2130968795;

    public static final int colorButtonNormal = 2130968796;

    public static final int colorControlActivated = 2130968797;

    public static final int colorControlHighlight = 2130968798;

    public static final int colorControlNormal = 2130968799;

    public static final int colorError = 2130968800;

    public static final int colorPrimary = 2130968807;

    public static final int colorPrimaryDark = 2130968808;

    public static final int colorSwitchThumbNormal = 2130968815;

    public static final int commitIcon = 2130968821;

    public static final int contentDescription = 2130968829;

    /**
     * The six contentInset entries sit on six consecutive values, from 2130968830 to 2130968835.
     */
    public static final int contentInsetEnd = 2130968830;

    public static final int contentInsetEndWithActions = 2130968831;

    public static final int contentInsetLeft = 2130968832;

    public static final int contentInsetRight = 2130968833;

    public static final int contentInsetStart = 2130968834;

    public static final int contentInsetStartWithNavigation = 2130968835;

    public static final int controlBackground = 2130968845;

    public static final int customNavigationLayout = 2130968873;

    public static final int defaultQueryHint = 2130968882;

    public static final int dialogCornerRadius = 2130968889;

    public static final int dialogPreferredPadding = 2130968894;

    public static final int dialogTheme = 2130968895;

    public static final int displayOptions = 2130968899;

    public static final int divider = 2130968900;

    public static final int dividerHorizontal = 2130968901;

    public static final int dividerPadding = 2130968902;

    public static final int dividerVertical = 2130968903;

    /**
     * drawableBottomCompat through dropdownListPreferredItemHeight are twelve names on twelve
     * consecutive values, 2130968908 to 2130968919.
     */
    public static final int drawableBottomCompat = 2130968908;

    public static final int drawableEndCompat = 2130968909;

    public static final int drawableLeftCompat = 2130968910;

    public static final int drawableRightCompat = 2130968911;

    public static final int drawableSize = 2130968912;

    public static final int drawableStartCompat = 2130968913;

    public static final int drawableTint = 2130968914;

    public static final int drawableTintMode = 2130968915;

    public static final int drawableTopCompat = 2130968916;

    public static final int drawerArrowStyle = 2130968917;

    public static final int dropDownListViewStyle = 2130968918;

    public static final int dropdownListPreferredItemHeight = 2130968919;

    public static final int editTextBackground = 2130968922;

    public static final int editTextColor = 2130968923;

    public static final int editTextStyle = 2130968925;

    public static final int elevation = 2130968926;

    public static final int expandActivityOverflowButtonDrawable = 2130968950;

    public static final int firstBaselineToTopHeight = 2130968979;

    /**
     * font through fontProviderSystemFontFamily are consecutive, and fontStyle then skips one
     * value before fontVariationSettings and fontWeight continue the count.
     */
    public static final int font = 2130969000;

    public static final int fontFamily = 2130969001;

    public static final int fontProviderAuthority = 2130969002;

    public static final int fontProviderCerts = 2130969003;

    public static final int fontProviderFetchStrategy = 2130969004;

    public static final int fontProviderFetchTimeout = 2130969005;

    public static final int fontProviderPackage = 2130969006;

    public static final int fontProviderQuery = 2130969007;

    public static final int fontProviderSystemFontFamily = 2130969008;

    public static final int fontStyle = 2130969010;

    public static final int fontVariationSettings = 2130969011;

    public static final int fontWeight = 2130969012;

    public static final int gapBetweenBars = 2130969017;

    public static final int goIcon = 2130969019;

    public static final int height = 2130969023;

    public static final int hideOnContentScroll = 2130969030;

    public static final int homeAsUpIndicator = 2130969036;

    public static final int homeLayout = 2130969037;

    public static final int icon = 2130969042;

    public static final int iconTint = 2130969050;

    public static final int iconTintMode = 2130969051;

    public static final int iconifiedByDefault = 2130969052;

    public static final int imageButtonStyle = 2130969057;

    public static final int indeterminateProgressStyle = 2130969064;

    public static final int initialActivityCount = 2130969070;

    public static final int isLightTheme = 2130969074;

    public static final int itemPadding = 2130969088;

    public static final int lastBaselineToBottomHeight = 2130969136;

    public static final int layout = 2130969137;

    /**
     * lineHeight is three below the listChoice entries, which with the listPreferredItem entries
     * make fifteen names on fifteen consecutive values, 2130969217 to 2130969231.
     */
    public static final int lineHeight = 2130969214;

    public static final int listChoiceBackgroundIndicator = 2130969217;

    public static final int listChoiceIndicatorMultipleAnimated = 2130969218;

    public static final int listChoiceIndicatorSingleAnimated = 2130969219;

    public static final int listDividerAlertDialog = 2130969220;

    public static final int listItemLayout = 2130969221;

    public static final int listLayout = 2130969222;

    public static final int listMenuViewStyle = 2130969223;

    public static final int listPopupWindowStyle = 2130969224;

    public static final int listPreferredItemHeight = 2130969225;

    public static final int listPreferredItemHeightLarge = 2130969226;

    public static final int listPreferredItemHeightSmall = 2130969227;

    public static final int listPreferredItemPaddingEnd = 2130969228;

    public static final int listPreferredItemPaddingLeft = 2130969229;

    public static final int listPreferredItemPaddingRight = 2130969230;

    public static final int listPreferredItemPaddingStart = 2130969231;

    public static final int logo = 2130969238;

    public static final int logoDescription = 2130969239;

    public static final int maxButtonHeight = 2130969270;

    public static final int measureWithLargestChild = 2130969278;

    public static final int menu = 2130969279;

    public static final int multiChoiceItemLayout = 2130969325;

    public static final int navigationContentDescription = 2130969326;

    public static final int navigationIcon = 2130969327;

    public static final int navigationMode = 2130969329;

    public static final int numericModifiers = 2130969339;

    public static final int overlapAnchor = 2130969349;

    public static final int paddingBottomNoButtons = 2130969351;

    public static final int paddingEnd = 2130969353;

    public static final int paddingStart = 2130969356;

    public static final int paddingTopNoTitle = 2130969357;

    public static final int panelBackground = 2130969359;

    public static final int panelMenuListTheme = 2130969360;

    public static final int panelMenuListWidth = 2130969361;

    public static final int popupMenuStyle = 2130969386;

    public static final int popupTheme = 2130969387;

    public static final int popupWindowStyle = 2130969388;

    public static final int preserveIconSpacing = 2130969402;

    public static final int progressBarPadding = 2130969404;

    public static final int progressBarStyle = 2130969405;

    public static final int queryBackground = 2130969409;

    public static final int queryHint = 2130969410;

    public static final int radioButtonStyle = 2130969412;

    public static final int ratingBarStyle = 2130969414;

    public static final int ratingBarStyleIndicator = 2130969415;

    public static final int ratingBarStyleSmall = 2130969416;

    public static final int searchHintIcon = 2130969440;

    public static final int searchIcon = 2130969441;

    public static final int searchViewStyle = 2130969442;

    public static final int seekBarStyle = 2130969445;

    public static final int selectableItemBackground = 2130969447;

    public static final int selectableItemBackgroundBorderless = 2130969448;

    public static final int showAsAction = 2130969462;

    public static final int showDividers = 2130969464;

    public static final int showText = 2130969468;

    public static final int showTitle = 2130969469;

    public static final int singleChoiceItemLayout = 2130969471;

    public static final int spinBars = 2130969481;

    public static final int spinnerDropDownItemStyle = 2130969482;

    public static final int spinnerStyle = 2130969483;

    public static final int splitTrack = 2130969484;

    public static final int srcCompat = 2130969490;

    public static final int state_above_anchor = 2130969498;

    public static final int subMenuArrow = 2130969510;

    public static final int submitBackground = 2130969512;

    public static final int subtitle = 2130969513;

    public static final int subtitleTextAppearance = 2130969515;

    public static final int subtitleTextColor = 2130969516;

    public static final int subtitleTextStyle = 2130969517;

    public static final int suggestionRowLayout = 2130969521;

    public static final int switchMinWidth = 2130969525;

    public static final int switchPadding = 2130969526;

    public static final int switchStyle = 2130969529;

    public static final int switchTextAppearance = 2130969530;

    /**
     * The textAppearance entries are not all adjacent: textAppearanceListItem is two above
     * textAppearanceLargePopupMenu, and textAppearancePopupMenuHeader is two above
     * textAppearanceListItemSmall.
     */
    public static final int textAllCaps = 2130969567;

    public static final int textAppearanceLargePopupMenu = 2130969578;

    public static final int textAppearanceListItem = 2130969580;

    public static final int textAppearanceListItemSecondary = 2130969581;

    public static final int textAppearanceListItemSmall = 2130969582;

    public static final int textAppearancePopupMenuHeader = 2130969584;

    public static final int textAppearanceSearchResultSubtitle = 2130969585;

    public static final int textAppearanceSearchResultTitle = 2130969586;

    public static final int textAppearanceSmallPopupMenu = 2130969587;

    public static final int textColorAlertDialogListItem = 2130969595;

    public static final int textColorSearchUrl = 2130969596;

    public static final int textLocale = 2130969601;

    public static final int theme = 2130969611;

    public static final int thickness = 2130969613;

    public static final int thumbTextPadding = 2130969619;

    public static final int thumbTint = 2130969620;

    public static final int thumbTintMode = 2130969621;

    public static final int tickMark = 2130969625;

    public static final int tickMarkTint = 2130969626;

    public static final int tickMarkTintMode = 2130969627;

    public static final int tint = 2130969629;

    public static final int tintMode = 2130969630;

    public static final int title = 2130969631;

    /**
     * The six titleMargin entries are consecutive, 2130969635 to 2130969640, and
     * titleTextAppearance continues directly after them.
     */
    public static final int titleMargin = 2130969635;

    public static final int titleMarginBottom = 2130969636;

    public static final int titleMarginEnd = 2130969637;

    public static final int titleMarginStart = 2130969638;

    public static final int titleMarginTop = 2130969639;

    public static final int titleMargins = 2130969640;

    public static final int titleTextAppearance = 2130969641;

    public static final int titleTextColor = 2130969642;

    public static final int titleTextStyle = 2130969643;

    public static final int toolbarNavigationButtonStyle = 2130969645;

    public static final int toolbarStyle = 2130969646;

    public static final int tooltipForegroundColor = 2130969647;

    public static final int tooltipFrameBackground = 2130969648;

    public static final int tooltipText = 2130969650;

    public static final int track = 2130969654;

    public static final int trackTint = 2130969661;

    public static final int trackTintMode = 2130969662;

    public static final int ttcIndex = 2130969673;

    public static final int viewInflaterClass = 2130969684;

    public static final int voiceIcon = 2130969690;

    /**
     * The ten window entries are the highest values in the class and take ten consecutive values,
     * ending with windowNoTitle.
     */
    public static final int windowActionBar = 2130969699;

    public static final int windowActionBarOverlay = 2130969700;

    public static final int windowActionModeOverlay = 2130969701;

    public static final int windowFixedHeightMajor = 2130969702;

    public static final int windowFixedHeightMinor = 2130969703;

    public static final int windowFixedWidthMajor = 2130969704;

    public static final int windowFixedWidthMinor = 2130969705;

    public static final int windowMinWidthMajor = 2130969706;

    public static final int windowMinWidthMinor = 2130969707;

    public static final int windowNoTitle = 2130969708;
}
