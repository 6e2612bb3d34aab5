// Stand-in for the platform: the start.
import com.alibaba.fastjson.JSONObject;

import java.util.Scanner;

import kd.occ.ocpos.webapi.SaleOrderApiService;

public class WebApiHost {

    public static void main(String[] args) {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            System.out.println(new SaleOrderApiService().doCustomService(JSONObject.parseObject(in.nextLine())));
        }
    }
}
