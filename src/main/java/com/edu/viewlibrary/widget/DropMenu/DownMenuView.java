/*
 * Builds a vertical filter bar: a row of tabs between two thin lines, then a frame that stacks the
 * page content, a translucent mask and one TabTypeMenu dropdown per tab. setDataLoader must run
 * before any tab exists. It reads the tab beans from the MenuDataLoader and, for each one, creates
 * a dropdown filled with that level's data and a tab that opens it. Tabs and dividers alternate in
 * the tab row, so a tab's child index is even, and half of that index is the index of its dropdown
 * and its bean. A pick in a dropdown comes back through menuItemClick, which renames the tab,
 * refills the later tabs' lists, updates the shared bean list, tells the OnTabClickListener and
 * closes the menu.
 */
package com.edu.viewlibrary.widget.DropMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.widget.TextViewDrawRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级下拉菜单筛选
 */

public class DownMenuView extends LinearLayout implements TabTypeMenu.OnMenuItemClickListener {
    private Context context;
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private LinearLayout contentView;
    private View maskView;
    //下拉菜单
    private FrameLayout popupMenuViews;
    /**
     * Beans for the tabs, one per tab in order. menuItemClick overwrites their id and name with
     * the current picks, and this same list is handed to the OnTabClickListener.
     */
    private List<TypeBaseBean> tabBeanList;
    /**
     * Dropdown menus in tab order; entry k is child k of popupMenuViews and belongs to the tab at
     * child 2k of tabMenuView.
     */
    private List<TabTypeMenu> menuViewList;
    private FrameLayout testView;

    /**
     * Child index in tabMenuView of the tab whose dropdown is open, or -1 when none is open; it
     * holds 0, 2, 4 and so on, not a tab number.
     */
    private int current_tab_position = -1;
    private int unit1px;
    /**
     * Child index of the tab clicked last, read by menuItemClick to learn which tab a picked item
     * belongs to; it keeps its value after the menu closes.
     */
    private int menuSelectedIcon;

    private int dividerColor = 0XFFCCCCCC;


    public DownMenuView(Context context) {
        super(context);
        initView();
    }

    public DownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private MenuDataLoader loader;


    public interface OnTabClickListener{
        void onItemClick(List<TypeBaseBean> tabList,int level);
    }

    public void setTabListener(OnTabClickListener tabListener) {
        this.tabClickListener = tabListener;
    }

    private OnTabClickListener tabClickListener;

    public List<TypeBaseBean> getTabBeanList() {
        return tabBeanList;
    }

