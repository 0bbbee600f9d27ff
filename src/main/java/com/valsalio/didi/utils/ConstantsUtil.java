package com.valsalio.didi.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts per sub-company, filled from the sync data and shown on the company list.
 */
public class ConstantsUtil {

    public static Map<String, Integer> companyUnRead = new HashMap<>();

    public static void setCompanyUnRead(String companyId, int unread) {
        companyUnRead.put(companyId, unread);
    }

    /**
     * 0 when the company has no count.
     */
    public static int getCompanyUnRead(String companyId) {
        Integer count = companyUnRead.get(companyId);
        return count == null ? 0 : count;
    }
}
