package com.zensalio.diabetes;

public final class R$raw {
    public static final int shuffle_v3=0x7f050000;
    /**
     * The video_ fields take offsets 1 through 17 in listing order, so 0x7f050001 here is offset
     * 1, right after the single non-video entry at 0.
     */
    public static final int video_1_1=0x7f050001;
    public static final int video_1_2=0x7f050002;
    public static final int video_1_3=0x7f050003;
    public static final int video_1_4=0x7f050004;
    public static final int video_1_5=0x7f050005;
    public static final int video_1_6=0x7f050006;
    public static final int video_2_1=0x7f050007;
    public static final int video_2_2=0x7f050008;
    public static final int video_2_3=0x7f050009;
    public static final int video_2_4=0x7f05000a;
    public static final int video_3_1=0x7f05000b;
    public static final int video_3_2=0x7f05000c;
    public static final int video_3_3=0x7f05000d;
    public static final int video_3_4=0x7f05000e;
    public static final int video_3_5=0x7f05000f;
    public static final int video_4_1=0x7f050010;
    public static final int video_4_2=0x7f050011;
    public static final int video_4_3=0x7f050012;
}
