/*
 * Consumes abnormal-kickout messages from RabbitMQ and ends matching single sign-on sessions
 * through OnlineUserService. The JSON body becomes an AbnormalKickout whose abnormalType decides
 * what abnormalObj holds: a username, a fingerprint id, an IP address or a ticket-granting ticket
 * id. The client type is derived from the message's user agent and narrows every destroy call
 * except the ticket-id one. The message is acknowledged after the handling attempt whether it
 * succeeded, failed or carried an unknown type.
 */
package com.mirario.institute.cas.site.rabbitmq.receiver;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.cas.core.rabbitmq.events.AbnormalKickout;
import com.mirario.institute.cas.site.online.service.OnlineUserService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;

public class AbnormalKickoutEventReceiver {

    private static final Logger log = LoggerFactory.getLogger(AbnormalKickoutEventReceiver.class);

    @Autowired
    private OnlineUserService onlineUserService;

    @RabbitListener(queues = "queue.abnormal-kickout.cas-server", containerFactory = "casServerContainerFactory")
    public void receiveAbnormalKickout(Message message, Channel channel, @Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag) {

        // Decodes the body with the platform default charset.
        String jsonString = new String(message.getBody());
        log.debug("receive message [{}]: {}", deliveryTag, jsonString);

        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            // A null parse result skips handling, but the message is still acknowledged below.
            if (jsonObject != null) {
                AbnormalKickout abnormalKickout = jsonObject.toJavaObject(AbnormalKickout.class);
                String type = abnormalKickout.getAbnormalType();
                String userAgent = abnormalKickout.getUserAgent();
                // Computed before the type check, so it is looked up even for TGT_GRANT_ST, which
                // does not use it.
                String clientType = onlineUserService.getClientType(userAgent);

                if ("LOGIN_ACCOUNT".equals(type)) {
                    String username = abnormalKickout.getAbnormalObj();
                    this.onlineUserService.destroyTGTByUsernameClientType(username, clientType);
                } else if ("LOGIN_AGENT".equals(type)) {
                    String fingerprintId = abnormalKickout.getAbnormalObj();
                    this.onlineUserService.destroyTGTByFingerprintIdClientType(fingerprintId, clientType);
                } else if ("LOGIN_IP".equals(type)) {
                    String ip = abnormalKickout.getAbnormalObj();
                    this.onlineUserService.destroyTGTByIpClientType(ip, clientType);
                } else if ("LOGIN_ACC_FAIL".equals(type)) {
                    String username = abnormalKickout.getAbnormalObj();
                    this.onlineUserService.destroyTGTByUsernameClientType(username, clientType);
                } else if ("TGT_GRANT_ST".equals(type)) {
                    String ticketGrantingTicketId = abnormalKickout.getAbnormalObj();
                    this.onlineUserService.destroyTGTByTGTId(ticketGrantingTicketId);
                }
            }
        } catch (Exception e) {
            // Parse and service errors are printed rather than logged, and are swallowed so the
            // acknowledgement still runs.
            e.printStackTrace();
        }

        try {
            // Acknowledges only this delivery tag, since multiple is false.
            channel.basicAck(deliveryTag, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
