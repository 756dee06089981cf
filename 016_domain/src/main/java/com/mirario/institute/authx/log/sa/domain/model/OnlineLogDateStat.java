/*
 * One count, getNum, for a day and hour given as strings.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import java.io.Serializable;

public interface OnlineLogDateStat extends Serializable{

    public String getDay();

    public String getHour();

    public long getNum();

}
