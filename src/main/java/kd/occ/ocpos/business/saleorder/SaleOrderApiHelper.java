/*
 * Serves a list query and several update calls against the bill store, with bills treated as JSON
 * objects. queryAsFlatten turns each bill's nested objects into dotted keys, then filters, sorts,
 * trims fields and pages the rows. The update methods share one private routine. It finds a bill
 * by billno and merges the other params into it. It can also copy those params onto bills of a
 * linked entity whose key matches a field of the found bill.
 */
package kd.occ.ocpos.business.saleorder;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * @description: 订单Api业务处理
 */
public class SaleOrderApiHelper {

    public static JSONObject queryAsFlatten(Map<String, Object> queryParams, String billEntityId) {
        JSONObject query = new JSONObject(queryParams);
        JSONObject filter = query.getJSONObject("filter");
        // With no orderby, the sort key becomes "" and every row gives null. The sort is stable,
        // so the rows keep their load order.
        String orderby = Objects.toString(query.get("orderby"), "");
        // Only a value ending in " desc" sorts descending. For example, "amount desc" sorts by
        // amount, largest first.
        Comparator<Comparable> values = orderby.endsWith(" desc") ? Comparator.reverseOrder() : Comparator.naturalOrder();
        // A filter entry keeps a row only if the flattened key holds an equal value. For example,
        // 'customer.number':'C1' matches {customer:{number:'C1'}}.
        List<JSONObject> rows = BusinessDataServiceHelper.load(billEntityId).stream()
                .map(bill -> flatten("", bill, new JSONObject()))
                .filter(row -> filter == null || row.entrySet().containsAll(filter.entrySet()))
                .sorted(Comparator.comparing(row -> (Comparable) row.get(orderby.split(" ")[0]), Comparator.nullsFirst(values)))
                .toList();
        String select = query.getString("select");
        if (select != null) {
            // The select value is split on commas without trimming, so "billno, amount" keeps only
            // billno.
            rows.forEach(row -> row.keySet().retainAll(List.of(select.split(","))));
        }
        // A page that is missing, zero or negative reads as page 1.
        int page = Math.max(query.getIntValue("page"), 1);
        // With no pagesize, everything fits on one page. For example, total 2, page 2 and pagesize
        // 1 skip one row and return the second.
        int pageSize = query.containsKey("pagesize") ? query.getIntValue("pagesize") : rows.size();
        return new JSONObject().fluentPut("total", rows.size())
                .fluentPut("rows", rows.stream().skip((page - 1) * pageSize).limit(pageSize).toList());
    }

    public static String updateSaleOrderDelivery(JSONObject params, String billEntityId) {
        return update(params, billEntityId, null, null, null);
    }

    public static String updateSaleOrderRelatedDeliveryStatus(JSONObject params, String billEntityId) {
        return update(params, billEntityId, "ocococ_deliveryorder", "srcbillno", "billno");
    }

    public static String updateDeliveryOrderDeliveryStatus(JSONObject params, String billEntityId) {
        return update(params, billEntityId, null, null, null);
    }

    public static String updateDeliveryOrderAndOtherDeliveryStatus(JSONObject params, String billEntityId) {
        return update(params, billEntityId, "ocpos_saleorder", "billno", "srcbillno");
    }

    private static String update(JSONObject params, String billEntityId, String otherEntityId, String otherKey,
            String billKey) {
        // Removing billno keeps it out of the merged fields, and it also changes the caller's
        // params object.
        Object billno = params.remove("billno");
        for (JSONObject bill : BusinessDataServiceHelper.load(billEntityId)) {
            // Only the first bill with this billno is updated. An empty string means success, and
            // a message is returned when nothing matches.
            if (Objects.equals(bill.get("billno"), billno)) {
                bill.putAll(params);
                if (otherEntityId != null) {
                    // For a sale order S1, this updates every delivery order whose srcbillno is
                    // S1.
                    BusinessDataServiceHelper.load(otherEntityId).stream()
                            .filter(other -> Objects.equals(other.get(otherKey), bill.get(billKey)))
                            .forEach(other -> other.putAll(params));
                }
                return "";
            }
        }
        return "单据不存在";
    }

    /**
     * Recurses only into JSONObject values, so arrays and scalars stay under their full dotted
     * key.
     */
    private static JSONObject flatten(String prefix, JSONObject bill, JSONObject row) {
        bill.forEach((key, value) -> {
            if (value instanceof JSONObject) {
                flatten(prefix + key + ".", (JSONObject) value, row);
            } else {
                row.put(prefix + key, value);
            }
        });
        return row;
    }
}
