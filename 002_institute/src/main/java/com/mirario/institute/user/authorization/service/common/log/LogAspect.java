/*
 * Spring AOP aspect that writes JSON log lines for public methods in controller, webapi, apis,
 * service and repository packages under the authorization service package. Entry-point methods
 * (controller, webapi, apis) get an INFO operate record before each call, naming the unwrapped
 * target class and method plus a module and operation that a LogOperation annotation can override.
 * Every matched method is also timed by around advice, which logs start, finish, elapsed time and
 * success or the thrown message, but only when TRACE is enabled. Both paths read client IP and
 * username from context holders and unwrap Spring proxies by reflection.
 */
package com.mirario.institute.user.authorization.service.common.log;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.context.request.HttpRequestContext;
import com.mirario.institute.common.transmit.user.UserContext;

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

/**
 * Registered as a bean so Spring applies its advice; the pointcuts below match by package pattern
 * alone, and the service and repository patterns cover only classes directly in those packages.
 */
@Component
@Aspect
public class LogAspect {

	private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

	/**
     * 切点 Controller
     */
    @Pointcut("execution(public * com.mirario.institute.user.authorization.service..controller..*.*(..))")
    public void controllerAspect() {
    }
    
    /**
     * 切点 WebApi
     */
    @Pointcut("execution(public * com.mirario.institute.user.authorization.service..webapi..*.*(..))")
    public void webapiAspect() {
    }
    
    /**
     * 切点 Api
     */
    @Pointcut("execution(public * com.mirario.institute.user.authorization.service..apis..*.*(..))")
    public void apisAspect() {
    }
    
    /**
     * 切点 Service
     */
    @Pointcut("execution(public * com.mirario.institute.user.authorization.service..service.*.*(..))")
    public void serviceAspect() {
    }
    
    /**
     * 切点 Repository
     */
    @Pointcut("execution(public * com.mirario.institute.user.authorization.service..repository.*.*(..))")
    public void repoAspect() {
    }
	
	/**
	 * 切面 - 操作日志
	 */
	@Pointcut("controllerAspect() || webapiAspect() || apisAspect()")
	public void operateLogAspect(){
	}

	/**
	 * Runs before controller, webapi and apis methods only, so it never sees return values or
	 * exceptions; it logs one operate record at INFO per call.
	 */
	@Before("operateLogAspect()")
    public void doBefore(JoinPoint joinPoint) throws Throwable {
        
		long start = System.currentTimeMillis();
		
		String logType = "operate";
		long logTime = start;
		String logClientIp = HttpRequestContext.getClientIp();
		String logAccount = UserContext.getUsername();
		
		// Unwraps the proxy so the logged class is the real bean class rather than a generated
		// proxy class, and so the annotation lookup below reads the bean's own method.
		Object target = getTarget(joinPoint.getTarget());
		String clazz = target.getClass().getName();
		String method = joinPoint.getSignature().getName();
        // Simple class name: for a.b.FooController, lastIndexOf('.') is 3 and substring(4) gives
        // FooController; a name with no dot gives -1+1=0, the whole name.
        String module = clazz.substring(clazz.lastIndexOf(".") + 1);
        String operation = method;
        
        MethodSignature ms = (MethodSignature) joinPoint.getSignature();
        // Searches only methods declared on the target class itself, matched by name and parameter
        // types.
        Method targetMethod = target.getClass().getDeclaredMethod(ms.getName(), ms.getParameterTypes());
        LogOperation op = targetMethod.getAnnotation(LogOperation.class);
        if(op != null) {
        	// A blank module keeps the class-name default; for operation, a blank operation()
        	// falls back to value(), so with operation empty and value "login" the record says
        	// "login".
        	module = StringUtils.isEmpty(op.module()) ? module : op.module();
        	operation = StringUtils.isEmpty(op.operation()) ? op.value() : op.operation();
        }
        
        // Uses the simple class name, not any module override, so summaries stay uniform.
        String logSummary = String.format("call %s.%s", clazz.substring(clazz.lastIndexOf(".") + 1), method);
        
		JSONObject logDetail = new JSONObject();
		logDetail.put("class", clazz);
		logDetail.put("method", method);
		logDetail.put("module", module);
		logDetail.put("operation", operation);
		
		OperateLog l = OperateLog.of(logType, logTime, logClientIp, logAccount, logSummary, logDetail);
		
		// The whole record is serialized to one JSON string so each call yields a single log line.
		log.info("{}", JSONObject.toJSONString(l));
		
	}

