/*
 * Forwards module-setting requests to a ModuleModelImpl built from the context, appending the view
 * given at construction to each call. Loads and saves of the dragged module order, the per-module
 * goods display settings and the custom sort list each map to one model method.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.mvp.model.ModuleModel;
import com.mitevel.zds.mvp.model.impl.ModuleModelImpl;
import com.mitevel.zds.mvp.presenter.ModulePresenter;
import com.mitevel.zds.mvp.view.ModuleView;

import java.util.List;

/**
 * 文件描述：模块首页相关Presenter实现类
 */
public class ModulePresenterImpl implements ModulePresenter
{

    private Context mContext;
    private ModuleModel model;
    private ModuleView view;

    public ModulePresenterImpl(Context mContext, ModuleView moduleView)
    {
        this.mContext = mContext;
        view = moduleView;
        model = new ModuleModelImpl(mContext);
    }

    @Override
    public void getModuleSet()
    {
        model.loadModuleSet(view);
    }

    @Override
    public void saveDragModuleSet(List<ModuleData> moduleList)
    {
        model.saveDragModuleSet(moduleList, view);
    }

    @Override
    public void getGoodsSet(int moduleId)
    {
        // moduleId selects which module's goods settings to load.
        model.loadGoodsSet(moduleId, view);
    }

    @Override
    public void saveGoodsSet(int moduleId, String style, String show_field, int show_num_type, int show_num, int show_list)
    {
        // All six display settings pass through in the interface's order, with the view last.
        model.saveGoodsSet(moduleId, style, show_field, show_num_type, show_num, show_list, view);
    }

    @Override
    public void getAdjustCustomSort()
    {
        model.loadAdjustCustomSort(view);
    }

    @Override
    public void saveAdjustCustomSort(List<ModuleData> moduleList)
    {
        model.saveAdjustCustomSort(moduleList, view);
    }

    @Override
    public void delAdjustCustomSort(String id)
    {
        // The interface calls this value ids; it is one string, passed on unchanged.
        model.delAdjustCustomSort(id, view);
    }
}
