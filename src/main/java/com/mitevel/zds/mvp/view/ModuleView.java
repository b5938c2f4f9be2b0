/*
 * Callbacks for module and goods layout screens. The save-type results report a success flag with
 * an error message, while saveAdjustCustomSort and delAdjustCustomSort take no arguments.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.ModuleData;

import java.util.List;

public interface ModuleView {
    void setModuleSet(boolean isAdd, List<ModuleData> adData, String msg);

    void setAdjustCustomSort(List<ModuleData> adData);

    void saveAdjustCustomSort();

    void delAdjustCustomSort();

    void saveDragModuleSet(boolean isExec, String msgError);

    void setGoodsSet(ModuleData sortDragCommodityData);

    void saveGoodsSet(boolean isExec, String msgError);
}
