package com.mirario.institute.personal.security.center.bff.entity;

/**
 * 安全信息
 */
public class SecurityStrategy {
}
