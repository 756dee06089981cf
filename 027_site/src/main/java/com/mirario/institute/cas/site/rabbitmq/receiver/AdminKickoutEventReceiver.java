/*
 * Consumes administrator kickout messages from RabbitMQ and ends single sign-on sessions through
 * OnlineUserService. The JSON body becomes an AdminKickout whose kickoutBy value chooses the
 * scope: one ticket-granting ticket id, a username with a fingerprint id, a username with a client
 * type, or every session of a username. Unknown kickoutBy values and unparsable bodies change
 * nothing, and each delivery is acknowledged after the attempt.
 */
package com.mirario.institute.cas.site.rabbitmq.receiver;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.cas.core.rabbitmq.events.AdminKickout;
import com.mirario.institute.cas.site.online.service.OnlineUserService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;

public class AdminKickoutEventReceiver {

    private static final Logger log = LoggerFactory.getLogger(AdminKickoutEventReceiver.class);

    @Autowired
    private OnlineUserService onlineUserService;

    @RabbitListener(queues = "queue.admin-kickout.cas-server", containerFactory = "casServerContainerFactory")
    public void receiveAdminKickout(Message message, Channel channel, @Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag) {

        // Decodes the body with the platform default charset.
        String jsonString = new String(message.getBody());
        log.debug("receive message [{}]: {}", deliveryTag, jsonString);

        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            if (jsonObject != null) {
                AdminKickout adminKickout = jsonObject.toJavaObject(AdminKickout.class);
                String kickoutBy = adminKickout.getKickoutBy();
                // Only the fields the chosen mode needs are read; other fields in the message are
                // ignored.
                if ("BY_TGT_ID".equals(kickoutBy)) {
                    String tgtId = adminKickout.getTgtId();
                    this.onlineUserService.destroyTGTByTGTId(tgtId);
                } else if ("BY_USERNAME_FINGERPRINT_ID".equals(kickoutBy)) {
                    String username = adminKickout.getUsername();
                    String fingerprintId = adminKickout.getFingerprintId();
                    this.onlineUserService.destroyTGTByUsernameFingerprintId(username, fingerprintId);
                } else if ("BY_USERNAME_CLIENT_TYPE".equals(kickoutBy)) {
                    String username = adminKickout.getUsername();
                    String clientType = adminKickout.getClientType();
                    this.onlineUserService.destroyTGTByUsernameClientType(username, clientType);
                } else if ("BY_USERNAME".equals(kickoutBy)) {
                    String username = adminKickout.getUsername();
                    this.onlineUserService.destroyTGTByUsername(username);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed so the acknowledgement below always runs.
            e.printStackTrace();
        }

        try {
            // Acknowledges only this delivery tag, since multiple is false; a failed
            // acknowledgement is printed and not retried.
            channel.basicAck(deliveryTag, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
