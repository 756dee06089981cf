package com.mirario.institute.license;

import com.mirario.institute.license.constants.LicenseConstant;
import com.mirario.institute.license.service.LicenseControl;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Enforces @LicenseControlSwitch: before a method of an annotated class, or an annotated method,
 * runs, the class's and the method's annotations must each have at least one of their funcs
 * switched on (funcIds missing from the config file are off); otherwise the call is refused with
 * an IllegalStateException naming the funcs.
 */
@Aspect
public class LicenseControlSwitchAspect {
	private static final Logger log = LoggerFactory.getLogger(LicenseControlSwitchAspect.class);

	@Before("@within(com.mirario.institute.license.LicenseControlSwitch) || @annotation(com.mirario.institute.license.LicenseControlSwitch)")
	public void before(JoinPoint joinPoint) {
		Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
		check(AnnotationUtils.findAnnotation(AopUtils.getTargetClass(joinPoint.getTarget()), LicenseControlSwitch.class));
		check(AnnotationUtils.findAnnotation(method, LicenseControlSwitch.class));
	}

	private void check(LicenseControlSwitch licenseControlSwitch) {
		if (licenseControlSwitch == null) {
			return;
		}
		String[] funcs = licenseControlSwitch.funcs();
		for (String funcId : funcs) {
			if (LicenseControl.switchFunc(LicenseConstant.funcMap.get(funcId))) {
				return;
			}
		}
		log.warn("不支持{}", Arrays.toString(funcs));
		throw new IllegalStateException("不支持" + Arrays.toString(funcs));
	}
}
