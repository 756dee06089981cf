/*
 * Default helpers shared by validator implementations: copying an authentication log into an
 * abnormal-authentication record tagged with a type, converting a period and its unit code into
 * milliseconds, and unwrapping the acknowleged/data envelope of a remote call result.
 */
package com.mirario.institute.cas.sa.domain.log.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.common.util.MapBeanUtils;
import com.mirario.institute.cas.sa.domain.log.entity.AbnormalAuthnLog;
import com.mirario.institute.cas.sa.domain.log.entity.AuthenticationLog;
import com.mirario.institute.cas.sa.domain.log.exception.ServiceValidatorException;

public interface CommonValidator {
	
	default AbnormalAuthnLog authenticationLog2abnormalAuthnLog(AuthenticationLog authenticationLog, String abnormalType) {
		AbnormalAuthnLog abnormalAuthnLog = new AbnormalAuthnLog();
		abnormalAuthnLog.setUsername(authenticationLog.getUsername());
		abnormalAuthnLog.setIp(authenticationLog.getIp());
		abnormalAuthnLog.setIpArea(authenticationLog.getIpArea());
		abnormalAuthnLog.setUserAgent(authenticationLog.getUserAgent());
		abnormalAuthnLog.setFingerprintId(authenticationLog.getFingerprintId());
		abnormalAuthnLog.setDeviceId(authenticationLog.getDeviceId());
		abnormalAuthnLog.setGeoLocation(authenticationLog.getGeoLocation());
		abnormalAuthnLog.setAuthnType(authenticationLog.getAuthnType());
		abnormalAuthnLog.setAuthnTime(authenticationLog.getAuthnTime());
		abnormalAuthnLog.setAbnormalType(abnormalType);
		return abnormalAuthnLog;
	}
	
	/**
	 * periodType selects the unit: 0 seconds, 1 minutes, 2 hours, 3 days, and any other code gives
	 * 0. For example, type 2 with period 3 gives 3*60*60*1000 = 10,800,000. Both arguments are
	 * unboxed, so a null throws NullPointerException.
	 */
	default long getPeriodInMillis(Integer periodType, Long period) {
		long periodInMillis = 0;
		if (0 == periodType) {
			periodInMillis = period * 1000;
		} else if (1 == periodType) {
			periodInMillis = period * 60 * 1000;
		} else if (2 == periodType) {
			periodInMillis = period * 60 * 60 * 1000;
		} else if (3 == periodType) {
			periodInMillis = period * 24 * 60 * 60 * 1000;
		}
		return periodInMillis;
	}
	
	/**
	 * Throws when acknowleged is false, returns the data object when it is present and non-empty,
	 * and returns null when the result has no data key.
	 */
	default JSONObject checkFeignResult(JSONObject mapBean) {
		boolean acknowleged = MapBeanUtils.getBoolean(mapBean, "acknowleged");
		if(!acknowleged) {
			throw new ServiceValidatorException().newInstance("acknowleged.is.empty  happen error");
		}
		if (mapBean.containsKey("data")) {
			JSONObject dataMap = mapBean.getJSONObject("data");
			if (dataMap.isEmpty()) {
				throw new ServiceValidatorException().newInstance("data.is.empty  data.must.not.empty");
			}
			return dataMap;
		}
		return null;
	}
}
