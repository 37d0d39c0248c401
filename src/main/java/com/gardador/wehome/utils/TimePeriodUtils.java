/*
 * Collapses time periods into disjoint begin-to-end ranges. It sorts a copy by begin time and
 * sweeps once, extending the open range while periods overlap it.
 */
package com.gardador.wehome.utils;

import com.gardador.wehome.bean.TimePeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimePeriodUtils {

    /**
     * Merges overlapping periods into begin-to-end pairs, in order of begin. Periods that only touch
     * (one ends when the next begins) are merged too unless strict is true.
     */
    public static Map<Date, Date> mergeTimePeriods(boolean strict, List<TimePeriod> periods) {
        // Sorting a copy leaves the caller's list in its original order.
        List<TimePeriod> sorted = new ArrayList<>(periods);
        Collections.sort(sorted, new Comparator<TimePeriod>() {
            @Override
            public int compare(TimePeriod a, TimePeriod b) {
                return a.getBeginTime().compareTo(b.getBeginTime());
            }
        });
        Map<Date, Date> merged = new LinkedHashMap<>();
        Date begin = null;
        Date end = null;
        for (TimePeriod p : sorted) {
            // && binds before ||, so a period joins the open range when it begins before the
            // range's end, or exactly at the end when strict is false. For hours 8-10, 9-11, 11-12
            // and 13-14, non-strict gives 8-12 and 13-14, while strict gives 8-11, 11-12 and
            // 13-14.
            if (begin != null && (p.getBeginTime().before(end) || !strict && p.getBeginTime().equals(end))) {
                // A period that lies inside the open range, such as 9-10 within 8-12, leaves the
                // end unchanged.
                if (p.getEndTime().after(end)) {
                    end = p.getEndTime();
                }
                continue;
            }
            if (begin != null) {
                merged.put(begin, end);
            }
            begin = p.getBeginTime();
            end = p.getEndTime();
        }
        // Flushes the last open range; an empty list never sets begin and so returns an empty map.
        if (begin != null) {
            merged.put(begin, end);
        }
        return merged;
    }
}
