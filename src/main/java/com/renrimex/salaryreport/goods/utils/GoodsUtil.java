/*
 * Finds duplicate names in lists of goods or size and colour models. All three methods run the
 * same two steps: tally each name in a HashMap, then collect the names whose count is above one.
 * Results follow HashMap iteration order, not list order, and each duplicated name appears once
 * however often it repeats.
 */
package com.renrimex.salaryreport.goods.utils;

import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.tailor.model.AddOrUpdateGoodsReqItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsUtil {
    // Returns the names that occur more than once in the list.
    public static List<String> getRepeatColors(List<AddOrUpdateGoodsReqItemModel> models) {
        // Counting takes a single pass, so the work grows linearly with list size. A null name is
        // counted like any other key, and a null list throws NullPointerException at the loop.
        HashMap<String, Integer> map = new HashMap<>();
        for (AddOrUpdateGoodsReqItemModel model : models) {
            int count;
            // Example: names [red, blue, red] give counts red=2 and blue=1, so only red is
            // returned.
            if (!map.containsKey(model.name)) {
                count = 1;
            } else {
                count = map.get(model.name) + 1;
            }
            map.put(model.name, count);
        }

        List<String> repeatKeys = new ArrayList<>();
        // An empty input leaves the map empty and returns an empty list.
        for (String key : map.keySet()) {
            int count = map.get(key);
            if (count > 1) {
                repeatKeys.add(key);
            }
        }
        return repeatKeys;
    }

    // Returns the names that occur more than once in the list.
    public static List<String> getNotCodeRepeatColors(List<EditSizeColorModel> models) {
        // Same counting as getRepeatColors, applied to EditSizeColorModel names.
        HashMap<String, Integer> map = new HashMap<>();
        for (EditSizeColorModel model : models) {
            int count;
            if (!map.containsKey(model.name)) {
                count = 1;
            } else {
                count = map.get(model.name) + 1;
            }
            map.put(model.name, count);
        }

        List<String> repeatKeys = new ArrayList<>();
        for (String key : map.keySet()) {
            int count = map.get(key);
            if (count > 1) {
                repeatKeys.add(key);
            }
        }
        return repeatKeys;
    }

    // Returns the names that occur more than once in the list.
    public static List<String> getEditSizeColor(List<EditSizeColorModel> models) {
        // For the same list this gives the same result as getNotCodeRepeatColors.
        HashMap<String, Integer> map = new HashMap<>();
        for (EditSizeColorModel model : models) {
            int count;
            if (!map.containsKey(model.name)) {
                count = 1;
            } else {
                count = map.get(model.name) + 1;
            }
            map.put(model.name, count);
        }

        List<String> repeatKeys = new ArrayList<>();
        for (String key : map.keySet()) {
            int count = map.get(key);
            if (count > 1) {
                repeatKeys.add(key);
            }
        }
        return repeatKeys;
    }
}
