/*
 * Read-only view pairing day and hour strings with a long count.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import java.io.Serializable;

public interface AuthenticationLogDateStat extends Serializable {

    String getDay();

    String getHour();

    long getNum();

}
