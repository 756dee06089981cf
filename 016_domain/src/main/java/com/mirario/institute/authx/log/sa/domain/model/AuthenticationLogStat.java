/*
 * Pairs a grouping label from getStat with its count from getNum.
 */
package com.mirario.institute.authx.log.sa.domain.model;

public interface AuthenticationLogStat {

    public String getStat();

    public long getNum();

}
