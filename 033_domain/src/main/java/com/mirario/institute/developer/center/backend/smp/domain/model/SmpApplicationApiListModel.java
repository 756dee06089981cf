/*
 * Interface projection filled by alias from SmpApiDetailRepository.getApilist, one instance per
 * catalog row.
 */
package com.mirario.institute.developer.center.backend.smp.domain.model;

/**
 * SMP接口目录中的接口
 */
public interface SmpApplicationApiListModel {

    String getId();

    String getName();

    String getType();

    String getDescription();

    String getPath();

    String getMethod();
}
