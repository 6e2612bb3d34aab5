/*
 * Sends JSON requests through SaleOrderApiService.doCustomService and checks the response data or
 * the bills kept in memory. The store is static and is not reset, so updates persist across calls
 * and tests.
 */
package kd.occ.ocpos.webapi;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Stream;

import org.junit.Test;

import kd.bos.servicehelper.BusinessDataServiceHelper;

import static org.junit.Assert.assertEquals;

/**
 * @description: 订单Api接口测试
 */
public class SaleOrderApiServiceTest {

    private JSONObject call(String request) {
        return new SaleOrderApiService().doCustomService(JSONObject.parseObject(request));
    }

    /**
     * Lists the key's value for S1, S2, S3, D1 and D2, in that order.
     */
    private String fields(String key) {
        return Stream.of("ocpos_saleorder", "ocococ_deliveryorder").flatMap(e -> BusinessDataServiceHelper.load(e)
                .stream()).map(bill -> bill.get(key)).toList().toString();
    }

    @Test
    public void querysaleorderlist() {
        // Customer C1 has S3 (300) and S1 (120). Descending with pagesize 1 puts S1 on page 2, and
        // total counts both rows.
        assertEquals(JSONObject.parseObject("{total:2,rows:[{billno:'S1',amount:120}]}"),
                call("{methodName:'querysaleorderlist',filter:{'customer.number':'C1'},orderby:'amount desc',"
                        + "page:2,pagesize:1,selectFields:'billno,amount'}").get("data"));
    }

    @Test
    public void updatesaleorderdeliveryinfo() {
        call("{methodName:'updatesaleorderdeliveryinfo',billno:'S2',logisticsno:'L1'}");
        assertEquals("[null, L1, null, null, null]", fields("logisticsno"));
    }

    @Test
    public void updateDeliveryStatus() {
        call("{methodName:'updatedeliveryorderdeliverystatus',billno:'D2',deliverystatus:'C'}");
        assertEquals("[null, null, null, null, C]", fields("deliverystatus"));
        call("{methodName:'updatesaleorderrelateddeliverystatus',billno:'S2',deliverystatus:'B'}");
        call("{methodName:'updatedeliveryorderandotherdeliverystatus',billno:'D1',deliverystatus:'D'}");
        // D2 first gets C, then S2 sets B on itself and on D2. After that, D1 sets D on itself and
        // on S1, its srcbillno.
        assertEquals("[D, B, null, D, B]", fields("deliverystatus"));
    }
}
