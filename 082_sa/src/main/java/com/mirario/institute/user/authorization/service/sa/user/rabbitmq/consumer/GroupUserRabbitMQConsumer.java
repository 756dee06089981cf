/*
 * Consumes group save and delete messages from two RabbitMQ queues, turns each JSON body into a
 * Group through convertGroup, and passes it to GroupService. Both listeners acknowledge by
 * delivery tag after processing. Any parse or service error is only printed, so every delivered
 * message is acked whatever the outcome.
 */
package com.mirario.institute.user.authorization.service.sa.user.rabbitmq.consumer;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.user.authorization.service.sa.user.group.entity.Group;
import com.mirario.institute.user.authorization.service.sa.user.group.service.GroupService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;

public class GroupUserRabbitMQConsumer {

    private static final Logger log = LoggerFactory.getLogger(GroupUserRabbitMQConsumer.class);

    @Autowired
    private GroupService groupService;

    /**
     * Saves or updates the group described by the message body, then acks it.
     */
    @RabbitListener(containerFactory = "userContainerFactory", queues = {"jobs.queue.group-userSvc-2-jobs-save.user-authorization-sa"})
    public void receiveGroupUserSvc2JobsSave(Message message, Channel channel,
                                             @Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag) {

        String jsonString = new String(message.getBody());
        log.trace("receiveGroupUserSvc2JobsSave, receive message [{}]: {}", deliveryTag, jsonString);

        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            // When parsing yields null, nothing is saved, but the message is still acked below.
            if (jsonObject != null) {
                Group group = convertGroup(jsonObject);
                groupService.saveOrUpdate(group);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // This runs even when the save threw, so a failed message is not redelivered; false
            // acknowledges only this delivery tag, not earlier unacked ones.
            channel.basicAck(deliveryTag, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the save listener, but the converted group goes to GroupService.delete, so only
     * the fields sent in the message are set on it.
     */
    @RabbitListener(containerFactory = "userContainerFactory", queues = {"jobs.queue.group-userSvc-2-jobs-delete.user-authorization-sa"})
    public void receiveGroupUserSvc2JobsDelete(Message message, Channel channel,
                                               @Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag) {

        String jsonString = new String(message.getBody());
        log.trace("receiveGroupUserSvc2JobsDelete, receive message [{}]: {}", deliveryTag, jsonString);

        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            if (jsonObject != null) {
                Group group = convertGroup(jsonObject);
                groupService.delete(group);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            channel.basicAck(deliveryTag, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies fields by JSON key; an absent key leaves the field null, and a value that cannot be
     * read as Integer or Boolean throws, which the calling listener catches before acking anyway.
     */
    private Group convertGroup(JSONObject data) {
        Group group = new Group();
        String id = data.getString("id");
        String code = data.getString("code");
        String name = data.getString("name");
        String description = data.getString("description");
        String type = data.getString("type");
        Integer state = data.getInteger("state");
        Integer sort = data.getInteger("sort");
        Boolean common = data.getBoolean("common");
        String applicationId = data.getString("applicationId");
        String businessDomainId = data.getString("businessDomainId");
        String systemId = data.getString("systemId");

        group.setId(id);
        group.setCode(code);
        group.setName(name);
        group.setDescription(description);
        group.setType(type);
        group.setState(state);
        group.setSort(sort);
        group.setCommon(common);
        group.setApplicationId(applicationId);
        group.setBusinessDomainId(businessDomainId);
        group.setSystemId(systemId);
        // externalId takes the same id value, so both fields carry the identifier from the
        // message.
        group.setExternalId(id);
        return group;
    }
}
