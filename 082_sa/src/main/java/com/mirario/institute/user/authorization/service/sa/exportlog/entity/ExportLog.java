/*
 * JPA entity for one export run stored in TB_EXPORT_LOG. It records what was asked for (type, name
 * and parameters as text), the run's status and its progress counters, and the result file value.
 * The progress fields match those carried by ExportLogProcessEvent, and resultFile matches
 * ExportLogCompleteEvent.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An export asked for, its progress and the file written; stored in TB_EXPORT_LOG.
 */
@Entity
@Table(name = "TB_EXPORT_LOG")
@ToString
public class ExportLog extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "EXPORT_TYPE")
    @Getter
    @Setter
    private String exportType;

    @Column(name = "EXPORT_NAME")
    @Getter
    @Setter
    private String exportName;

    @Column(name = "EXPORT_STATUS")
    @Getter
    @Setter
    private String exportStatus;

    /**
     * The column holds at most 4000 characters, so serialized parameters longer than that do not
     * fit.
     */
    @Column(name = "EXPORT_PARAMS", length = 4000)
    @Getter
    @Setter
    private String exportParams;

    @Column(name = "PROGRESS")
    @Getter
    @Setter
    private Integer progress;

    /**
     * totalCount is a Long, while the current and failure counts are Integers.
     */
    @Column(name = "TOTAL_COUNT")
    @Getter
    @Setter
    private Long totalCount;

    @Column(name = "CURRENT_COUNT")
    @Getter
    @Setter
    private Integer currentCount;

    @Column(name = "FAILURE_COUNT")
    @Getter
    @Setter
    private Integer failureCount;

    @Column(name = "RESULT_FILE")
    @Getter
    @Setter
    private String resultFile;
}
