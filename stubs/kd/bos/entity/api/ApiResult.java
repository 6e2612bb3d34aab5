// Stand-in for the platform.
package kd.bos.entity.api;

import com.alibaba.fastjson.JSONObject;

public class ApiResult extends JSONObject {

    public static ApiResult success(Object data) {
        return (ApiResult) new ApiResult().fluentPut("success", true).fluentPut("data", data);
    }

    public static ApiResult fail(String message) {
        return (ApiResult) new ApiResult().fluentPut("success", false).fluentPut("message", message);
    }

    public static ApiResult ex(Exception ex) {
        return fail(ex.getMessage());
    }
}
