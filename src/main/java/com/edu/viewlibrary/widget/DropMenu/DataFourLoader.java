/*
 * Turns a four-level menu bean into lists of id/name entries for a drop-down filter. Every lookup
 * starts from a level-1 entry. Level-2 items belong to it when their parentId equals its id,
 * level-3 items when it equals its dictionaryId, and level-4 items when it equals its getLeve4
 * value. getTabList builds default headings from the first level-1 entry. getLevelData and
 * getNextLevelData list the children of the level-1 entry at a given position.
 */
package com.edu.viewlibrary.widget.DropMenu;

import com.edu.viewlibrary.publics.bean.MenuFourBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 几级筛选  (决定需要几级)
 */
public class DataFourLoader implements MenuDataLoader {

    /**
     * Read on every call; only getTabList checks it and its object for null.
     */
    MenuFourBean dataBean;

    public DataFourLoader(MenuFourBean menuBean) {
        this.dataBean = menuBean;
    }

    /**
     * Builds up to four headings: the first level-1 entry, then the first level-2, level-3 and
     * level-4 items whose parentId matches that entry's id, dictionaryId and getLeve4 value. A
     * level with no match adds nothing, so the list holds one to four entries. Returns null when
     * the bean, its object or the level-1 list is null; the level-1 list must not be empty.
     */
    @Override
    public List<TypeBaseBean> getTabList() {
        if (dataBean != null && dataBean.getObject() != null && dataBean.getObject().getOneMenu() != null){
            List<TypeBaseBean> tabList = new ArrayList<>();
            tabList.add(new TypeBaseBean(dataBean.getObject().getOneMenu().get(0).getId(),dataBean.getObject().getOneMenu().get(0).getName()));
            int pare = dataBean.getObject().getOneMenu().get(0).getId();
            for (MenuFourBean.TwoMenuBean bea: dataBean.getObject().getTwoMenu()){
                if (bea.getParentId() == pare ){
                    tabList.add(new TypeBaseBean(bea.getId(),bea.getName()));
                    // break keeps only the first match in list order.
                    break;
                }
            }
            int dictionaryId = dataBean.getObject().getOneMenu().get(0).getDictionaryId();
            for (MenuFourBean.ThreeMenuBean bea: dataBean.getObject().getThreeMenu()) {
                if (bea.getParentId() == dictionaryId) {
                    tabList.add(new TypeBaseBean(bea.getId(), bea.getName()));
                    break;
                }
            }

            int fourId = dataBean.getObject().getOneMenu().get(0).getLeve4();
            for (MenuFourBean.FourMenuBean bea: dataBean.getObject().getFourMenu()){
                if (bea.getParentId() == fourId ){
                    tabList.add(new TypeBaseBean(bea.getId(),bea.getName()));
                    break;
                }
            }
            return tabList;
        }
        return null;
    }

    /**
     * Level 1 returns every level-1 entry and ignores parentPosition. Levels 2 to 4 return the
     * items under the level-1 entry at parentPosition, which must be a valid index. Any other
     * level returns an empty list. For example, if the entry at position 2 has id 7, level 2
     * returns each two-menu item with parentId 7, in list order.
     */
    @Override
    public List<TypeBaseBean> getLevelData(int level, int parentPosition) {
        List<TypeBaseBean> nodeList = new ArrayList<>();
        if (level == 1) {
            List<MenuFourBean.OneMenuBean> nodes = dataBean.getObject().getOneMenu();
            for (MenuFourBean.OneMenuBean  meu : nodes) {
                nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
            }
        }

        if (level == 2) {
            List<MenuFourBean.TwoMenuBean> nodes = dataBean.getObject().getTwoMenu();
            int parentId = dataBean.getObject().getOneMenu().get(parentPosition).getId(); //一级选中的id
            for (MenuFourBean.TwoMenuBean  meu : nodes) {
                if (meu.getParentId() == parentId) {
                    nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                }
            }
        }
        if (level == 3) {
            List<MenuFourBean.ThreeMenuBean> nodes = dataBean.getObject().getThreeMenu();
            // The level-3 parent comes from the level-1 entry's dictionaryId, not from any level-2
            // item.
            int parentId = dataBean.getObject().getOneMenu().get(parentPosition).getDictionaryId(); //二级选中的
            for (MenuFourBean.ThreeMenuBean  meu : nodes) {
                if (meu.getParentId() == parentId) {
                    nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                }
            }
        }
        if (level == 4) {
            List<MenuFourBean.FourMenuBean> nodes = dataBean.getObject().getFourMenu();
            int parentId = dataBean.getObject().getOneMenu().get(parentPosition).getLeve4(); //三级选中的
            for (MenuFourBean.FourMenuBean  meu : nodes) {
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
        // Only selectedPosition 0 loads anything; any other position, or a nextLevel outside 2 to
        // 4, yields an empty list. Each branch matches getLevelData for the same level and
        // position.
        if (selectedPosition == 0){
            if (nextLevel == 2) {
                List<MenuFourBean.TwoMenuBean> nodes = dataBean.getObject().getTwoMenu();
                int parentId = dataBean.getObject().getOneMenu().get(nextParentPosition).getId(); //一级选中的id
                for (MenuFourBean.TwoMenuBean  meu : nodes) {
                    if (meu.getParentId() == parentId) {
                        nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                    }
                }
            }
            if (nextLevel == 3) {
                List<MenuFourBean.ThreeMenuBean> nodes = dataBean.getObject().getThreeMenu();
                int parentId = dataBean.getObject().getOneMenu().get(nextParentPosition).getDictionaryId(); //二级选中的
                for (MenuFourBean.ThreeMenuBean  meu : nodes) {
                    if (meu.getParentId() == parentId) {
                        nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                    }
                }
            }

            if (nextLevel == 4) {
                List<MenuFourBean.FourMenuBean> nodes = dataBean.getObject().getFourMenu();
                int parentId = dataBean.getObject().getOneMenu().get(nextParentPosition).getLeve4(); //三级选中的
                for (MenuFourBean.FourMenuBean  meu : nodes) {
                    if (meu.getParentId() == parentId) {
                        nodeList.add(new TypeBaseBean(meu.getId(), meu.getName()));
                    }
                }
            }
        }
        return nodeList;
    }


}
