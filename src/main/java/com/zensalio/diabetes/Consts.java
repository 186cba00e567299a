package com.zensalio.diabetes;

import java.util.List;
import java.util.Map;

/**
 * App-wide constants: the label maps, the profile circle ids, the JPush group tags (index =
 * diabetes type - 1) and the DeleteInfo type codes sent with a queued deletion.
 */
public class Consts {
    public static final Map<Integer, Integer> SEX_MAP = new SexMap();
    public static final Map<Integer, Integer> Diabetes_Type_Map = new DiabetesTypeMap();
    public static final Map<Integer, Integer> STRENGTH_MAP = new StrengthMap();
    public static final Map<Integer, Integer> BODY_FIGURE_MAP = new BodyFigureMap();
    public static final List<Integer> CircleViewIdList = new CircleViewIdListImpl();

    public static final String[] JPUSH_GROUP_TAGS = {"type1", "type2", "typetest", "prediabetes", "gestational"};

    public static final int DELETE_TYPE_PROFILE = 1;
    public static final int DELETE_TYPE_BLOODGLUCOSE = 2;
    public static final int DELETE_TYPE_BLOODPRESSURE = 3;
    public static final int DELETE_TYPE_BMI = 4;
    public static final int DELETE_TYPE_HBA1C = 5;
    public static final int DELETE_TYPE_EXERCISE = 6;
    public static final int DELETE_TYPE_MEDICINE = 7;
}
