/*
 * Plays both ends of a wine gift through the app's own screens. The sender side takes the first
 * P2P action registered with NimUIKit, sets it on a bare Activity with the peer's account and
 * clicks it. It then walks mall, cart, checkout and payment, reading each next screen from the
 * previous one's started intent, and checks the SONG message and the peer's order. The receiver
 * side has another user place an order for the logged-in user, wraps its number in a
 * SongAttachment, and taps the row built by the view holder registered for that attachment.
 */
package com.bridarix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.bridarix.activity.ChangeAddressActivity;
import com.bridarix.activity.PayOrderActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.WinemanActivity;
import com.bridarix.helper.StudentDao;
import com.bridarix.nim.session.extension.SongAttachment;
import com.bridarix.shoppingmalltopic.ShoppingMallActivity;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Sending a chat peer wine (the P2P chat's 送酒 action, order, payment, SONG message) and the receiver's
 * tap on the wine message. The chat screen is the uikit's: the test plays it with what the app registered.
 */
public class SendWineTest extends ImTestBase {

    /** The user's newest order (get_my_order lists newest first). */
    private static JsonObject newestOrder(JsonObject user) {
        // get(0) fails on an empty order list, so each caller places or pays an order first.
        return callAs(user, "action", "get_my_order").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void sendingWineOrdersForThePeerPaysAndSendsTheWineMessage() {
        login();
        // the wallet balance MyWalletActivity stores (a new user's 500)
        prefs("songhuakeji").edit().putString("wallet", "500").commit();
        String peer = "13700000002";
        Activity chat = Robolectric.setupActivity(Activity.class);
        // Index 0 relies on the wine action being the first P2P action the app registered.
        BaseAction sendWine = NimUIKit.getP2PActions().get(0);
        sendWine.setChat(chat, peer);
        sendWine.onClick();
        ShoppingMallActivity mall = open(ShoppingMallActivity.class, started(chat, ShoppingMallActivity.class));

        new StudentDao(app()).add("1", "波尔多干红葡萄酒", "128", "1", "1", ""); // put in the cart on the product page
        mall.findViewById(R.id.wine_car).performClick();
        WinemanActivity checkout = open(WinemanActivity.class, started(mall, WinemanActivity.class));
        checkout.findViewById(R.id.tv_activity_splash).performClick();
        // Placing the order is asynchronous, so the test waits for the payment screen's intent
        // before reading it.
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent toPay = started(checkout, PayOrderActivity.class);
        String orderNum = toPay.getStringExtra("order_num");

        PayOrderActivity pay = open(PayOrderActivity.class, toPay);
        // The count taken before paying makes get(sent) pick the message this payment sent,
        // whatever was sent before.
        int sent = NIMClient.getSentMessages().size();
        pay.findViewById(R.id.rl_sjx).performClick();
        waitUntil(pay::isFinishing);
        IMMessage message = NIMClient.getSentMessages().get(sent);
        assertEquals(peer, message.getSessionId());
        assertEquals(orderNum, ((SongAttachment) message.getAttachment()).getValue());
        // Paying also finishes the checkout and mall screens, leaving the chat on top.
        assertTrue(checkout.isFinishing() && mall.isFinishing());

        // otherUser(peer) logs the peer in on the backend so the order can be read from the
        // receiving side.
        JsonObject placed = newestOrder(otherUser(peer));
        assertEquals(orderNum, placed.get("order_num").getAsString());
        // Type "3" is the same order type the receiver test places directly.
        assertEquals("3", placed.get("type").getAsString());
        assertEquals("2", placed.get("status").getAsString()); // paid
    }

    @Test
    public void theReceiversTapOnTheWineMessageSetsTheOrderAddress() throws Exception {
        JsonObject sender = otherUser();
        JsonObject me = login();
        // puid is the logged-in user's uid, so the order is placed for them; its number comes back
        // as order_id.
        String orderNum = callAs(sender, "action", "add_production_order", "type", "3",
                "puid", me.get("uid").getAsString(), "details", "[{\"id\":\"1\",\"num\":\"1\",\"unit\":\"1\"}]")
                .getAsJsonObject("data").get("order_id").getAsString();
        // SongAttachment reads its order number from the "value" key, the same one the sender test
        // reads back with getValue().
        JSONObject value = new JSONObject();
        value.put("value", orderNum);
        IMMessage message = MessageBuilder.createCustomMessage(sender.get("mobile").getAsString(),
                SessionTypeEnum.P2P, new SongAttachment(value));
        Activity chat = Robolectric.setupActivity(Activity.class);

        // As built, the message counts as the sender's own, and tapping it must start nothing.
        row(chat, message).performClick(); // sender's own
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Only the incoming direction makes the tap open ChangeAddressActivity with the order
        // number in "orderId".
        message.setDirect(MsgDirectionEnum.In);
        row(chat, message).performClick();
        Intent toAddress = started(chat, ChangeAddressActivity.class);
        assertEquals(orderNum, toAddress.getStringExtra("orderId"));
        ChangeAddressActivity address = open(ChangeAddressActivity.class, toAddress);
        ((EditText) address.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) address.findViewById(R.id.et_number)).setText("13812345678");
        ((EditText) address.findViewById(R.id.et_address1)).setText("3号楼501");
        address.findViewById(R.id.rl_sure).performClick();
        // Saving the address is asynchronous; the screen finishes once it is stored, and then the
        // toast and the order's address_info phone are checked.
        waitUntil(address::isFinishing);
        assertEquals("保存成功,送酒侠开始行动啦~", toast());
        assertEquals("13812345678", newestOrder(me).getAsJsonObject("address_info").get("phone").getAsString());
    }

    /** The message's row in the chat, bound by the view holder the app registered for its attachment. */
    private static View row(Activity chat, IMMessage message) throws Exception {
        // The holder class is looked up by the attachment's class and created by reflection. Each
        // call builds a fresh row, so the direction set above is bound anew.
        return NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass()).newInstance()
                .getView(chat, new FrameLayout(chat), message);
    }
}
