/*
 * Checks the MessInfo chat settings screen under Robolectric, with helpers from ImTestBase.
 * blacklistSwitch locates the switch by its row's title, and blacklisted asks the NIM
 * FriendService directly, so each tap is checked against the SDK's blacklist and not only against
 * the switch. The no-network case clears the shadowed active network and later restores it.
 */
package com.bridarix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.bridarix.activity.R;
import com.bridarix.nim.session.activity.MessInfo;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;

/** Chat settings: MessInfo's blacklist switch (and its no-network path) and the report panel. */
public class ChatSettingsTest extends ImTestBase {

    /**
     * The title assertion makes sure toggle_layout holds the blacklist row before its switch is
     * used.
     */
    private static SwitchButton blacklistSwitch(MessInfo info) {
        View row = info.findViewById(R.id.toggle_layout);
        assertEquals("加入黑名单", text(row, com.netease.nim.uikit.R.id.user_profile_title));
        return (SwitchButton) row.findViewById(com.netease.nim.uikit.R.id.user_profile_toggle);
    }

    private static boolean blacklisted(String account) {
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }

    @Test
    public void blacklistSwitchAddsAndRemovesThePeer() {
        String peer = "13700000003";
        SwitchButton toggle = blacklistSwitch(chatSettings(peer));
        toggle.performClick();
        assertTrue(blacklisted(peer));
        assertEquals("加入黑名单成功", toast());
        toggle.performClick();
        assertFalse(blacklisted(peer));
        assertEquals("移除黑名单成功", toast());
    }

    @Test
    public void withoutNetworkTheSwitchChangesNothingAndFlipsBack() {
        String peer = "13700000004";
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, the tap must leave the peer off the blacklist and show the SDK's
        // network_is_not_available string.
        shadowOf(network).setActiveNetworkInfo(null);
        SwitchButton toggle = blacklistSwitch(chatSettings(peer));
        toggle.performClick();
        assertEquals(app().getString(com.netease.nim.uikit.R.string.network_is_not_available), toast());
        assertFalse(blacklisted(peer));

        // flipped back to off: with the network back, the next tap asks to add again
        shadowOf(network).setActiveNetworkInfo(connected);
        // Had the switch stayed on after the failure, this tap would remove instead of add, so the
        // peer being blacklisted shows it flipped back.
        toggle.performClick();
        assertTrue(blacklisted(peer));
    }

    @Test
    public void reportPanelOpensClosesAndSendsTheChosenReason() {
        login();
        MessInfo info = chatSettings("13700000005");
        View panel = info.findViewById(R.id.llreport);
        assertEquals(View.GONE, panel.getVisibility());
        // rel_whistle shows the report panel and rep hides it again.
        info.findViewById(R.id.rel_whistle).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        info.findViewById(R.id.rep).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        info.findViewById(R.id.rel_whistle).performClick();
        ListView reasons = (ListView) info.findViewById(R.id.reportType);
        // Choosing the reason at position 2 hides the panel and sends the report, which ends in
        // the success toast.
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, reasons.getAdapter().getItemId(2));
        assertEquals(View.GONE, panel.getVisibility());
        waitForToast("举报成功,我们将尽快处理");
        assertSentDeviceId("");
    }
}
