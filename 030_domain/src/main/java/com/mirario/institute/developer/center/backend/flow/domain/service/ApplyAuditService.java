/*
 * Reads ApplyAudit rows through ApplyAuditRepository and records an audit decision by loading one
 * audit, setting its result and reason, and saving it back.
 */
package com.mirario.institute.developer.center.backend.flow.domain.service;

import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAudit;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAuditRepository;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplyAuditService {
  private static final Logger log = LoggerFactory.getLogger(ApplyAuditService.class);

  @Autowired
  private ApplyAuditRepository applyAuditRepository;

  /**
   * Filters and ordering are passed to the repository unchanged.
   */
  public List<ApplyAudit> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
    return applyAuditRepository.selectList(mapBean, orderBy);
  }

  /**
   * The id must be non-empty and auditResult non-null, or Validate throws before any lookup;
   * auditReason is not checked.
   */
  public ApplyAudit applyRecordAudit(String id, Integer auditResult, String auditReason) {
    Validate.notEmpty(id, "id.is.empty");
    Validate.notNull(auditResult, "auditResult.is.NULL");

    ApplyAudit entity = applyAuditRepository.selectById(id);
    // An unknown id makes Validate throw with the id in its message.
    Validate.notNull(entity, "entity(id = %s).is.NULL", id);
    entity.setAuditResult(auditResult);
    entity.setAuditReason(auditReason);
    return applyAuditRepository.update(entity);
  }
}
