/*
 * Handles application ability-usage events for the ability id "smp" by calling the SMP platform
 * through AbilitySmpService and writing the outcome back to the application's stored usage record.
 * The apply, open, update, enable and disable handlers first load the application by id and throw
 * if it is absent. Delete works only from the settings carried on the event. Apply and open
 * register the application and save the reply as new settings with a status. Update, enable and
 * disable merge one field into the settings already stored. Failures inside each handler's try
 * block are printed, not rethrown, so the publisher does not see them.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.event.listener;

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
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service.AbilitySmpService;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service.SmpOpenPortalService;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminResetSecretModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpRegisterModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 应用能力使用-短信平台
 *
 * 事件监听
 */
@Component
public class ApplicationAbilityUsageSmpEventListener extends ApplicationAbilityUsageCommonEventListener {
    private static final Logger log = LoggerFactory.getLogger(ApplicationAbilityUsageSmpEventListener.class);
  /**
   * Returned by supportAbility and used as the ability key in every load and renew call in this
   * class.
   */
  private static final String ABILITY_ID = "smp";


  @Autowired
  private AbilityCommonDevApplicationService abilityCommonDevApplicationService;
  @Autowired
  private AbilitySmpService abilitySmpService;

  private SmpOpenPortalService smpOpenPortalService;
  /**
   * The smp.organization property is injected after construction and replaces the "0" initializer;
   * the value is sent as organization_id on each registration.
   */
  @Value("${smp.organization}")
  private String organizationId= "0";
  @Override
  public String supportAbility() {
    return ABILITY_ID;
  }

  @Override
  public void handleApplicationAbilityUsageApplyEvent(final ApplicationAbilityUsageApplyEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageApplyEvent, event is {}", event);
    final String applicationId = event.getApplicationId();
    //调取能力服务平台-应用服务
    DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
    // This check sits outside the try, so a missing application is thrown to the caller and no
    // status is recorded.
    if (devApplication == null) {
      throw new AbilityCommonException().newInstance(-1, "exception.application.not.exist");
    }
    JSONObject abilitySettings = event.getAbilitySettings();
    try {
      //构造请求参数，调用短信平台api
        //应用的appkey
        String appkey = devApplication.getApplicationIdentification();
        JSONObject body = new JSONObject();
        body.put("name", devApplication.getName());
        body.put("description", devApplication.getDescription());
        body.put("organization_id", organizationId);
        body.put("appkey", appkey);
        JSONObject settings = new JSONObject();
        JSONObject base = new JSONObject();
        // Each registration sends settings.base.seal_ratio as "ACTUAL", and nothing from the
        // event's abilitySettings goes into the body.
        base.put("seal_ratio", "ACTUAL");
        settings.put("base", base);
        body.put("settings",settings);
        SmpRegisterModel res = abilitySmpService.applicationRegister(body);
        // Status 1 is stored on success and 99 in the catch block below, so a failed registration
        // is still recorded, but with null settings.
        Integer status = 1;
        // Round-trips the reply model through JSON to get a JSONObject, so the stored settings
        // hold exactly the fields SmpRegisterModel serialises.
        JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
        abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, status, renewAbilitySettings);
    } catch (Exception e) {
      e.printStackTrace();
      Integer status = 99;
      abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, status, null);
    }
  }
  @Override
