/*
 * Tests of the address editor in its two modes, chosen by the extra in its launch intent. Given a
 * snippet extra, it saves name, number, snippet and detail to the "xinzengdizhi" prefs that the
 * checkout screen reads, then opens checkout. Given an orderId extra, it sends the new address for
 * that order to the server and finishes, unless the order has been paid and is being delivered.
 * The edit helper fills the three fields and presses save; intent builds the bare launch intent
 * that each test extends.
 */
package com.bridarix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bridarix.activity.ChangeAddressActivity;
import com.bridarix.activity.ManageAddressActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.WinemanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Address: kept for the order screen; an order's address changed until it is being delivered. */
public class AddressTest extends ShopTestBase {

    private ChangeAddressActivity edit(Intent intent) {
        // The intent's extras decide where the save goes; the fields are filled the same way for
        // either mode.
        ChangeAddressActivity a = openFocused(ChangeAddressActivity.class, intent);
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_number)).setText("13700000000");
        ((EditText) a.findViewById(R.id.et_address1)).setText("2号楼301");
        a.findViewById(R.id.rl_sure).performClick();
        return a;
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class);
    }

    @Test
    public void addressIsKeptForTheOrderScreen() {
        openFocused(ManageAddressActivity.class).findViewById(R.id.rl_rm).performClick();
        waitStarted(ChangeAddressActivity.class);
        // Pressing save on a screen with empty fields is refused with a toast about the missing
        // contact name.
        ChangeAddressActivity empty = openFocused(ChangeAddressActivity.class, intent());
        empty.findViewById(R.id.rl_sure).performClick();
        assertEquals("联系人姓名不能为空", toast());
        // The snippet extra is what ends up stored as et_address, next to the detail typed into
        // et_address1.
        edit(intent().putExtra("snippet", "人民广场"));
        assertEquals("保存成功", toast());
        waitStarted(WinemanActivity.class);
        assertEquals("李四", prefs("xinzengdizhi").getString("et_name", ""));
        assertEquals("13700000000", prefs("xinzengdizhi").getString("et_number", ""));
        assertEquals("人民广场", prefs("xinzengdizhi").getString("et_address", ""));
        assertEquals("2号楼301", prefs("xinzengdizhi").getString("et_address1", ""));
    }

    @Test
    public void orderAddressChangesUntilTheOrderIsBeingDelivered() {
        // The order is placed straight on the server with 1号楼, so the later 2号楼301 can only come
        // from the change.
        String num = callAs(user, "action", "add_production_order",
                "details", "[{\"id\":\"1\",\"num\":\"1\",\"unit\":\"1\"}]", "phone", "13900000000", "detail", "1号楼")
                .getAsJsonObject("data").get("order_id").getAsString();
        ChangeAddressActivity a = edit(intent().putExtra("orderId", num));
        waitForToast("保存成功,送酒侠开始行动啦~");
        // A saved order address closes the editor instead of opening checkout.
        assertTrue(a.isFinishing());
        assertTrue(callAs(user, "action", "get_my_order").toString().contains("2号楼301"));
        // Paying the order moves it into delivery, after which the same edit must be refused.
        callAs(user, "action", "pay_order", "pay_type", "2", "order_id", num);
        edit(intent().putExtra("orderId", num));
        waitForToast("该订单正在配送中,修改地址请联系客服");
    }
}
