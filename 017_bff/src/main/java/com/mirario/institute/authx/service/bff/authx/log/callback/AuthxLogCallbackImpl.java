/*
 * Implements the log callback by building an AdminOperateLogModel and publishing it as an
 * AdminOperateLogCreateEvent through Spring's event publisher. The record mixes the caller's
 * arguments with values read from the current thread: the servlet request, the account id from
 * CurrentUserUtil, and user agent, IP, uid and gateway from AuthxLogUtil. A record is built only
 * when the gateway equals one fixed value. Otherwise the call does nothing.
 */
package com.mirario.institute.authx.service.bff.authx.log.callback;

import com.mirario.institute.authx.service.bff.authx.log.event.AdminOperateLogCreateEvent;
import com.mirario.institute.authx.service.bff.authx.log.model.AdminOperateLogModel;
import com.mirario.institute.authx.service.bff.utils.AuthxLogUtil;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.utils.RequestUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 日志回调默认实现类
 */
@Service
public class AuthxLogCallbackImpl implements AuthxLogCallback {

    /**
     * 服务名称
     */
    @Value("${spring.application.name}")
    private String springApplicationName;

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    @Override
    public void sendAuthxLog(String level,
                             String content,
                             String operateType,
                             String dataType,
                             String operateDataType,
                             String operateDataId,
                             StackTraceElement stackTraceElement) {

        //获取request
        try {
            // Request attributes are bound to the current thread. On a thread that is not serving
            // a servlet request, this lookup fails and the catch ends the call without publishing.
            ServletRequestAttributes attributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
            HttpServletRequest request = attributes.getRequest();

            String userId = CurrentUserUtil.currentUserAccountId();

            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();

            // The literal is compared first, so a null gateway skips logging instead of throwing.
            if ("admin-center-zuul".equals(AuthxLogUtil.getGateway())) {

                // 管理员操作日志
                AdminOperateLogModel adminOperateLog = new AdminOperateLogModel();
                adminOperateLog.setAccountId(userId);
                // The timestamp is taken at the moment of the callback, not supplied by the
                // caller.
                adminOperateLog.setOperateTime(new Date());
                adminOperateLog.setContent(content);
                adminOperateLog.setUserAgent(AuthxLogUtil.getUserAgent());
                adminOperateLog.setIp(AuthxLogUtil.getIp());
                adminOperateLog.setUrl(RequestUtils.getUrl(request));
                adminOperateLog.setOperateType(operateType);
                adminOperateLog.setDataType(dataType);
                adminOperateLog.setOperateDataType(operateDataType);
                adminOperateLog.setOperateDataId(operateDataId);
                adminOperateLog.setUid(AuthxLogUtil.getUid());
                // Inside this branch the source is always the fixed gateway value tested above.
                adminOperateLog.setSource(AuthxLogUtil.getGateway());

                applicationEventPublisher.publishEvent(new AdminOperateLogCreateEvent(adminOperateLog));

            }

        } catch(Exception e) {

            // Failures are only printed, so a logging problem never reaches the operation that
            // reported it.
            e.printStackTrace();

        }
    }
}
