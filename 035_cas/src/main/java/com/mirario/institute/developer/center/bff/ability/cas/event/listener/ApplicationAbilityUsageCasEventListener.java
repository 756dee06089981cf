/*
 * Reacts to lifecycle events of the "cas" ability on a developer application by driving
 * AbilityCasService and saving the remote result back as the usage's settings. Audit-success and
 * open events create the remote service and record status 1, or status 99 with null settings if
 * creation throws. Update, enable and disable change the existing service and save the new result,
 * while delete removes it by the id kept in the settings. Apply and flow events are only logged.
 * The settings saved after each create, update, enable and disable are what AbilityCasService
 * later reads to find the remote id.
 */
package com.mirario.institute.developer.center.bff.ability.cas.event.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.ability.cas.domain.service.AbilityCasService;
import com.mirario.institute.developer.center.bff.ability.common.exception.AbilityCommonException;
import com.mirario.institute.developer.center.bff.ability.common.service.AbilityCommonDevApplicationService;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageApplyEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageAuditSuccessEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageDeleteEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageDisableEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageEnableEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageFlowEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageOpenEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageUpdateEvent;
import com.mirario.institute.developer.center.bff.common.event.listener.ApplicationAbilityUsageCommonEventListener;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationAbilityUsageCasEventListener extends ApplicationAbilityUsageCommonEventListener {

	private static final Logger log = LoggerFactory.getLogger(ApplicationAbilityUsageCasEventListener.class);

    /**
     * Loads applications and reads or renews their ability usage records.
     */
    @Autowired
    private AbilityCommonDevApplicationService abilityCommonDevApplicationService;
    
    /**
     * Performs the remote create, update, toggle and delete calls.
     */
    @Autowired
    private AbilityCasService abilityCasService;
    
    /**
     * Ability key this listener handles; it is the same "cas" key used for every usage record it
     * loads or renews.
     */
    public String supportAbility() {
    	return "cas";
    }
    
	/**
	 * Nothing is created at apply time; creation happens in the audit-success and open handlers.
	 */
	public void handleApplicationAbilityUsageApplyEvent(final ApplicationAbilityUsageApplyEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageApplyEvent, event is {}", event);
	}
	
	/**
	 * Creates the remote service once an application's cas usage passes audit, using the settings
	 * carried by the event.
	 */
	public void handleApplicationAbilityUsageAuditSuccessEvent(final ApplicationAbilityUsageAuditSuccessEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageAuditSuccessEvent, event is {}", event);
		
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		// An unknown application stops the handler with an exception before any remote call or
		// status change.
		if (devApplication == null) {
			throw new AbilityCommonException().newInstance(-1,"exception.application.not.exist");
		}
		// The event must carry settings; fields absent from them are read as null and passed
		// through.
		JSONObject abilitySettings = event.getAbilitySettings();
		String applicationDomain= abilitySettings.getString("applicationDomain");
		String informationUrl= abilitySettings.getString("informationUrl");
		String logoutUrl= abilitySettings.getString("logoutUrl");
		String serviceId= abilitySettings.getString("serviceId");
		// getBoolean yields null for a missing key, and casServiceCreate then sends false for it.
		Boolean idTokenEnabled= abilitySettings.getBoolean("idTokenEnabled");
		Boolean jwtAsServiceTicket= abilitySettings.getBoolean("jwtAsServiceTicket");
		CasService casService = new CasService();
		casService.setApplicationDomain(applicationDomain);
		casService.setInformationUrl(informationUrl);
		casService.setLogoutUrl(logoutUrl);
		casService.setServiceId(serviceId);
		casService.setIdTokenEnabled(idTokenEnabled);
		casService.setJwtAsServiceTicket(jwtAsServiceTicket);

		// status 1 on success, 99 when the remote creation fails
		try {
			CasService res = abilityCasService.casServiceCreate(devApplication, casService);
			Integer status = 1;
			// Serializing the result and parsing it back yields a JSONObject with every property
			// of the remote record, including the id that update, enable and delete later read.
			JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", status, renewAbilitySettings);
		} catch (Exception e) {
			// Any failure, whether from the remote call or from saving, is printed and not
			// rethrown. The usage is then renewed with status 99 and null settings.
			e.printStackTrace();
			Integer status = 99;
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", status, null);
        }
	}

	/**
	 * Flow events only log; no remote call is made.
	 */
	public void handleApplicationAbilityUsageFlowEvent(ApplicationAbilityUsageFlowEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageFlowEvent, event is {}", event);

	}

	/**
	 * Opening follows the same steps and the same 1 or 99 status outcome as audit success, so the
	 * two handlers must be kept alike if those rules change.
	 */
	public void handleApplicationAbilityUsageOpenEvent(final ApplicationAbilityUsageOpenEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageOpenEvent, event is {}", event);

		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (devApplication == null) {
			throw new AbilityCommonException().newInstance(-1, "exception.application.not.exist");
		}
		JSONObject abilitySettings = event.getAbilitySettings();
		String applicationDomain = abilitySettings.getString("applicationDomain");
		String informationUrl = abilitySettings.getString("informationUrl");
		String logoutUrl = abilitySettings.getString("logoutUrl");
		String serviceId = abilitySettings.getString("serviceId");
		Boolean idTokenEnabled = abilitySettings.getBoolean("idTokenEnabled");
		Boolean jwtAsServiceTicket = abilitySettings.getBoolean("jwtAsServiceTicket");
		CasService casService = new CasService();
		casService.setApplicationDomain(applicationDomain);
		casService.setInformationUrl(informationUrl);
		casService.setLogoutUrl(logoutUrl);
		casService.setServiceId(serviceId);
		casService.setIdTokenEnabled(idTokenEnabled);
		casService.setJwtAsServiceTicket(jwtAsServiceTicket);
		try {
			CasService res = abilityCasService.casServiceCreate(devApplication, casService);
			Integer status = 1;
			JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", status, renewAbilitySettings);
		} catch (Exception e) {
			e.printStackTrace();
			Integer status = 99;
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", status, null);
		}
	}

	/**
	 * Sends the event's domain, URLs, service id and token flags to the existing remote service
	 * and saves the returned record as the new settings.
	 */
	public void handleApplicationAbilityUsageUpdateEvent(final ApplicationAbilityUsageUpdateEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageUpdateEvent, event is {}", event);

		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (devApplication == null) {
			throw new AbilityCommonException().newInstance(-1,"exception.application.not.exist");
		}
		JSONObject abilitySettings = event.getAbilitySettings();
		String applicationDomain = abilitySettings.getString("applicationDomain");
		String informationUrl = abilitySettings.getString("informationUrl");
		String logoutUrl = abilitySettings.getString("logoutUrl");
		String serviceId = abilitySettings.getString("serviceId");
		Boolean idTokenEnabled = abilitySettings.getBoolean("idTokenEnabled");
		Boolean jwtAsServiceTicket = abilitySettings.getBoolean("jwtAsServiceTicket");
		CasService casService = new CasService();
		casService.setApplicationDomain(applicationDomain);
		casService.setInformationUrl(informationUrl);
		casService.setLogoutUrl(logoutUrl);
		casService.setServiceId(serviceId);
		casService.setIdTokenEnabled(idTokenEnabled);
		casService.setJwtAsServiceTicket(jwtAsServiceTicket);
		
		// There is no try block here, so a lookup or remote failure propagates to the caller and
		// the stored settings stay as they were.
		CasService res = abilityCasService.casServiceUpdate(devApplication, casService);
		
		JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
		
		// The status argument is null here, unlike the create paths, which pass 1 or 99.
		abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", null, renewAbilitySettings);
	}
	
	/**
	 * Switches the remote service on from the stored settings snapshot and saves the registry's
	 * answer as the new settings.
	 */
	public void handleApplicationAbilityUsageEnableEvent(final ApplicationAbilityUsageEnableEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageEnableEvent, event is {}", event);

		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (devApplication == null) {
			throw new AbilityCommonException().newInstance(-1,"exception.application.not.exist");
		}

		CasService res = abilityCasService.enableCas(devApplication, true);
		
		JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
		abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", null, renewAbilitySettings);
	}
	
	public void handleApplicationAbilityUsageDisableEvent(final ApplicationAbilityUsageDisableEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageDisableEvent, event is {}", event);
		
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (devApplication == null) {
			throw new AbilityCommonException().newInstance(-1,"exception.application.not.exist");
		}
		
		// Works like enable with false; failures propagate without any status change.
		CasService res = abilityCasService.enableCas(devApplication, false);
		
		JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
		abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "cas", null, renewAbilitySettings);
	}
	
	/**
	 * Removes the remote service named by the id in the event's settings. A missing settings
	 * object or id ends the handler silently, with no remote call.
	 */
	public void handleApplicationAbilityUsageDeleteEvent(final ApplicationAbilityUsageDeleteEvent event) {

		log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageDeleteEvent, event is {}", event);
		
		JSONObject abilitySettings = event.getAbilitySettings();
		if (abilitySettings == null) {
			return;
		}
		String id = abilitySettings.getString("id");
		
		if (id == null) {
			return;
		}
		
		// A failing delete throws from AbilityCasService and is not caught here.
		abilityCasService.casServiceDelete(id);
		
	}
}
