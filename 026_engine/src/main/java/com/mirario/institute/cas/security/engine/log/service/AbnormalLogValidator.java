/*
 * Decides whether a just-logged login or ticket event breaks an abnormal rule, and records the
 * event when it does. For a login count rule, it fetches the security strategy and picks the
 * threshold and time window for the rule type. It then asks the authentication log repository
 * about matching rows in that window. A hit is copied into the abnormal log, and the account or IP
 * is locked through the remote lock and account services. Ticket rules take their numbers from
 * properties and only write a ticket abnormal row. Both validate methods catch and log every
 * exception, so a failed check never reaches the caller.
 */
package com.mirario.institute.cas.security.engine.log.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.sa.domain.abnormalLog.entity.TicketAbnormalLog;
import com.mirario.institute.cas.sa.domain.abnormalLog.repository.TicketAbnormalLogRepository;
import com.mirario.institute.cas.sa.domain.abnormalLog.service.AbnormalValidator;
import com.mirario.institute.cas.sa.domain.log.entity.AuthenticationLog;
import com.mirario.institute.cas.sa.domain.log.entity.ServiceAccessLog;
import com.mirario.institute.cas.sa.domain.log.repository.ServiceAccessLogRepository;
import com.mirario.institute.cas.sa.domain.log.service.CommonValidator;
import com.mirario.institute.cas.security.engine.log.feign.AccountLockHistoryServiceFeign;
import com.mirario.institute.cas.security.engine.log.feign.AccountServiceFeign;
import com.mirario.institute.cas.security.engine.log.feign.IpLockHistoryServiceFeign;
import com.mirario.institute.cas.security.engine.log.feign.SecurityStrategyServiceFeign;
import com.mirario.institute.cas.security.engine.log.repository.AbnormalAuthnLogRepository;
import com.mirario.institute.cas.security.engine.log.repository.AuthenticationLogRepository;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountLockHistoryCreateRequest;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUpdateRequest;
import com.mirario.institute.cas.security.engine.log.vo.request.IpLockHistoryCreateRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Checks the logs against the abnormal rules. The login rules 1-3 take their thresholds, periods
 * and freeze lengths from the security strategy at cas-server-sa-api: a broken rule is kept as an
 * AbnormalAuthnLog and locks the account (1, 3) or the IP (2) for the freeze length. Rule 4 marks a
 * login with a user agent the account never succeeded with before. The ticket rules 11, 21 and 22
 * take theirs from the settings and are kept as TicketAbnormalLog.
 */
@Service
public class AbnormalLogValidator implements AbnormalValidator, CommonValidator {

	private static final Logger log = LoggerFactory.getLogger(AbnormalLogValidator.class);

	/**
	 * The probes and filters below match AuthenticationLog.authnResult against these codes.
	 */
	public static final String AUTHN_RESULT_SUCCESS = "1";
	public static final String AUTHN_RESULT_FAIL = "2";

	/**
	 * The two ticket validation rules filter on the not-validated code, passed as validateResult.
	 */
	public static final String VALIDATE_RESULT_VALIDATED = "1";
	public static final String VALIDATE_RESULT_NOT_VALIDATED = "2";

	@Autowired
	private AuthenticationLogRepository authenticationLogRepository;

	@Autowired
	private AbnormalAuthnLogRepository abnormalAuthnLogRepository;

	@Autowired
	private ServiceAccessLogRepository serviceAccessLogRepository;

	@Autowired
	private TicketAbnormalLogRepository ticketAbnormalLogRepository;

	@Autowired
	private SecurityStrategyServiceFeign securityStrategyServiceFeign;

	@Autowired
	private AccountLockHistoryServiceFeign accountLockHistoryServiceFeign;

	@Autowired
	private IpLockHistoryServiceFeign ipLockHistoryServiceFeign;

	@Autowired
	private AccountServiceFeign accountServiceFeign;

	/**
	 * Id of the security strategy fetched on every login count check; it defaults to 1.
	 */
	@Value("${security-engine.security-strategy.id:1}")
	private String securityStrategyId;

