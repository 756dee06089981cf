/*
 * Gathers what an API import request carries. That covers service identity and display data,
 * developer and operator accounts, and field-authorization settings. It also covers the API
 * version, the uploaded spec file, three check and visibility flags, the authorization method and
 * an access-token flag. Lombok generates the accessors, and the static build method fills a new
 * instance from positional arguments in one call.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;

import org.springframework.web.multipart.MultipartFile;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class DevServiceApiImportModel implements Serializable {
    private static final long serialVersionUID = -4463238034901696020L;
    private String serviceId;
    private String name;
    private String description;
    private String origin;
    private String iconImageUrl;
    private String systemId;
    private String systemName;
    private String businessDomainName;
    private String developerAccount;
    private String operatorAccount;
    private String apiFieldAuthzOrgWebhookUrl;
    /**
     * Held as one string rather than a list, so any several operation ids arrive in a single value
     * that the reader has to split.
     */
    private String apiFieldAuthzOperationIds;

    private String apiVersion;
    private String apiVersionDescription;
    /**
     * Spring's MultipartFile gives access to the uploaded file's original name, content type and
     * bytes.
     */
    private MultipartFile file;

    private Boolean checkCompatibility;// -- 是否校验兼容性
    private Boolean checkCase;// -- 是否校验操作名、参数、字段枚举值大小写统一性
    private Boolean onlineSpec;// -- Portal的API市场里是否可见(看到文档、能够申请授权)

    private DevServiceAuthMethodModel authMethod;// 申请授权方式(接口级&网关级)
    /**
     * The Boolean wrappers here and above can be null, meaning not given, which callers must
     * handle apart from false.
     */
    private Boolean passAccessToken;

    /**
     * Takes nineteen positional parameters, most of them Strings, so swapping two adjacent String
     * arguments still compiles and silently stores values in the wrong fields. Each argument goes
     * straight to its setter with no checks or defaults, so a null argument leaves a null field.
     */
    public static DevServiceApiImportModel build(String serviceId,
                                                 String name,
                                                 String description,
                                                 String origin,
                                                 String iconImageUrl,
                                                 String systemName,
                                                 String businessDomainName,
                                                 String developerAccount,
                                                 String operatorAccount,
                                                 String apiFieldAuthzOrgWebhookUrl,
                                                 String apiFieldAuthzOperationIds,
                                                 String apiVersion,
                                                 String apiVersionDescription,
                                                 MultipartFile file,
                                                 Boolean checkCompatibility,
                                                 Boolean checkCase,
                                                 Boolean onlineSpec,
                                                 DevServiceAuthMethodModel authMethod,
                                                 Boolean passAccessToken) {
        // Starts from the no-argument constructor, so any field without a matching parameter keeps
        // its default of null.
        DevServiceApiImportModel devServiceApiImportModel = new DevServiceApiImportModel();
        devServiceApiImportModel.setServiceId(serviceId);
        devServiceApiImportModel.setName(name);
        devServiceApiImportModel.setDescription(description);
        devServiceApiImportModel.setOrigin(origin);
        devServiceApiImportModel.setIconImageUrl(iconImageUrl);
        devServiceApiImportModel.setSystemName(systemName);
        devServiceApiImportModel.setBusinessDomainName(businessDomainName);
        devServiceApiImportModel.setDeveloperAccount(developerAccount);
        devServiceApiImportModel.setOperatorAccount(operatorAccount);
        devServiceApiImportModel.setApiFieldAuthzOrgWebhookUrl(apiFieldAuthzOrgWebhookUrl);
        devServiceApiImportModel.setApiFieldAuthzOperationIds(apiFieldAuthzOperationIds);
        devServiceApiImportModel.setApiVersion(apiVersion);
        devServiceApiImportModel.setApiVersionDescription(apiVersionDescription);
        devServiceApiImportModel.setFile(file);
        devServiceApiImportModel.setCheckCompatibility(checkCompatibility);
        devServiceApiImportModel.setCheckCase(checkCase);
        devServiceApiImportModel.setOnlineSpec(onlineSpec);
        devServiceApiImportModel.setAuthMethod(authMethod);
        devServiceApiImportModel.setPassAccessToken(passAccessToken);
        return devServiceApiImportModel;
    }
}
