/*
 * Maps a three-level selector bean, whose levels all use MenuData, into id/name entries for a
 * drop-down filter. Level-2 items belong to a level-1 entry when their parentId equals its id, and
 * level-3 items when it equals its dictionaryId. getTabList picks default headings from the first
 * level-1 entry. getLevelData and getNextLevelData list the children of the level-1 entry at a
 * given position, reading the held bean without changing it.
 */
package com.edu.viewlibrary.widget.DropMenu;

import android.util.Log;

import com.edu.viewlibrary.publics.bean.MenuData;
import com.edu.viewlibrary.publics.bean.SelectorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 几级筛选  (决定需要几级)
 */
public class DataThreeLoader implements MenuDataLoader {

    SelectorBean dataBean;

    public DataThreeLoader(SelectorBean menuBean) {
        this.dataBean = menuBean;
        // Logs the bean at error level on every construction.
        Log.e("DataThreeLoader", "dataBean:" + dataBean);
    }

    /**
     * Returns the first level-1 entry, then the first level-2 item under its id, then the first
     * level-3 item under its dictionaryId, so one to three entries. Returns null when the bean,
     * its object or the level-1 list is null; that list must hold at least one entry.
     */
    @Override
    public List<TypeBaseBean> getTabList() {
        Log.e("DataThreeLoader", "dataBean:" + dataBean);
        if (dataBean != null && dataBean.getObject() != null && dataBean.getObject().getOneMenu() != null){
            List<TypeBaseBean> tabList = new ArrayList<>();
            int id = dataBean.getObject().getOneMenu().get(0).getId();
            tabList.add(new TypeBaseBean(dataBean.getObject().getOneMenu().get(0).getId(),dataBean.getObject().getOneMenu().get(0).getName()));

            int dictionaryId = dataBean.getObject().getOneMenu().get(0).getDictionaryId();
            for (MenuData bea: dataBean.getObject().getTwoMenu()){
                if (bea.getParentId() == id ){
                    tabList.add(new TypeBaseBean(bea.getId(),bea.getName()));
                    break;
                }
            }

            for (MenuData bea: dataBean.getObject().getThreeMenu()){
                if (bea.getParentId() == dictionaryId ){
                    tabList.add(new TypeBaseBean(bea.getId(),bea.getName()));
                    break;
                }
            }



            Log.e("DataThreeLoader", "tabList:" + tabList);
            return tabList;
        }
        return null;
    }

    /**
     * Level 1 lists every level-1 entry. Levels 2 and 3 filter by the id or dictionaryId of the
     * level-1 entry at parentPosition, which must be in range. Other levels give an empty list.
     */
    @Override
    public List<TypeBaseBean> getLevelData(int level, int parentPosition) {
        List<TypeBaseBean> nodeList = new ArrayList<>();
        if (level == 1) {
            List<MenuData> nodes = dataBean.getObject().getOneMenu();
            for (MenuData  meu : nodes) {
                nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
            }
        }

        if (level == 2) {
            List<MenuData> nodes = dataBean.getObject().getTwoMenu();
            int parentId = dataBean.getObject().getOneMenu().get(parentPosition).getId(); //一级选中的id
            for (MenuData  meu : nodes) {
                if (meu.getParentId() == parentId) {
                    nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                }
            }
        }
        if (level == 3) {
            List<MenuData> nodes = dataBean.getObject().getThreeMenu();
            int parentId = dataBean.getObject().getOneMenu().get(parentPosition).getDictionaryId(); //二级选中的
            for (MenuData  meu : nodes) {
                if (meu.getParentId() == parentId) {
                    nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                }
            }
        }
        return nodeList;
    }

    /**
     * @param selectedPosition  当前点击选中的
     * @param nextLevel  下一级
     * @param nextParentPosition 所属的一级类型
     * @return  二级item  数据加载
     */
    @Override
    public List<TypeBaseBean> getNextLevelData(int selectedPosition, int nextLevel, int nextParentPosition) {
        List<TypeBaseBean> nodeList = new ArrayList<>();
        // Only selectedPosition 0 loads children; otherwise, or for a nextLevel other than 2 or 3,
        // the result is empty.
        if (selectedPosition == 0){
            if (nextLevel == 2) {
                List<MenuData> nodes = dataBean.getObject().getTwoMenu();
                int parentId = dataBean.getObject().getOneMenu().get(nextParentPosition).getId(); //一级选中的id
                for (MenuData  meu : nodes) {
                    if (meu.getParentId() == parentId) {
                        nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                    }
                }
            }
            if (nextLevel == 3) {
                List<MenuData> nodes = dataBean.getObject().getThreeMenu();
                int parentId = dataBean.getObject().getOneMenu().get(nextParentPosition).getDictionaryId(); //二级选中的
                for (MenuData  meu : nodes) {
                    if (meu.getParentId() == parentId) {
                        nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                    }
                }
            }
        }
        return nodeList;
    }


}