	/**
	 * Defaults: 20 within 1 period of type 1 for tgt-grant-st, 10 within 1 of type 2 for
	 * st-validate-fail, and 0 within 1 of type 1 for st-validate-notuse. getPeriodInMillis turns
	 * the period and its type into milliseconds.
	 */
	@Value("${security-engine.abnormal.tgt-grant-st.threshold:20}")
	private int tgtGrantStThreshold;
	@Value("${security-engine.abnormal.tgt-grant-st.period:1}")
	private long tgtGrantStPeriod;
	@Value("${security-engine.abnormal.tgt-grant-st.period-type:1}")
	private int tgtGrantStPeriodType;

	@Value("${security-engine.abnormal.st-validate-fail.threshold:10}")
	private int stValidateFailThreshold;
	@Value("${security-engine.abnormal.st-validate-fail.period:1}")
	private long stValidateFailPeriod;
	@Value("${security-engine.abnormal.st-validate-fail.period-type:2}")
	private int stValidateFailPeriodType;

	@Value("${security-engine.abnormal.st-validate-notuse.threshold:0}")
	private int stValidateNotuseThreshold;
	@Value("${security-engine.abnormal.st-validate-notuse.period:1}")
	private long stValidateNotusePeriod;
	@Value("${security-engine.abnormal.st-validate-notuse.period-type:1}")
	private int stValidateNotusePeriodType;

	// Both interfaces give the same rule.
	@Override
	public long getPeriodInMillis(Integer periodType, Long period) {
		// Delegates to AbnormalValidator's default, so one definition serves both interfaces.
		return AbnormalValidator.super.getPeriodInMillis(periodType, period);
	}

	/**
	 * Login rules; startTime is the time of the login just logged.
	 */
	@Override
	public void validate(String username, String clientIp, long startTime, String validateType) {
		try {
			// The user-agent rule returns before the strategy is fetched, so it does not depend on
			// the strategy service.
			if (VALIDATE_TYPE_LOGIN_AGENT.equals(validateType)) {
				validateAgent(username);
				return;
			}
			// The strategy is fetched anew on every call, so a changed strategy applies to the
			// next login.
			JSONObject strategy = checkFeignResult(securityStrategyServiceFeign.getSecurityStrategy(securityStrategyId));
			Map<String, Object> mapBean = new HashMap<>();
			Integer threshold;
			String subject;
			if (VALIDATE_TYPE_LOGIN_ACCOUNT.equals(validateType)) {
				threshold = strategy.getInteger("accountLoginThreshold");
				subject = "同一用户登录次数";
				mapBean.put("username", username);
			} else if (VALIDATE_TYPE_LOGIN_IP.equals(validateType)) {
				threshold = strategy.getInteger("ipLoginThreshold");
				subject = "同一IP登录次数";
				mapBean.put("ip", clientIp);
			} else if (VALIDATE_TYPE_LOGIN_ACCOUNT_FAIL.equals(validateType)) {
				threshold = strategy.getInteger("errAccountFreezeThreshold");
				subject = "同一用户登录失败次数";
				mapBean.put("username", username);
				mapBean.put("authnResult", AUTHN_RESULT_FAIL);
			} else {
				// Any other validate type is ignored.
				return;
			}
			// The IP rule has its own period; the two account rules share the account's.
			String periodKey = VALIDATE_TYPE_LOGIN_IP.equals(validateType) ? "ipThresholdPeriod" : "accountThresholdPeriod";
			Long period = strategy.getLong(periodKey);
			// The type key is the period key plus Type, for example ipThresholdPeriod and
			// ipThresholdPeriodType.
			Integer periodType = strategy.getInteger(periodKey + "Type");
			// If the strategy lacks any of these three values, the rule is skipped rather than
			// failing.
			if (threshold == null || period == null || periodType == null) {
				return;
			}
			// The window is counted back from the login: if getPeriodInMillis gives 600000 and
			// startTime is 5000000, only rows from 4400000 on are in range.
			mapBean.put("authnTimeInMillis", startTime - getPeriodInMillis(periodType, period));

			// A null answer means the rule was not broken and ends the check; a non-null log is
			// the row that gets copied into the abnormal log.
			AuthenticationLog authenticationLog = authenticationLogRepository.validate(threshold, mapBean, validateType);
			if (authenticationLog == null) {
				return;
			}
			// The abnormal row is written before any lock, so it is kept even if a lock call below
			// throws.
			abnormalAuthnLogRepository.insert(authenticationLog2abnormalAuthnLog(authenticationLog, validateType));
			// The same reason text goes to the info log and to the lock record.
			String reason = getPeriodInfo(periodType, period) + "内" + subject + "达到" + threshold + "次";
			log.info("abnormal login {}: {} {} {}", validateType, username, clientIp, reason);

			// Each rule locks with its own freeze settings: the login count rule uses
			// freezeAccountPeriod*, the IP rule uses freezeIpPeriod*, and the failed-login rule
			// uses accountFreezePeriod*.
			if (VALIDATE_TYPE_LOGIN_ACCOUNT.equals(validateType)) {
				lockAccount(username, strategy.getInteger("freezeAccountPeriodType"), strategy.getLong("freezeAccountPeriod"), reason);
			} else if (VALIDATE_TYPE_LOGIN_IP.equals(validateType)) {
				lockIp(clientIp, strategy.getInteger("freezeIpPeriodType"), strategy.getLong("freezeIpPeriod"), reason);
			} else {
				lockAccount(username, strategy.getInteger("accountFreezePeriodType"), strategy.getLong("accountFreezePeriod"), reason);
			}
		} catch (Exception e) {
			// This also catches errors from the remote strategy, lock and account calls, which are
			// logged as warnings.
			log.warn("validate {} of {} / {} failed: {}", validateType, username, clientIp, e.toString());
		}
	}

