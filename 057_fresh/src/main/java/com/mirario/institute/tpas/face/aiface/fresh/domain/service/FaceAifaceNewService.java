/*
 * Copies Spring configuration into the static fields of Constants, which the new face platform
 * calls read. Once Spring has injected the face.aiface.fresh.* properties, afterPropertiesSet
 * writes each one, or its default, into its Constants field. faceverify only passes its arguments
 * to AIfaceApiUtils. The Constants fields stay null until this bean has been initialised, so
 * AIfaceApiUtils calls made earlier see them unset.
 */
package com.mirario.institute.tpas.face.aiface.fresh.domain.service;

import com.mirario.institute.tpas.face.aiface.fresh.domain.remote.AIfaceApiUtils;
import com.mirario.institute.tpas.face.aiface.fresh.domain.utils.Constants;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 新版人脸平台：把配置写入Constants，1:1校验交给AIfaceApiUtils。
 */
@Service
public class FaceAifaceNewService implements InitializingBean {
    @Value("${face.aiface.fresh.url:}")
    private String url;
    @Value("${face.aiface.fresh.api.prefix:}")
    private String apiPrefix;
    @Value("${face.aiface.fresh.appkey:YOUR_APP_KEY}")
    private String appkey;
    @Value("${face.aiface.fresh.appsecret:YOUR_APP_SECRET}")
    private String appsecret;
    @Value("${face.aiface.fresh.tenantId:}")
    private String tenantId;
    @Value("${face.aiface.fresh.secretkey:YOUR_SECRET_KEY}")
    private String secretkey;

    @Override
    public void afterPropertiesSet() throws Exception {
        Constants.AIFACENEW_URL = url;
        Constants.AIFACENEW_API_PREFIX = apiPrefix;
        Constants.AIFACENEW_APPKEY = appkey;
        Constants.AIFACENEW_APPSECRET = appsecret;
        Constants.NEW_TENANT_ID = tenantId;
        Constants.AIFACENEW_SECRETKEY = secretkey;
    }

    /**
     * 照片与学工号serialNo的人脸是否一致
     */
    public boolean faceverify(String photoFileBase64, String serialNo) {
        return AIfaceApiUtils.faceverify(photoFileBase64, serialNo);
    }
}
