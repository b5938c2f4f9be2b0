/*
 * Declares module and goods layout settings: loading both, saving one goods setting with its
 * display count, sort and open mode, and loading, deleting and saving module orderings, which take
 * the whole ModuleData list.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.mvp.view.ModuleView;

import java.util.List;

public interface ModuleModel {
    void loadModuleSet(ModuleView view);

    void loadGoodsSet(int type, ModuleView view);

    void saveGoodsSet(int goods_setting_id, String goods_setting_ids, String value, int show_number, int sort, int openWay, ModuleView view);

    void saveDragModuleSet(List<ModuleData> moduleDataList, ModuleView view);

    void loadAdjustCustomSort(ModuleView view);

    void delAdjustCustomSort(String id, ModuleView view);

    void saveAdjustCustomSort(List<ModuleData> moduleDataList, ModuleView view);
}
