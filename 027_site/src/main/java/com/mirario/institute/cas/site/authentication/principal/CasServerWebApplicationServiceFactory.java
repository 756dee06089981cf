/*
 * Builds CAS web application services from HTTP requests. getRequestedService picks the service
 * URL from the targetService parameter, then the service parameter, then a service request
 * attribute, and strips __locale query parameters. newWebApplicationService wraps the result in a
 * CasServerWebApplicationService and adds the request's ticket, its response format and the
 * parameter source. Both createService overloads end in newWebApplicationService; the String
 * overload uses the request bound to the current thread.
 */
package com.mirario.institute.cas.site.authentication.principal;

import com.google.common.base.Splitter;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.CasProtocolConstants;
import org.apereo.cas.authentication.principal.AbstractServiceFactory;
import org.apereo.cas.authentication.principal.AbstractWebApplicationService;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.util.HttpRequestUtils;
import org.apereo.cas.validation.ValidationResponseType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is {@link CasServerWebApplicationServiceFactory}.
 * CAS服务创建工厂
 *
 */
public class CasServerWebApplicationServiceFactory extends AbstractServiceFactory<WebApplicationService> { 

	private static final Logger log = LoggerFactory.getLogger(CasServerWebApplicationServiceFactory.class);

	/**
	 * Holds Integer.MIN_VALUE until setOrder is called.
	 */
	private int order = Integer.MIN_VALUE;
	
    private static AbstractWebApplicationService determineWebApplicationFormat(final HttpServletRequest request,
            final AbstractWebApplicationService webApplicationService) {
        // 从请求参数中提取ValidationResponseType
        final String format = request != null ? request.getParameter(CasProtocolConstants.PARAMETER_FORMAT) : null;
        try{
            if(StringUtils.isNotBlank(format)){
                // Matched case-insensitively against the enum, so "json" becomes JSON. An unknown
                // name throws, is logged below, and leaves the service's format unchanged.
                final ValidationResponseType formatType = ValidationResponseType.valueOf(format.toUpperCase());
                webApplicationService.setFormat(formatType);
            }
        }catch (final Exception e){
            log.error("Format specified in the request [{}] is not recognized", format);
        }
        return webApplicationService;
    }

	/**
	 * A null request yields no ticket and no format change. The cleaned URL and the raw
	 * serviceToUse string are both handed to the new service.
	 */
	protected static AbstractWebApplicationService newWebApplicationService(final HttpServletRequest request, String serviceToUse) {
		// 工单
        final String artifactId = request != null ? request.getParameter(CasProtocolConstants.PARAMETER_TICKET) : null;
        // 提取URL地址
        String id = cleanupUrl(serviceToUse);
        // 令牌serviceToUse, URL地址id, ticketId
        final AbstractWebApplicationService newService = new CasServerWebApplicationService(id, serviceToUse, artifactId); // 重新定义CasServer Service
        // 回调校验相应类型Json/XML
        determineWebApplicationFormat(request, newService);
        // 增加Service获取方式
        String source = getSourceParameter(request, CasProtocolConstants.PARAMETER_TARGET_SERVICE, CasProtocolConstants.PARAMETER_SERVICE);
        // Source names which request parameter supplied the service, with targetService checked
        // before service.
        newService.setSource(source);

        return newService;
	}

    protected String getRequestedService(HttpServletRequest request) {
        final String targetService = request.getParameter(CasProtocolConstants.PARAMETER_TARGET_SERVICE);
        final String service = request.getParameter(CasProtocolConstants.PARAMETER_SERVICE);
        final Object serviceAttribute = request.getAttribute(CasProtocolConstants.PARAMETER_SERVICE);

        String serviceToUse = null;

        // 先从 targetService 获取Service
        if (StringUtils.isNotBlank(targetService)) {
        	// A non-blank targetService wins even when service is also present.
        	serviceToUse = targetService;
        } else if (StringUtils.isNotBlank(service)) {
        	serviceToUse = service;
        } else if (serviceAttribute != null) {
        	// A Service stored as a request attribute contributes its id; any other object
        	// contributes its toString.
        	if (serviceAttribute instanceof org.apereo.cas.authentication.principal.Service) {
        		serviceToUse = ((Service) serviceAttribute).getId();
        	}else {
        		serviceToUse = serviceAttribute.toString();
        	}
        }

        if (StringUtils.isBlank(serviceToUse)) {
            return null;
        }

        // 去掉查询参数中的 __locale，保留其余参数及 # 片段
        if (serviceToUse.contains(CasServerConstants.PARAMETER_LOCALE)) {
            List<String> fragmentSplit = Splitter.on("#").splitToList(serviceToUse);
            int queryIndex = fragmentSplit.get(0).indexOf("?");
            // If __locale appears but no ? comes before the first #, the URL is returned
            // unchanged.
            if (queryIndex >= 0) {
                String serviceUrl = fragmentSplit.get(0).substring(0,queryIndex);
                String serviceParam = fragmentSplit.get(0).substring(queryIndex+1);
                List<String> serviceParams = Splitter.on("&").splitToList(serviceParam);
                String params = serviceParams.stream().filter(p -> !p.startsWith(CasServerConstants.PARAMETER_LOCALE))
                        .map(p -> p).collect(Collectors.joining("&"));

                serviceToUse = serviceUrl;
                if (params != null && !params.isEmpty()) {
                	serviceToUse = serviceToUse + "?" + params;
                }
                if (fragmentSplit.size() > 1) {
                	serviceToUse = serviceToUse + "#" + fragmentSplit.get(1);
                }
            }
        }

        return serviceToUse;
    }

	/**
	 * 创建Service
	 */
	@Override
	public WebApplicationService createService(HttpServletRequest request) {
		 final String serviceToUse = getRequestedService(request);
		
		 // service为空
		 if (StringUtils.isBlank(serviceToUse)) {
			 log.trace("No service is specified in the request. Skipping service creation");
			 // Callers get null when the request names no service.
			 return null;
		 }
		 return newWebApplicationService(request, serviceToUse);
	}

	/**
	 * 根据service地址创建Service
	 */
	@Override
	public WebApplicationService createService(String id) {
        // Takes the request from the current thread's request attributes rather than from a
        // caller.
        return newWebApplicationService(HttpRequestUtils.getHttpServletRequestFromRequestAttributes(), id);
	}
	
	public int getOrder() {
		return this.order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
