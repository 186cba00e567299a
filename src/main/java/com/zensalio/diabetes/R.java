package com.zensalio.diabetes;

public final class R {
    public static final class anim {
        public static final int image_shake = 2130968576;
        public static final int list_to_list_pushin_from = 2130968577;
        public static final int list_to_list_pushin_to = 2130968578;
        public static final int list_to_list_pushout_from = 2130968579;
        public static final int list_to_list_pushout_to = 2130968580;
        public static final int push_bottom_in = 2130968581;
        public static final int push_bottom_out = 2130968582;
        public static final int push_left_in = 2130968583;
        public static final int push_left_out = 2130968584;
        public static final int push_right_in = 2130968585;
        public static final int push_right_out = 2130968586;
        public static final int push_up_in = 2130968587;
        public static final int push_up_out = 2130968588;
        public static final int slide_left_in = 2130968589;
        public static final int slide_left_out = 2130968590;
        public static final int slide_right_in = 2130968591;
        public static final int slide_right_out = 2130968592;

        public anim() {
        }
    }

    public static final class array {
        public static final int bloodglucose_type = 2131361792;
        public static final int exercise_type_line1 = 2131361793;
        public static final int exercise_type_line2 = 2131361794;
        public static final int exercise_type_line3 = 2131361795;
        public static final int exercise_type_upload = 2131361796;
        public static final int exercise_types = 2131361797;
        public static final int learn_lilly_insulin_pen_stage = 2131361798;
        public static final int position = 2131361799;
        public static final int profile_bmi_rate = 2131361800;
        public static final int recipe_time = 2131361801;
        public static final int recipe_type = 2131361802;
        public static final int reminder_name = 2131361803;
        public static final int sms_contents = 2131361804;
        public static final int tracker_add_list = 2131361805;
        public static final int weekday = 2131361806;
        public static final int weekday_ab = 2131361807;

        public array() {
        }
    }

