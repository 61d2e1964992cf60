package com.garrinor.shijia.aftermarket.selftour;

import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.login;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.nextStarted;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.signUp;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.selftour.model.ActStatus;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.SelfTourCmds;

/** Self-drive tours from their routes: the activity list, sign up, pay, my orders and refund. */
@RunWith(RobolectricTestRunner.class)
public class SelfTourTest {
    private ApiServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = com.garrinor.shijia.StandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        AccountHelp.saveLoggedUser(null, null);
    }

    private Intent route(String uri, Class<? extends Activity> expected) throws Exception {
        AppSchemeHandler.handleUri(host, uri);
        return nextStarted(host, expected);
    }

    @Test
    public void activityListLoadsTheNextPageAndARowOpensSignUp() throws Exception {
        final SelfTourActivity list = Robolectric.buildActivity(SelfTourActivity.class,
                route("xmsj://selftour/actlist", SelfTourActivity.class)).setup().get();
        final ObjectXListView listView = (ObjectXListView) findListView(list.getWindow().getDecorView());
        waitFor(() -> listView.getListObjects().size() == 5);

        // the footer ("查看更多") loads page 2, which holds the rest, the last one ended
        listView.performItemClick(listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView),
                listView.getAdapter().getCount() - 1, 0);
        waitFor(() -> listView.getListObjects().size() == 7);
        View last = listView.getAdapter().getView(listView.getHeaderViewsCount() + 6, null, listView);
        assertEquals("十渡两日游", ((TextView) last.findViewById(R.id.act_name)).getText().toString());
        assertEquals("活动已结束", ((TextView) last.findViewById(R.id.end_text)).getText().toString());

        View first = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        first.performClick();
        Intent signUp = nextStarted(list, SelfTourAddOrderActivity.class);
        assertEquals(101, signUp.getIntExtra(SelfTourAddOrderActivity.ACT_ID, -1));
    }

    @Test
    public void signUpNeedsLogin() throws Exception {
        SelfTourAddOrderActivity form = Robolectric.buildActivity(SelfTourAddOrderActivity.class,
                route("xmsj://selftour/createorder?actid=101", SelfTourAddOrderActivity.class)).create().get();
        nextStarted(form, LoginActivity.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void signUpRefusesAnIncompleteFormAndCreatesTheOrder() throws Exception {
        login();
        final SelfTourAddOrderActivity form = Robolectric.buildActivity(SelfTourAddOrderActivity.class,
                route("xmsj://selftour/createorder?actid=101", SelfTourAddOrderActivity.class)).setup().get();
        waitFor(() -> form.findViewById(R.id.next_btn) != null);
        form.findViewById(R.id.adult_add).performClick();
        form.findViewById(R.id.child_add).performClick();
        assertEquals("￥498.00元", ((TextView) form.findViewById(R.id.total_price)).getText().toString());

        AdultForms persons = new AdultForms(form.findViewById(R.id.content));
        persons.fill(0, "张三", "110101199001011234", "");
        persons.fill(1, "李四", "", "");
        form.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入第2位游客信息", ShadowToast.getTextOfLatestToast());
        persons.fill(1, "李四", "110101199002021234", "");
        form.findViewById(R.id.next_btn).performClick();
        assertEquals("至少填写一个手机号码", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertEquals(0, server.count("selftour/reg/saveactreg"));

        persons.fill(1, "李四", "110101199002021234", "13800000003");
        form.findViewById(R.id.next_btn).performClick();
        Intent checkout = nextStarted(form, SelfTourCheckOutActivity.class);
        int orderId = checkout.getIntExtra(SelfTourCheckOutActivity.ORDER_ID, -1);
        assertEquals("498.00", SelfTourCmds.getOrder(server, orderId).get("orderCost").getAsString());
        assertEquals("李四", SelfTourCmds.getOrder(server, orderId).getAsJsonArray("persons").get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void payLeavesTheOrderUnpaidUntilTheProviderNotifiesTheServer() throws Exception {
        login();
        final int orderId = signUp(102);
        final SelfTourOrderDetailsActivity details = Robolectric.buildActivity(SelfTourOrderDetailsActivity.class,
                route("xmsj://selftour/order/get?oid=" + orderId, SelfTourOrderDetailsActivity.class)).setup().get();
        waitFor(() -> details.findViewById(R.id.refund_btn) != null
                && "继续支付".equals(((TextView) details.findViewById(R.id.refund_btn)).getText().toString()));
        details.findViewById(R.id.refund_btn).performClick();
        final SelfTourCheckOutActivity checkout = Robolectric.buildActivity(SelfTourCheckOutActivity.class,
                nextStarted(details, SelfTourCheckOutActivity.class)).setup().get();
        waitFor(() -> checkout.findViewById(R.id.btn_commint) != null);
        assertEquals("坝上草原两日游", ((TextView) checkout.findViewById(R.id.act_name_detail)).getText().toString());

        // Alipay (the first pay type) answers "cancelled"
        checkout.findViewById(R.id.btn_commint).performClick();
        assertEquals("用户中途取消支付操作(6001)", TourTestSupport.payFailure());
        assertEquals(ActStatus.ORDER_WAIT_PAY, SelfTourCmds.getOrder(server, orderId).get("status").getAsInt());

        // paid: Alipay says so and the provider's notice reaches the server while the app polls
        com.alipay.sdk.app.PayTask.setNextResultStatus("9000");
        checkout.findViewById(R.id.btn_commint).performClick();
        waitFor(() -> server.count("selftour/order/payorder") == 2);
        SelfTourCmds.notifyPaid(server, orderId);
        SelfTourCheckStatusActivity status = Robolectric.buildActivity(SelfTourCheckStatusActivity.class,
                nextStarted(checkout, SelfTourCheckStatusActivity.class)).setup().get();
        assertEquals("付款成功", ((TextView) status.findViewById(R.id.txt_status)).getText().toString());
    }

    @Test
    public void refundChangesTheStatusInMyOrdersAndDetails() throws Exception {
        login();
        final int orderId = signUp(103);
        SelfTourCmds.notifyPaid(server, orderId);
        final SelfTourOrderListActivity list = Robolectric.buildActivity(SelfTourOrderListActivity.class,
                route("xmsj://selftour/orderlist", SelfTourOrderListActivity.class)).setup().get();
        View row = orderRow(list);
        assertEquals("已付款", ((TextView) row.findViewById(R.id.check_status)).getText().toString());
        TextView refund = (TextView) row.findViewById(R.id.checked);
        assertEquals("申请退款", refund.getText().toString());

        refund.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SelfTourCheckStatusActivity status = Robolectric.buildActivity(SelfTourCheckStatusActivity.class,
                nextStarted(list, SelfTourCheckStatusActivity.class)).setup().get();
        assertEquals("退款申请成功", ((TextView) status.findViewById(R.id.txt_status)).getText().toString());

        // "查看订单" opens my orders again, now with the new status and no button
        status.findViewById(R.id.btn_check_order).performClick();
        SelfTourOrderListActivity list2 = Robolectric.buildActivity(SelfTourOrderListActivity.class,
                nextStarted(status, SelfTourOrderListActivity.class)).setup().get();
        row = orderRow(list2);
        assertEquals("待退款", ((TextView) row.findViewById(R.id.check_status)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.checked).getVisibility());

        row.performClick();
        final SelfTourOrderDetailsActivity details = Robolectric.buildActivity(SelfTourOrderDetailsActivity.class,
                nextStarted(list2, SelfTourOrderDetailsActivity.class)).setup().get();
        waitFor(() -> details.findViewById(R.id.order_status) != null
                && !((TextView) details.findViewById(R.id.order_status)).getText().toString().isEmpty());
        assertEquals("待退款", ((TextView) details.findViewById(R.id.order_status)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.refund_btn).getVisibility());
    }

    private static View orderRow(Activity list) throws Exception {
        final ObjectXListView listView = (ObjectXListView) findListView(list.getWindow().getDecorView());
        waitFor(() -> listView.getListObjects().size() == 1);
        return listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
    }

    private static ListView findListView(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = findListView(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The adult forms of the sign-up page, in order. */
    private static class AdultForms {
        final android.view.ViewGroup content;

        AdultForms(View content) {
            this.content = (android.view.ViewGroup) content;
        }

        void fill(int person, String name, String idCard, String phone) {
            View form = content.getChildAt(person);
            ((EditText) form.findViewById(R.id.name_input)).setText(name);
            ((EditText) form.findViewById(R.id.card_num)).setText(idCard);
            ((EditText) form.findViewById(R.id.phone_input)).setText(phone);
        }
    }
}
