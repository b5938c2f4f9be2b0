/*
 * Prepares category data for a picker. sortFlList moves entries flagged as default to the front,
 * and getShopDefaultCategory takes the first entry at each of up to three nested levels, relying
 * on that order to pick the default selection.
 */
package com.mitevel.zds.util;

import com.mitevel.zds.bean.XDFenLeiBean;

import java.util.ArrayList;
import java.util.List;

/** 经营类目工具类 */
public class CategoryUtils {

    /** 排序： 返回的列表，默认项在前，其他项在后（相对顺序不变） */
    public static List<XDFenLeiBean.InfoBean> sortFlList(List<XDFenLeiBean.InfoBean> info) {

        // Stable partition: for example, flags 0,1,0,1 on A,B,C,D give B,D,A,C. Only the exact
        // string "1" counts as default, so null or other flags go to temp.
        List<XDFenLeiBean.InfoBean> result = new ArrayList<>();
        List<XDFenLeiBean.InfoBean> temp = new ArrayList<>();

        // 融合
        for (XDFenLeiBean.InfoBean infoBean : info) {
            if ("1".equals(infoBean.getIs_default())) {
                result.add(infoBean);
            } else {
                temp.add(infoBean);
            }
        }
        result.addAll(temp);
        return result;
    }

    /**
     * 遍历获取默认的选中经营类目
     */
    public static String[] getShopDefaultCategory(List<String> seniorCategoryList,
                                                  List<List<String>> secondCategorylist,
                                                  List<List<List<String>>> thirdCategoryList) {
        // A slot stays null when its level is missing or empty, and a lower level is read only
        // after the level above it has been filled.
        String[] defaultInfo = new String[3];
        List<String> first = null;
        List<String> second = null;
        // 一级
        if (seniorCategoryList != null && seniorCategoryList.size() > 0) {
            // 默认值（是根据默认项排序的，所以取第一个元素）
            defaultInfo[0]= seniorCategoryList.get(0);
            // 二级
            if (secondCategorylist != null && secondCategorylist.size() > 0) {
                first = secondCategorylist.get(0);
                // An empty string in the first position counts as no selection and stops the
                // descent.
                if (first != null && first.size() > 0 && !"".equals(first.get(0))) {
                    defaultInfo[1]= first.get(0);
                    // 三级
                    if (thirdCategoryList != null && thirdCategoryList.size() > 0) {
                        // Reads the first child list of the first second-level entry, so
                        // thirdCategoryList.get(0) must be non-null and non-empty or this line
                        // throws.
                        second = thirdCategoryList.get(0).get(0);
                        if (second != null && second.size() > 0 && !"".equals(second.get(0))) {
                            defaultInfo[2] = second.get(0);
                        }
                    }
                }
            }

        }
        return defaultInfo;
    }
}
