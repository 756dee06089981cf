/*
 * Publishes authentication log events as JSON text to the direct exchange declared in the producer
 * configuration. Each typed send method fixes the exchange and a routing key equal to a bound
 * queue name and delegates to send, which serializes the object and hands it to the log-specific
 * RabbitTemplate.
 */
package com.mirario.institute.cas.site.authx.log.rabbitmq.producer;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AuthxLogRabbitMQProducer {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQProducer.class);

    @Autowired
    @Qualifier("authxLogRabbitTemplate")
    private RabbitTemplate authxLogRabbitTemplate;

    /**
     * The JSON is sent as a String, so the template's default converter puts the text in the
     * message body. The trace line runs only after convertAndSend returns, so a failed send throws
     * before anything is logged.
     */
    public void send(String exchange, String routingKey, JSONObject json) {
        authxLogRabbitTemplate.convertAndSend(exchange, routingKey, json.toJSONString());
        log.trace("send message [{}]: {}", routingKey, json.toJSONString());
    }

    /**
     * The routing key equals the queue name bound in the producer configuration, so this message
     * reaches only that queue.
     */
    public void sendAuthenticationLogCreate(JSONObject json) {
        this.send("authx.log.direct.exchange", 
                "authentication-log-create", json);
    }

    public void sendOnlineLogCreate(JSONObject json) {
        this.send("authx.log.direct.exchange", 
                "online-log-create", json);
    }

    public void sendOnlineLogUpdate(JSONObject json) {
        this.send("authx.log.direct.exchange", 
                "online-log-update", json);
    }

    public void sendServiceAccessLogCreate(JSONObject json) {
        this.send("authx.log.direct.exchange",
                "service-access-log-create", json);
    }

    public void sendServiceAccessLogUpdate(JSONObject json) {
        this.send("authx.log.direct.exchange",
                "service-access-log-update", json);
    }
}
