/*
 * Drives the shop screens end to end against the test server: the shop tab and its course types
 * and packages, confirming an order with a coupon, paying through the Alipay and WeChat SDK
 * classes, the user's order list, and the credit mall with its delivery address and redemption
 * records. Each test signs in, opens a screen, waits for its reply to land in the views and then
 * checks the text shown or the rows the server stored. The payment tests steer outcomes through
 * static fields on the SDK classes and order screens, and these outlive a single test, so they are
 * put back after every test.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ttlq.juta.net.netjutattlqstudent.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTest {

    @After
    public void unpaidAgain() {
        // Puts back the unpaid answers after every test, since
        // aPaidWeChatResultTakesTheOrderScreenOnToMyOrders sets payErrCode to 0 and
        // payUnpaidBothWays expects the failure toasts these values give.
        WXAPIFactory.payErrCode = -2;
        PayTask.resultStatus = "6001";
        QrddActivity.isPaySuccess = 0;
        QrddGkkActivity.isPaySuccess = 0;
    }

    /** The shop tab of the main screen, once its course types have come. */
    private View shop() {
        loggedIn("1001", "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_sc);
        // A one-slot array, because the lambda below can only capture effectively final locals.
        View[] root = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ScFragment) root[0] = f.getView();
            }
            // A found fragment view is not enough: the first course-type label must read 钢琴课程,
            // which shows that the course-type reply has been applied.
            return root[0] != null && text(root[0], R.id.txt11).equals("钢琴课程");
        });
        return root[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Joins with one space and no leading space, so ids a and b give "A B"; no ids give
            // "".
            texts.append(texts.length() == 0 ? "" : " ").append(text(root, id));
        }
        return texts.toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Row i of the list, as its adapter makes it. */
    private static View row(AbsListView list, int i) {
        // A null convertView makes the adapter build a fresh row on each call, so clicks on it
        // reach the listeners the adapter set on that very view.
        return list.getAdapter().getView(i, null, list);
    }

    private static <T extends AbsListView> T listOf(Activity activity, int id, int rows) {
        T list = activity.findViewById(id);
        // Waits for an exact row count, so a reply that brings more or fewer rows keeps the wait
        // going rather than passing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static <T extends Activity> T startedBy(View root, int id, Class<T> cls) {
        root.findViewById(id).performClick();
        // The clicked view's context must be the activity itself for this cast to hold.
        return next((Activity) root.getContext(), cls);
    }

    /** Robolectric never tells a window that it is shown, and a Chronometer ticks only in a shown window. */
    private static void windowShown(Activity activity) {
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The visibility change is handled on the main looper, so it is idled before any click
        // depends on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays by Alipay, then by WeChat: both stand-ins answer unpaid, each says so, and the screen stays, waiting. */
    private static void payUnpaidBothWays(Activity screen) {
        click(screen, R.id.img_zfb);
        click(screen, R.id.but);
        waitForToast("支付失败");
        click(screen, R.id.img_wx);
        windowShown(screen);
        click(screen, R.id.but);
        // The WeChat result screen finishes itself once it has handed on the cancelled result.
        assertTrue(next(screen, WXPayEntryActivity.class).isFinishing());
        waitForToast("支付已取消");
        // Three idle seconds give any delayed step the chance to move the screen on; none may
        // start another screen or finish this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shopShowsCourseTypesAndEachTypesPackages() {
        View shop = shop();
        ImageView banner = (ImageView) ((ViewGroup) shop.findViewById(R.id.rv_banner_1)).getChildAt(0);
        // the picture Glide was asked to load into the banner (Glide keeps its request in the view's tag)
        waitFor(() -> banner.getTag() != null);
        // Glide's request keeps the URL it loads in its "model" field, read here by reflection;
        // the host and port come from the test server.
        assertEquals("http://127.0.0.1:" + server.port() + "/files/sc_banner1.png", ReflectionHelpers.getField(banner.getTag(), "model"));
        assertEquals("小提琴课程", text(shop, R.id.txt22));
        assertEquals("古筝课程", text(shop, R.id.txt33));

        ScTypeActivity all = startedBy(shop, R.id.rela4, ScTypeActivity.class);
        // The all-types grid holds four types, and row 3 is the singing type.
        View singing = row(listOf(all, R.id.gridview, 4), 3);
        assertEquals("声乐课程", text(singing, R.id.textView));
        singing.findViewById(R.id.rela).performClick();
        GqkcActivity none = next(all, GqkcActivity.class);
        // The singing type opens the package screen; its title appears once the reply is handled
        // and the linear container turns visible.
        waitFor(() -> none.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
        assertEquals("声乐课程套餐", text(none, R.id.txt_name));

        GqkcActivity piano = startedBy(shop, R.id.rela1, GqkcActivity.class);
        View pack = row(listOf(piano, R.id.lv, 2), 0);
        assertEquals("钢琴一对一   45分钟/次", text(pack, R.id.txt));
        // Each package row holds its own nested list of options, read through that row's adapter.
        View option = row(pack.findViewById(R.id.lv22), 0);
        assertEquals("45分钟*10次，赠1次，共计11次", text(option, R.id.txt2));
        assertEquals("   现价: ￥2400", text(option, R.id.txt));
    }

    @Test
    public void buyingAPackageWithACouponLeavesItUnpaidInMyOrders() {
        loggedIn("1001", "13800000001", "123456");
        Intent intent = new Intent().putExtra("typeid", "1").putExtra("name", "钢琴课程");
        GqkcActivity piano = Robolectric.buildActivity(GqkcActivity.class, intent).setup().get();
        // Takes package row 0, then its first option, and presses that option's buy button.
        row(row(listOf(piano, R.id.lv, 2), 0).findViewById(R.id.lv22), 0).findViewById(R.id.but).performClick();
        QrddActivity qrdd = next(piano, QrddActivity.class);
        assertEquals("钢琴一对一   45分钟", text(qrdd, R.id.txt_name));
        assertEquals("2400", text(qrdd, R.id.txt_total));

        click(qrdd, R.id.rela_yhj);
        JActivity coupons = next(qrdd, JActivity.class);
        row(listOf(coupons, R.id.lv_j, 1), 0).findViewById(R.id.gridviewpickupmachine_linear).performClick();
        assertTrue(coupons.isFinishing());
        // Hands the coupon screen's result back to the order screen by hand; only then does the
        // order screen show the coupon.
        shadowOf(qrdd).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("新学员优惠券", text(qrdd, R.id.txt_yhj));
        // The 200 coupon comes off the 2400 total: 2400 − 200 = 2200.0.
        assertEquals("￥ 2200.0", text(qrdd, R.id.txt_sfje));

        payUnpaidBothWays(qrdd);

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The two failed payments leave two unpaid orders next to the user's earlier paid one,
        // three rows in all.
        ListView list = listOf(orders, R.id.lv, 3);
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 1 are the two attempts, each showing the 200 coupon and 2200 to pay.
            assertEquals("钢琴一对一10次课 未付款 - ￥ 200 ￥ 2200", texts(row(list, i), R.id.txt_name, R.id.txt_pay, R.id.txt_yhj, R.id.txt_sf));
        }
    }

    @Test
    public void aPaidWeChatResultTakesTheOrderScreenOnToMyOrders() {
        loggedIn("1001", "13800000001", "123456");
        Intent intent = new Intent().putExtra("kjid", "201").putExtra("name", "钢琴陪练").putExtra("sc", "30").putExtra("jine", "990");
        QrddActivity qrdd = Robolectric.buildActivity(QrddActivity.class, intent).setup().get();
        // A zero error code makes the WeChat result count as paid; it must be set before the pay
        // button is pressed.
        WXAPIFactory.payErrCode = 0;
        // The pay button is pressed without choosing Alipay, so this payment goes through WeChat.
        windowShown(qrdd);
        click(qrdd, R.id.but);
        next(qrdd, WXPayEntryActivity.class);
        // Two idle seconds let the delayed step after payment open the order list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(qrdd, OrderActivity.class);
        assertTrue(qrdd.isFinishing());
        // The success flag reads 0 once the order screen has moved on to the order list.
        assertEquals(0, QrddActivity.isPaySuccess);
    }

    @Test
    public void aPaidPublicClassIsBoughtThroughItsOrderScreen() {
        loggedIn("1001", "13800000001", "123456");
        Intent intent = new Intent().putExtra("kjid", "102").putExtra("name", "哈农指法精讲").putExtra("jine", "29.90");
        QrddGkkActivity gkk = Robolectric.buildActivity(QrddGkkActivity.class, intent).setup().get();
        assertEquals("哈农指法精讲", text(gkk, R.id.txt_name));
        assertEquals("29.90", text(gkk, R.id.txt_total));

        payUnpaidBothWays(gkk);

        // Each of the two failed attempts stored one order, both unpaid and at the full 29.90.
        assertEquals(2, server.store().listBy("orders", "coursename", "哈农指法精讲").size());
        for (Object o : server.store().listBy("orders", "coursename", "哈农指法精讲")) {
            assertEquals("29.90", ((JsonObject) o).get("paidprice").getAsString());
            assertEquals(0, ((JsonObject) o).get("payflag").getAsInt());
        }
    }

    @Test
    public void myOrdersListTheUsersOrdersWithTheirState() {
        OrderActivity orders = startedBy(shop(), R.id.rela, OrderActivity.class);
        assertEquals("钢琴陪练10次 已付款 订单状态：已完成 订单编号：202403011000000001",
                texts(row(listOf(orders, R.id.lv, 1), 0), R.id.txt_name, R.id.txt_pay, R.id.txt_ddzt, R.id.txt_ddbh));
    }

    @Test
    public void creditMallRedeemsGoodsForCreditsAndRecordsIt() {
        XfscActivity mall = startedBy(shop(), R.id.img2, XfscActivity.class);
        ListView goods = listOf(mall, R.id.lv, 3);
        // Before sorting, the first goods row shows the metronome.
        assertEquals("电子节拍器", text(row(goods, 0), R.id.gridviewpickup_text1));
        // the spinner's first selection loads "all" again and may answer late: each reply is looked
        // at on its own, and the chosen row is clicked while it shows
        click(mall, R.id.linear_px);
        waitForEachTask(() -> text(row(goods, 0), R.id.gridviewpickup_text1).equals("钢琴基础教程"));
        Spinner types = mall.findViewById(R.id.spinner1);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Index 2 of the three goods types is the type holding only the piano book.
        types.setSelection(2);
        waitForEachTask(() -> goods.getAdapter().getCount() == 1);

        row(goods, 0).findViewById(R.id.gridviewpickupmachine_linear).performClick();
        DhxxActivity item = next(mall, DhxxActivity.class);
        waitFor(() -> text(item, R.id.txt_name).equals("钢琴基础教程"));
        assertEquals("50", text(item, R.id.txt_xf));
        assertEquals("教材乐谱", text(item, R.id.txt_type));
        address(item, "王小明", "13800000001", "北京市海淀区中关村1号");
        assertEquals("王小明,13800000001,北京市海淀区中关村1号", text(item, R.id.txt_dz));
        click(item, R.id.but);
        waitForToast("兑换成功!");
        DhjlActivity records = next(item, DhjlActivity.class);
        assertEquals("钢琴基础教程", text(row(listOf(records, R.id.lv, 1), 0), R.id.txt_name));
        // After a 50-credit redemption the stored credits read 70.
        assertEquals("70", server.store().find("users", "id", "1001").get("credits").getAsString());

        // Goods 3 costs more than the credits left, so the server refuses it.
        DhxxActivity tuner = Robolectric.buildActivity(DhxxActivity.class, new Intent().putExtra("id", "3")).setup().get();
        waitFor(() -> text(tuner, R.id.txt_dz).startsWith("王小明,"));
        click(tuner, R.id.but);
        waitForToast("学分不足，无法兑换");
        // A refusal leaves the button enabled, so the user can try again.
        assertTrue(tuner.findViewById(R.id.but).isEnabled());
    }

    @Test
    public void aTypeWithoutGoodsEmptiesTheMallList() {
        // With goods 2 removed, only two goods remain and type index 2 has none.
        server.store().remove("goods", server.store().find("goods", "id", "2"));
        loggedIn("1001", "13800000001", "123456");
        XfscActivity mall = Robolectric.buildActivity(XfscActivity.class).setup().get();
        ListView goods = listOf(mall, R.id.lv, 2);
        Spinner types = mall.findViewById(R.id.spinner1);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        types.setSelection(2);
        // A type without goods leaves the list with no adapter at all, not an empty one.
        waitForEachTask(() -> goods.getAdapter() == null);
    }

    @Test
    public void aCommaInTheAddressStaysInTheAddress() {
        loggedIn("1001", "13800000001", "123456");
        DhxxActivity item = Robolectric.buildActivity(DhxxActivity.class, new Intent().putExtra("id", "2")).setup().get();
        address(item, "王小明", "13800000001", "北京市海淀区,中关村1号");
        click(item, R.id.but);
        waitForToast("兑换成功!");
        // The stored receiver keeps every comma, so the address is not cut at its first comma.
        assertEquals("王小明,13800000001,北京市海淀区,中关村1号", server.store().find("redemptions", "pid", "2").get("receiver").getAsString());
    }

    /** Fills the delivery-address dialog of the goods page and confirms it. */
    private static Dialog address(DhxxActivity item, String name, String mobile, String addr) {
        click(item, R.id.rela_address);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit1)).setText(name);
        ((TextView) dialog.findViewById(R.id.edit2)).setText(mobile);
        ((TextView) dialog.findViewById(R.id.edit3)).setText(addr);
        dialog.findViewById(R.id.txt_enter).performClick();
        // Returned so a caller can check the dialog stays open after a refusal.
        return dialog;
    }

    @Test
    public void missingAddressIsRefusedAndAnExpiredSessionLogsOut() {
        loggedIn("1001", "13800000001", "123456");
        DhxxActivity item = Robolectric.buildActivity(DhxxActivity.class, new Intent().putExtra("id", "2")).setup().get();
        click(item, R.id.but);
        waitForToast("请输入收货地址!");
        // An empty name is refused and the dialog stays open.
        assertTrue(address(item, "", "13800000001", "北京市").isShowing());
        waitForToast("请输入收件人!");

        // A new token makes the one held by the app stale, so the next request is rejected, the
        // app goes to the login screen and the stored token is cleared.
        server.newToken("1001");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        next(orders, LoginActivity.class);
        assertNull(prefs().getString("user_token", null));
    }

    @Test
    public void serverErrorsLeaveTheShopScreensStandingAndPaymentSaysItFailed() {
        for (String key : new String[] {"getSCLbt", "getStuOrder", "getYhj", "wxPay", "aliPay", "getSpXxxx", "getAddress", "addAddress", "buyScWp"}) {
            // Each listed request answers 500, covering banner, orders, coupons, both payments,
            // goods details and the address and purchase calls.
            server.fail(key, 500);
        }
        View shop = shop();
        // Lets the failed banner reply be handled before the next screen opens.
        repliesHandled();
        startedBy(shop, R.id.rela, OrderActivity.class);
        waitForToast("失败");
        // Cleared so the next wait sees only the new toast, not the one already shown.
        ShadowToast.reset();
        open(JActivity.class, null);
        waitForToast("失败");

        Intent intent = new Intent().putExtra("kjid", "201").putExtra("name", "钢琴陪练").putExtra("sc", "30").putExtra("jine", "990");
        QrddActivity qrdd = open(QrddActivity.class, intent).get();
        // The first press pays through WeChat; the Alipay attempt follows after a reset.
        click(qrdd, R.id.but);
        waitForToast("支付失败");
        ShadowToast.reset();
        click(qrdd, R.id.img_zfb);
        click(qrdd, R.id.but);
        waitForToast("支付失败");

        DhxxActivity item = open(DhxxActivity.class, new Intent().putExtra("id", "2")).get();
        repliesHandled();
        address(item, "王小明", "13800000001", "北京市海淀区中关村1号");
        repliesHandled();
        click(item, R.id.but);
        // After the failed purchase the button turns enabled again, which shows the screen
        // survived the error.
        waitFor(() -> item.findViewById(R.id.but).isEnabled());
    }
}