    /**
	 * 切面 - 时间追踪日志
	 */
	@Pointcut("controllerAspect() || webapiAspect() || apisAspect() || serviceAspect() || repoAspect()")
	public void traceTimeAspect(){
	}
	
    /**
     * Wraps every matched method, service and repository ones included; the result or exception
     * passes through unchanged.
     */
    @Around("traceTimeAspect()")
    public Object doAround(ProceedingJoinPoint joinPoint) throws Throwable {
    	
    	long start = System.currentTimeMillis();
		
    	// These are set in the catch block so the finally block can report the outcome of both
    	// paths.
    	boolean success = true;
    	String errMessage = null;
    	try {
    		Object result = joinPoint.proceed();
    		return result;
    	}catch(Throwable e) {
    		success = false;
    		errMessage = e.getMessage();
    		// Rethrows the original Throwable so callers see the same failure the target raised.
    		throw e;
    	}finally {
    		
    		// Runs in finally so normal returns and exceptions are both recorded; all context
    		// lookups and proxy unwrapping are skipped unless TRACE is on.
    		if(log.isTraceEnabled()) {
	    		// 记录追踪日志
	    		long end = System.currentTimeMillis();
	    		
	    		String logType = "trace_time";
	    		long logTime = start;
	    		String logClientIp = HttpRequestContext.getClientIp();
	    		String logAccount = UserContext.getUsername();
	    		Object target = getTarget(joinPoint.getTarget());
	    		String clazz = target.getClass().getName();
	    		String method = joinPoint.getSignature().getName();
	            String logSummary = String.format("call %s.%s", clazz.substring(clazz.lastIndexOf(".") + 1), method);
	            JSONObject logDetail = new JSONObject();
	    		logDetail.put("class", clazz);
	    		logDetail.put("method", method);
	    		logDetail.put("startAt", start);
	    		logDetail.put("finishAt", end);
	    		// Wall-clock milliseconds including any nested advised calls: start 1000 and end
	    		// 1250 give 250.
	    		logDetail.put("timeElapse", end - start);
	    		logDetail.put("success", success);
	    		logDetail.put("errMessage", errMessage);
	    		
	    		TraceTimeLog l = TraceTimeLog.of(logType, logTime, logClientIp, logAccount, logSummary, logDetail);
	    		
	    		log.trace("{}", JSONObject.toJSONString(l));
    		}
    	}
    	
    }
    
    
    /**
     * Returns the object itself when it is not a Spring AOP proxy; otherwise picks JDK or CGLIB
     * unwrapping and removes one proxy layer.
     */
    public Object getTarget(Object proxy) throws Exception {
		if (!AopUtils.isAopProxy(proxy)) {
			return proxy;// 不是代理对象
		}
		if (AopUtils.isJdkDynamicProxy(proxy)) {
			return getJdkDynamicProxyTargetObject(proxy);
		} else { // cglib
			return getCglibProxyTargetObject(proxy);
		}
	}

	/**
	 * Reads the generated field CGLIB$CALLBACK_0, takes its advised field as an AdvisedSupport and
	 * asks its TargetSource for the target; throws a reflection exception if those fields are
	 * absent.
	 */
	private Object getCglibProxyTargetObject(Object proxy) throws Exception {
		Field h = proxy.getClass().getDeclaredField("CGLIB$CALLBACK_0");
		h.setAccessible(true);
		Object dynamicAdvisedInterceptor = h.get(proxy);
		Field advised = dynamicAdvisedInterceptor.getClass().getDeclaredField("advised");
		advised.setAccessible(true);
		Object target = ((AdvisedSupport) advised.get(dynamicAdvisedInterceptor)).getTargetSource().getTarget();
		return target;
	}

	/**
	 * A JDK proxy's superclass is java.lang.reflect.Proxy, whose field h holds the invocation
	 * handler; it is cast to AopProxy and its advised field yields the TargetSource.
	 */
	private Object getJdkDynamicProxyTargetObject(Object proxy) throws Exception {
		Field h = proxy.getClass().getSuperclass().getDeclaredField("h");
		h.setAccessible(true);
		AopProxy aopProxy = (AopProxy) h.get(proxy);
		Field advised = aopProxy.getClass().getDeclaredField("advised");
		advised.setAccessible(true);
		Object target = ((AdvisedSupport) advised.get(aopProxy)).getTargetSource().getTarget();
		return target;
	}
    
}
