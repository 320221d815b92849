// Stand-in for the NIM SDK (com.netease.nimlib.sdk) StatusBarNotificationConfig: the status bar
// notification settings handed to NIMClient.updateStatusBarNotificationConfig. Nothing in the tree
// reads or sets a setting of it, so it carries none.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
