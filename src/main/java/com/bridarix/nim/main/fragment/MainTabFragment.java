/*
 * Defers a tab's content until it is first shown. onCreateView returns an empty full-size
 * FrameLayout, and the first onCurrent call inflates the matching tab layout into it and then
 * calls onInit, once per fragment instance.
 */
package com.bridarix.nim.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.bridarix.nim.main.model.MainTab;

/**
 * 首页标签页的基类. 视图先是空的容器, onCurrent() 第一次调用时才加载标签页的布局
 * (容器 id 对应的 MainTab 的 layoutId), 然后调用 onInit().
 */
public abstract class MainTabFragment extends TFragment {
    /**
     * Set before inflating, so later onCurrent calls return at once.
     */
    private boolean loaded = false;

    protected abstract void onInit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public void onCurrent() {
        if (loaded) {
            return;
        }
        loaded = true;
        // Needs onCreateView to have run, since getView() is null before that.
        ViewGroup root = (ViewGroup) getView();
        for (MainTab tab : MainTab.values()) {
            // If no tab matches this container, nothing is inflated, but onInit still runs.
            if (tab.fragmentId == getContainerId()) {
                View.inflate(root.getContext(), tab.layoutId, root);
            }
        }
        onInit();
    }
}
