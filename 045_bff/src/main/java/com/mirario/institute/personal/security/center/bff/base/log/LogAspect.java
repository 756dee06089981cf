/*
 * Spring AOP aspect that writes two kinds of JSON log records around the application's public
 * methods. Before each public method in controller or webapi packages, it builds an OperateLog at
 * INFO. Around every public method in controller, webapi, service and remote packages, it times
 * the call and builds a TraceTimeLog at TRACE, even when the call throws. Both paths read the
 * client IP and username from the request and user context holders. They unwrap Spring proxies
 * with getTarget to name the real class, then serialize the record with fastjson for SLF4J.
 * Controller and webapi methods therefore produce both records.
 */
package com.mirario.institute.personal.security.center.bff.base.log;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.context.request.HttpRequestContext;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.UserContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AdvisedSupport;
import org.springframework.aop.framework.AopProxy;
import org.springframework.aop.support.AopUtils;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class LogAspect {
	
	private static final Logger log = LoggerFactory.getLogger(LogAspect.class);
	
	/**
	 * The '..' after bff matches any depth, so a controller package anywhere under bff qualifies,
	 * together with all classes in its subpackages.
	 */
	@Pointcut("execution(public * com.mirario.institute.personal.security.center.bff..controller..*.*(..))")
    public void controllerAspect() {
    }
    
    @Pointcut("execution(public * com.mirario.institute.personal.security.center.bff..webapi..*.*(..))")
    public void apiAspect() {
    }
    
    @Pointcut("execution(public * com.mirario.institute.personal.security.center.bff..service..*.*(..))")
    public void serviceAspect() {
    }
    
    @Pointcut("execution(public * com.mirario.institute.personal.security.center.bff..remote..*.*(..))")
    public void remoteAspect() {
    }
    
    /**
     * Only doBefore uses this union, so service and remote calls get timing records but no operate
     * records.
     */
    @Pointcut("controllerAspect() || apiAspect()")
    public void operateLogAspect() {
    }
    
    @Before("operateLogAspect()")
    public void doBefore(JoinPoint joinPoint) throws Throwable {
    	
    	// 记录用户操作的日志
    	
    	long start = System.currentTimeMillis();
    	
    	// 日志类型(必须)
    	String logType = "operate";
    	// 日志发生的时间(当前时间，必须)
    	long logTime = start;
    	// 用户的客户端IP(必须)
    	String logClientIp = HttpRequestContext.getClientIp();
    	// 用户的登录账号(用户登录后，需确保有值，一般可以不为空)
    	String logAccount = UserContext.getUsername();
    	
		// The join point's target may itself be a Spring proxy; unwrapping it makes the class name
		// below the concrete bean class rather than a generated proxy class.
		Object target = getTarget(joinPoint.getTarget());
		String clazz = target.getClass().getName();
		String method = joinPoint.getSignature().getName();
		
		// 日志摘要内容一般格式: call 类名.方法名
		String logSummary = String.format("call %s.%s", clazz.substring(clazz.lastIndexOf(".") + 1), method);

		// Module starts as the simple class name, as in the summary: class com.x.UserController
		// with method list gives summary call UserController.list and module UserController. With
		// no dot, lastIndexOf returns -1 and the full name is kept.
		String module = clazz.substring(clazz.lastIndexOf(".") + 1);
		String operation = method;
		
		// 按方法名和参数类型定位具体方法，避免同名重载方法无法区分
		MethodSignature ms = (MethodSignature) joinPoint.getSignature();
		// getDeclaredMethod searches only the target class's own declarations, so for an inherited
		// method it throws NoSuchMethodException, which propagates out of doBefore.
		Method targetMethod = target.getClass().getDeclaredMethod(ms.getName(), ms.getParameterTypes());
		LogOperation op = targetMethod.getAnnotation(LogOperation.class);
		if (op != null) {
			// Annotation values replace the defaults only when non-empty. For operation, a
			// non-empty operation attribute wins; otherwise value is taken even if it is empty.
			module = StringUtils.isEmpty(op.module()) ? module : op.module();
			operation = StringUtils.isEmpty(op.operation()) ? op.value() : op.operation();
		}
		
		// 日志详情(必须)
		JSONObject logDetail = new JSONObject();
		logDetail.put("class", clazz);
		logDetail.put("method", method);
		logDetail.put("module", module);
		logDetail.put("operation", operation);
    	
		// The six-argument factory sets level INFO and rank NORMAL.
		OperateLog operateLog = OperateLog.of(logType, logTime, logClientIp, logAccount, logSummary, logDetail);
		
		// 格式： ${@日志内容实体}
		log.info("{}", JSONObject.toJSONString(operateLog));
    }
	
	@Pointcut("controllerAspect() || apiAspect() || serviceAspect() || remoteAspect()")
	public void traceTimeAspect() {
    }
	
	/**
	 * The result or exception of the call passes through unchanged, and in both cases the finally
	 * block emits a record with the timing and outcome.
	 */
	@Around("traceTimeAspect()")
    public Object doAround(ProceedingJoinPoint joinPoint) throws Throwable {
		
		long start = System.currentTimeMillis();
		boolean success = true;
		String errMessage = null;
		
		try {
			
			Object obj = joinPoint.proceed();
			
			success = true;
			return obj;
		} catch(Throwable e) {
			
			success = false;
			// Only the message is kept, which may be null. The original throwable is rethrown as
			// is.
			errMessage = e.getMessage();
			throw e;
		} finally {

	        long end = System.currentTimeMillis();
	        
	        // 日志类型(必须)
	        String logType = "trace_time";
	        // 日志发生的时间(开始时间，必须)
	        long logTime = start;
	        // 用户的客户端IP(必须)
	        String logClientIp = HttpRequestContext.getClientIp();
	        // 用户的登录账号(用户登录后，需确保有值，一般可以不为空)
	        String logAccount = UserContext.getUsername();
	        
	        // An exception thrown from this reflection inside finally would replace any exception
	        // coming from proceed.
	        Object target = getTarget(joinPoint.getTarget());
	        String clazz = target.getClass().getName();
	        String method = joinPoint.getSignature().getName();
	        
	        // 日志摘要内容一般格式: call 类名.方法名
	        String logSummary = String.format("call %s.%s", clazz.substring(clazz.lastIndexOf(".") + 1), method);
	        
			// 日志详情(必须)
			JSONObject logDetail = new JSONObject();
			logDetail.put("class", clazz);
			logDetail.put("method", method);
			logDetail.put("startAt", start);
			logDetail.put("finishAt", end);
			// Both times are epoch milliseconds, so a start of 1000 and an end of 1250 give a
			// timeElapse of 250.
			logDetail.put("timeElapse", end - start);
			logDetail.put("success", success);
			logDetail.put("errMessage", errMessage);
			
			// log.trace writes only when this logger is enabled for TRACE, but the JSON string is
			// built on every call because it is an argument.
			TraceTimeLog traceTimeLog = TraceTimeLog.of(logType, logTime, logClientIp, logAccount, logSummary, logDetail);
			
			// 格式： ${@日志内容实体}
			log.trace("{}", JSONObject.toJSONString(traceTimeLog));
		}
	}
	
	// 获取代理对象背后的目标对象(区分JDK动态代理和Cglib代理)
	public Object getTarget(Object proxy) throws Exception{
		// Returns non-proxies unchanged. Only one proxy layer is removed, so a target that is
		// itself a proxy comes back still wrapped.
		if (!AopUtils.isAopProxy(proxy)) {
			return proxy;// 不是代理对象
		}                                               
		if (AopUtils.isJdkDynamicProxy(proxy)) {
			return getJdkDynamicProxyTargetObject(proxy);
		} else { //cglib
			return getCglibProxyTargetObject(proxy);
		}
	}
	
	private Object getCglibProxyTargetObject(Object proxy) throws Exception{
		// The code expects a CGLIB proxy's first callback field to hold Spring's interceptor,
		// whose private advised field gives the AdvisedSupport and its target source.
		Field h = proxy.getClass().getDeclaredField("CGLIB$CALLBACK_0");
		h.setAccessible(true);
		Object dynamicAdvisedInterceptor = h.get(proxy);
		Field advised = dynamicAdvisedInterceptor.getClass().getDeclaredField("advised");
		advised.setAccessible(true);
		Object target = ((AdvisedSupport)advised.get(dynamicAdvisedInterceptor)).getTargetSource().getTarget();
		return target;
	}
    
    private Object getJdkDynamicProxyTargetObject(Object proxy) throws Exception{
		// A JDK proxy extends java.lang.reflect.Proxy, whose field h holds the invocation handler.
		// The cast assumes that handler is Spring's AopProxy with an advised field.
		Field h = proxy.getClass().getSuperclass().getDeclaredField("h");
		h.setAccessible(true);
		AopProxy aopProxy = (AopProxy) h.get(proxy);
		Field advised = aopProxy.getClass().getDeclaredField("advised");
		advised.setAccessible(true);
		Object target = ((AdvisedSupport)advised.get(aopProxy)).getTargetSource().getTarget();
		return target;
	}
}