    public static final class attr {
        public static final int actionBarDivider = 2130772023;
        public static final int actionBarItemBackground = 2130772024;
        public static final int actionBarSize = 2130772022;
        public static final int actionBarSplitStyle = 2130772020;
        public static final int actionBarStyle = 2130772019;
        public static final int actionBarTabBarStyle = 2130772016;
        public static final int actionBarTabStyle = 2130772015;
        public static final int actionBarTabTextStyle = 2130772017;
        public static final int actionBarWidgetTheme = 2130772021;
        public static final int actionButtonStyle = 2130772067;
        public static final int actionDropDownStyle = 2130772066;
        public static final int actionMenuTextAppearance = 2130772025;
        public static final int actionMenuTextColor = 2130772026;
        public static final int actionModeBackground = 2130772029;
        public static final int actionModeCloseButtonStyle = 2130772028;
        public static final int actionModeCloseDrawable = 2130772031;
        public static final int actionModePopupWindowStyle = 2130772033;
        public static final int actionModeShareDrawable = 2130772032;
        public static final int actionModeSplitBackground = 2130772030;
        public static final int actionModeStyle = 2130772027;
        public static final int actionOverflowButtonStyle = 2130772018;
        public static final int actionSpinnerItemStyle = 2130772072;
        public static final int activatedBackgroundIndicator = 2130772080;
        public static final int activityChooserViewStyle = 2130772079;
        public static final int back_color = 2130771975;
        public static final int back_width = 2130771979;
        public static final int background = 2130771968;
        public static final int backgroundSplit = 2130771969;
        public static final int backgroundStacked = 2130771996;
        public static final int buttonStyleSmall = 2130772034;
        public static final int current_value = 2130771988;
        public static final int customNavigationLayout = 2130771997;
        public static final int displayOptions = 2130771991;
        public static final int divider = 2130771970;
        public static final int dividerVertical = 2130772065;
        public static final int dropDownHintAppearance = 2130772081;
        public static final int dropDownListViewStyle = 2130772069;
        public static final int dropdownListPreferredItemHeight = 2130772071;
        public static final int expandActivityOverflowButtonDrawable = 2130772004;
        public static final int fontPath = 2130771971;
        public static final int front_color1 = 2130771976;
        public static final int front_color2 = 2130771977;
        public static final int front_color3 = 2130771978;
        public static final int front_width = 2130771980;
        public static final int headerBackground = 2130772008;
        public static final int height = 2130771972;
        public static final int homeAsUpIndicator = 2130772068;
        public static final int homeLayout = 2130771998;
        public static final int horizontalDivider = 2130772006;
        public static final int icon = 2130771994;
        public static final int iconifiedByDefault = 2130772013;
        public static final int indeterminateProgressStyle = 2130772000;
        public static final int initialActivityCount = 2130772003;
        public static final int is_need_content = 2130771982;
        public static final int is_need_dial = 2130771984;
        public static final int is_need_title = 2130771981;
        public static final int is_need_unit = 2130771983;
        public static final int itemBackground = 2130772009;
        public static final int itemIconDisabledAlpha = 2130772011;
        public static final int itemPadding = 2130772002;
        public static final int itemTextAppearance = 2130772005;
        public static final int listPopupWindowStyle = 2130772078;
        public static final int listPreferredItemHeightSmall = 2130772059;
        public static final int listPreferredItemPaddingLeft = 2130772060;
        public static final int listPreferredItemPaddingRight = 2130772061;
        public static final int logo = 2130771995;
        public static final int max_value = 2130771989;
        public static final int navigationMode = 2130771990;
        public static final int popupMenuStyle = 2130772070;
        public static final int preserveIconSpacing = 2130772012;
        public static final int progressBarPadding = 2130772001;
        public static final int progressBarStyle = 2130771999;
        public static final int queryHint = 2130772014;
        public static final int searchAutoCompleteTextView = 2130772045;
        public static final int searchDropdownBackground = 2130772046;
        public static final int searchResultListItemHeight = 2130772056;
        public static final int searchViewCloseIcon = 2130772047;
        public static final int searchViewEditQuery = 2130772051;
        public static final int searchViewEditQueryBackground = 2130772052;
        public static final int searchViewGoIcon = 2130772048;
        public static final int searchViewSearchIcon = 2130772049;
        public static final int searchViewTextField = 2130772053;
        public static final int searchViewTextFieldRight = 2130772054;
        public static final int searchViewVoiceIcon = 2130772050;
        public static final int selectableItemBackground = 2130772035;
        public static final int spinnerDropDownItemStyle = 2130772044;
        public static final int spinnerItemStyle = 2130772043;
        public static final int state_current_month = 2130772083;
        public static final int state_range_first = 2130772085;
        public static final int state_range_last = 2130772087;
        public static final int state_range_middle = 2130772086;
        public static final int state_selectable = 2130772082;
        public static final int state_today = 2130772084;
        public static final int string_title = 2130771985;
        public static final int string_unit = 2130771986;
        public static final int subtitle = 2130771993;
        public static final int subtitleTextStyle = 2130771973;
        public static final int textAppearanceLargePopupMenu = 2130772037;
        public static final int textAppearanceListItemSmall = 2130772062;
        public static final int textAppearanceSearchResultSubtitle = 2130772058;
        public static final int textAppearanceSearchResultTitle = 2130772057;
        public static final int textAppearanceSmall = 2130772039;
        public static final int textAppearanceSmallPopupMenu = 2130772038;
        public static final int textColorPrimary = 2130772040;
        public static final int textColorPrimaryDisableOnly = 2130772041;
        public static final int textColorPrimaryInverse = 2130772042;
        public static final int textColorSearchUrl = 2130772055;
        public static final int title = 2130771992;
        public static final int titleTextStyle = 2130771974;
        public static final int total_engle = 2130771987;
        public static final int verticalDivider = 2130772007;
        public static final int windowActionBar = 2130772074;
        public static final int windowActionBarOverlay = 2130772075;
        public static final int windowActionModeOverlay = 2130772076;
        public static final int windowAnimationStyle = 2130772010;
        public static final int windowContentOverlay = 2130772036;
        public static final int windowMinWidthMajor = 2130772063;
        public static final int windowMinWidthMinor = 2130772064;
        public static final int windowNoTitle = 2130772073;
        public static final int windowSplitActionBar = 2130772077;

        public attr() {
        }
    }

