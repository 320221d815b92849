package com.bridarix.map.bean;

/**
 * 定位 socket 消息的基类 (ShMessage). 子类的字段在此构造方法运行时尚未赋值.
 */
public class ProtocalObj {

    public ProtocalObj() {
    }
}
