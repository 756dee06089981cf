package com.mirario.institute.cas.common.service;

/**
 * 顶层Service接口
 *
 */
public interface InterfaceService {

}
