package com.mirario.institute.license.service;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.license.constants.ControlType;
import com.mirario.institute.license.constants.LicenseConstant;
import com.mirario.institute.license.license.AuthClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.PostConstruct;

import net.newcapec.gas.util.ByteUtils;
import net.newcapec.gas.util.UUIDUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * Answers from the system licence whether a function is open, what its parameter is and whether it
 * is a value-added one. The licence is the one the licence server confirms (login, then
 * checksysauthstatus with a fresh random challenge); it is asked again once the last answer is
 * older than license.checkInterval. A function is open when the licence is in force, its
 * subsystem is granted and unexpired, and the granted edition (limited, standard, ultimate)
 * includes the function. Until this bean has initialized, no function is open.
 */
public class LicenseControl {
	private static final Logger log = LoggerFactory.getLogger(LicenseControl.class);

	@Value("${license.serverUrl:http://127.0.0.1:8110/}")
	private String serverUrl;

	@Value("${license.custCode:}")
	private String custCode;

	@Value("${license.checkInterval:60000}")
	private long checkInterval;

	private static AuthClient authClient;
	private static long interval;
	private static AuthClient.AuthInfo authInfo;
	private static long checkedAt;

	@PostConstruct
	public void postConstruct() {
		log.info("LicenseControl init, licence server is {}", serverUrl);
		synchronized (LicenseControl.class) {
			authClient = new AuthClient(serverUrl, LicenseConstant.SYS_ID, LicenseConstant.SYS_PWD, custCode);
			interval = checkInterval;
			checkedAt = 0;
		}
	}

	/**
	 * 某一特定功能是否开放？ A null func (not in the config file) is never open.
	 */
	public static boolean switchFunc(LicenseConstant.Func func) {
		if (func == null) {
			return false;
		}
		AuthClient.AuthInfo info = authInfo();
		if (info == null || expired(info.getInvalidDate())) {
			return false;
		}
		for (AuthClient.SubAuthInfo sub : info.getSubSysGrant()) {
			if (func.getSubsysId() != null && func.getSubsysId().equals(sub.getSubSysCode())) {
				return !expired(sub.getSubSysExpireDate()) && inEdition(func, sub.getSubSysType());
			}
		}
		return false;
	}

	/**
	 * 某一特定功能的参数是多少？ The value the licence's extension info gives under the funcId, for an
	 * open PARAM function; null otherwise.
	 */
	public static String paramFunc(LicenseConstant.Func func) {
		if (func == null || func.getControlType() != ControlType.PARAM || !switchFunc(func)) {
			return null;
		}
		AuthClient.AuthInfo info = authInfo();
		String extInfo = info == null ? null : info.getExtInfo();
		return extInfo == null ? null : JSON.parseObject(extInfo).getString(func.getFuncId());
	}

	/**
	 * 某一特定功能是否是增值功能？ True for an open PREMIUM function.
	 */
	public static boolean premiumFunc(LicenseConstant.Func func) {
		return func != null && func.getControlType() == ControlType.PREMIUM && switchFunc(func);
	}

	private static synchronized AuthClient.AuthInfo authInfo() {
		if (authClient == null) {
			return null;
		}
		long now = System.currentTimeMillis();
		if (checkedAt == 0 || now - checkedAt >= interval) {
			authInfo = check();
			checkedAt = now;
		}
		return authInfo;
	}

	/**
	 * The licence the server confirms, or null when it refuses.
	 */
	private static AuthClient.AuthInfo check() {
		AuthClient.LoginResp login = authClient.login();
		if (!login.isStatus()) {
			log.warn("licence server refused login: {} {}", login.getCode(), login.getMsg());
			return null;
		}
		String randomData = ByteUtils.byteArray2DoubleHexString(UUIDUtils.get16UUID().getBytes());
		AuthClient.CheckSysAuthStatusResp resp = authClient.checkSysAuthStatus(new Date(), login.getToken(), randomData);
		if (!resp.isStatus()) {
			log.warn("licence server refused the system licence: {} {}", resp.getCode(), resp.getMsg());
			return null;
		}
		return authClient.decryptAuthInfo(randomData, resp.getAuthInfo());
	}

	private static boolean inEdition(LicenseConstant.Func func, String edition) {
		if (LicenseConstant.VERSION_LIMITED.equals(edition)) {
			return func.isLimited();
		}
		if (LicenseConstant.VERSION_STANDARD.equals(edition)) {
			return func.isStandard();
		}
		if (LicenseConstant.VERSION_ULTIMATE.equals(edition)) {
			return func.isUltimate();
		}
		return false;
	}

	/**
	 * A date is compared by its digits (yyyyMMdd[HHmmss]) with now; a missing date counts as
	 * expired.
	 */
	private static boolean expired(String date) {
		String digits = date == null ? "" : date.replaceAll("\\D", "");
		if (digits.isEmpty()) {
			return true;
		}
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return digits.compareTo(now.substring(0, Math.min(digits.length(), now.length()))) < 0;
	}
}