public void handleApplicationAbilityUsageAuditSuccessEvent(final ApplicationAbilityUsageAuditSuccessEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageAuditSuccessEvent, event is {}", event);
    throw new RuntimeException("unimplemented");
  }
  @Override
  public void handleApplicationAbilityUsageFlowEvent(ApplicationAbilityUsageFlowEvent event) {
    // Only logs; a flow event causes no platform call and no update.
    log.debug("ApplicationAbilityUsageCasEventListener handleApplicationAbilityUsageFlowEvent, event is {}", event);
  }
  @Override
  public void handleApplicationAbilityUsageOpenEvent(final ApplicationAbilityUsageOpenEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageApplyEvent, event is {}", event);
    // Runs the same registration steps as the apply handler, storing status 1 on success and 99
    // with null settings on failure.
    final String applicationId = event.getApplicationId();
    //调取能力服务平台-应用服务
    DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
    if (devApplication == null) {
      throw new AbilityCommonException().newInstance(-1, "exception.application.not.exist");
    }
    JSONObject abilitySettings = event.getAbilitySettings();
    try {
      //构造请求参数，调用短信平台api
      //应用的appkey
      String appkey = devApplication.getApplicationIdentification();
      JSONObject body = new JSONObject();
      body.put("name", devApplication.getName());
      body.put("description", devApplication.getDescription());
      body.put("organization_id", organizationId);
      body.put("appkey", appkey);
      JSONObject settings = new JSONObject();
      JSONObject base = new JSONObject();
      base.put("seal_ratio", "ACTUAL");
      settings.put("base", base);
      body.put("settings",settings);
      SmpRegisterModel res = abilitySmpService.applicationRegister(body);
      Integer status = 1;
      JSONObject renewAbilitySettings = JSONObject.parseObject(JSON.toJSONString(res));
      abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, status, renewAbilitySettings);
    } catch (Exception e) {
      e.printStackTrace();
      Integer status = 99;
      abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, status, null);
    }
  }

  @Override
  public void handleApplicationAbilityUsageUpdateEvent(final ApplicationAbilityUsageUpdateEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageUpdateEvent, event is {}", event);
    final String applicationId = event.getApplicationId();
    //调取能力服务平台-应用服务
    DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
    if (devApplication == null) {
      throw new AbilityCommonException().newInstance(-1, "exception.application.not.exist");
    }
    // The current usage record is read before the platform call, so the new secret can be merged
    // into the settings already stored.
    DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, ABILITY_ID);

   //重置密钥操作
    Boolean refreshSecret = event.getRefreshSecret();
    // Only an explicit true triggers a reset; null or false leaves both the platform and the
    // stored settings unchanged.
    if (refreshSecret != null && refreshSecret) {
      try {
        String appkey = devApplication.getApplicationIdentification();
            SmpAdminResetSecretModel res = abilitySmpService.resetSecret(appkey);
      // Parses the stored settings string and replaces only the appsecret key, keeping every other
      // key, and passes a null status with it.
      JSONObject renewAbilitySettings = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
      renewAbilitySettings.put("appsecret", res.getAppsecret());
        abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, null, renewAbilitySettings);
      } catch (Exception e) {
        // A failed reset is only printed, so the stored appsecret stays as it was.
        e.printStackTrace();
      }
    }

  }

  @Override
  public void handleApplicationAbilityUsageEnableEvent(final ApplicationAbilityUsageEnableEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageEnableEvent, event is {}", event);
    final String applicationId = event.getApplicationId();
    //调取能力服务平台-应用服务
    DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
    if (devApplication == null) {
      throw new AbilityCommonException().newInstance(-1, "exception.application.not.exist");
    }
    DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, ABILITY_ID);
    try {
      //调用短信平台的api，启用应用
      String appkey = devApplication.getApplicationIdentification();
      // The platform is switched first, and the local flag is updated only if this call returns
      // without an exception.
      abilitySmpService.enabled(appkey,"ON");
      JSONObject renewAbilitySettings = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
      renewAbilitySettings.put("enabled", true);
      abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, null, renewAbilitySettings);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void handleApplicationAbilityUsageDisableEvent(final ApplicationAbilityUsageDisableEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageDisableEvent, event is {}", event);
    final String applicationId = event.getApplicationId();
    //调取能力服务平台-应用服务
    DevApplication devApplication = abilityCommonDevApplicationService.loadApplication(applicationId);
    if (devApplication == null) {
      throw new AbilityCommonException().newInstance(-1, "exception.application.not.exist");
    }
    DevApplicationAbilityUsage devApplicationAbilityUsage = abilityCommonDevApplicationService.loadApplicationAbilityUsage(applicationId, ABILITY_ID);
    try {
      //调用短信平台的api，停用应用
      String appkey = devApplication.getApplicationIdentification();
      // Same sequence as enabling, but sends "OFF" and stores enabled as false.
      abilitySmpService.enabled(appkey,"OFF");
      JSONObject renewAbilitySettings = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
      renewAbilitySettings.put("enabled", false);
      abilityCommonDevApplicationService.renewApplicationAbilityUsage(applicationId, ABILITY_ID, null, renewAbilitySettings);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void handleApplicationAbilityUsageDeleteEvent(final ApplicationAbilityUsageDeleteEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationAbilityUsageDeleteEvent, event is {}", event);
    // Works from the settings on the event rather than loading the application, so it does not
    // need the application record to exist.
    JSONObject abilitySettings = event.getAbilitySettings();
    if (abilitySettings == null) {
      return;
    }

    try {

      //调用短信平台的api，删除应用
      String appkey = abilitySettings.getString("appkey");
      // With no appkey in the settings there is no platform app to address, so the handler returns
      // without a call.
      if (appkey == null) {
        return;
      }
      abilitySmpService.delete(appkey);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
