/*
 * Pairs a statistic label with its count, kept separate from AuthenticationLogStat.
 */
package com.mirario.institute.authx.log.sa.domain.model;

public interface OnlineLogStat {

    public String getStat();

    public long getNum();

}
