/*
 * Follows content item 101 from its pay bar into the shop cart. Adding it once succeeds and a
 * second add is refused. In the cart the check box drives the total and settling with nothing
 * chosen is refused. Paying creates an unpaid server order, and deleting empties both list and
 * count. Later steps depend on earlier ones: the cart row comes from the add, and the order needs
 * the item checked again.
 */
package com.draveno.detail;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.shop.adapter.ShopCartAdapter;
import com.draveno.shop.business.ShopCartModel;
import com.draveno.shop.view.actvity.ShopCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopCartTest extends DetailTest {

    @Test
    public void payBarAddsToTheCartOnceAndTheCartBuysTheChosenUnpaidThenDeletes() throws Exception {
        signIn();
        ContentInsDetailActivity page = open("101", 0);
        // The add-to-cart button is waited for since it appears once the pay bar has been built.
        waitFor(() -> page.findViewById(R.id.btn_add_cart) != null);
        page.findViewById(R.id.btn_add_cart).performClick();
        waitFor(() -> page.getString(R.string.add_cart_succ).equals(ShadowToast.getTextOfLatestToast()));
        // The count is 1 after the first add, and a second add must give the already-in-cart
        // toast.
        assertEquals(1, ShopCartModel.getShopCartNum());
        page.findViewById(R.id.btn_add_cart).performClick();
        waitFor(() -> "已在购物车中".equals(ShadowToast.getTextOfLatestToast()));

        ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
        RecyclerView rows = list(cart.getWindow().getDecorView(), ShopCartAdapter.class);
        TextView total = cart.findViewById(R.id.tv_total);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The row starts checked, so the total already includes its 9.90.
        assertEquals("合计：¥9.90", total.getText().toString());
        // clickRow is used for its layout, which creates the row's view holder; its check button
        // is then clicked inside that row.
        clickRow(rows, 0);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check).performClick();
        assertEquals("合计：¥0.00", total.getText().toString());
        cart.findViewById(R.id.btn_settle).performClick();
        assertEquals(cart.getString(R.string.shop_cart_choose), ShadowToast.getTextOfLatestToast());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check).performClick();
        cart.findViewById(R.id.btn_settle).performClick();
        // Idling the looper lets the pay dialog show before its pay button is clicked.
        shadowOf(cart.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        waitFor(() -> !server.state().getJSONArray("orders").isEmpty());
        assertEquals("unpaid", server.state().getJSONArray("orders").getJSONObject(0).getString("status"));
        // Deleting the row must empty both the list and the cart count.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0 && ShopCartModel.getShopCartNum() == 0);
    }
}
