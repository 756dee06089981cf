/*
 * Body for sending a message: it extends MessageSend with its own id and copies five message
 * fields into a fresh MessageSend.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.message.doamin.entity.MessageSend;

public class MessageSendRequest extends MessageSend implements IApiRequest {

    private static final long serialVersionUID = -1033044092932525382L;

    /**
     * This private id backs the overridden accessors, so setId on the request never reaches any id
     * the superclass holds.
     */
    private String id;

    /**
     * The id is not copied; the built MessageSend holds only content, receiver, sender, title and
     * url.
     */
    public MessageSend buildMessageSend() {

        MessageSend messageSend = new MessageSend();
        messageSend.setContent(this.getContent());
        messageSend.setReceiverId(this.getReceiverId());
        messageSend.setSenderId(this.getSenderId());
        messageSend.setTitle(this.getTitle());
        messageSend.setUrl(this.getUrl());

        return messageSend;
    }

    public MessageSendRequest() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
