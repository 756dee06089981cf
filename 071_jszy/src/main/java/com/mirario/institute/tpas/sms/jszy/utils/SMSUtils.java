/*
 * Sends an SMS by POSTing a JSON body with the fixed account fields, mobile numbers and content to
 * the gateway URL, then parses the JSON reply. sendMsg maps a status of "0" to 1 and any other
 * status to -1.
 */
package com.mirario.institute.tpas.sms.jszy.utils;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSUtils {
    private static final Logger log = LoggerFactory.getLogger(SMSUtils.class);

    private static String account = "YOUR_ACCOUNT";
    private static String password = "YOUR_PASSWORD";
    private static String extno = "YOUR_EXTNO";
    public static String url = "https://sms.ymeeting.cn/smsv2";

    // The gateway reports success with status "0"
    public static int sendMsg(String mobiles, String content) throws Exception {
        String res = sendPost(mobiles, content);
        // A reply that fails to parse throws, and the exception reaches the caller.
        JSONObject jsonObject = JSON.parseObject(res);
        if ("0".equals(jsonObject.getString("status"))) {
            return 1;
        }
        return -1;
    }

    /**
     * Manual entry point that sends a fixed message to a sample number and prints the 1 or -1
     * result.
     */
    public static void main(String[] args) throws Exception {
        String msg = "【测试】这是发送短信的内容！";
        int result = SMSUtils.sendMsg("13800000000", msg);
        System.out.println("===" + result);
    }

    private static String sendPost(String mobiles, String content) {
        String result = "";
        JSONObject paramObj = new JSONObject();
        paramObj.put("action", "send");
        paramObj.put("account", account);
        paramObj.put("password", password);
        paramObj.put("mobile", mobiles);
        paramObj.put("content", content);
        paramObj.put("extno", extno);

        // Uses a 3000 ms timeout. The raw reply body is logged and returned unparsed.
        result = HttpUtil.createPost(url).timeout(3000).body(paramObj.toString()).execute().body();
        log.info("result={}", result);

        return result;
    }

}
