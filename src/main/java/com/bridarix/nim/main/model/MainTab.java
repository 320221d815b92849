package com.bridarix.nim.main.model;

import com.bridarix.activity.R;

/**
 * 首页的标签页. fragmentId 是该页所在容器的 id, layoutId 是 MainTabFragment 首次显示时加载的布局.
 */
public enum MainTab {
    CONTACTA(R.id.main_tab_nearby, R.layout.nearby_tab);

    public final int fragmentId;
    public final int layoutId;

    MainTab(int fragmentId, int layoutId) {
        this.fragmentId = fragmentId;
        this.layoutId = layoutId;
    }
}
