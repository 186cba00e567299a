/*
 * Holds integer identifiers for the app's style resources as public static final int fields, so
 * Java code can name a style without reading resource files. Each value packs three parts into one
 * int, following the Android resource-ID layout: the top byte is the package, the next byte is the
 * resource type, and the low 16 bits are the entry index within that type. Every constant here
 * starts with 0x7f09, so only the low bits tell them apart. The class has no behaviour and no
 * mutable state; code reads these values and passes them to framework calls that look up the style
 * at runtime.
 */
package com.zensalio.diabetes;

/**
 * Each field is a compile-time constant, so the Java language copies its value into any class that
 * reads it when that class is compiled. If a number here is edited and the readers are not
 * recompiled, they keep the old value. At runtime that old value resolves to whatever style entry
 * now holds that index.
 */
public final class R$style {
    /**
     * Decoding worked example: 0x7f090000 splits into package 0x7f, type 0x09 and entry 0x0000,
     * which makes it the lowest value in the class.
     */
    public static final int AppBaseTheme = 0x7f090000;
    /**
     * Declaration order is not value order. The constants jump from entry 0 to entry 0x39, which
     * is 57. The entries from 1 to 0x38 (56) are declared further down, among the
     * Sherlock-prefixed names, so finding a value means scanning the whole list rather than nearby
     * lines.
     */
    public static final int Activity_Footer_Bar = 0x7f090039;
    public static final int Activity_Footer_Bar_Image = 0x7f09003a;
    public static final int Activity_Header_Add_Image = 0x7f09003b;
    public static final int Activity_Header_Back_Image = 0x7f09003c;
    public static final int Activity_Header_Bar = 0x7f09003d;
    public static final int Activity_Header_Bar_tracker = 0x7f09003e;
    public static final int Activity_Header_Info_Image = 0x7f09003f;
    public static final int Activity_Header_Menu_Image = 0x7f090040;
    public static final int Activity_Header_Person_Image = 0x7f090041;
    public static final int Activity_Header_Save_Image = 0x7f090042;
    public static final int Activity_Header_Title = 0x7f090043;
    public static final int Activity_Header_Title_tracker = 0x7f090044;
    public static final int AnimBottom = 0x7f090045;
    public static final int AnimUp = 0x7f090046;
    /**
     * AppTheme is entry 0x47, which is 71. A theme id only takes effect through Activity.setTheme
     * if it is set before the activity inflates its content view.
     */
    public static final int AppTheme = 0x7f090047;
    public static final int Awareness_Left_Stage_Section = 0x7f090048;
    public static final int Awareness_Left_Stage_Section_Text = 0x7f090049;
    public static final int Awareness_Left_Vertical_Image = 0x7f09004a;
    public static final int Awareness_Right_Stage_Section = 0x7f09004b;
    public static final int Awareness_Right_Stage_Section_Text = 0x7f09004c;
    public static final int Awareness_Right_Vertical_Image = 0x7f09004d;
    public static final int Awareness_Stage_Curve_Image = 0x7f09004e;
    public static final int Awareness_Stage_Image = 0x7f09004f;
    public static final int Awareness_Stage_Section_Image = 0x7f090050;
    public static final int Awareness_Stage_Text = 0x7f090051;
    /**
     * Field names here use underscores. Resource compilation rewrites characters that Java
     * identifiers cannot hold, such as dots, into underscores, so a field name may differ from the
     * literal style name in the resource files.
     */
    public static final int CalendarCell = 0x7f090052;
    public static final int CalendarCell_CalendarDate = 0x7f090053;
    public static final int CalendarCell_DayHeader = 0x7f090054;
    public static final int CalendarTitle = 0x7f090055;
    public static final int FullScreenDialog = 0x7f090056;
    public static final int Horizontal_LinearLayout = 0x7f090057;
    public static final int Learn_Ask_Lilly_Desc_Layout = 0x7f090058;
    public static final int Learn_Ask_Lilly_TextView = 0x7f090059;
    public static final int Learn_Ask_Lilly_TickView = 0x7f09005a;
    public static final int Learn_Calculator_Item_Content = 0x7f09005b;
    public static final int Learn_Calculator_Item_Name = 0x7f09005c;
    public static final int Learn_Calculator_Item_Name_Result = 0x7f09005d;
    public static final int Learn_Calculator_Item_Unit = 0x7f09005e;
    public static final int Learn_Calculator_Line = 0x7f09005f;
    public static final int Learn_Calculator_Red_Part_Item_Name = 0x7f090060;
    public static final int Learn_Calculator_Red_Part_Item_Value = 0x7f090061;
    public static final int Learn_Calculator_Result_Unit = 0x7f090062;
    public static final int Learn_List_Img_Pt = 0x7f090063;
    public static final int Learn_List_Img_Rib = 0x7f090064;
    public static final int Learn_List_TextView = 0x7f090065;
    public static final int Learn_Menu_Content = 0x7f090066;
    public static final int Learn_Menu_Pbt = 0x7f090067;
    public static final int Learn_Menu_Title = 0x7f090068;
    public static final int Learn_Navigation_Button = 0x7f090069;
    public static final int Learn_Pen_Game_BoardView = 0x7f09006a;
    public static final int Learn_Pen_Game_ButtonView = 0x7f09006b;
    public static final int Learn_Pen_Game_CardView = 0x7f09006c;
    public static final int Learn_Pen_Game_MenuView = 0x7f09006d;
    public static final int Learn_Pen_Game_TitleView = 0x7f09006e;
    public static final int Learn_Pen_Stage_ArrowView = 0x7f09006f;
    public static final int Learn_Pen_Stage_BackgroundView = 0x7f090070;
    public static final int Learn_Pen_Stage_TextView = 0x7f090071;
    public static final int Learn_Recipe_Item = 0x7f090072;
    public static final int Learn_Recipe_Time = 0x7f090073;
    public static final int Learn_Video_Section_Img = 0x7f090074;
    public static final int Learn_Video_Section_Line = 0x7f090075;
    public static final int Learn_Video_Section_Text = 0x7f090076;
    public static final int Learn_Video_Type_Img = 0x7f090077;
    public static final int Learn_Video_Type_Line = 0x7f090078;
    public static final int MyDialogStyle = 0x7f090079;
    public static final int Popup_Button = 0x7f09007a;
    public static final int Popup_Button_Cancel = 0x7f09007b;
    public static final int Popup_Button_Ok = 0x7f09007c;
    public static final int Popup_TextView = 0x7f09007d;
    public static final int Popup_Title_Button_Cancel = 0x7f09007e;
    public static final int Popup_Title_Button_Ok = 0x7f09007f;
    public static final int Popup_Title_Text = 0x7f090080;
    /**
     * The ProfileDetail ids run without a gap from 0x81 to 0x85 (129 to 133), continuing straight
     * on from Popup_Title_Text at 0x80.
     */
    public static final int ProfileDetail_ImageView_Arrow = 0x7f090081;
    public static final int ProfileDetail_ImageView_Type = 0x7f090082;
    public static final int ProfileDetail_List_Item = 0x7f090083;
    public static final int ProfileDetail_TextView = 0x7f090084;
    public static final int ProfileDetail_TextView_dark = 0x7f090085;
    /**
     * The Sherlock-prefixed block starts at entry 1 here, even though the field before it is entry
     * 0x85 (133). The three ids from 0x7f090001 to 0x7f090003 are consecutive, and their place in
     * the resource table comes from these numbers, not from their position in this file.
     */
    public static final int Sherlock___Theme = 0x7f090001;
    public static final int Sherlock___Theme_Light = 0x7f090002;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f090003;
    /**
     * These two NoActionBar themes are entries 0x12 and 0x13 (18 and 19). They sit directly after
     * the TextAppearance ids 4 to 0x11, which are declared around them.
     */
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f090012;
    public static final int Theme_Sherlock_NoActionBar = 0x7f090013;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f090004;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f090005;
    /**
     * This field breaks the pattern of its neighbours. It is entry 0x86 (134), the next one after
     * ProfileDetail_TextView_dark at 0x85 (133), not in the low range from 0x00 to 0x38 used by
     * the TextAppearance ids around it.
     */
    public static final int Sherlock___TextAppearance_Small = 0x7f090086;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f090006;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f090007;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f090008;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f090009;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f09000a;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f09000b;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f09000c;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f09000d;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f09000e;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f09000f;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f090010;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f090011;
    /**
     * From here down to Theme_Sherlock_Light_DarkActionBar, the ids run from 0x91 to 0x9f (145 to
     * 159) with no gap. They continue on from the tab button styles at 0x8e to 0x90, which are
     * declared below them.
     */
    public static final int TextAppearance_Sherlock = 0x7f090091;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f090092;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f090093;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f090094;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f090095;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f090096;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f090097;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f090098;
    public static final int TextAppearance_Sherlock_Small = 0x7f090099;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f09009a;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f09009b;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f09009c;
    public static final int Theme_Sherlock = 0x7f09009d;
    public static final int Theme_Sherlock_Light = 0x7f09009e;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f09009f;
    /**
     * The three tab button ids, 0x8e, 0x8f and 0x90, fill the gap between
     * Sherlock___Widget_SearchAutoCompleteTextView at 0x8d and TextAppearance_Sherlock at 0x91.
     */
    public static final int TabButton = 0x7f09008e;
    public static final int TabButtonImage = 0x7f09008f;
    public static final int TabButtonImageProfile = 0x7f090090;
    /**
     * Top_Menu_Button and Vertical_LinearLayout take 0xa0 and 0xa1 (160 and 161), directly after
     * Theme_Sherlock_Light_DarkActionBar at 0x9f.
     */
    public static final int Top_Menu_Button = 0x7f0900a0;
    public static final int Vertical_LinearLayout = 0x7f0900a1;
    /**
     * Widget is entry 0xa2 (162). The next value, 0xa3, belongs to
     * Widget_Sherlock_ActivityChooserView, which is declared much later.
     */
    public static final int Widget = 0x7f0900a2;
    /**
     * The Widget_Sherlock constants fall into two ranges. The action bar, action button, action
     * mode and similar ids sit between 0x14 and 0x38, while the small button, drop-down item, list
     * popup and spinner text ids sit between 0xa3 and 0xab. So a name's prefix does not predict
     * its number.
     */
    public static final int Widget_Sherlock_ActionBar = 0x7f090014;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f090015;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f090016;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f090017;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f090018;
    public static final int Widget_Sherlock_ActionButton = 0x7f090019;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f09001a;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f09001b;
    public static final int Widget_Sherlock_ActionMode = 0x7f09001c;
    public static final int Widget_Sherlock_Button_Small = 0x7f0900a4;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0900a5;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f09001d;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f09001e;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f09001f;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f090020;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f090021;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f090022;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f090023;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f090024;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f090025;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f090026;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f090027;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f090028;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f090029;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f09002a;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f0900a7;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0900a8;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0900a9;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f09002b;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f09002c;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f09002d;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f09002e;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f09002f;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f090030;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f090031;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f0900aa;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f090032;
    public static final int Widget_Sherlock_PopupMenu = 0x7f090033;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f090034;
    public static final int Widget_Sherlock_ProgressBar = 0x7f090035;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f090036;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f090037;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f090038;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0900ab;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f0900a3;
    /**
     * The Sherlock___Widget ids run from 0x87 to 0x8d (135 to 141) but are declared out of order:
     * 0x8d appears before 0x8b and 0x8c.
     */
    public static final int Sherlock___Widget_ActionBar = 0x7f090087;
    public static final int Sherlock___Widget_ActionMode = 0x7f090088;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f090089;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f09008a;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f09008d;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0900a6;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f09008b;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f09008c;
    /**
     * The lowercase names that follow take entries from 0xac to 0xd0 (172 to 208), the top of the
     * range, and they are declared in no numeric order. For example, line is 0xc8 (200), while the
     * next field, calendar_view, is 0xb1 (177).
     */
    public static final int calendar_center = 0x7f0900b0;
    public static final int line = 0x7f0900c8;
    public static final int calendar_view = 0x7f0900b1;
    public static final int cell_title = 0x7f0900b9;
    public static final int desc_text = 0x7f0900c0;
    public static final int frag_btn = 0x7f0900c4;
    public static final int cell_title_container = 0x7f0900ba;
    public static final int dialog = 0x7f0900c1;
    public static final int cell_v_divider = 0x7f0900bb;
    public static final int loginDialog = 0x7f0900ca;
    public static final int cell_sub_title = 0x7f0900b6;
    public static final int cell_value = 0x7f0900bc;
    public static final int cell_value_dosage = 0x7f0900bd;
    public static final int cell_value_tracker = 0x7f0900be;
    public static final int dialog_btn = 0x7f0900c2;
    public static final int cell_check = 0x7f0900b2;
    public static final int frag_btn_container = 0x7f0900c5;
    public static final int save_btn = 0x7f0900cc;
    public static final int dot_style = 0x7f0900c3;
    public static final int weekday = 0x7f0900cf;
    public static final int line_margin_left = 0x7f0900c9;
    public static final int frequency_container = 0x7f0900c6;
    public static final int cell_h_divider = 0x7f0900b4;
    public static final int cell_time = 0x7f0900b7;
    public static final int cell_time_container = 0x7f0900b8;
    public static final int cell_container = 0x7f0900b3;
    public static final int function_btn_text = 0x7f0900c7;
    public static final int cell_right_arrow = 0x7f0900b5;
    public static final int delete_btn = 0x7f0900bf;
    public static final int weekday_container = 0x7f0900d0;
    /**
     * The four alert_time_cell ids take 0xac, 0xad, 0xae and 0xaf, the lowest entries among the
     * lowercase names. They are still declared near the end, with 0xaf first.
     */
    public static final int alert_time_cell_medicine_name = 0x7f0900af;
    public static final int alert_time_cell_alert_time = 0x7f0900ac;
    public static final int alert_time_cell_medicine_dosage = 0x7f0900ae;
    public static final int alert_time_cell_alert_time_single = 0x7f0900ad;
    public static final int profile_line_margin_left = 0x7f0900cb;
    public static final int setCityDialog = 0x7f0900cd;
    /**
     * tallerBarStyle, entry 0xce (206), is the last field declared but not the highest value;
     * weekday_container at 0xd0 (208) is the highest.
     */
    public static final int tallerBarStyle = 0x7f0900ce;
}
