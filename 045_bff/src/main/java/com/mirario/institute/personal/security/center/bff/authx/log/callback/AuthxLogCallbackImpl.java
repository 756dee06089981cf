/*
 * Sends personal operation logs to RabbitMQ, but only for calls made through the personal security
 * gateway. sendAuthxLog returns at once when no producer bean exists or when
 * AuthxLogUtil.getGateway() differs from GATEWAY. While AuthxLogUtil's primary-log flag is TRUE,
 * it builds one operation log from the current servlet request and user, sends it, and then clears
 * the flag. Every accepted call also sends a detail log. Both logs share the same account list and
 * timestamp. Failures are logged as warnings and are never thrown to the caller.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.callback;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.authx.log.model.PersonalOperateDetailLogModel;
import com.mirario.institute.personal.security.center.bff.authx.log.model.PersonalOperateLogModel;
import com.mirario.institute.personal.security.center.bff.authx.log.rabbitmq.producer.AuthxLogRabbitMQProducer;
import com.mirario.institute.personal.security.center.bff.utils.AuthxLogUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;

/**
 * 日志回调默认实现类：经个人安全中心网关来的请求，其首条日志记为个人操作日志，每条日志记为操作明细，
 * 均经 authx-log 的 RabbitMQ 发送（authx-log.enabled 关闭时不发送）
 */
@Service
public class AuthxLogCallbackImpl implements AuthxLogCallback {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogCallbackImpl.class);

    /**
     * Calls are sent only when AuthxLogUtil.getGateway() equals this value exactly.
     */
    public static final String GATEWAY = "personal-security-zuul";

    @Value("${spring.application.name}")
    private String springApplicationName;

    /**
     * This bean is optional; when it is missing, the field stays null and every sendAuthxLog call
     * does nothing.
     */
    @Autowired(required = false)
    private AuthxLogRabbitMQProducer authxLogRabbitMQProducer;

    @Override
    public void sendAuthxLog(String level, String content, String operateType, String dataType,
                             StackTraceElement stackTraceElement, List<String> accountIds, String remark) {
        if (authxLogRabbitMQProducer == null || !GATEWAY.equals(AuthxLogUtil.getGateway())) {
            return;
        }
        try {
            // A null accountIds means the current user's account, for example a one-element list
            // holding CurrentUserUtil.currentUserAccountId().
            List<String> operatedAccountIds = accountIds != null ? accountIds
                    : Collections.singletonList(CurrentUserUtil.currentUserAccountId());
            // One Date object is used so that the operation log and the detail log record the same
            // operate time.
            Date now = new Date();
            // Boolean.TRUE.equals treats a null flag the same as false, so no operation log is
            // sent in that case.
            if (Boolean.TRUE.equals(AuthxLogUtil.getPrimaryLog())) {
                // The cast requires a servlet request bound to the thread; otherwise the exception
                // is caught below and no log is sent.
                HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
                PersonalOperateLogModel operateLog = new PersonalOperateLogModel();
                operateLog.setAccountIds(operatedAccountIds);
                operateLog.setUserId(CurrentUserUtil.currentUserId());
                operateLog.setUserAgent(AuthxLogUtil.getUserAgent());
                operateLog.setIp(AuthxLogUtil.getIp());
                operateLog.setContent(content);
                operateLog.setOperateTime(now);
                operateLog.setUrl(request.getRequestURI());
                operateLog.setRemark(remark);
                operateLog.setOperateType(operateType);
                operateLog.setDataType(dataType);
                operateLog.setUid(AuthxLogUtil.getUid());
                operateLog.setSource(AuthxLogUtil.getGateway());
                authxLogRabbitMQProducer.sendPersonalOperateLogCreate((JSONObject) JSONObject.toJSON(operateLog));
                // The flag is cleared only after a successful send, so later calls send detail
                // logs only until the flag is set to TRUE again.
                AuthxLogUtil.updatePrimaryLog(false);
            }
            PersonalOperateDetailLogModel detailLog = new PersonalOperateDetailLogModel();
            detailLog.setAccountIds(operatedAccountIds);
            detailLog.setUserId(CurrentUserUtil.currentUserId());
            detailLog.setUserAgent(AuthxLogUtil.getUserAgent());
            detailLog.setIp(AuthxLogUtil.getIp());
            detailLog.setUid(AuthxLogUtil.getUid());
            // seq is the wall-clock time in milliseconds at which this detail log was built.
            detailLog.setSeq(System.currentTimeMillis());
            detailLog.setContent(content);
            detailLog.setLevel(level);
            detailLog.setOperateTime(now);
            // The entry point and method name come from the caller's stack frame; a null frame
            // throws here, after any operation log has already been sent.
            detailLog.setEntryPoint(stackTraceElement.getClassName());
            detailLog.setSpringApplicationName(springApplicationName);
            detailLog.setMethodName(stackTraceElement.getMethodName());
            detailLog.setOperateType(operateType);
            detailLog.setDataType(dataType);
            authxLogRabbitMQProducer.sendPersonalOperateDetailLogCreate((JSONObject) JSONObject.toJSON(detailLog));
        } catch (Exception e) {
            // Errors in building or sending either log end here, so logging never breaks the
            // operation being logged.
            log.warn("sendAuthxLog error", e);
        }
    }

}
