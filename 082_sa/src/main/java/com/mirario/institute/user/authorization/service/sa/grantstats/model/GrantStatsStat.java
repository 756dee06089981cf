package com.mirario.institute.user.authorization.service.sa.grantstats.model;

/**
 * A statistic row of the native statistic queries (a Spring Data projection): its label and count.
 */
public interface GrantStatsStat {

	String getStat();

	Long getNum();

}
