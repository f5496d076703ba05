package com.dream.xcyf.zhousan12345.office;

import com.dream.xcyf.zhousan12345.Host;

import java.util.LinkedHashMap;
import java.util.Map;

/** The office tests' own records (the shared steps are in TestSupport). */
public final class OfficeTestSupport {
    private OfficeTestSupport() {
    }

    /** A pending case of the city center, stored for one test. */
    public static Map<String, String> addCase(String tranid) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("tranid", tranid);
        c.put("state", "dcl");
        c.put("name", "测试" + tranid);
        c.put("phones", "13700000000");
        c.put("address", "浙江省舟山市定海区测试路1号");
        c.put("area", "定海区");
        c.put("sqlx", "城乡建设-市政设施-道路");
        c.put("hcontent", "诉求" + tranid);
        c.put("htime", "2026-12-17 09:00:00");
        c.put("bjsx", "2026-12-20 09:00&剩余3天&未超时");
        c.put("status1", "1");
        c.put("status2", "0");
        c.put("status3", "0");
        return Host.server().store.add("center_cases", c);
    }

    public static String state(String tranid) {
        return Host.server().store.find("center_cases", "tranid", tranid).get("state");
    }
}
