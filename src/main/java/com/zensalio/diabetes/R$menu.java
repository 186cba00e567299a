package com.zensalio.diabetes;

public final class R$menu {
    /**
     * Offset zero. The same name main in R$layout is 0x7f0300ab, so the two fields are never
     * interchangeable.
     */
    public static final int main=0x7f0e0000;
    public static final int menu_add_alarm=0x7f0e0001;
    public static final int menu_add_appointment=0x7f0e0002;
    public static final int menu_add_blood_glucose=0x7f0e0003;
    public static final int menu_add_blood_pressure=0x7f0e0004;
    public static final int menu_add_bmi=0x7f0e0005;
    public static final int menu_add_tracker=0x7f0e0006;
    public static final int menu_add_tracking=0x7f0e0007;
    public static final int menu_alert=0x7f0e0008;
    public static final int menu_appointment=0x7f0e0009;
    public static final int menu_blood_glucose=0x7f0e000a;
    public static final int menu_blood_pressure=0x7f0e000b;
    public static final int menu_bmi=0x7f0e000c;
    public static final int menu_check=0x7f0e000d;
    public static final int menu_introduction_video=0x7f0e000e;
    public static final int menu_more_introduction=0x7f0e000f;
    public static final int menu_new_treatment=0x7f0e0010;
    public static final int menu_range=0x7f0e0011;
    public static final int menu_range_data=0x7f0e0012;
    public static final int menu_search_number=0x7f0e0013;
    public static final int menu_select_profile=0x7f0e0014;
    public static final int menu_select_time=0x7f0e0015;
    public static final int menu_select_type=0x7f0e0016;
    public static final int menu_tracking=0x7f0e0017;
}
