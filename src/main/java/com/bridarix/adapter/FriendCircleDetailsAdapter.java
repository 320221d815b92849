/*
 * Binds each list element as a comment row. Row views are recycled with their child views cached
 * in a ViewHolder tag, and each bind fills in name, text and time and passes icon_server_url to
 * HttpParamsUtils.setDefaultImg for the avatar.
 */
package com.bridarix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarix.activity.R;
import com.bridarix.bean.CommentBean;
import com.bridarix.zxcUtils.HttpParamsUtils;

import java.util.List;

/**
 * Comment rows of a post (CommentBean.Data): avatar, name, text and time.
 */
public class FriendCircleDetailsAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Untyped; every element must be a CommentBean.Data, or the cast in getView throws
     * ClassCastException.
     */
    private List mList;

    public FriendCircleDetailsAdapter(Activity context, List mList) {
        this.context = context;
        // The caller's list is kept, not copied, so its later changes appear once the adapter is
        // notified.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView has nothing to reuse, so a row is inflated and its four views are
        // cached; otherwise the tag already holds them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_friend_circle_comment, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.comment_icon_img);
            holder.name = (TextView) convertView.findViewById(R.id.comment_name_txt);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content_txt);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentBean.Data bean = (CommentBean.Data) mList.get(position);
        holder.name.setText(bean.name);
        holder.content.setText(bean.comment_content);
        // create_time is shown exactly as received.
        holder.time.setText(bean.create_time);
        HttpParamsUtils.setDefaultImg(context, holder.icon, bean.icon_server_url);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView content;
        TextView time;
    }
}
