/*
 * Sends mail through the console, message-centre and SMTP adapters and checks what reached the
 * stubs. The message-centre test reads the relayed message from the message-centre stub's
 * messages, and the SMTP test reads the mail that the vendor stub's SMTP server on port 2525 kept.
 * Both find their item by a unique recipient address and expect statusCode -1 for an empty one.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * POST /api/v1/tpas/mail/{console,messagecenter,shjsjyxy}/send.
 */
class MailSenderTest extends TpasTest {

    @Test
    void consoleOnlyLogs() {
        // The console adapter is judged by statusCode 0 alone; nothing is read back.
        JSONObject data = send("/api/v1/tpas/mail/console/send",
                Map.of("from", "安全中心", "to", "user@mail.example", "message", "验证码1"));

        assertThat(data.getIntValue("statusCode")).isZero();
    }

    @Test
    void messageCenterTakesTheMailForItsAddresses() {
        String to = unique() + "@mail.example";
        // The template code travels inside the message, while the request's from ends up as the
        // title, as the assertions below show.
        String message = "{\"signName\":\"安全中心\",\"templateCode\":\"MAIL_100\",\"templateParam\":{\"code\":\"1\"}}";

        assertThat(send("/api/v1/tpas/mail/messagecenter/send", Map.of("from", "验证码", "to", to, "message", message))
                .getIntValue("statusCode")).isZero();
        // hasSize(1) proves exactly one relayed message for this address, so the send was neither
        // lost nor doubled.
        assertThat(kept(MESSAGE_CENTRE, "messages").stream().map(JSONObject.class::cast)
                .filter(sent -> to.equals(sent.getString("toEmails"))))
                .hasSize(1).allSatisfy(sent -> {
                    assertThat(sent.getJSONArray("sendType")).containsExactly("MAIL");
                    assertThat(sent.getString("messageTypeCode")).isEqualTo("MAIL_100");
                    assertThat(sent.getJSONObject("data").getString("title")).isEqualTo("验证码");
                });
        assertThat(send("/api/v1/tpas/mail/messagecenter/send", Map.of("from", "验证码", "to", "", "message", message))
                .getIntValue("statusCode")).isEqualTo(-1);
    }

    @Test
    void smtpDeliversTheMailLoggedInAsTheSender() {
        String to = unique() + "@mail.example";

        assertThat(send("/api/v1/tpas/mail/shjsjyxy/send", Map.of("from", "安全中心", "to", to, "message", "<p>验证码1</p>"))
                .getIntValue("statusCode")).isZero();
        assertThat(kept(VENDOR_APIS, "mails").stream().map(JSONObject.class::cast)
                .filter(mail -> mail.getJSONArray("to").contains(to)))
                .hasSize(1).allSatisfy(mail -> {
                    // Login user and envelope sender are both the configured account, not the
                    // request's from, which here is display text.
                    assertThat(mail.getString("user")).isEqualTo("cas@mail.example");
                    assertThat(mail.getString("from")).isEqualTo("cas@mail.example");
                    // The raw mail data shows the HTML message went out as text/html in UTF-8.
                    assertThat(mail.getString("data")).contains("Content-Type: text/html;charset=UTF-8");
                });
        assertThat(send("/api/v1/tpas/mail/shjsjyxy/send", Map.of("from", "安全中心", "to", "", "message", "x"))
                .getIntValue("statusCode")).isEqualTo(-1);
    }

}
