// Stand-in for the platform's bill store: sample bills, kept in memory.
package kd.bos.servicehelper;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BusinessDataServiceHelper {

    private static final JSONObject BILLS = JSONObject.parseObject("{ocpos_saleorder:["
            + "{billno:'S1',customer:{number:'C1'},amount:120},{billno:'S2',customer:{number:'C2'},amount:80},"
            + "{billno:'S3',customer:{number:'C1'},amount:300}],"
            + "ocococ_deliveryorder:[{billno:'D1',srcbillno:'S1'},{billno:'D2',srcbillno:'S2'}]}");

    /**
     * Returns fixed in-memory sample bills, unlike the platform, which loads stored bills.
     */
    public static List<JSONObject> load(String entityName) {
        return BILLS.getJSONArray(entityName).toJavaList(JSONObject.class);
    }
}
