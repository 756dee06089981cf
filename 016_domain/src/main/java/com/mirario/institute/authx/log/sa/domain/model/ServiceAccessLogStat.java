package com.mirario.institute.authx.log.sa.domain.model;

/**
 * Projection of one grouped count row. The getter names must match the query's column aliases for
 * values to bind.
 */
public interface ServiceAccessLogStat {
	/**
     * 应用名称
     * @return
     */
	public String getServiceName();
    /**
     * 认证方式或 功能/设备/浏览器/操作系统/登录端口
     * @return
     */
	public String getStat();
    /**
     * 数量
     * @return
     */
	public long getNum();
}
