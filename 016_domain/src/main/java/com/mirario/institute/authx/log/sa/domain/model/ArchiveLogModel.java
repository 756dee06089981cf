/*
 * Holds one log archive record: how many log entries were archived and on which date, as a
 * serializable bean with a getter and setter per field. The javax.persistence @Column annotations
 * map the fields to COUNT and PROCESS_DATE columns declared NOT NULL, and the Swagger annotations
 * describe them for API docs.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;

@ApiModel(value = "ArchiveLogModel", description = "日志归档记录")
public class ArchiveLogModel implements Serializable {

    private static final long serialVersionUID = 5013442933437920412L;

    /**
     * 日志归档数量
     */
    @Column(name = "COUNT", columnDefinition = "INT(11) NOT NULL COMMENT '日志归档数量'")
    @ApiModelProperty(value = "日志归档数量")
    private Long count;

    /**
     * 日志归档日期
     */
    @Column(name = "PROCESS_DATE", columnDefinition = "DATE NOT NULL COMMENT '日志归档日期'")
    @ApiModelProperty(value = "日志归档日期")
    private Date processDate;

    public ArchiveLogModel() {
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Date getProcessDate() {
        return processDate;
    }

    /**
     * The Date is kept by reference, so a caller that later changes the same Date object also
     * changes this record.
     */
    public void setProcessDate(Date processDate) {
        this.processDate = processDate;
    }
}
