/*
 * Holds the queue name the listener consumes from, and the routing key that binds that queue to
 * the direct exchange; both have the same text.
 */
package com.mirario.institute.personal.security.center.bff.rabbitmq.constants;

public class QueueConstants {
	
	/**
	 * ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_QUEUE_NAME = account-appeal-audit-status-change
	 */
	public static final String ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_QUEUE_NAME = "account-appeal-audit-status-change";
	/**
	 * ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_ROUTING_KEY = account-appeal-audit-status-change
	 */
	public static final String ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_ROUTING_KEY = "account-appeal-audit-status-change";

}
