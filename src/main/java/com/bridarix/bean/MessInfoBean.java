package com.bridarix.bean;

/**
 * 消息
 */
public class MessInfoBean {
}
