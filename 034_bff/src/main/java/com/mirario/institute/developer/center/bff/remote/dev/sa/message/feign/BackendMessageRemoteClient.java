/*
 * Declares the HTTP client for the remote message service: Spring Cloud OpenFeign builds an
 * implementation of this interface, and each method call becomes one request under the base URL
 * resolved from the developer-center-sa.server.url property plus /v1/message/messages. One method
 * queries messages and one loads a single message. The rest send a message or change one message's
 * state by id: read, unread, trash or delete. Every method returns the response body as a fastjson
 * JSONObject. When a call fails and the fallback is in effect, BackendMessageRemoteFallbackFactory
 * supplies the replacement implementation, whose methods return null, so callers must treat null
 * as a failed call.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign.request.MessageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign.request.MessageSendRequest;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The name identifies this client among Feign clients, and DevSaFeignClientConfiguration supplies
 * its shared settings. Every method path below is appended to the url, so with the property set to
 * a base B, get("7") requests B/v1/message/messages/7.
 */
@FeignClient(
        configuration = DevSaFeignClientConfiguration.class,
        name = "backend-message-remote",
        url = "${developer-center-sa.server.url}/v1/message/messages",
        fallbackFactory = BackendMessageRemoteFallbackFactory.class
)
public interface BackendMessageRemoteClient {

    /**
     * 查询消息
     *
     * @param messageQueryRequest
     * @return JSONObject
     */
    @ApiOperation(value = "查询消息", notes = "查询消息", nickname = "v1SAMessageMessageQuery")
    @ApiImplicitParams({
            // These Swagger entries describe the query keys. loadAll, pageIndex (default 0) and
            // pageSize (default 20) control paging. Each filter is named mapBean[field], such as
            // mapBean[readStatus] with 0 for unread and 1 for read, or the range
            // mapBean[sendTimeBegin] to mapBean[sendTimeEnd] in yyyy-MM-dd form.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            // 查询字段速查
            @ApiImplicitParam(name = "mapBean[ids]", value = "IDs", dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[senderId]", value = "查询条件 - 发送人(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[receiverId]", value = "查询条件 - 接收人(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicantName]", value = "查询条件 - 申请人姓名", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[readStatus]", value = "阅读状态（0 未读，1 已读", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[trashStatus]", value = "回收状态（0 未回收，1 已回收）", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[deletedStatus]", value = "删除状态（0 未删除，1 已删除）", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[title]", value = "消息标题（模糊查询）", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[content]", value = "消息内容（模糊查询）", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[sendTimeBegin]", value = "发送时间（开始）[yyyy-MM-dd]", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[sendTimeEnd]", value = "发送时间（结束）[yyyy-MM-dd]", dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "关键字,消息标题、内容（模糊查询）", dataType = "String", paramType = "query", defaultValue = ""),
    })
    @GetMapping(
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.OK)
    JSONObject query(MessageQueryRequest messageQueryRequest);

    /**
     * 根据ID获取申请记录
     *
     * @param id
     * @return JSONObject
     */
    @ApiOperation(value = "根据ID获取xi记录", notes = "根据ID获取申请记录", nickname = "v1SAMessageMessageLoad")
    @ApiImplicitParams({
            // The id fills the /{id} segment, so get("42") sends a GET to the base URL plus /42
            // and returns that single message as JSON.
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @GetMapping(
            path = "/{id}",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    JSONObject get(@PathVariable(value = "id") String id);

    /**
     * @param messageSendRequest
     * @return JSONObject
     */
    @ApiOperation(value = "发送消息", notes = "发送消息", nickname = "v1SAMessageMessageSend")
    @ApiImplicitParams({
            // The whole MessageSendRequest is serialized as the JSON body of a POST to the base
            // URL plus /send.
            @ApiImplicitParam(name = "messageSendRequest", value = "发送消息", required = true, dataType = "MessageSendRequest", paramType = "body")
    })
    @PostMapping(
            path = "/send",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    JSONObject messageSend(@RequestBody MessageSendRequest messageSendRequest);

    /**
     * 标记消息为已读
     *
     * @param id
     * @return JSONObject
     */
    @ApiOperation(value = "标记消息为已读", notes = "标记消息为已读", nickname = "v1SAMessageMessageRead")
    @ApiImplicitParams({
            // Marks one message read with a PUT that carries no body; for id 42 the path is the
            // base URL plus /42/read.
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(
            path = "/{id}/read",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    JSONObject messageHasRead(@PathVariable(value = "id") String id);

    /**
     * 标记消息为未读
     *
     * @param id
     * @return JSONObject
     */
    @ApiOperation(value = "标记消息为未读", notes = "标记消息为未读", nickname = "v1SAMessageMessageUnRead")
    @ApiImplicitParams({
            // Only the last path segment, unread instead of read, separates this request from
            // messageHasRead.
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(
            path = "/{id}/unread",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    JSONObject messageUnRead(@PathVariable(value = "id") String id);

    /**
     * 回收消息
     *
     * @param id
     * @return JSONObject
     */
    @ApiOperation(value = "回收消息", notes = "回收消息", nickname = "v1SAMessageMessageTrash")
    @ApiImplicitParams({
            // Trash and delete are separate PUTs to /{id}/trash and /{id}/deleted, matching the
            // separate trashStatus and deletedStatus filters that query accepts.
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(
            path = "/{id}/trash",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    JSONObject messageTrash(@PathVariable(value = "id") String id);


    /**
     * 删除消息
     *
     * @param id
     * @return JSONObject
     */
    @ApiOperation(value = "删除消息", notes = "删除消息", nickname = "v1SAMessageMessageDeleted")
    @ApiImplicitParams({
            // Deletion is sent as a PUT to /{id}/deleted, not as an HTTP DELETE; for id 42 the
            // path is the base URL plus /42/deleted.
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(
            path = "/{id}/deleted",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    JSONObject messageDeleted(@PathVariable(value = "id") String id);

}
