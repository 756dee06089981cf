/*
 * Keeps a user's third-party account bindings in step across two remote stores: a user-data store
 * reached through userSaFederationRemote and a CAS store reached through federationRemote. Reads
 * try the user-data store first and fall back to the CAS store; writes go to the user-data store
 * first and then mirror to the CAS store. A CAS failure during a write is logged, not thrown. The
 * two stores report success differently: the user-data store replies with a numeric "code" where 0
 * means success, and the CAS store replies with a boolean "acknowleged" flag. Each private helper
 * turns a reply into an entity, a list, a boolean or null.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.federation.FederationRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.federation.UserSaFederationRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FederationService {

    private static final Logger log = LoggerFactory.getLogger(FederationService.class);

    /**
     * Type keys compared against Federation.getFederatedType(); getUserFederation maps only the
     * five non-mobile keys.
     */
    public static final String FEDERATED_TYPE_ALIPAY = "alipay";
    public static final String FEDERATED_TYPE_QQ = "qq";
    public static final String FEDERATED_TYPE_OPENWEIXIN = "openweixin";
    public static final String FEDERATED_TYPE_WORKWEIXIN = "workweixin";
    public static final String FEDERATED_TYPE_DINGTALK = "dingtalk";

    public static final String FEDERATED_TYPE_ALIPAY_MOBILE = "alipaymobile";
    public static final String FEDERATED_TYPE_QQ_MOBILE = "qqmobile";
    public static final String FEDERATED_TYPE_OPENWEIXIN_MOBILE = "openweixinmobile";
    public static final String FEDERATED_TYPE_WORKWEIXIN_MOBILE = "workweixinmobile";
    public static final String FEDERATED_TYPE_DINGTALK_MOBILE = "dingtalkmobile";

    @Autowired
    private FederationRemoteFeignClient federationRemote;
    @Autowired
    private UserSaFederationRemoteFeignClient userSaFederationRemote;

    // 脱敏：保留首尾部分字符，中间以 * 替换
    private String encodeInfo(String info) {
        // Blank or null input yields null. Longer strings keep three leading and four trailing
        // characters, so "13812345678" (11 chars) becomes "138****5678". Strings of 2 to 7 chars
        // keep only the first and last, so "abcd" becomes "a*d". A single character does not match
        // the pattern and is returned unchanged.
        if (StringUtils.isNotBlank(info)) {
            if (info.length() > 7) {
                return info.replaceAll("(.{3}).*(.{4})", "$1****$2");
            } else {
                return info.replaceAll("(.{1}).*(.{1})", "$1*$2");
            }
        }
        return null;
    }

    /**
     * Builds a masked per-provider summary for display. Values from the user-data store are set
     * first; CAS values only fill providers still blank.
     */
    public UserFederation getUserFederation(String userId, String userNo) {
        UserFederation userFederation = new UserFederation();

        // A null federatedType is passed through to the remote query as the filter, so records of
        // every type are requested.
        List<Federation> federations = this.queryUserSa(userId, null);

        if (federations != null) {
            for (Federation federation : federations) {
                String federatedId = federation.getFederatedId();
                String federatedInfo = federation.getFederatedInfo();
                // When no display info is stored, the masked federated id is shown instead.
                if (federatedInfo == null) {
                    federatedInfo = federatedId;
                }
                federatedInfo = encodeInfo(federatedInfo);
                // Within this loop a later record of the same type overwrites an earlier one;
                // types outside the five keys are ignored.
                if (FederationService.FEDERATED_TYPE_ALIPAY.equals(federation.getFederatedType())) {
                    userFederation.setAlipay(federatedInfo);
                } else if (FederationService.FEDERATED_TYPE_QQ.equals(federation.getFederatedType())) {
                    userFederation.setQq(federatedInfo);
                } else if (FederationService.FEDERATED_TYPE_OPENWEIXIN.equals(federation.getFederatedType())) {
                    userFederation.setOpenweixin(federatedInfo);
                } else if (FederationService.FEDERATED_TYPE_WORKWEIXIN.equals(federation.getFederatedType())) {
                    userFederation.setWorkweixin(federatedInfo);
                } else if (FederationService.FEDERATED_TYPE_DINGTALK.equals(federation.getFederatedType())) {
                    userFederation.setDingtalk(federatedInfo);
                }
            }
        }
        // queryCasSa swallows its own exceptions and returns null, so a CAS outage only leaves
        // gaps that the user-data store did not cover.
        federations = this.queryCasSa(userNo, null);
        if ((federations != null) && !federations.isEmpty()) {
            for (Federation federation : federations) {
                String federatedId = federation.getFederatedId();
                String federatedInfo = federation.getFederatedInfo();
                if (federatedInfo == null) {
                    federatedInfo = federatedId;
                }
                federatedInfo = encodeInfo(federatedInfo);
                if (FederationService.FEDERATED_TYPE_ALIPAY.equals(federation.getFederatedType())) {
                    // The isBlank guard gives the user-data store priority; a provider that store
                    // left null (blank info) can still be filled from CAS.
                    if (StringUtils.isBlank(userFederation.getAlipay())) {
                        userFederation.setAlipay(federatedInfo);
                    }
                } else if (FederationService.FEDERATED_TYPE_QQ.equals(federation.getFederatedType())) {
                    if (StringUtils.isBlank(userFederation.getQq())) {
                        userFederation.setQq(federatedInfo);
                    }
                } else if (FederationService.FEDERATED_TYPE_OPENWEIXIN.equals(federation.getFederatedType())) {
                    if (StringUtils.isBlank(userFederation.getOpenweixin())) {
                        userFederation.setOpenweixin(federatedInfo);
                    }
                } else if (FederationService.FEDERATED_TYPE_WORKWEIXIN.equals(federation.getFederatedType())) {
                    if (StringUtils.isBlank(userFederation.getWorkweixin())) {
                        userFederation.setWorkweixin(federatedInfo);
                    }
                } else if (FederationService.FEDERATED_TYPE_DINGTALK.equals(federation.getFederatedType())) {
                    if (StringUtils.isBlank(userFederation.getDingtalk())) {
                        userFederation.setDingtalk(federatedInfo);
                    }
                }
            }
        }

        return userFederation;
    }

    /**
     * Returns the first matching record. The CAS store is consulted only when the user-data store
     * gives null or an empty list, so results are never merged.
     */
    public Federation load(String userId, String userNo, String federatedType) {
        List<Federation> federations = this.queryUserSa(userId, federatedType);
        if ((federations == null) || federations.isEmpty()) {
            federations = this.queryCasSa(userNo, federatedType);
        }
        if ((federations != null) && !federations.isEmpty()) {
            return federations.get(0);
        }
        return null;
    }

    /**
     * Returns the user-data store's result; the CAS result is discarded.
     */
    public Federation create(Federation federation) {
        Federation ret = this.createUserSa(federation);
        try {
            // The id assigned by the user-data store is written onto the caller's object before
            // mirroring, so both stores receive the same id. If that store returned null, reading
            // its id throws, the catch logs it, and no CAS create is made.
            federation.setId(ret.getId());
            this.createCasSa(federation);
        } catch (Exception e) {
            log.error("createCasSa error: {}", e.getMessage());
        }
        return ret;
    }

    /**
     * Same order as create: the user-data update decides the return value, and the CAS update
     * follows with the returned id copied onto the input.
     */
    public Federation update(Federation federation) {
        Federation ret = this.updateUserSa(federation);
        try {
            federation.setId(ret.getId());
            this.updateCasSa(federation);
        } catch (Exception e) {
            log.error("updateCasSa error: {}", e.getMessage());
        }
        return ret;
    }

    @Deprecated
    public boolean delete(String id) {
        boolean ret1 = false;
        boolean ret2 = false;
        try {
            ret1 = this.deleteUserSa(id);
        } catch (Exception e) {
            log.error("deleteUserSa error: {}", e.getMessage());
        }
        try {
            ret2 = this.deleteCasSa(id);
        } catch (Exception e) {
            log.error("deleteCasSa error: {}", e.getMessage());
        }
        return ret1 || ret2;
    }

    /**
     * Resolves the record in each store by type and federated id, then deletes it there by the id
     * that store returned. A store with no match leaves its flag false.
     */
    public boolean deleteByFederatedTypeId(String federatedType, String federatedId) {
        boolean ret1 = false;
        boolean ret2 = false;
        // This lookup and delete are outside the try, so an exception from the user-data store
        // propagates before the CAS store is touched.
        Federation federation1 = this.loadByFederatedTypeIdFromUserSa(federatedType, federatedId);
        if (federation1 != null) {
            ret1 = this.deleteUserSa(federation1.getId());
        }
        try {
            Federation federation2 = this.loadByFederatedTypeIdFromCasSa(federatedType, federatedId);
            if (federation2 != null) {
                ret2 = this.deleteCasSa(federation2.getId());
            }
        } catch (Exception e) {
            log.error("deleteCasSa error: {}", e.getMessage());
        }
        return ret1 || ret2;
    }

    /**
     * Each store is addressed by its own user key: userId for the user-data store, userNo for the
     * CAS store. Both deletes are attempted, and the result is true if either succeeded.
     */
    public boolean deleteByFederatedTypeUserId(String federatedType, String userId, String userNo, String federatedId) {
        boolean ret1 = false;
        boolean ret2 = false;

        try {
            ret1 = this.deleteByFederatedTypeUserIdUserSa(federatedType, userId, federatedId);
        } catch (Exception e) {
            log.error("deleteByFederatedTypeUserIdUserSa error: {}", e.getMessage());
        }
        try {
            ret2 = this.deleteByFederatedTypeUserIdCasSa(federatedType, userNo, federatedId);
        } catch (Exception e) {
            log.error("deleteByFederatedTypeUserIdCasSa error: {}", e.getMessage());
        }

        return ret1 || ret2;
    }

    /**
     * User-data lookup first; the CAS store is queried only on a null result, and CAS errors are
     * logged and yield null.
     */
    public Federation loadByFederatedTypeId(String federatedType, String federatedId) {
        Federation federation = this.loadByFederatedTypeIdFromUserSa(federatedType, federatedId);
        if (federation == null) {
            try {
                federation = this.loadByFederatedTypeIdFromCasSa(federatedType, federatedId);
            } catch (Exception e) {
                log.error("loadByFederatedTypeIdFromCasSa error: {}", e.getMessage());
            }
        }
        return federation;
    }

    /**
     * Same fallback as loadByFederatedTypeId, but keyed by user: userId for the user-data store,
     * userNo for the CAS store.
     */
    public Federation loadByFederatedTypeUser(String federatedType, String userId, String userNo) {
        Federation federation = this.loadByFederatedTypeUserFromUserSa(federatedType, userId);
        if (federation == null) {
            try {
                federation = this.loadByFederatedTypeUserFromCasSa(federatedType, userNo);
            } catch (Exception e) {
                log.error("loadByFederatedTypeUserFromCasSa error: {}", e.getMessage());
            }
        }
        return federation;
    }

    /**
     * Both helper results are discarded. An exception from bindUserSa propagates and skips the CAS
     * bind, while a CAS exception is only logged.
     */
    public void bind(String userId, String userNo, String federatedType, String federatedId, String federatedInfo, String federatedLogo, String wxType, String openid) {
        this.bindUserSa(userId, userNo, federatedType, federatedId, federatedInfo, federatedLogo, wxType, openid);
        try {
            this.bindCasSa(userNo, federatedType, federatedId, federatedInfo, federatedLogo);
        } catch (Exception e) {
            log.error("bindCasSa error: {}", e.getMessage());
        }
    }

    /**
     * Only the user-data store receives userId, wxType and openid; bindCasSa sends the narrower
     * field set.
     */
    private Federation bindUserSa(String userId, String userNo, String federatedType, String federatedId, String federatedInfo, String federatedLogo, String wxType, String openid) {
        Federation federation = new Federation();
        federation.setUserId(userId);
        federation.setUserNo(userNo);
        federation.setFederatedType(federatedType);
        federation.setFederatedId(federatedId);
        federation.setFederatedInfo(federatedInfo);
        federation.setFederatedLogo(federatedLogo);
        federation.setWxType(wxType);
        federation.setOpenid(openid);

        JSONObject jsonObject = this.userSaFederationRemote.bind(federation);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // A reply without "code" is treated as -1, so a missing code counts as failure.
        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    private Federation bindCasSa(String userNo, String federatedType, String federatedId, String federatedInfo, String federatedLogo) {
        Federation federation = new Federation();
        federation.setUserNo(userNo);
        federation.setFederatedType(federatedType);
        federation.setFederatedId(federatedId);
        federation.setFederatedInfo(federatedInfo);
        federation.setFederatedLogo(federatedLogo);

        JSONObject jsonObject = this.federationRemote.bind(federation);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // A missing "acknowleged" key counts as not acknowledged, and the method returns null.
        boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;

        if (acknowleged) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the reply is null or the code is non-zero, and an empty list when "data"
     * has no "items" array. Callers can therefore tell a failed call from a user with no bindings.
     */
    private List<Federation> queryUserSa(String userId, String federatedType) {
        JSONObject jsonObject = this.userSaFederationRemote.query(userId, federatedType);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data.getJSONArray("items") == null) {
                return new ArrayList<>();
            }
            List<Federation> items = data.getJSONArray("items").toJavaList(Federation.class);

            return items;
        } else {
            return null;
        }
    }

    /**
     * Marks the record as not deleted and stamps the current username as its creator before
     * sending. These setters change the caller's object, which create then passes on to
     * createCasSa.
     */
    private Federation createUserSa(Federation federation) {
        federation.setDeleted(false);
        federation.setAddAccount(CurrentUserUtil.currentUsername());

        JSONObject jsonObject = this.userSaFederationRemote.create(federation);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    private Federation updateUserSa(Federation federation) {
        // Stamps the current username as editor on the caller's object before the remote update.
        federation.setEditAccount(CurrentUserUtil.currentUsername());

        JSONObject jsonObject = this.userSaFederationRemote.update(federation);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    /**
     * True only when the reply is present and carries code 0.
     */
    private boolean deleteUserSa(String id) {
        JSONObject jsonObject = this.userSaFederationRemote.delete(id);
        if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;
        return code == 0;
    }

    private boolean deleteByFederatedTypeUserIdUserSa(String federatedType, String userId, String federatedId) {
        JSONObject jsonObject = this.userSaFederationRemote.deleteByFederatedTypeUserId(federatedType, userId, federatedId);
        if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;
        return code == 0;
    }

    /**
     * Returns the single record from "data" on code 0; any other code or a null reply gives null.
     */
    private Federation loadByFederatedTypeIdFromUserSa(String federatedType, String federatedId) {
        JSONObject jsonObject = this.userSaFederationRemote.loadByFederatedTypeId(federatedType, federatedId);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    private Federation loadByFederatedTypeUserFromUserSa(String federatedType, String userId) {
        JSONObject jsonObject = this.userSaFederationRemote.loadByFederatedTypeUser(federatedType, userId);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Unlike the user-data helpers, every CAS call here is wrapped in try/catch, so network or
     * parsing exceptions become a null return. Null means failure or not acknowledged; an empty
     * list means acknowledged with no items.
     */
    private List<Federation> queryCasSa(String userNo, String federatedType) {
        try {
            JSONObject jsonObject = this.federationRemote.query(userNo, federatedType);
            if (jsonObject == null) {
                return null;
            }

            log.debug(jsonObject.toJSONString());

            boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;
            if (!acknowleged) {
                return null;
            }

            JSONObject data = jsonObject.getJSONObject("data");
            if (data.getJSONArray("items") == null) {
                return new ArrayList<>();
            }
            List<Federation> items = data.getJSONArray("items").toJavaList(Federation.class);

            return items;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets the deleted flag and creator account again on the passed object before the CAS create;
     * any exception becomes a null return.
     */
    private Federation createCasSa(Federation federation) {
        federation.setDeleted(false);
        federation.setAddAccount(CurrentUserUtil.currentUsername());

        try {
            JSONObject jsonObject = this.federationRemote.create(federation);
            if (jsonObject == null) {
                return null;
            }

            log.debug(jsonObject.toJSONString());

            boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;
            if (!acknowleged) {
                return null;
            }

            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private Federation updateCasSa(Federation federation) {
        // Editor account is stamped again here, then any exception during the CAS update becomes a
        // null return.
        federation.setEditAccount(CurrentUserUtil.currentUsername());

        try {
            JSONObject jsonObject = this.federationRemote.update(federation);
            if (jsonObject == null) {
                return null;
            }

            log.debug(jsonObject.toJSONString());

            boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;
            if (!acknowleged) {
                return null;
            }

            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean deleteCasSa(String id) {
        // Starts false so that an acknowledged reply is the only normal path to true.
        boolean acknowleged = false;
        try {
            JSONObject jsonObject = this.federationRemote.delete(id);
            if (jsonObject == null) {
                return false;
            }

            log.debug(jsonObject.toJSONString());

            acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;
        } catch(Exception e) {
            e.printStackTrace();
            return true;
        }
        return acknowleged;
    }

    /**
     * This CAS helper has no try/catch; deleteByFederatedTypeUserId wraps the call and logs
     * exceptions.
     */
    private boolean deleteByFederatedTypeUserIdCasSa(String federatedType, String userNo, String federatedId) {
        JSONObject jsonObject = this.federationRemote.deleteByFederatedTypeUserId(federatedType, userNo, federatedId);
        if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());

        boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;
        return acknowleged;
    }

    /**
     * No try/catch here. loadByFederatedTypeId catches exceptions from this call, while
     * deleteByFederatedTypeId wraps it in its own try.
     */
    private Federation loadByFederatedTypeIdFromCasSa(String federatedType, String federatedId) {
        JSONObject jsonObject = this.federationRemote.loadByFederatedTypeId(federatedType, federatedId);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;

        if (acknowleged) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Looks up by userNo, the CAS-side user key, and returns the "data" object only when the reply
     * is acknowledged.
     */
    private Federation loadByFederatedTypeUserFromCasSa(String federatedType, String userNo) {
        JSONObject jsonObject = this.federationRemote.loadByFederatedTypeUser(federatedType, userNo);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        boolean acknowleged = jsonObject.containsKey("acknowleged") ? jsonObject.getBooleanValue("acknowleged") : false;

        if (acknowleged) {
            JSONObject data = jsonObject.getJSONObject("data");

            Federation ret = data.toJavaObject(Federation.class);
            return ret;
        } else {
            return null;
        }
    }
}
