/*
 * Keeps an application's ability usage records through the remote application client and leaves
 * the actual opening, changing and closing to Spring event listeners. Add saves a record with
 * status 0 and then publishes an open event. Edit only publishes an update event. Enable or
 * disable first flips the record and then publishes the matching event. Delete hands the stored
 * settings to DevApplicationService. Events carry the user from UserContext, and a null settings
 * argument is replaced by an empty JSONObject before it is published.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageDisableEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageEnableEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageOpenEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageUpdateEvent;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import java.util.Date;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * 应用开通的基础能力（v2）：记录在 developer-center-sa，开通、修改、启停与删除以事件交给各能力的监听器去做
 */
@Service
public class DevApplicationAbilityUsageService {

	private static final Logger log = LoggerFactory.getLogger(DevApplicationAbilityUsageService.class);

	/**
	 * Names the remote client in log lines and exception messages.
	 */
	public static final String CLIENT_NAME = "DevApplicationRemoteClient";

	@Autowired
	private DevApplicationRemoteClient devApplicationRemoteClient;

	@Autowired
	private DevApplicationService devApplicationService;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	public DevApplicationAbilityUsage loadAbilityUsage(String applicationId, String abilityId) {
		return devApplicationService.loadAbilityUsage(applicationId, abilityId);
	}

	/**
	 * 记下开通申请（状态 0），再发布开通事件；能力的监听器开通后把状态与设置写回，返回写回后的记录
	 */
	public DevApplicationAbilityUsage addAbilityUsage(DevApplicationModel app, String abilityId, JSONObject abilitySettings, String reason) {
		DevApplicationAbilityUsageSaveRequest remote = new DevApplicationAbilityUsageSaveRequest();
		remote.setAbilitySettings(abilitySettings);
		remote.setApplyReason(reason);
		remote.setApplyTime(new Date());
		remote.setStatus(0);
		JSONObject json = devApplicationRemoteClient.addAbilityUsage(app.getId(), abilityId, remote);
		// A null response, or one without data, aborts with an exception before any event is
		// published, so listeners never act on an unsaved application.
		if (null == json || null == json.getJSONObject("data")) {
			log.error("{}.addAbilityUsage() failed, application:{}, ability:{}", CLIENT_NAME, app.getId(), abilityId);
			throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".addAbilityUsage() request failed");
		}
		applicationEventPublisher.publishEvent(new ApplicationAbilityUsageOpenEvent(UserContext.getUsername(), app.getId(), abilityId,
				abilitySettings == null ? new JSONObject() : abilitySettings, reason));
		// The record is read back after publishEvent returns. With synchronous listeners, which is
		// Spring's default, the result already holds what they wrote back.
		return loadAbilityUsage(app.getId(), abilityId);
	}

	/**
	 * 发布修改事件，由能力的监听器修改并写回设置
	 */
	public DevApplicationAbilityUsage editAbilityUsage(DevApplicationModel app, String abilityId, JSONObject abilitySettings, String reason,
			Boolean refreshSecret) {
		// No remote write happens here; refreshSecret, null included, is passed to the listeners
		// unchanged.
		applicationEventPublisher.publishEvent(new ApplicationAbilityUsageUpdateEvent(UserContext.getUsername(), app.getId(), abilityId,
				abilitySettings == null ? new JSONObject() : abilitySettings, reason, refreshSecret));
		return loadAbilityUsage(app.getId(), abilityId);
	}

	/**
	 * enable 为 1 时启用，否则停用；先改记录，再发布启用或停用事件
	 */
	public void enableAbilityUsage(int enable, String applicationId, String abilityId, JSONObject abilitySettings) {
		// An enable value equal to 1 calls the enable endpoint, and any other value, 0 or 2 alike,
		// calls disable. The branch below makes the same choice, so the call and the event always
		// match.
		JSONObject json = enable == 1 ? devApplicationRemoteClient.enableAbilityUsage(applicationId, abilityId)
				: devApplicationRemoteClient.disableAbilityUsage(applicationId, abilityId);
		// Only a null response counts as failure here; a response without data is accepted, unlike
		// in addAbilityUsage.
		if (null == json) {
			log.error("{}.enableAbilityUsage() failed, application:{}, ability:{}", CLIENT_NAME, applicationId, abilityId);
			throw new DevApplicationException().newInstance(-1, CLIENT_NAME + ".enableAbilityUsage() request failed");
		}
		JSONObject settings = abilitySettings == null ? new JSONObject() : abilitySettings;
		if (enable == 1) {
			applicationEventPublisher.publishEvent(new ApplicationAbilityUsageEnableEvent(UserContext.getUsername(), applicationId, abilityId, settings));
		} else {
			applicationEventPublisher.publishEvent(new ApplicationAbilityUsageDisableEvent(UserContext.getUsername(), applicationId, abilityId, settings));
		}
	}

	/**
	 * 以记录中的设置删除，删除事件带着这些设置
	 */
	public void deleteAbilityUsage(String applicationId, String abilityId) {
		DevApplicationAbilityUsage usage = loadAbilityUsage(applicationId, abilityId);
		// The settings are stored as a JSON string and parsed back here; a missing record or null
		// settings gives an empty JSONObject.
		JSONObject abilitySettings = usage == null || usage.getAbilitySettings() == null ? new JSONObject()
				: JSONObject.parseObject(usage.getAbilitySettings());
		// The removal itself is left to DevApplicationService, which receives these settings.
		devApplicationService.deleteAbilityUsage(applicationId, abilityId, abilitySettings);
	}
}
