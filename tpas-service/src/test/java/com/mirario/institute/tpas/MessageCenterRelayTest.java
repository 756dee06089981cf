/*
 * Sends through the message-centre relays and reads each relayed message back from the
 * message-centre stub's messages. The SMS relay addresses phone numbers and sends the text under
 * the code sms-code; the DingTalk, open WeChat and WeCom relays address account names with the
 * request's template code, and a parameterised test maps each channel to its sendType. Request
 * checks are tested in order: empty recipient first, then empty template and message.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The message center relays: /messagecenter (SMS to phone numbers) and the DingTalk, open WeChat
 * and WeCom relays (to account names with a template), each with the message center's
 * client-credentials token.
 */
class MessageCenterRelayTest extends TpasTest {

    /**
     * Returns the first relayed message whose field equals the value, or null when none does.
     */
    JSONObject sent(String field, String value) {
        return kept(MESSAGE_CENTRE, "messages").stream().map(JSONObject.class::cast)
                .filter(message -> value.equals(message.getString(field))).findFirst().orElse(null);
    }

    @Test
    void relaysSms() {
        // A random mobile and a unique text let the lookup by toPhones find this run's message
        // among older ones.
        String mobile = mobile();
        String text = "验证码" + unique();

        assertThat(send("/api/v1/tpas/messagecenter/send", Map.of("from", "安全中心", "to", mobile, "message", text))
                .getIntValue("statusCode")).isZero();
        JSONObject message = sent("toPhones", mobile);
        assertThat(message.getJSONArray("sendType")).containsExactly("SMS");
        assertThat(message.getString("messageTypeCode")).isEqualTo("sms-code");
        assertThat(message.getJSONObject("data").getJSONObject("paramValueJson").getString("content")).isEqualTo(text);
        // A recipient of a single space is refused like an empty one.
        assertThat(send("/api/v1/tpas/messagecenter/send", Map.of("from", "安全中心", "to", " ", "message", text))
                .getIntValue("statusCode")).isEqualTo(-1);
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({ "dingtalk, DINGTALK", "openweixin, WECHAT", "workweixin, WECHAT" })
    void relaysToAccounts(String channel, String sendType) {
        String account = "user" + unique();

        assertThat(send("/api/v1/tpas/" + channel + "/messagecenter/send",
                Map.of("from", "安全中心", "toAccountName", account, "templateCode", "T100", "message", "验证码1"))
                .getIntValue("statusCode")).isZero();
        JSONObject message = sent("toPersons", account);
        assertThat(message.getJSONArray("sendType")).containsExactly(sendType);
        assertThat(message.getString("messageTypeCode")).isEqualTo("T100");
        // The request's from becomes the title of the relayed message.
        assertThat(message.getJSONObject("data").getString("title")).isEqualTo("安全中心");
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({ "dingtalk", "openweixin", "workweixin" })
    void checksTheRequestBeforeSending(String channel) {
        // Copied into a HashMap because Map.of gives an immutable map and the test changes fields
        // in place below.
        Map<String, Object> request = new HashMap<>(
                Map.of("from", "安全中心", "toAccountName", "", "templateCode", "T100", "message", "验证码1"));
        String path = "/api/v1/tpas/" + channel + "/messagecenter/send";

        assertThat(send(path, request).getString("message")).isEqualTo("接收人不能为空");
        // toAccountName stays empty from here on, so getting the content message next shows the
        // content check runs before the recipient check.
        request.put("templateCode", "");
        request.put("message", "");
        assertThat(send(path, request).getString("message")).isEqualTo("消息内容不能为空");
        // The same refused request is sent again to read its statusCode of -1.
        assertThat(send(path, request).getIntValue("statusCode")).isEqualTo(-1);
    }

    @Test
    void workweixinRelayAnswersItsTest() {
        // The test route answers plain text rather than JSON.
        assertThat(rest.getForObject("/api/v1/tpas/workweixin/messagecenter/test", String.class))
                .isEqualTo("workweixin测试联通成功");
    }

}
