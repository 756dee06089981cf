/*
 * Sends messages through the DingTalk, open WeChat and WeCom custom endpoints, then reads the
 * vendor stub's kept collections to see what the service forwarded. Each test uses a unique
 * recipient so that the helper sent can pick out its own message among those of earlier runs, then
 * checks the agent id, template or text the service put in. Refusals are read from the statusCode
 * or message in the send's data.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The direct IM senders: DingTalk work notices, open WeChat template messages, WeCom text messages,
 * each with its platform's access token.
 */
class CustomSenderTest extends TpasTest {

    /**
     * Returns the first kept message whose field equals the value, or null when none matches, in
     * which case the chained getters below fail with a NullPointerException rather than an
     * assertion message.
     */
    JSONObject sent(String collection, String field, String value) {
        return kept(VENDOR_APIS, collection).stream().map(JSONObject.class::cast)
                .filter(message -> value.equals(message.getString(field))).findFirst().orElse(null);
    }

    @Test
    void dingtalkSendsAWorkNotice() {
        String user = "user" + unique();

        // A statusCode of 0 marks an accepted send; the notice must then appear in
        // dingtalkMessages with this user in userid_list.
        assertThat(send("/api/v1/tpas/dingtalk/custom/send", Map.of("from", "安全中心", "to", user, "message", "验证码1"))
                .getIntValue("statusCode")).isZero();
        JSONObject notice = sent("dingtalkMessages", "userid_list", user);
        // The request carries no agent id, so 1001 has to come from the service's own settings.
        assertThat(notice.getString("agent_id")).isEqualTo("1001");
        assertThat(notice.getJSONObject("msg").getJSONObject("text").getString("content")).isEqualTo("验证码1");
        // An empty to is refused with the message "接收人不能为空".
        assertThat(send("/api/v1/tpas/dingtalk/custom/send", Map.of("from", "安全中心", "to", "", "message", "验证码1"))
                .getString("message")).isEqualTo("接收人不能为空");
    }

    @Test
    void openweixinSendsTheTemplateOfTheMessage() {
        String openId = "openid" + unique();
        // The message is itself JSON: its template_id and data must reach wechatMessages
        // unchanged, addressed by touser to the openId.
        String message = "{\"template_id\":\"TPL1\",\"data\":{\"code\":{\"value\":\"1234\"}}}";

        assertThat(send("/api/v1/tpas/openweixin/custom/send", Map.of("from", "安全中心", "to", openId, "message", message))
                .getIntValue("statusCode")).isZero();
        JSONObject sent = sent("wechatMessages", "touser", openId);
        assertThat(sent.getString("template_id")).isEqualTo("TPL1");
        assertThat(sent.getJSONObject("data").getJSONObject("code").getString("value")).isEqualTo("1234");
        // An empty JSON object, with no template_id, gives statusCode -1.
        assertThat(send("/api/v1/tpas/openweixin/custom/send", Map.of("from", "安全中心", "to", openId, "message", "{}"))
                .getIntValue("statusCode")).isEqualTo(-1);
    }

    @Test
    void workweixinSendsAText() {
        String user = "user" + unique();

        assertThat(send("/api/v1/tpas/workweixin/custom/send", Map.of("from", "安全中心", "to", user, "message", "验证码1"))
                .getIntValue("statusCode")).isZero();
        JSONObject sent = sent("wecomMessages", "touser", user);
        // As with DingTalk, the WeCom agentid is not in the request; the text content must pass
        // through as given.
        assertThat(sent.getString("agentid")).isEqualTo("1000002");
        assertThat(sent.getJSONObject("text").getString("content")).isEqualTo("验证码1");
    }

}