    public static final class bool {
        public static final int abs__action_bar_embed_tabs = 2131165185;
        public static final int abs__action_bar_expanded_action_views_exclusive = 2131165184;
        public static final int abs__config_actionMenuItemAllCaps = 2131165188;
        public static final int abs__config_allowActionMenuItemTextWithIcon = 2131165186;
        public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131165189;
        public static final int abs__split_action_bar_is_narrow = 2131165187;

        public bool() {
        }
    }

    public static final class color {
        public static final int abs__background_holo_dark = 2131427328;
        public static final int abs__background_holo_light = 2131427329;
        public static final int abs__bright_foreground_disabled_holo_dark = 2131427330;
        public static final int abs__bright_foreground_disabled_holo_light = 2131427331;
        public static final int abs__bright_foreground_holo_dark = 2131427332;
        public static final int abs__bright_foreground_holo_light = 2131427333;
        public static final int abs__primary_text_disable_only_holo_dark = 2131427442;
        public static final int abs__primary_text_disable_only_holo_light = 2131427443;
        public static final int abs__primary_text_holo_dark = 2131427444;
        public static final int abs__primary_text_holo_light = 2131427445;
        public static final int add_tracker_line = 2131427334;
        public static final int background = 2131427335;
        public static final int black = 2131427336;
        public static final int black_bg = 2131427337;
        public static final int blood_glucose_add = 2131427338;
        public static final int blood_glucose_unit = 2131427339;
        public static final int blue_light = 2131427340;
        public static final int calendar_active_month_bg = 2131427341;
        public static final int calendar_back_text_color = 2131427342;
        public static final int calendar_back_view_color = 2131427343;
        public static final int calendar_bg = 2131427344;
        public static final int calendar_day = 2131427345;
        public static final int calendar_day_header = 2131427346;
        public static final int calendar_divider = 2131427347;
        public static final int calendar_front_text_color = 2131427348;
        public static final int calendar_front_view_color = 2131427349;
        public static final int calendar_inactive_month_bg = 2131427350;
        public static final int calendar_selected_day_bg = 2131427351;
        public static final int calendar_selected_range_bg = 2131427352;
        public static final int calendar_text_active = 2131427353;
        public static final int calendar_text_black = 2131427354;
        public static final int calendar_text_current_day = 2131427355;
        public static final int calendar_text_inactive = 2131427356;
        public static final int calendar_text_selected = 2131427357;
        public static final int calendar_text_selector = 2131427446;
        public static final int calendar_text_unselectable = 2131427358;
        public static final int calendar_text_white = 2131427359;
        public static final int cancel_btn_background = 2131427360;
        public static final int care_people = 2131427361;
        public static final int cell_text = 2131427362;
        public static final int colorAccent = 2131427363;
        public static final int colorPrimary = 2131427364;
        public static final int colorPrimaryDark = 2131427365;
        public static final int color_menu_text = 2131427366;
        public static final int dark_color = 2131427367;
        public static final int dialog_bg = 2131427368;
        public static final int divider = 2131427369;
        public static final int empty_text = 2131427370;
        public static final int gray_bg = 2131427371;
        public static final int green_bg = 2131427372;
        public static final int green_light = 2131427373;
        public static final int grid_view_bg = 2131427374;
        public static final int h_divider = 2131427375;
        public static final int header_bar_bg = 2131427376;
        public static final int home_sunflower_word = 2131427377;
        public static final int home_word = 2131427378;
        public static final int hospital_city_dialog_click = 2131427379;
        public static final int hospital_list_search_count = 2131427380;
        public static final int hospital_list_search_item = 2131427381;
        public static final int ios_dialog_default_btn = 2131427382;
        public static final int ios_dialog_default_btn_disabled = 2131427383;
        public static final int learn_about_lilly_divider = 2131427384;
        public static final int learn_ask_lilly_divider1 = 2131427385;
        public static final int learn_ask_lilly_divider2 = 2131427386;
        public static final int lilly_red = 2131427387;
        public static final int lineChart_dot = 2131427388;
        public static final int medicine_bg = 2131427389;
        public static final int medicine_divider = 2131427390;
        public static final int medicine_text = 2131427391;
        public static final int medicine_text_press = 2131427392;
        public static final int medicine_title = 2131427393;
        public static final int nav_bar_divider = 2131427394;
        public static final int nav_btn_background = 2131427395;
        public static final int nav_text_select = 2131427396;
        public static final int nav_text_un_select = 2131427397;
        public static final int new_grey = 2131427398;
        public static final int new_grey_text = 2131427399;
        public static final int new_red = 2131427400;
        public static final int no_input_text = 2131427401;
        public static final int orange_light = 2131427402;
        public static final int pen_bg = 2131427403;
        public static final int pen_btn_bg_gray = 2131427404;
        public static final int pen_title = 2131427405;
        public static final int pen_txt_1 = 2131427406;
        public static final int pen_txt_birth = 2131427407;
        public static final int pen_txt_express = 2131427408;
        public static final int pen_txt_have = 2131427409;
        public static final int pen_txt_info = 2131427410;
        public static final int pen_txt_info_detail = 2131427411;
        public static final int pen_txt_info_word = 2131427412;
        public static final int pen_txt_new = 2131427413;
        public static final int pen_txt_state = 2131427414;
        public static final int popup_menu_text = 2131427447;
        public static final int press_bule = 2131427415;
        public static final int recipe_afternoon = 2131427416;
        public static final int recipe_breakfast = 2131427417;
        public static final int recipe_lunch = 2131427418;
        public static final int recipe_night = 2131427419;
        public static final int recipe_supper = 2131427420;
        public static final int red_light = 2131427421;
        public static final int reminder_title_blood_glucose = 2131427422;
        public static final int reminder_title_blood_pressure = 2131427423;
        public static final int reminder_title_bmi = 2131427424;
        public static final int reminder_title_exercise = 2131427425;
        public static final int reminder_title_treatment = 2131427426;
        public static final int save_btn = 2131427427;
        public static final int search_background = 2131427428;
        public static final int search_txt_colour = 2131427429;
        public static final int setting_txt_colour = 2131427430;
        public static final int share_menu_bg = 2131427431;
        public static final int share_menu_text = 2131427432;
        public static final int text_color = 2131427433;
        public static final int tracker_value_high = 2131427434;
        public static final int tracker_value_low = 2131427435;
        public static final int tracker_value_normal = 2131427436;
        public static final int treatment_medicine = 2131427437;
        public static final int update_list_item_bg = 2131427438;
        public static final int update_list_item_new = 2131427439;
        public static final int update_list_item_text = 2131427440;
        public static final int white = 2131427441;

