package com.bridarix.bean;

/**
 * 平台查询信息
 */
public class StorTheQuery {

    /**
     * Standalone class; it carries no state_code or other BaseRush fields.
     */
    public String name;//平台名称
    public String img;//平台图标
    public String address;//平台所在地址
    public String desc;//平台简介
    public String mobile;//联系电话
    
}
