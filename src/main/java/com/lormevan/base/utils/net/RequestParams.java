/*
 * Builds request parameter maps: baseParams returns a new empty HashMap on each call, and
 * morePageParams adds the given page plus a fixed limit of 10.
 */
package com.lormevan.base.utils.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams {
    /* 每页条数 */
    private static final String PAGE_LIMIT = "10";

    public static Map<String, String> baseParams() {
        return new HashMap<>();
    }

    /**
     * 分页参数：page 及每页条数 limit
     */
    public static Map<String, String> morePageParams(String page) {
        Map<String, String> params = baseParams();
        params.put("page", page);
        params.put("limit", PAGE_LIMIT);
        return params;
    }
}
