/*
 * Maps developer-application data and CAS settings onto create and update requests for a remote
 * CAS service registry, sends them through the injected Feign client, and returns the registry's
 * answer as a CasService. Update and enable first read the application's stored "cas" usage
 * settings, which hold the JSON of an earlier remote result, to find the remote record. Every
 * remote helper unwraps the response's "data" object and throws AbilityCommonException with code
 * -1 when the response or its data is null. Callers therefore receive either a CasService or an
 * exception.
 */
package com.mirario.institute.developer.center.bff.ability.cas.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.ability.common.exception.AbilityCommonException;
import com.mirario.institute.developer.center.bff.ability.common.service.AbilityCommonDevApplicationService;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.ApiAdminServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AbilityCasService {
	
	private static final Logger log = LoggerFactory.getLogger(AbilityCasService.class);
	
	/**
	 * Prefix for every log and exception message from this class.
	 */
	public static final String CLASS_NAME = "AbilityCasService";

    /**
     * Reads the stored ability usage record whose settings hold the last saved remote CasService.
     */
    @Autowired
    private AbilityCommonDevApplicationService abilityCommonDevApplicationService;
    
    /**
     * Feign client for the remote registry; each call returns a raw JSONObject that the private
     * helpers below unwrap.
     */
    @Autowired
    private ApiAdminServiceRemoteClient casServiceRemoteClient;
    
	/**
	 * Builds a registration from the application's own name, identification, description and
	 * enabled flag, plus the caller's domain, URLs, service id and token flags; no other
	 * CasService field is read.
	 */
	public CasService casServiceCreate(DevApplication devApplication, CasService casService) {
		
		String applicationIdentification = devApplication.getApplicationIdentification();
		CasServiceCreateRequest casServiceCreateRequest = new CasServiceCreateRequest();
		casServiceCreateRequest.setName(devApplication.getName());
		casServiceCreateRequest.setApplicationId(applicationIdentification);
		// A null description falls back to the application name, so the request carries a null
		// description only when the name is null too.
		casServiceCreateRequest.setDescription(devApplication.getDescription() == null ? devApplication.getName() : devApplication.getDescription());
		// Null counts as enabled: null or TRUE gives true, and only FALSE gives false.
		casServiceCreateRequest.setEnabled(devApplication.getEnabled() == null || devApplication.getEnabled() ? true : false);
		// Single sign-on is switched on for every service created here.
		casServiceCreateRequest.setSsoEnabled(true);
		casServiceCreateRequest.setApplicationDomain(casService.getApplicationDomain());
		casServiceCreateRequest.setInformationUrl(casService.getInformationUrl());
		casServiceCreateRequest.setLogoutUrl(casService.getLogoutUrl());
		casServiceCreateRequest.setServiceId(casService.getServiceId());
		// Missing token flags become false rather than being sent as null; the update path applies
		// the same default.
		casServiceCreateRequest.setIdTokenEnabled(casService.getIdTokenEnabled() == null ? false : casService.getIdTokenEnabled());
		casServiceCreateRequest.setJwtAsServiceTicket(casService.getJwtAsServiceTicket() == null ? false : casService.getJwtAsServiceTicket());
		// Response and logout types are fixed at creation. Update keeps whatever the remote record
		// already holds, because it copies from that record.
		casServiceCreateRequest.setResponseType("REDIRECT");
		casServiceCreateRequest.setLogoutType("BACK_CHANNEL");
		
		CasService res = casCreateRemote(casServiceCreateRequest);
		
		return res;
	}
	
	/**
	 * Changes only the domain, the URLs, the service id and the two token flags of an existing
	 * remote service. Name, description, enabled and the other fields stay as the registry
	 * currently holds them.
	 */
	public CasService casServiceUpdate(DevApplication devApplication, CasService casService) {
		
		// The stored settings are the JSON the event listener saved after a create or update, so
		// their id is the remote service id. The method assumes a usage record with settings
		// exists.
		DevApplicationAbilityUsage oldUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(devApplication.getId(), "cas");
		String oldSettings = oldUsage.getAbilitySettings();
		CasService oldCasService = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
		String id = oldCasService.getId();
		
		// start from the current remote state so unchanged fields are kept
		CasService casServiceRemote = casLoadRemote(id);
		
		CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
		// Copies same-named properties of the loaded record onto the request. This must happen
		// before the setters below, or it would overwrite them.
		BeanUtils.copyProperties(casServiceRemote, casServiceUpdateRequest);
		casServiceUpdateRequest.setApplicationDomain(casService.getApplicationDomain());
		casServiceUpdateRequest.setInformationUrl(casService.getInformationUrl());
		casServiceUpdateRequest.setLogoutUrl(casService.getLogoutUrl());
		casServiceUpdateRequest.setServiceId(casService.getServiceId());
		casServiceUpdateRequest.setIdTokenEnabled(casService.getIdTokenEnabled() == null ? false : casService.getIdTokenEnabled());
		casServiceUpdateRequest.setJwtAsServiceTicket(casService.getJwtAsServiceTicket() == null ? false : casService.getJwtAsServiceTicket());
		
		
		CasService res = casUpdateRemote(casServiceUpdateRequest);
		
		return res;
	}

    /**
     * Toggles the enabled flag by resending the stored settings snapshot with only enabled
     * changed. Unlike casServiceUpdate, it does not reload the remote record first, so the request
     * carries the values last saved locally.
     */
    public CasService enableCas(DevApplication devApplication, boolean enabled) {
    	DevApplicationAbilityUsage oldUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(devApplication.getId(), "cas");
    	String oldSettings = oldUsage.getAbilitySettings();
    	
    	CasService oldBean = JSON.parseObject(oldSettings).toJavaObject(CasService.class);
    	
    	CasServiceUpdateRequest casServiceUpdateRequest = new CasServiceUpdateRequest();
    	BeanUtils.copyProperties(oldBean, casServiceUpdateRequest);
    	casServiceUpdateRequest.setEnabled(enabled);
    	
    	CasService res = casUpdateRemote(casServiceUpdateRequest);
    	
    	return res;
    }


    /**
     * Deletes the remote service with the given remote id; the helper throws when the registry
     * returns no data.
     */
    public void casServiceDelete(String id) {
        
    	casDeleteRemote(id);
    }

    /**
     * Looks up a remote service by application identification rather than by remote id, with the
     * same null checks as the other helpers.
     */
    private CasService casLoadByApplicationIdRemote(String applicationId) {
		
		JSONObject json = casServiceRemoteClient.loadByApplicationId(applicationId);
		
		if(null == json) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.load failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.load failed, applicationId:{}", applicationId);
		}
		
		JSONObject data = json.getJSONObject("data");
		
		if(null == data) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.load failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.load failed, applicationId:{}", applicationId);
		}
		
		return JSON.toJavaObject(data, CasService.class);
	}
    
    /**
     * Fetches the current remote record by id. A null response and a response without a data
     * object both end in the same logged exception.
     */
    private CasService casLoadRemote(String id) {
		
		JSONObject json = casServiceRemoteClient.load(id);
		
		if(null == json) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.load failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.load failed, id:{}", id);
		}
		
		JSONObject data = json.getJSONObject("data");
		
		if(null == data) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.load failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.load failed, id:{}", id);
		}
		
		return JSON.toJavaObject(data, CasService.class);
	}
	
	/**
	 * Sends the create request and converts the returned data object to a CasService. On failure,
	 * the exception message includes the request serialized as JSON.
	 */
	private CasService casCreateRemote(CasServiceCreateRequest casServiceCreateRequest) {
		
		JSONObject json = casServiceRemoteClient.create(casServiceCreateRequest);
		
		if(null == json) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.create failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.create failed,casServiceCreateRequest:{}",JSON.toJSONString(casServiceCreateRequest));
		}
		JSONObject data = json.getJSONObject("data");
		
		if(null == data) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.create failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.create failed,casServiceCreateRequest:{}",JSON.toJSONString(casServiceCreateRequest));
		}
		return JSON.toJavaObject(data, CasService.class);
	}
	
	/**
	 * Sends the update request and unwraps the data object the same way as creation.
	 */
	private CasService casUpdateRemote(CasServiceUpdateRequest casServiceUpdateRequest) {
		
		JSONObject json = casServiceRemoteClient.update(casServiceUpdateRequest);
		
		if(null == json) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.update failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.update failed,casServiceUpdateRequest:{}",JSON.toJSONString(casServiceUpdateRequest));
		}
		JSONObject data = json.getJSONObject("data");
		
		if(null == data) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.update failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.create failed,casServiceUpdateRequest:{}",JSON.toJSONString(casServiceUpdateRequest));
		}
		return JSON.toJavaObject(data, CasService.class);
	}
    
    private void casDeleteRemote(String id) {
		
		JSONObject json = casServiceRemoteClient.delete(id);
		
		if(null == json) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.delete failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.delete failed, id:{}", id);
		}
		// The returned data is not used, but it must still be present, or the deletion is reported
		// as failed.
		JSONObject data = json.getJSONObject("data");
		
		if(null == data) {
			
			log.error(CLASS_NAME + " casServiceRemoteClient.delete failed");
			throw new AbilityCommonException().newInstance(-1, CLASS_NAME + " casServiceRemoteClient.delete failed, id:{}", id);
		}
	}
}
