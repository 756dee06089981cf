/*
 * Reacts to lifecycle events for the "user" ability of a developer application by keeping the
 * scopes of the application's client on the remote authorization service in step with the stored
 * usage settings. Most handlers load the application and resolve its client id from the
 * "platformApi" usage record. They then add or remove scopes through savePoaScopes or
 * removePoaScopes, and finally renew the "user" usage record with a status and settings. Apply
 * only sets a status from the ability's flow switch, update removes old scopes before adding new
 * ones, and delete only removes scopes. Failures in the scope steps are printed and then either
 * swallowed or recorded as status 99.
 */
package com.mirario.institute.developer.center.bff.ability.user.event.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAbilityRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationAbilityUsageUserEventListener extends ApplicationAbilityUsageCommonEventListener {

	private final static Logger log = LoggerFactory.getLogger(ApplicationAbilityUsageUserEventListener.class);

	/**
	 * Fetches ability definitions; it is used only by loadAbility to read the flow switch.
	 */
	@Autowired
	private DevAbilityRemoteClient devAbilityRemoteClient;
	/**
	 * Loads applications and usage records, and persists status and settings for the "user"
	 * ability.
	 */
	@Autowired
	private AbilityCommonDevApplicationService abilityCommonDevApplicationService;
	/**
	 * Adds and removes scopes on the client registered with the remote authorization service.
	 */
	@Autowired
	private PoaClientsRemoteClient poaClientsRemoteClient;

	/**
	 * Returns the ability key "user", the same key this class passes when loading and renewing
	 * usage records.
	 */
	@Override
	public String supportAbility() {
		return "user";
	}

	/**
	 * Fetches the ability definition and maps its "data" object onto DevAbility. A null response
	 * or a missing "data" field throws AbilityCommonException with code -1 instead of returning
	 * null.
	 */
	private DevAbility loadAbility(String ability) {
		JSONObject load = devAbilityRemoteClient.load(ability);
		if (null == load) {
			log.error("DevAbilityRemoteClient.load() request failed");
			throw new AbilityCommonException().newInstance(-1,
					"DevAbilityRemoteClient.load() request failed");
		}
		JSONObject data = load.getJSONObject("data");
		if (null == data) {
			log.error("DevAbilityRemoteClient.load() data is empty");
			throw new AbilityCommonException().newInstance(-1,
					"DevAbilityRemoteClient.load() data is empty");
		}
		log.debug("DevAbilityRemoteClient.load():{}", data.toJSONString());
		DevAbility devAbility = JSONObject.toJavaObject(data, DevAbility.class);
		return devAbility;
	}

	// apply
    public void handleApplicationAbilityUsageApplyEvent(
    		final ApplicationAbilityUsageApplyEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageApplyEvent, event is {}", event);
		
		// Records an application's request for the ability without touching any scopes; it only
		// picks the initial status and saves the event's settings.
		String applicationId = event.getApplicationId();
		
		String ability = event.getAbility();
		
		DevAbility devAbility = this.loadAbility(ability);
		
		// Status is 2 only when the flow switch is non-null and true, otherwise it is 1. The null
		// check also keeps the second test from unboxing null; for example, flowSwitch=null skips
		// that test and yields 1.
		int status;
		if (null != devAbility.getFlowSwitch() 
			&& devAbility.getFlowSwitch()) {
			status = 2;
		} else {
			status = 1;
		}
		JSONObject renewAbilitySettings = event.getAbilitySettings();
		abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, event.getAbility(), status, renewAbilitySettings);
		
	}

	// flow-success
    public void handleApplicationAbilityUsageAuditSuccessEvent(
    		final ApplicationAbilityUsageAuditSuccessEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageAuditSuccessEvent, event is {}", event);
		
		// Runs after a successful audit: the scopes listed in the event's settings are granted to
		// the application's client and the usage becomes status 1.
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		// A missing application throws before the try block, so this case is not turned into
		// status 99.
		if (null == devApplication) {
			throw new AbilityCommonException().newInstance(-1,
					"exception.application.not.exist");
		}
		
		JSONObject abilitySettings = event.getAbilitySettings();
		try {
			// A missing "scopes" key makes getJSONArray return null and the chained call fail,
			// which lands in the catch below.
			List<String> scopes = abilitySettings.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			// The set drops duplicates before sending; for example, ["a","a","b"] becomes {a,b}.
			Set<String> scopeNames = new HashSet<String>();
		    scopeNames.addAll(scopes);
			this.savePoaScopes(clientId, scopeNames);
		    
			// Reached only when savePoaScopes did not throw, so status 1 is written only after the
			// remote add succeeded.
			Integer status = 1;
			JSONObject renewAbilitySettings = abilitySettings;
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user", status, renewAbilitySettings);
		} catch (Exception e) {
			e.printStackTrace();
			
			// Any failure in the try is recorded as status 99 with null settings, whether it is a
			// missing scopes list, an unresolvable client id or a non-success add.
			Integer status = 99;
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user", status, null);
		}
	}

    public void handleApplicationAbilityUsageFlowEvent(
            ApplicationAbilityUsageFlowEvent event) {
		// Only logs; flow events cause no scope change and no usage update for this ability.
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageFlowEvent, event is {}", event);
	}

	// open
    public void handleApplicationAbilityUsageOpenEvent(
    		final ApplicationAbilityUsageOpenEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageOpenEvent, event is {}", event);
		
		// Grants the scopes the same way the audit handler does, but also marks the settings as
		// enabled before saving them.
		String applicationId = event.getApplicationId();
		
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (null == devApplication) {
			throw new AbilityCommonException().newInstance(-1,
					"exception.application.not.exist");
		}
		
		JSONObject abilitySettings = event.getAbilitySettings();
		try {
			List<String> scopes = abilitySettings.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			Set<String> scopeNames = new HashSet<String>();
		    for (String scope : scopes) {
		    	scopeNames.add(scope);
			}
		    this.savePoaScopes(clientId, scopeNames);

			Integer status = 1;
			JSONObject renewAbilitySettings = abilitySettings;
			// renewAbilitySettings is the event's own JSONObject, so this put also changes the
			// settings the event carries.
			renewAbilitySettings.put("enabled", true);
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user",
					status, renewAbilitySettings);
		} catch (Exception e) {
			e.printStackTrace();
			
			Integer status = 99;
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user",
					status, null);
		}
	}
	
	private String getPoaClientId(DevApplication devApplication) {
		// Resolves the client id from "clientId" in the application's "platformApi" usage settings
		// and falls back to the application identification when that value is null or empty. For
		// example, {"clientId":""} gives the identification and {"clientId":"c1"} gives "c1".
		DevApplicationAbilityUsage devApplicationAbilityUsage;
		// Every caller invokes this inside a try block, so a missing platformApi record or
		// unparsable settings ends up in the caller's catch.
		devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(devApplication.getId(), "platformApi");
		JSONObject jsonObject = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
		String poaClientId = jsonObject.getString("clientId");
		if(StringUtils.isEmpty(poaClientId)) {
			poaClientId = devApplication.getApplicationIdentification();
		}
		return poaClientId;
	}

	private void savePoaScopes(String clientId, Set<String> scopeNames) {
		// Sends the whole set in one addScopes call. Only a "code" equal to Codes.SUCCESS counts
		// as success; any other value, including a missing code, throws so that the caller's catch
		// handles it.
		ClientAddScopesCmdPartial clientAddScopesCmdPartial = new ClientAddScopesCmdPartial(scopeNames);
		JSONObject addScopes = poaClientsRemoteClient.addScopes(clientId, clientAddScopesCmdPartial);
		Integer createCode = addScopes.getInteger("code");
		if(Codes.SUCCESS.equals(createCode)) {
			if(log.isDebugEnabled()) {
				log.debug("poaClientsRemoteClient.addScopes succeed:{}", JSON.toJSONString(createCode));
			}
		} else {
			throw new AbilityCommonException().newInstance(-1,
					"poaClientsRemoteClient.addScopes failed:{}");
		}
	}
	
	private void removePoaScopes(String clientId, Set<String> scopeNames) {
		// Unlike the add call, removal sends the names as one comma-joined string; for example,
		// {a,b} becomes "a,b", in HashSet iteration order.
		String scopesString = StringUtils.join(scopeNames, ",");
		JSONObject removeScopes = poaClientsRemoteClient.removeScopes(clientId, scopesString);
		Integer removeCode = removeScopes.getInteger("code");
		// A non-success code throws, and each caller catches and prints it without changing the
		// usage record.
		if(Codes.SUCCESS.equals(removeCode)) {
			if(log.isDebugEnabled()) {
				log.debug("poaClientsRemoteClient.removeScopes succeed:{}", JSON.toJSONString(removeCode));
			}
		} else {
			throw new AbilityCommonException().newInstance(-1,
					"poaClientsRemoteClient.removeScopes failed:{}");
		}
	}

	// update
    public void handleApplicationAbilityUsageUpdateEvent(
    		final ApplicationAbilityUsageUpdateEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageUpdateEvent, event is {}", event);
		
		// Replaces the client's scopes: the scopes stored in the current usage record are removed
		// first, then the event's scopes are added. This order matters because a scope in both
		// lists would otherwise be added and then removed. For example, old {a,b} and new {b,c}
		// ends with b and c granted.
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (null == devApplication) {
			throw new AbilityCommonException().newInstance(-1,
					"exception.application.not.exist");
		}
		
		JSONObject abilitySettings = event.getAbilitySettings();
		
		DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, "user");
		// Parsing the stored settings happens outside the try blocks, so a parse exception here
		// propagates to the caller.
		JSONObject abilitySettingsInUsage = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
		try {
			List<String> scopes = abilitySettingsInUsage.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			Set<String> scopeNames = new HashSet<String>();
		    for (String scope : scopes) {
		    	scopeNames.add(scope);
			}
			this.removePoaScopes(clientId, scopeNames);
		} catch (Exception e) {
			// A failed removal is only printed, and the add step still runs.
			e.printStackTrace();
		}
		
		try {
			List<String> scopes = abilitySettings.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			Set<String> scopeNames = new HashSet<String>();
		    for (String scope : scopes) {
		    	scopeNames.add(scope);
			}
		    this.savePoaScopes(clientId, scopeNames);
		    
			JSONObject renewAbilitySettings = abilitySettings;
			renewAbilitySettings.put("enabled", true);
			
			// A null status is passed here, unlike the 1 used by the open and audit-success
			// handlers.
			abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user", null, renewAbilitySettings);
		} catch (Exception e) {
			// A failed add is printed and swallowed before the renew call, so the usage record
			// keeps its old settings.
			e.printStackTrace();
		}
	}

	// enable
    public void handleApplicationAbilityUsageEnableEvent(
    		final ApplicationAbilityUsageEnableEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageEnableEvent, event is {}", event);
		
		// Re-grants the scopes stored in the existing usage record, then marks those stored
		// settings as enabled.
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (null == devApplication) {
			throw new AbilityCommonException().newInstance(-1,
					"exception.application.not.exist");
		}
		
		DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, "user");
		JSONObject abilitySettingsInUsage = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
		try {
			List<String> scopes = abilitySettingsInUsage.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			Set<String> scopeNames = new HashSet<String>();
		    for (String scope : scopes) {
		    	scopeNames.add(scope);
			}
		    this.savePoaScopes(clientId, scopeNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not the re-grant succeeded, because the catch above only prints.
		JSONObject renewAbilitySettings = abilitySettingsInUsage;
		renewAbilitySettings.put("enabled", true);
		abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user", null, renewAbilitySettings);
	}

	// disable
    public void handleApplicationAbilityUsageDisableEvent(
    		final ApplicationAbilityUsageDisableEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageDisableEvent, event is {}", event);
		
		// Mirrors the enable handler: removes the stored scopes from the client and saves the
		// stored settings with "enabled" set to false.
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (null == devApplication) {
			throw new AbilityCommonException().newInstance(-1,
					"exception.application.not.exist");
		}
		
		DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, "user");
		JSONObject abilitySettingsInUsage = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
		try {
			List<String> scopes = abilitySettingsInUsage.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			Set<String> scopeNames = new HashSet<String>();
		    for (String scope : scopes) {
		    	scopeNames.add(scope);
			}
			this.removePoaScopes(clientId, scopeNames);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Also reached after a failed removal, since the catch above only prints.
		JSONObject renewAbilitySettings = abilitySettingsInUsage;
		renewAbilitySettings.put("enabled", false);
		
		abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, "user", null, renewAbilitySettings);
	}

	// delete
    public void handleApplicationAbilityUsageDeleteEvent(
    		final ApplicationAbilityUsageDeleteEvent event) {
		log.debug("ApplicationAbilityUsageUserEventListener handleApplicationAbilityUsageDeleteEvent, event is {}", event);
		
		// Only revokes the stored scopes; the usage record itself is neither renewed nor deleted
		// here.
		String applicationId = event.getApplicationId();
		DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
		if (null == devApplication) {
			throw new AbilityCommonException().newInstance(-1,
					"exception.application.not.exist");
		}
		
		DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, "user");
		JSONObject abilitySettingsInUsage = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
		try {
			List<String> scopes = abilitySettingsInUsage.getJSONArray("scopes").toJavaList(String.class);
			
			String clientId = this.getPoaClientId(devApplication);
			
			Set<String> scopeNames = new HashSet<String>();
		    for (String scope : scopes) {
		    	scopeNames.add(scope);
			}
			this.removePoaScopes(clientId, scopeNames);
		} catch (Exception e) {
			// A failure is printed and swallowed, so the handler returns normally even when the
			// scopes stay on the client.
			e.printStackTrace();
		}
		
	}
	
}
