/*
 * Carries an approval result for an application's ability usage onward. On a pass it reads the
 * usage record from the remote development service and hands its settings to listeners through an
 * event. Otherwise it writes the status back through the same client.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageAuditSuccessEvent;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * 回调型基础能力的审批结果：通过时发布审批成功事件交给能力的监听器开通，其它结果写回开通记录的状态
 */
@Service
public class ApplicationAbilityUsageService {

	@Autowired
	private DevApplicationRemoteClient devApplicationRemoteClient;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	/**
	 * status：1 通过，3 驳回，4 审核中，null 为其它
	 */
	public void auditAbilityUsage(DevApplicationModel devApplicationModel, String abilityId, Integer status, ApplyRecord applyRecord) {
		String applicationId = devApplicationModel.getId();
		// Integer.valueOf(1).equals accepts a null status; null then fails both tests and nothing
		// is called.
		if (Integer.valueOf(1).equals(status)) {
			JSONObject json = devApplicationRemoteClient.loadAbilityUsage(applicationId, abilityId, false);
			// Each step of the unwrap is null-checked, so a missing answer or data object ends in
			// the not-exist error rather than a NullPointerException.
			JSONObject data = json == null ? null : json.getJSONObject("data");
			DevApplicationAbilityUsage usage = data == null ? null : data.toJavaObject(DevApplicationAbilityUsage.class);
			if (usage == null) {
				throw new PortalApplicationException().newInstance(-1, "exception.abilityUsage.not.exist");
			}
			// A blank settings string becomes an empty JSON object, so a record without settings
			// gives listeners an empty object instead of null.
			JSONObject abilitySettings = StringUtils.isBlank(usage.getAbilitySettings()) ? new JSONObject()
					: JSONObject.parseObject(usage.getAbilitySettings());
			// applyRecord must be non-null on this path, since its id is read here; the username
			// comes from the current thread's UserContext.
			applicationEventPublisher.publishEvent(new ApplicationAbilityUsageAuditSuccessEvent(UserContext.getUsername(), applicationId,
					abilityId, abilitySettings, applyRecord.getId()));
		} else if (status != null) {
			// Only the status is set on the request; for example status 3 is written to the usage
			// record keyed by this application id and ability id.
			DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
			renewRequest.setStatus(status);
			devApplicationRemoteClient.renewAbilityUsage(applicationId, abilityId, renewRequest);
		}
	}
}