	/**
	 * Rule 4: the account's latest successful login used a user agent that none of its earlier
	 * successful logins used.
	 */
	private void validateAgent(String username) {
		AuthenticationLog probe = new AuthenticationLog();
		probe.setUsername(username);
		probe.setAuthnResult(AUTHN_RESULT_SUCCESS);
		// The probe selects every successful login of the user; a single page of size 1, sorted
		// newest first, gives the latest login, while getTotalElements still counts every match.
		Page<AuthenticationLog> latest = authenticationLogRepository.findAll(Example.of(probe),
				PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "authnTime")));
		// With fewer than two successes there is no earlier login to compare against; a null agent
		// cannot be matched, because the probe would ignore it.
		if (latest.getTotalElements() < 2 || latest.getContent().get(0).getUserAgent() == null) {
			return;
		}
		AuthenticationLog authenticationLog = latest.getContent().get(0);
		probe.setUserAgent(authenticationLog.getUserAgent());
		// The agent narrows the probe. For example, with five successes where the latest used
		// agent B and the rest used A, the count for B is 1 and the rule fires; a sixth login with
		// B counts 2 and does not fire.
		if (authenticationLogRepository.count(Example.of(probe)) == 1) {
			abnormalAuthnLogRepository.insert(authenticationLog2abnormalAuthnLog(authenticationLog, VALIDATE_TYPE_LOGIN_AGENT));
			log.info("abnormal login 4: {} with new user agent {}", username, authenticationLog.getUserAgent());
		}
	}

	/**
	 * Ticket rules: 11 counts the service tickets granted under the log's ticket-granting ticket,
	 * 21 and 22 the service tickets of the log's service that were not validated.
	 */
	public void validate(ServiceAccessLog serviceAccessLog, String validateType) {
		try {
			Map<String, Object> mapBean = new HashMap<>();
			int threshold;
			long period;
			int periodType;
			String abnormalObj;
			String subject;
			if (VALIDATE_TYPE_TGT_GRANT_ST.equals(validateType)) {
				threshold = tgtGrantStThreshold;
				period = tgtGrantStPeriod;
				periodType = tgtGrantStPeriodType;
				// For the grant rule the abnormal object is the user, and rows are counted per
				// ticket-granting ticket.
				abnormalObj = serviceAccessLog.getUsername();
				subject = "同一登录访问应用次数";
				mapBean.put("ticketGrantingTicketId", serviceAccessLog.getTicketGrantingTicketId());
			} else if (VALIDATE_TYPE_ST_VALIDATE_FAIL.equals(validateType) || VALIDATE_TYPE_ST_VALIDATE_NOTUSE.equals(validateType)) {
				boolean fail = VALIDATE_TYPE_ST_VALIDATE_FAIL.equals(validateType);
				threshold = fail ? stValidateFailThreshold : stValidateNotuseThreshold;
				period = fail ? stValidateFailPeriod : stValidateNotusePeriod;
				periodType = fail ? stValidateFailPeriodType : stValidateNotusePeriodType;
				// For the two validation rules the abnormal object is the service; both filter on
				// not-validated rows, and the repository tells them apart by validateType.
				abnormalObj = serviceAccessLog.getAccessService();
				subject = fail ? "应用ST验证失败次数" : "应用ST生成后未使用次数";
				mapBean.put("accessService", serviceAccessLog.getAccessService());
				mapBean.put("validateResult", VALIDATE_RESULT_NOT_VALIDATED);
			} else {
				return;
			}
			// Without an accessing time, the window is counted back from the current time.
			long time = serviceAccessLog.getAccessingTime() != null ? serviceAccessLog.getAccessingTime().getTime() : System.currentTimeMillis();
			mapBean.put("accessingTimeInMillis", time - getPeriodInMillis(periodType, period));

			// Only whether the answer is null matters; the returned row is not used.
			if (serviceAccessLogRepository.validate(threshold, mapBean, validateType) == null) {
				return;
			}
			TicketAbnormalLog ticketAbnormalLog = new TicketAbnormalLog();
			ticketAbnormalLog.setAbnormalType(validateType);
			ticketAbnormalLog.setAbnormalObj(abnormalObj);
			// abnormalTime is the time of detection, not the time of the access.
			ticketAbnormalLog.setAbnormalTime(new Date());
			ticketAbnormalLog.setAbnormalReason(getPeriodInfo(periodType, period) + "内" + subject + "超过" + threshold + "次");
			ticketAbnormalLogRepository.insert(ticketAbnormalLog);
			log.info("abnormal ticket {}: {} {}", validateType, abnormalObj, ticketAbnormalLog.getAbnormalReason());
		} catch (Exception e) {
			// The service ticket id identifies the event in the warning.
			log.warn("validate {} of {} failed: {}", validateType, serviceAccessLog.getServiceTicketId(), e.toString());
		}
	}

	/**
	 * Locks the account for the freeze length: a lock history, and the account marked locked.
	 */
	private void lockAccount(String username, Integer periodType, Long period, String reason) {
		Date lockTime = new Date();
		AccountLockHistoryCreateRequest request = new AccountLockHistoryCreateRequest();
		request.setUserName(username);
		request.setLockTime(lockTime);
		// Unlock time is the lock time plus the freeze length; for example, a freeze of 1800000 ms
		// locks until half an hour after lockTime.
		request.setUnlockTime(new Date(lockTime.getTime() + getPeriodInMillis(periodType, period)));
		request.setLockReason(reason);
		request.setLocked(Boolean.TRUE);
		// The lock history comes first; if this call throws, the account flag is left unchanged
		// and the exception reaches validate's catch.
		checkFeignResult(accountLockHistoryServiceFeign.createAccountLockHistory(request));

		// The update needs the stored id, so the account is looked up by username; when none comes
		// back, only the lock history records the lock.
		JSONObject account = checkFeignResult(accountServiceFeign.getAccount(username));
		if (account != null) {
			AccountUpdateRequest accountUpdateRequest = new AccountUpdateRequest();
			accountUpdateRequest.setId(account.getString("id"));
			accountUpdateRequest.setUsername(username);
			accountUpdateRequest.setAccountNonLocked(Boolean.FALSE);
			checkFeignResult(accountServiceFeign.updateAccount(accountUpdateRequest));
		}
	}

	/**
	 * An IP lock is only a lock history row; no other record is changed here.
	 */
	private void lockIp(String ip, Integer periodType, Long period, String reason) {
		Date lockTime = new Date();
		IpLockHistoryCreateRequest request = new IpLockHistoryCreateRequest();
		request.setIp(ip);
		request.setLockTime(lockTime);
		request.setUnlockTime(new Date(lockTime.getTime() + getPeriodInMillis(periodType, period)));
		request.setLockReason(reason);
		request.setLocked(Boolean.TRUE);
		checkFeignResult(ipLockHistoryServiceFeign.createIpLockHistory(request));
	}
}
