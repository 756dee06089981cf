/*
 * Loads the latest in-edit API versions of a service and turns each raw query row into an
 * ApplyRecordAndVersionPublish. The row's fields are split between a new ApplyRecord (status,
 * reject reason) and a new ApplyApiVersionPublish (version, description, edit time). The inherited
 * base service reaches the repository through getRepo.
 */
package com.mirario.institute.developer.center.backend.flow.domain.service;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndVersionPublish;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiVersionPublishRepository;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ApiVersionPublishService extends ABaseService<ApplyApiVersionPublish, ApplyApiVersionPublishRepository> {
  private static final Logger log = LoggerFactory.getLogger(ApiVersionPublishService.class);

  @Autowired
  private ApplyApiVersionPublishRepository applyApiVersionPublishRepository;

  /**
   * Supplies the repository to the inherited ABaseService operations, which share the same
   * injected instance used below.
   */
  @Override
  public ApplyApiVersionPublishRepository getRepo() {
    return applyApiVersionPublishRepository;
  }

  /**
   * 根据服务查询其最新的编辑中api版本
   *
   * @param serviceId 服务ID
   * @return List<ApplyRecordAndVersionPublish>
   */
  public List<ApplyRecordAndVersionPublish> getMaxEditVersionByServiceId(String serviceId) {
    // Each row is a positional Object array; the code reads columns 1, 3, 4, 5 and 6 only, so
    // columns 0 and 2 are ignored.
    List<Object[]> list = applyApiVersionPublishRepository.getMaxEditVersionByServiceId(serviceId);

    // No rows gives an empty list rather than null.
    if (CollectionUtils.isEmpty(list)) {
      return Collections.emptyList();
    }

    // Each length check leaves a field null when the row is too short; for example, a 4-element
    // row sets the version and status, and leaves the description, edit time and reject reason
    // null.
    List<ApplyRecordAndVersionPublish> result = list.stream().map(objects -> {
      ApplyRecord          applyRecord          = new ApplyRecord();
      ApplyApiVersionPublish applyApiVersionPublish = new ApplyApiVersionPublish();
      // The service ID is taken from the argument, not from the row.
      applyApiVersionPublish.setServiceId(serviceId);
      applyApiVersionPublish.setApiVersion(objects.length > 1? (String) objects[1]: null);
      applyRecord.setStatus(objects.length > 3? (int) objects[3]: null);
      // toString accepts any column type for the description.
      applyApiVersionPublish.setDescription(objects.length > 4? objects[4].toString(): null);
      applyApiVersionPublish.setEditTime(objects.length > 5? (Date) objects[5]: null);
      applyRecord.setRejectReason(objects.length > 6? (String) objects[6]: null);
      return ApplyRecordAndVersionPublish.buildEntity(applyRecord, applyApiVersionPublish);
    }).collect(Collectors.toList());

    // The check skips the JSON serialisation of the whole result when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("getMaxEditVersionByServiceId result:{}", JSON.toJSONString(result));
    }
    return result;
  }
}
