package com.edu.viewlibrary.widget.DropMenu;

import java.util.List;

/**
 * Levels are 1-based: DownMenuView loads tab n from level n + 1, position 0.
 */
public interface MenuDataLoader {
    List<TypeBaseBean> getTabList();
    /**
     * 获取每一级多数据
     * @param level
     */
    List<TypeBaseBean> getLevelData(int level, int position);

    /**
     * 获取下一级的数据
     * @param tabIndex
     * @param levelIndex
     */
    List<TypeBaseBean> getNextLevelData(int tabIndex,int levelIndex,int position);
}
