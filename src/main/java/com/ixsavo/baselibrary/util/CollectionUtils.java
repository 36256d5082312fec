/*
 * Null-tolerant emptiness checks: a null map or list counts as empty, as does one with no entries.
 */
package com.ixsavo.baselibrary.util;

import java.util.HashMap;
import java.util.List;

public class CollectionUtils {

    public static boolean isMapEmpty(HashMap headers) {

        return headers == null || headers.isEmpty();
    }

    public static boolean isListEmpty(List dataList) {
        return dataList == null || dataList.size() <= 0;
    }
}
