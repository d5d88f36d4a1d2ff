/*
 * Joins one field from each model in a list into a comma-separated string. Each method uses a
 * first-item flag so commas go only between items, and returns "" for a null list or an empty one.
 * listToStringUrl also skips items whose imgUrl is the literal "bitmap".
 */
package com.renrimex.utils;

import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.staff.model.GoodsPicsModel;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;

import java.util.List;

public class ListToString {

    public static String listToString(List<SizeItemModel> list) {
        StringBuilder sb = null;
        if (list == null) {
            return "";
        } else {
            sb = new StringBuilder();
            // Cleared after the first item, so [A, B, C] becomes "A,B,C" with no leading or
            // trailing comma.
            boolean flag = true;
            for (SizeItemModel item : list) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(",");
                }
                // A null name is appended by StringBuilder as the text null.
                sb.append(item.name);
            }
            return sb.toString();
        }
    }

    public static String listToStringSerialId(List<SizeItemModel> list) {
        StringBuilder sb = null;
        if (list == null) {
            return "";
        } else {
            sb = new StringBuilder();
            boolean flag = true;
            for (SizeItemModel item : list) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(",");
                }
                // Joins serial_id values in list order, e.g. [3, 7] gives "3,7".
                sb.append(item.serial_id);
            }
            return sb.toString();
        }
    }

    public static String listToStringEdit(List<SizeEditAModel> list) {
        StringBuilder sb = null;
        if (list == null) {
            return "";
        } else {
            sb = new StringBuilder();
            boolean flag = true;
            for (SizeEditAModel item : list) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(",");
                }
                // Joins subpk_id values in list order with the same comma rule.
                sb.append(item.subpk_id);
            }
            return sb.toString();
        }
    }

    public static String listToStringUrl(List<GoodsPicsModel> list) {
        StringBuilder sb = null;
        if (list == null) {
            return "";
        } else {
            sb = new StringBuilder();
            boolean flag = true;
            for (GoodsPicsModel item : list) {
                // The flag changes only when an item is appended, so ["bitmap", "a.jpg", "b.jpg"]
                // gives "a.jpg,b.jpg" with no leading comma.
                if (!item.imgUrl.equals("bitmap")){
                    if (flag) {
                        flag = false;
                    } else {
                        sb.append(",");
                    }
                    sb.append(item.imgUrl);
                }
            }
            return sb.toString();
        }
    }

    public static String listToStringWages(List<GoodsWagesModel> list) {
        StringBuilder sb = null;
        if (list == null) {
            return "";
        } else {
            sb = new StringBuilder();
            boolean flag = true;
            for (GoodsWagesModel item : list) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(",");
                }
                // Joins cutNum values in list order with the same comma rule.
                sb.append(item.cutNum);
            }
            return sb.toString();
        }
    }
}
