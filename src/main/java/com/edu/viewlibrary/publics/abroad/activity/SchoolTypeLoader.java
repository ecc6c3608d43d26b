/*
 * Adapts the menus assembled by AbroadSchoolIntroduceActivity to the DropMenu MenuDataLoader
 * interface, turning each entry into a TypeBaseBean of id and name. getTabList takes each menu's
 * first entry as the initial tab, getLevelData returns a whole menu by level, and getNextLevelData
 * narrows the characteristics to the chosen school type.
 */
package com.edu.viewlibrary.publics.abroad.activity;

import android.util.Log;

import com.edu.viewlibrary.publics.bean.MenuFourBean;
import com.edu.viewlibrary.widget.DropMenu.MenuDataLoader;
import com.edu.viewlibrary.widget.DropMenu.TypeBaseBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolTypeLoader implements MenuDataLoader {

    MenuFourBean dataBean;

    public SchoolTypeLoader(MenuFourBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public List<TypeBaseBean> getTabList() {
        // Returns null when the object or the region menu is missing; otherwise the type,
        // characteristic and ranking menus each need at least one entry, since get(0) is read from
        // all four.
        List<TypeBaseBean> tabList = null;
        if (dataBean != null && dataBean.getObject() != null && dataBean.getObject().getOneMenu() != null) {
            tabList = new ArrayList<>();
            tabList.add(new TypeBaseBean(dataBean.getObject().getOneMenu().get(0).getId(), dataBean.getObject().getOneMenu().get(0).getName()));
            tabList.add(new TypeBaseBean( dataBean.getObject().getTwoMenu().get(0).getId(), dataBean.getObject().getTwoMenu().get(0).getName()));
            tabList.add(new TypeBaseBean( dataBean.getObject().getThreeMenu().get(0).getId(), dataBean.getObject().getThreeMenu().get(0).getName()));
            tabList.add(new TypeBaseBean( dataBean.getObject().getFourMenu().get(0).getId(), dataBean.getObject().getFourMenu().get(0).getName()));
        }
        return tabList;
    }

    @Override
    public List<TypeBaseBean> getLevelData(int leve, int parentIndex) {
        List<TypeBaseBean> typeBeans = new ArrayList<>();
        // Levels run 1 to 4 in menu order: region, type, characteristic, ranking; any other level
        // yields an empty list.
        if (leve == 1) {
            List<MenuFourBean.OneMenuBean> oneMenu = dataBean.getObject().getOneMenu();
            for (MenuFourBean.OneMenuBean meu : oneMenu) {
                typeBeans.add(new TypeBaseBean(meu.getId(), meu.getName()));
            }
        } else if (leve == 2) {
            List<MenuFourBean.TwoMenuBean> twoMenu = dataBean.getObject().getTwoMenu();
            for (MenuFourBean.TwoMenuBean meu : twoMenu) {
                typeBeans.add(new TypeBaseBean(meu.getId(), meu.getName()));
            }
        } else if (leve == 3) {
            List<MenuFourBean.ThreeMenuBean> threeMenu = dataBean.getObject().getThreeMenu();
            for (MenuFourBean.ThreeMenuBean meu : threeMenu) {
                typeBeans.add(new TypeBaseBean(meu.getId(), meu.getName()));
            }
        } else if (leve == 4) {
            List<MenuFourBean.FourMenuBean> fourMenu = dataBean.getObject().getFourMenu();
            for (MenuFourBean.FourMenuBean meu : fourMenu) {
                typeBeans.add(new TypeBaseBean(meu.getId(), meu.getName()));
            }
        }
        return typeBeans;
    }

    @Override
    public List<TypeBaseBean> getNextLevelData(int selectIndex, int nextLeve, int parentIndex) {
        Log.e("Tag--", "nextLeve:" + nextLeve);
        List<TypeBaseBean> typeBeans = new ArrayList<>();
        // Only a type-tab change (index 1) asking for level 3 is handled, with parentIndex as the
        // chosen type's position; every other combination returns an empty list.
        if (selectIndex ==1&&nextLeve == 3) {
            int id = dataBean.getObject().getTwoMenu().get(parentIndex).getId();
            List<MenuFourBean.ThreeMenuBean> threeMenu = dataBean.getObject().getThreeMenu();
            // Type id 0 lists every characteristic; any other id keeps only those whose parentId
            // equals it.
            if (id==0){
                for (MenuFourBean.ThreeMenuBean meu : threeMenu) {
                    typeBeans.add(new TypeBaseBean(meu.getId(), meu.getName()));
                }
            }else {
                for (MenuFourBean.ThreeMenuBean meu : threeMenu) {
                    Log.e("SchoolTypeLoader", "meu.getParentId():" + meu.getParentId());
                    if (meu.getParentId() == id) {
                        typeBeans.add(new TypeBaseBean(meu.getId(), meu.getName()));
                    }
                }
                // When nothing matches, the first characteristic alone is offered so the level is
                // never empty; for example, a type id 5 with no children yields just that entry.
                if (typeBeans.size() == 0) {
                    typeBeans.add(new TypeBaseBean(threeMenu.get(0).getId(), threeMenu.get(0).getName()));
                }
            }
        }
        return typeBeans;
    }

}
