/*
 * Presenter contract for module settings: the module list and its dragged order, per-module goods
 * display options, and a custom sort list that can be saved or deleted by ids.
 */
package com.mitevel.zds.mvp.presenter;

import com.mitevel.zds.bean.ModuleData;

import java.util.List;

/**
 * 文件描述：模块首页相关P层接口类
 */
public interface ModulePresenter
{
    void getModuleSet();

    void saveDragModuleSet(List<ModuleData> list);

    void getGoodsSet(int moduleId);

    void saveGoodsSet(int moduleId, String style, String show_field, int show_num_type, int show_num, int show_list);

    void getAdjustCustomSort();

    void saveAdjustCustomSort(List<ModuleData> list);

    void delAdjustCustomSort(String ids);
}