        public color() {
        }
    }

    public static final class dimen {
        public static final int abs__action_bar_default_height = 2131099666;
        public static final int abs__action_bar_icon_vertical_padding = 2131099667;
        public static final int abs__action_bar_subtitle_bottom_margin = 2131099668;
        public static final int abs__action_bar_subtitle_text_size = 2131099669;
        public static final int abs__action_bar_subtitle_top_margin = 2131099670;
        public static final int abs__action_bar_title_text_size = 2131099671;
        public static final int abs__action_button_min_width = 2131099672;
        public static final int abs__config_prefDialogWidth = 2131099691;
        public static final int abs__dialog_min_width_major = 2131099689;
        public static final int abs__dialog_min_width_minor = 2131099690;
        public static final int abs__dropdownitem_icon_width = 2131099692;
        public static final int abs__dropdownitem_text_padding_left = 2131099693;
        public static final int abs__dropdownitem_text_padding_right = 2131099694;
        public static final int abs__search_view_preferred_width = 2131099695;
        public static final int abs__search_view_text_min_width = 2131099696;
        public static final int activity_horizontal_margin = 2131099688;
        public static final int activity_vertical_margin = 2131099697;
        public static final int add_treatment_cell_text_size = 2131099698;
        public static final int alert_big_text_size = 2131099699;
        public static final int alert_dialog_button_text_size = 2131099700;
        public static final int alert_dialog_content_text_size = 2131099701;
        public static final int calendar_day_headers_paddingbottom = 2131099702;
        public static final int calendar_horizontal_flag_size = 2131099648;
        public static final int calendar_horizontal_flag_top = 2131099649;
        public static final int calendar_horizontal_month_size = 2131099650;
        public static final int calendar_horizontal_num_size = 2131099651;
        public static final int calendar_inner_text_size = 2131099652;
        public static final int calendar_month_title_bottommargin = 2131099703;
        public static final int calendar_month_topmargin = 2131099704;
        public static final int calendar_text_medium = 2131099705;
        public static final int calendar_text_small = 2131099706;
        public static final int cell_height = 2131099707;
        public static final int cell_margin_top = 2131099708;
        public static final int cell_sub_title = 2131099709;
        public static final int cell_time = 2131099710;
        public static final int colorProgressDiameter = 2131099711;
        public static final int font_size_26px = 2131099712;
        public static final int font_size_30px = 2131099713;
        public static final int font_size_32px = 2131099714;
        public static final int font_size_34px = 2131099715;
        public static final int font_size_36px = 2131099716;
        public static final int font_size_40px = 2131099717;
        public static final int frag_btn_text = 2131099718;
        public static final int group_height = 2131099719;
        public static final int group_margin_top = 2131099720;
        public static final int h_divider_margin = 2131099721;
        public static final int header_back_image = 2131099653;
        public static final int header_height = 2131099722;
        public static final int info_icon_image = 2131099654;
        public static final int insulin_position = 2131099723;
        public static final int insulin_position_popup_detail = 2131099724;
        public static final int insulin_position_popup_title = 2131099725;
        public static final int learn_ask_lilly_bar_height = 2131099673;
        public static final int learn_ask_lilly_icon2_size = 2131099674;
        public static final int learn_ask_lilly_icon_size = 2131099675;
        public static final int learn_ask_lilly_image_height = 2131099676;
        public static final int learn_ask_lilly_image_width = 2131099677;
        public static final int learn_ask_lilly_tab2_height = 2131099678;
        public static final int learn_ask_lilly_tab_height = 2131099679;
        public static final int learn_ask_lilly_text1_size = 2131099680;
        public static final int learn_ask_lilly_text2_size = 2131099681;
        public static final int learn_ask_lilly_text3_size = 2131099682;
        public static final int learn_calculator_item_content_text_size = 2131099655;
        public static final int learn_calculator_item_text_size = 2131099656;
        public static final int learn_calculator_item_unit_text_size = 2131099657;
        public static final int learn_calculator_line_height = 2131099658;
        public static final int learn_pen_game_card_height = 2131099683;
        public static final int learn_pen_game_card_width = 2131099684;
        public static final int learn_pen_game_gif_height = 2131099685;
        public static final int learn_pen_game_gif_width = 2131099686;
        public static final int lineChartCategoryTickTextSize = 2131099659;
        public static final int lineChartDataTickTextSize = 2131099660;
        public static final int list_padding = 2131099726;
        public static final int margin_20_px = 2131099727;
        public static final int margin_30_px = 2131099728;
        public static final int pen_22 = 2131099729;
        public static final int pen_24 = 2131099730;
        public static final int pen_28 = 2131099731;
        public static final int pen_32 = 2131099732;
        public static final int pen_36 = 2131099733;
        public static final int pen_txt_width_100 = 2131099734;
        public static final int pen_txt_width_120 = 2131099735;
        public static final int profile_exercise_add_tab_height = 2131099687;
        public static final int reminder_group_title = 2131099661;
        public static final int search_icon = 2131099736;
        public static final int search_margin_h = 2131099737;
        public static final int search_margin_v = 2131099738;
        public static final int search_txt = 2131099662;
        public static final int shadow_width = 2131099739;
        public static final int slidingmenu_offset = 2131099740;
        public static final int tab_button_text_size = 2131099663;
        public static final int table_height = 2131099741;
        public static final int title_height = 2131099742;
        public static final int title_size = 2131099743;
        public static final int treatment_alert_time_title_text_size = 2131099664;
        public static final int treatment_big_cell_text_size = 2131099744;
        public static final int treatment_clock_img_size = 2131099745;
        public static final int treatment_delete_cell_height = 2131099746;
        public static final int treatment_info_list_text_size = 2131099747;
        public static final int treatment_round_button_size = 2131099748;
        public static final int web_view_body_height = 2131099665;
        public static final int web_view_calendar_height = 2131099749;

        public dimen() {
        }
    }

    public static final class integer {
        public static final int abs__max_action_buttons = 2131230720;
        public static final int num_cols = 2131230721;

        public integer() {
        }
    }
}
