package com.zensalio.diabetes.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the server stand-in keeps for one account (a mobile number or a WeChat openid). */
public class Account {
    public String loginToken;
    public String deviceId;
    public String currentProfileGuid = "";
    /** Profiles by AppProfileID; each holds its server "Id". */
    public final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();
    /** Records by kind (BloodGlucose, BloodPressure, Bmi, Exercise, HbA1c, InjectionPosition), then AppItemGuid. */
    public final Map<String, Map<String, Map<String, Object>>> records = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> medicines = new LinkedHashMap<>();
    /** HealthIndicator and ShakeRecipe by profile guid. */
    public final Map<String, Map<String, Object>> ranges = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> recipes = new LinkedHashMap<>();
    public List<Object> favourites = new ArrayList<>();
    /** Crash reports, usage events and logouts as they came in. */
    public final List<Object> events = new ArrayList<>();
    /** Items this account likes: "knowledge:<id>" or "qa:<id>". */
    public final Set<String> likes = new HashSet<>();

    Map<String, Map<String, Object>> records(String kind) {
        return records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    Map<String, Object> profileById(Object serverId) {
        for (Map<String, Object> p : profiles.values()) {
            if (String.valueOf(p.get("Id")).equals(String.valueOf(serverId))) return p;
        }
        return null;
    }
}
