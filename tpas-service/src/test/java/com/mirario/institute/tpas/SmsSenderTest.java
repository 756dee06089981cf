/*
 * Runs each SMS adapter of /sms/{adapter}/send against the stub where its gateway request lands,
 * driven by one table of adapter, stub base, collection and message format. Each send carries a
 * unique code, and kept(standIn, collection, code) looks for that code in any kept document, so
 * acceptance and refusal are judged by whether the code arrived. Further tests cover the console
 * adapter, an older template form, a school interface that sends the template text as content, and
 * the single function the zzu adapter lets through.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * POST /api/v1/tpas/sms/{adapter}/send through each SMS adapter, and the gateway it hands on to.
 */
class SmsSenderTest extends TpasTest {

    /**
     * Template JSON whose one %s is the code.
     */
    static final String TEMPLATE = "{\"signName\":\"安全中心\",\"templateCode\":\"SMS_100\",\"templateParam\":{\"code\":\"%s\"}}";

    /**
     * Carries its own phone number in sjhm and code in yzm inside str2; the first %s is the
     * mobile, the second the code.
     */
    static final String ZZU = "{\"function\":\"zzjSendCodeBySms2\",\"str2\":{\"sjhm\":\"%s\",\"yzm\":\"%s\"}}";

    /** adapter, stand-in, collection where the SMS lands, message (%s: the code). */
    static Stream<Arguments> adapters() {
        // Several adapters share a collection (jszySms, schoolSms), which works because the unique
        // code, not the collection, tells the sends apart.
        return Stream.of(
                Arguments.of("aliyun", VENDOR_APIS, "aliyunSms", TEMPLATE),
                Arguments.of("hnucc", VENDOR_APIS, "tencentSms", TEMPLATE),
                Arguments.of("messagecenter", MESSAGE_CENTRE, "messages", TEMPLATE),
                Arguments.of("gszy", VENDOR_APIS, "jszySms", "验证码%s"),
                Arguments.of("jszy", VENDOR_APIS, "jszySms", "验证码%s"),
                Arguments.of("lanzhouligong", VENDOR_APIS, "jszySms", "验证码%s"),
                Arguments.of("qhu", VENDOR_APIS, "schoolSms", "验证码%s"),
                Arguments.of("shjsjyxy", VENDOR_APIS, "shjsjyxySms", "验证码%s"),
                Arguments.of("zepc", VENDOR_APIS, "schoolSms", "验证码%s"),
                Arguments.of("zzu", VENDOR_APIS, "zzuSms", ZZU));
    }

    /** The adapters whose recipient is the request's to (zzu's is inside its str2). */
    static Stream<Arguments> recipientAdapters() {
        // arguments.get()[0] is the adapter name, the first of the four values.
        return adapters().filter(arguments -> !"zzu".equals(arguments.get()[0]));
    }

    static String message(String format, String mobile, String code) {
        // For mobile 13912345678 and code abc, ZZU yields str2 {"sjhm":"13912345678","yzm":"abc"};
        // any other format takes the code alone, as in "验证码abc".
        return format.equals(ZZU) ? String.format(ZZU, mobile, code) : String.format(format, code);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("adapters")
    void sendsThroughTheGateway(String adapter, String standIn, String collection, String format) {
        String mobile = mobile();
        String code = unique();
        JSONObject data = send("/api/v1/tpas/sms/" + adapter + "/send",
                Map.of("from", "安全中心", "to", mobile, "message", message(format, mobile, code)));

        assertThat(data.getIntValue("statusCode")).isZero();
        assertThat(data.getString("message")).isEqualTo("发送成功");
        // The code is matched anywhere in a kept document's JSON text, so this check needs none of
        // the gateways' field names.
        assertThat(kept(standIn, collection, code)).isTrue();
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("recipientAdapters")
    void refusesAnEmptyRecipient(String adapter, String standIn, String collection, String format) {
        String code = unique();
        // The message still carries the code, so the stub check below shows whether any request
        // reached the gateway.
        JSONObject data = send("/api/v1/tpas/sms/" + adapter + "/send",
                Map.of("from", "安全中心", "to", "", "message", message(format, "", code)));

        assertThat(data.getIntValue("statusCode")).isEqualTo(-1);
        assertThat(data.getString("message")).isEqualTo("发送失败");
        assertThat(kept(standIn, collection, code)).isFalse();
    }

    @Test
    void consoleOnlyLogs() {
        // The console adapter accepts even an empty recipient.
        JSONObject data = send("/api/v1/tpas/sms/console/send", Map.of("from", "安全中心", "to", "", "message", "验证码1"));

        assertThat(data.getIntValue("statusCode")).isZero();
    }

    @Test
    void templateSendersReadTheOlderPrefixTemplateDataForm() {
        String mobile = mobile();
        String code = unique();
        // The older form names the signature prefix and template instead of signName and
        // templateCode.
        String message = "{\"prefix\":\"旧签名\",\"template\":\"SMS_200\",\"data\":{\"code\":\"" + code + "\"}}";

        assertThat(send("/api/v1/tpas/sms/aliyun/send", Map.of("from", "a", "to", mobile, "message", message))
                .getIntValue("statusCode")).isZero();
        // prefix must reach the request as SignName and template as TemplateCode.
        assertThat(kept(VENDOR_APIS, "aliyunSms").stream().map(JSONObject.class::cast)
                .filter(sms -> mobile.equals(sms.getString("PhoneNumbers")))
                .map(sms -> sms.getString("SignName") + "/" + sms.getString("TemplateCode")))
                .containsExactly("旧签名/SMS_200");
        // A message with data but no template or template code gives statusCode -1.
        assertThat(send("/api/v1/tpas/sms/hnucc/send", Map.of("from", "a", "to", mobile(), "message", "{\"data\":{}}"))
                .getIntValue("statusCode")).isEqualTo(-1);
    }

    @Test
    void schoolInterfaceSendsTheTemplateInPlaceOfTheMessage() {
        String mobile = mobile();
        String template = "模板" + unique();
        // The school interface sends the template text, not the data, as the SMS content.
        String message = "{\"subject\":\"s\",\"template\":\"" + template + "\",\"data\":{\"code\":\"1\"}}";

        assertThat(send("/api/v1/tpas/sms/qhu/send", Map.of("from", "a", "to", mobile, "message", message))
                .getIntValue("statusCode")).isZero();
        assertThat(kept(VENDOR_APIS, "schoolSms").stream().map(JSONObject.class::cast)
                .filter(sms -> mobile.equals(sms.getString("mobiles"))).map(sms -> sms.getString("content")))
                .containsExactly(template);
    }

    @Test
    void zzuSendsOnlyTheSmsCodeFunction() {
        String code = unique();
        // zzjSendInfo05 is not the zzjSendCodeBySms2 function of ZZU, so the send is refused and
        // its code never reaches zzuSms.
        String message = "{\"function\":\"zzjSendInfo05\",\"str2\":{\"sjhm\":\"" + mobile() + "\",\"yzm\":\"" + code + "\"}}";

        assertThat(send("/api/v1/tpas/sms/zzu/send", Map.of("from", "a", "to", "x", "message", message))
                .getIntValue("statusCode")).isEqualTo(-1);
        assertThat(kept(VENDOR_APIS, "zzuSms", code)).isFalse();
    }

}
