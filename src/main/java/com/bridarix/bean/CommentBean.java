/*
 * Holds a list of comment records, each pairing its own id, author, text and times with the
 * parent_ fields of the record it points to.
 */
package com.bridarix.bean;

import java.util.List;

/**
 * 评论
 */
public class CommentBean {

    /**
     * Gson fills this by name; it stays null when the reply has no data key, since nothing
     * initialises it.
     */
    public List<Data> data;

    public class Data {
        public String id;
        public String mid;
        public String uid;
        public String comment_content;
        public String create_time;
        public String update_time;
        public String parent_id;
        public String parent_uid;
        public String status;
        public String name;
        public String parent_name;
        public String icon_server_url;
        public String parent_icon_server_url;
    }
}
