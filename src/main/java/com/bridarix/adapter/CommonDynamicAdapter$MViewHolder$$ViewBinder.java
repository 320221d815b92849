/*
 * Butter Knife binder for CommonDynamicAdapter.MViewHolder. bind looks up twelve views by id
 * inside the item view and assigns each one to the matching holder field, and unbind sets those
 * same twelve fields back to null. The holder's constructor starts this by calling
 * ButterKnife.bind, so the holder's fields must exist with these exact names and types, and every
 * id must be present in the row layout.
 */
package com.bridarix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.bridarix.activity.R;

/**
 * Butter Knife finds this class by its name, the holder's binary name followed by $$ViewBinder, so
 * renaming either class breaks binding at runtime.
 */
public class CommonDynamicAdapter$MViewHolder$$ViewBinder<T extends CommonDynamicAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused as scratch for each lookup; only the field assignments matter.
        View view;
        view = finder.findRequiredView(source, R.id.dynamic_usericon_img, "field 'mDynamicUsericonImg'");
        target.mDynamicUsericonImg = finder.castView(view, R.id.dynamic_usericon_img, "field 'mDynamicUsericonImg'");
        view = finder.findRequiredView(source, R.id.dynamic_nickname_txt, "field 'mDynamicNicknameTxt'");
        target.mDynamicNicknameTxt = finder.castView(view, R.id.dynamic_nickname_txt, "field 'mDynamicNicknameTxt'");
        view = finder.findRequiredView(source, R.id.dynamic_more_img, "field 'mDynamicMoreImg'");
        target.mDynamicMoreImg = finder.castView(view, R.id.dynamic_more_img, "field 'mDynamicMoreImg'");
        view = finder.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
        target.mLayout1 = finder.castView(view, R.id.layout1, "field 'mLayout1'");
        view = finder.findRequiredView(source, R.id.dynamic_content_txt, "field 'mDynamicContentTxt'");
        target.mDynamicContentTxt = finder.castView(view, R.id.dynamic_content_txt, "field 'mDynamicContentTxt'");
        // The id and the field name must match R and MViewHolder exactly as they are spelled, or
        // this line does not compile.
        view = finder.findRequiredView(source,
                R.id.dynamic_iamges_grid_layout, "field 'mDynamicIamgesGridLayout'");
        target.mDynamicIamgesGridLayout = finder.castView(view,
                R.id.dynamic_iamges_grid_layout, "field 'mDynamicIamgesGridLayout'");
        view = finder.findRequiredView(source,
                R.id.dynamic_layout_zan, "field 'dynamic_layout_zan'");
        target.dynamic_layout_zan = finder.castView(view,
                R.id.dynamic_layout_zan, "field 'dynamic_layout_zan'");
        view = finder.findRequiredView(source,
                R.id.dynamic_layout_pl, "field 'dynamic_layout_pl'");
        target.dynamic_layout_pl = finder.castView(view,
                R.id.dynamic_layout_pl, "field 'dynamic_layout_pl'");
        view = finder.findRequiredView(source,
                R.id.dynamic_layout_share, "field 'dynamic_layout_share'");
        target.dynamic_layout_share = finder.castView(view,
                R.id.dynamic_layout_share, "field 'dynamic_layout_share'");
        view = finder.findRequiredView(source,
                R.id.item_view, "field 'mItemView'");
        target.mItemView = finder.castView(view,
                R.id.item_view, "field 'mItemView'");


        // These two count text views are the ones the adapter writes counts into and tags with the
        // current post.
        view = finder.findRequiredView(source,
                R.id.dynamic_layout_zan_tx, "field 'dynamic_layout_zan_tx'");
        target.dynamic_layout_zan_tx = finder.castView(view,
                R.id.dynamic_layout_zan_tx, "field 'dynamic_layout_zan_tx'");
        view = finder.findRequiredView(source,
                R.id.dynamic_layout_pl_tx, "field 'dynamic_layout_pl_tx'");
        target.dynamic_layout_pl_tx = finder.castView(view,
                R.id.dynamic_layout_pl_tx, "field 'dynamic_layout_pl_tx'");

    }

    @Override
    public void unbind(T target) {
        target.mDynamicUsericonImg = null;
        target.mDynamicNicknameTxt = null;
        target.mDynamicMoreImg = null;
        target.mLayout1 = null;
        target.mDynamicContentTxt = null;
        target.mDynamicIamgesGridLayout = null;
        target.dynamic_layout_zan = null;
        target.dynamic_layout_pl = null;
        target.dynamic_layout_share = null;
        target.mItemView = null;
        target.dynamic_layout_zan_tx = null;
        target.dynamic_layout_pl_tx = null;

    }

}
