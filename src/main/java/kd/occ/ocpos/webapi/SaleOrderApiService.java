/*
 * Exposes a web API that checks a parameter map, reads its methodName and hands the call to a
 * matching SaleOrderApiHelper operation on sale-order or delivery-order bills. The query branch
 * builds a separate query map through convert and returns the helper's result at once. Update
 * branches return a message string, where an empty message means success and any other text
 * becomes a failure result. Any exception, including validation errors thrown by checkParams, is
 * caught and returned as an exception result.
 */
package kd.occ.ocpos.webapi;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.occ.ocpos.business.saleorder.SaleOrderApiHelper;
import kd.sdk.annotation.SdkDeprecated;

/**
 * @description: 订单Api接口
 */
public class SaleOrderApiService implements IBillWebApiPlugin {

    @SdkDeprecated
    @Override
    public ApiResult doCustomService(Map<String, Object> params) {
        try {
            checkParams(params);
            // Serialising and reparsing gives a JSONObject built from the params, so removing
            // methodName from it leaves the caller's map untouched and the update helpers never
            // receive that key.
            JSONObject paramsJson = JSONObject.parseObject(JSONObject.toJSONString(params));
            String methodName = paramsJson.get("methodName").toString();
            paramsJson = paramsJson.fluentRemove("methodName");
            String billEntityId = "ocpos_saleorder";
            String msg = "";
            switch (methodName) {
                case "querysaleorderlist":
                    // The query path works from the raw params rather than paramsJson, so only the
                    // keys that convert recognises reach the helper.
                    return ApiResult.success(SaleOrderApiHelper.queryAsFlatten(convert(params), billEntityId));
                case "updatesaleorderdeliveryinfo":
                    msg = SaleOrderApiHelper.updateSaleOrderDelivery(paramsJson, billEntityId);
                    break;
                case "updatesaleorderrelateddeliverystatus":
                    msg = SaleOrderApiHelper.updateSaleOrderRelatedDeliveryStatus(paramsJson, billEntityId);
                    break;
                case "updatedeliveryorderdeliverystatus":
                    // Delivery-order operations switch the target bill entity before calling the
                    // helper.
                    billEntityId = "ocococ_deliveryorder";
                    msg = SaleOrderApiHelper.updateDeliveryOrderDeliveryStatus(paramsJson, billEntityId);
                    break;
                case "updatedeliveryorderandotherdeliverystatus":
                    billEntityId = "ocococ_deliveryorder";
                    msg = SaleOrderApiHelper.updateDeliveryOrderAndOtherDeliveryStatus(paramsJson, billEntityId);
                    break;
                default:
                    // An unknown method name leaves a non-empty message, so it falls through to
                    // the failure result.
                    msg = "参数methodName不符合要求";
                    break;
            }
            // Helpers report success by returning an empty message, which is then passed to the
            // success result as its data.
            if (StringUtils.isEmpty(msg)) {
                return ApiResult.success(msg);
            } else {
                return ApiResult.fail(msg);
            }
        } catch (Exception ex) {
            return ApiResult.ex(ex);
        }
    }

    /**
     * Copies only the five recognised keys that are non-null and renames selectFields to select,
     * for example {page:1, selectFields:"billno", methodName:"x"} becomes {page:1,
     * select:"billno"}.
     */
    public Map<String, Object> convert(Map<String, Object> requestParams) {
        Map<String, Object> queryParams = new HashMap<>(8);
        Object page = requestParams.get("page");
        if (page != null) {
            queryParams.put("page", page);
        }
        Object pageSize = requestParams.get("pagesize");
        if (pageSize != null) {
            queryParams.put("pagesize", pageSize);
        }
        Object selectFields = requestParams.get("selectFields");
        if (selectFields != null) {
            queryParams.put("select", selectFields);
        }
        Object orderby = requestParams.get("orderby");
        if (orderby != null) {
            queryParams.put("orderby", orderby);
        }
        Object filter = requestParams.get("filter");
        if (filter != null) {
            queryParams.put("filter", filter);
        }
        return queryParams;
    }

    /**
     * @description: 校验参数
     */
    private void checkParams(Map<String, Object> params) {
        // Rejects an empty map before methodName is looked up, and the next check rejects a
        // missing or empty methodName before doCustomService calls toString on it.
        if (CollectionUtils.isEmpty(params)) {
            throw new KDBizException("参数不能为空");
        }
        if (StringUtils.isEmpty(params.get("methodName"))) {
            throw new KDBizException("methodName不能为空");
        }
    }
}
