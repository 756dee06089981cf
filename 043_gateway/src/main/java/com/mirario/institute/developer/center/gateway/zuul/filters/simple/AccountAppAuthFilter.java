/*
 * Pre-routing Zuul filter that checks whether the authenticated user may use the application named
 * in the request. It applies to GET, POST, PUT and DELETE requests whose servlet path contains the
 * configured path. run() builds a User from the Spring Security authentication, resolves the
 * application id through DevApplicationService and, unless the user has the open-admin role, asks
 * DevAccountService to authorise the account. A failed check stops routing with a 403, while a
 * passing one adds the account name and application identification as headers to the routed
 * request.
 */
package com.mirario.institute.developer.center.gateway.zuul.filters.simple;

import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.mirario.infras.security.authentication.converter.InfrasUserConverter;
import com.mirario.infras.security.core.userdetails.InfrasUser;
import com.mirario.institute.developer.center.gateway.common.transmit.user.User;
import com.mirario.institute.developer.center.gateway.zuul.sa.backend.service.DevAccountService;
import com.mirario.institute.developer.center.gateway.zuul.sa.backend.service.DevApplicationService;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 访问能力集成API时，账户和应用的授权校验
 */
public class AccountAppAuthFilter extends ZuulFilter {
	private static final Logger log = LoggerFactory.getLogger(AccountAppAuthFilter.class);
	
	/**
	 * The path is matched with contains, so a servlet path holding it anywhere, e.g.
	 * /x/api/v1/abilityIntegrate/y, is filtered.
	 */
	@Value("${ability.integrate.path:/api/v1/abilityIntegrate}")
	private String filterPath;
	
	@Autowired
	private DevAccountService devAccountService;
	
	@Autowired
	DevApplicationService devApplicationService;
	
	@Autowired
    private InfrasUserConverter infrasUserConverter;
	
	@Override
	public String filterType() {
		return "pre";
	}

	@Override
	public int filterOrder() {
		return 0;
	}

	@Override
	public boolean shouldFilter() {
		RequestContext context = RequestContext.getCurrentContext();
		HttpServletRequest request = context.getRequest();
		String requestMethod = request.getMethod();
		String servletPath = request.getServletPath();
		if(servletPath.contains(filterPath)) {
			// Other methods such as OPTIONS, HEAD or PATCH skip the check and are routed without
			// the added headers.
			if(requestMethod.equalsIgnoreCase("get") || requestMethod.equalsIgnoreCase("post")
					|| requestMethod.equalsIgnoreCase("put") || requestMethod.equalsIgnoreCase("delete")) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}

	@Override
	public Object run() throws ZuulException {
		RequestContext context = RequestContext.getCurrentContext();
		HttpServletRequest request = context.getRequest();
        
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        InfrasUser infrasUser = infrasUserConverter.convert(authentication);
		
		User user = null;
		if(null != infrasUser) {
			try {
				user = new User(infrasUser.getUsername(), infrasUser.getRoles(), infrasUser.getAttributes());
				log.debug("user is: {}", user);
			}catch (Exception e) {
				log.warn("User get from header: error", e);
			}
		}
		
		// The header takes precedence; the applicationId parameter is read only when the header is
		// missing or empty.
		String applicationId = request.getHeader("X-Application-Id");
		if(StringUtils.isEmpty(applicationId)) {
			applicationId = request.getParameter("applicationId");
		}
		String appIdentification = devApplicationService.getApplicationIdentification(applicationId);
		// Every value must be present: e.g. a valid header with an id for which the service
		// returns no identification still yields a 403.
		if(StringUtils.isEmpty(applicationId) || StringUtils.isEmpty(appIdentification) || 
				null == user || StringUtils.isEmpty(user.getUsername()))
		{
			setError(context);
			return null;
		}
		
		//管理员跳过账户授权校验
		if(!user.getRoles().contains("open-admin"))
		{
			// Only users whose roles lack the exact string open-admin reach this call; a false
			// result is rejected exactly like missing input.
			boolean result = devAccountService.authAccount(user.getUsername(), appIdentification);
			if(result == false) {
				setError(context);
				return null;
			}
		}
		
		//把账户名称加入到http header中
		context.addZuulRequestHeader("X-Account-Name", user.getUsername());
        // The next header carries the identification returned by DevApplicationService, not the
        // raw id the client sent.
        log.debug("set to zuul header[X-Account-Name]={}:ok", user.getUsername());
        
        //把应用标识加入到http header中
        context.addZuulRequestHeader("X-App-Id", appIdentification);
        log.debug("set to zuul header[X-App-Id]={}:ok", appIdentification);
        
		
		return null;
	}	
	
	/**
	 * Used by every rejection path, so the client gets the same fixed 403 JSON body whether input
	 * was missing or the account was refused.
	 */
	private void setError(RequestContext context) {
		//过滤该请求，不对其进行路由
		context.setSendZuulResponse(false);
		//返回状态码和错误信息
		context.setResponseBody("{\"status\":403,\"message\":\"This account have no auth of this application! \"}");
		context.setResponseStatusCode(403);
	}

}
