/*
 * Load response that copies a DevServiceSpecDto field by field through a Lombok builder. @Builder
 * generates the builder and @Getter the read accessors. No setters are declared, so fields are
 * fixed once built.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceScopeDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceSpecDto;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class DevServiceSpecDtoLoadResponseData implements IApiLoadResponseData  {

  private static final long serialVersionUID = 2426078873954761983L;

  /**
   * The Boolean and Integer fields below use wrapper types, so a null in the DTO stays null
   * instead of becoming false or 0.
   */
  private String id;
  private String serviceId;
  private String apiVersion;
  private String editVersion;
  private String description;
  private Boolean published;
  private Boolean enabled;
  private Integer useStatus;
  private Integer scopeCount;
  private Integer interfaceNumber;
  private List<DevServiceScopeDto> scopes;

  /**
   * Each field comes from the DTO getter of the same name. scopes is the DTO's own list, so the
   * response and the DTO share it. A null dto throws NullPointerException on the first getter.
   */
  public static DevServiceSpecDtoLoadResponseData build(DevServiceSpecDto dto) {
    return DevServiceSpecDtoLoadResponseData.builder()
    .id(dto.getId())
    .serviceId(dto.getServiceId())
    .apiVersion(dto.getApiVersion())
    .editVersion(dto.getEditVersion())
    .description(dto.getDescription())
    .published(dto.getPublished())
    .enabled(dto.getEnabled())
    .useStatus(dto.getUseStatus())
    .scopeCount(dto.getScopeCount())
    .interfaceNumber(dto.getInterfaceNumber())
    .scopes(dto.getScopes())
    .build();
  }
}