    /**
     * 初始化View
     */
    private void initView() {
        this.context = getContext();
        // Thickness of the top and bottom lines, read from a dimension resource.
        unit1px = (int) getResources().getDimension(R.dimen.x1);
        setOrientation(LinearLayout.VERTICAL);
        tabBeanList=new ArrayList<>();
        int menuBackgroundColor = Color.WHITE;
        int underlineColor = 0XFFf5f5f5;
        /**
         * 添加上边点下拉栏分割线
         */
        View topLine = new View(context);
        topLine.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, unit1px));
        topLine.setBackgroundColor(underlineColor);
        addView(topLine, 0);

        /**
         * 添加头部标签栏
         */
        tabMenuView = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(LinearLayout.HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        addView(tabMenuView, 1);
        /**
         * 底部分割线
         */
        View underLine = new View(context);
        underLine.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, unit1px));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, 2);
        /**
         * 对下拉区域包含一个FrameLayout
         */
        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerView, 3);
        /**
         * 1.contentView
         */
        contentView = new LinearLayout(context);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(Color.WHITE);
        // Children of containerView stack in the order they are added: content first, then the
        // mask above it, then popupMenuViews on top, so the dropdown draws over the mask.
        containerView.addView(contentView);
        // 半透明的遮罩层,用于下拉时的阴影
        maskView = new View(context);
        maskView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // Tapping the dimmed area outside the dropdown closes it.
        maskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView);
        // The mask stays hidden until switchMenu opens a first dropdown.
        maskView.setVisibility(View.GONE);
        /**
         * 包含下拉框
         */
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setVisibility(View.GONE);
        containerView.addView(popupMenuViews);

    }

    /**
     * 设置主内容区域内容
     * @param view
     */
    public void setContentView(View view) {
        // A null view is ignored, and each call adds another child rather than replacing earlier
        // content.
        if (view != null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            contentView.addView(view);
        }
    }

    /**
     * 设置数据源，并创建标签和下拉列表
     *
     * @param loader
     */
    public void setDataLoader(MenuDataLoader loader) {
        this.loader = loader;
        this.menuViewList =new ArrayList<>();
        // Closing first resets the open tab's style while its view still exists, and sets
        // current_tab_position back to -1 so no old index points into the rebuilt tabs; loader
        // must not be null, since getTabList is called on it.
        closeMenu();
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        tabBeanList.clear();
        if (loader.getTabList() != null) {
            tabBeanList.addAll(loader.getTabList());
        }
        // Dropdown i is created before tab i, so menuViewList and popupMenuViews already hold
        // entry i when the tab is added; only the last tab gets no trailing divider.
        for (int i = 0; i < tabBeanList.size(); i++) {
            initDownMenu(i);
            addTab(tabBeanList.get(i).getName(), i == tabBeanList.size() - 1, true);
        }
        if(tabClickListener!=null){
            // Level -1 tells the listener that the tabs were just built, not that an item was
            // picked.
            tabClickListener.onItemClick(tabBeanList,-1);
        }
    }

    /**
     * 创建下拉展开子选项列表
     */
    private void initDownMenu(int i) {
        TabTypeMenu menu=new TabTypeMenu(context,this);
        menu.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menu.setVisibility(GONE);
        // Levels are counted from 1, so tab i shows level i+1, starting from position 0.
        menu.setDatas(loader.getLevelData(i + 1, 0));
        menuViewList.add(menu);
        popupMenuViews.addView(menu, i);
    }

    private int menuTextSize=14;

    /**
     * 添加标签，非最后一个标签后面添加分割线
     *
     * @param tabText
     * @param islast
     * @param isCenter
     */
    private void addTab(String tabText, boolean islast, boolean isCenter) {
        final TextViewDrawRight tab = new TextViewDrawRight(context);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        tab.setTextColor(textUnselectedColor);
        tab.setTitleText(tabText);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        tabMenuView.addView(tab);
        if (!islast) {
            // Divider half a dp wide; because one follows each tab except the last, tabs sit at
            // even child indices.
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    dpTpPx(0.5f), LinearLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.WHITE);
            tabMenuView.addView(view);
        }
    }

    private void switchMenu(View target) {
        // Steps by 2 so it visits only tabs. With three tabs the children are tab, divider, tab,
        // divider, tab, so i takes 0, 2, 4 and dropdown i/2 takes 0, 1, 2.
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            if (target == tabMenuView.getChildAt(i)) {
                menuSelectedIcon=i;
                // Clicking the tab that is already open closes it.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // The container and mask animate in only when nothing was open; when switching
                    // from another tab, only the new dropdown is shown, and this loop hides the
                    // others.
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i/2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i/2).setVisibility(View.VISIBLE);
                    }
                    current_tab_position = i;
                    ((TextViewDrawRight) tabMenuView.getChildAt(i)).setTextColor(textSelectedColor);
                    ((TextViewDrawRight) tabMenuView.getChildAt(i)).setDrawRightRes(R.mipmap.ic_menu_selected_1);
                }
            } else {
                // Each tab other than the target is reset and its dropdown hidden, including the
                // one that was open before.
                View offshootMenu = popupMenuViews.getChildAt(i/2);
                // 恢复未选中的标签样式
                setMenuTab(i);
                offshootMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭下拉列表
     */
    public void closeMenu() {
        // Does nothing when no tab is open.
        if (current_tab_position != -1) {
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_out));
            // The open dropdown child stays visible inside the hidden container; the next
            // switchMenu hides it if a different tab is chosen.
            setMenuTab(current_tab_position);
            current_tab_position = -1;
        }
    }

    /**
     * 将指定位置的标签恢复为未选中状态
     *
     * @param menuIndex
     */
    public void setMenuTab(int menuIndex) {
        // menuIndex is a child index of tabMenuView and must point at a tab, not a divider, or the
        // cast throws ClassCastException.
        TextViewDrawRight menuTv = (TextViewDrawRight) tabMenuView.getChildAt(menuIndex);
        menuTv.setDrawRightRes(R.mipmap.ic_menu_unselected);
        menuTv.setTextColor(textUnselectedColor);
    }

    private int textUnselectedColor = 0XFF333333;
    private int textSelectedColor = 0XFF00ADED;
    private int maskColor = 0X88888888;
    private int clickColor = 0XFFFF7476;

    public int dpTpPx(float value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 0.5 dp at density 2.0 is
        // 1.0, plus 0.5 is 1.5, giving 1 px; at density 3.0 it is 1.5 + 0.5 = 2 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm) + 0.5);
    }

    @Override
    public void menuItemClick(int position,TypeBaseBean selectBean) {
        // A null bean is ignored, leaving the menu open.
        if (selectBean != null && tabMenuView.getChildAt(menuSelectedIcon) instanceof TextViewDrawRight ) {
            //更新数据，按照层级只更新下级列表
            TextViewDrawRight childAt = ((TextViewDrawRight) tabMenuView.getChildAt(menuSelectedIcon));
            childAt.setTitleText(selectBean.getName());
            if(menuSelectedIcon%2==0){
                // Only tabs after the picked one are refilled. For example, a pick at position 3
                // in tab 0 of three tabs asks for getNextLevelData(0, 2, 3) and
                // getNextLevelData(0, 3, 3); each non-empty result becomes that tab's list, and
                // its first item becomes the tab's title and bean.
                for (int i = menuSelectedIcon/2+1; i < menuViewList.size(); i++) {
                    List<TypeBaseBean> levelData = loader.getNextLevelData(menuSelectedIcon / 2, i + 1, position);
                    // A null or empty result leaves that tab's list, title and bean as they were.
                    if (levelData == null || levelData.size() == 0) {
                        //没有这一级的列表
                        continue;
                    }
                    String firstText=levelData.get(0).getName();
                    menuViewList.get(i).setDatas(levelData);
                    ((TextViewDrawRight)tabMenuView.getChildAt(i*2)).setTitleText(firstText);
                    updataTabData(i,levelData.get(0));
                }
            }else {
                if(menuSelectedIcon/2==1){
                }
            }
            // The picked tab's bean is updated after the later tabs, so the listener sees the
            // whole list with the picked tab's index as the level.
            updataTabData(menuSelectedIcon/2,selectBean);
            if(tabClickListener!=null){
                tabClickListener.onItemClick(tabBeanList,menuSelectedIcon/2);
            }
            closeMenu();
        }
    }

    /**
     * 更新tab数据
     * @param index
     * @param typeBean
     */
    private void updataTabData(int index,TypeBaseBean typeBean){
        // An index past the list or a null bean is ignored. The id and name are copied into the
        // existing bean, so the list handed out earlier reflects the change.
        if(index<tabBeanList.size()&&typeBean!=null){
            TypeBaseBean typeBaseBean = tabBeanList.get(index);
            typeBaseBean.setId(typeBean.getId());
            typeBaseBean.setName(typeBean.getName());
        }
    }
}
