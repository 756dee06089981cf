/*
 * Extends the developer account entity with its linked Account, display names and string codes for
 * account type, status and certificate type. createInitParam stops the operator and developer role
 * flags from both staying set, and ExpirationType maps expiration kinds to string codes.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAccount;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevAccountModel extends DevAccount {

	private static final long serialVersionUID = -7640093486517328133L;

	public static final String TYPE_INDIVIDUAL = "individual";

	public static final String TYPE_ENTERPRISE = "enterprise";

	public static final String TYPE_TEACHER = "teacher";

	public static final String TYPE_STUDENT = "student";

	public static final String STATUS_NORMAL = "1";

	public static final String STATUS_FREEZE = "2";

	public static final String STATUS_CANCEL = "3";

	public static final String CERTIFICATE_TYPE_ID_CARD = "2";

	private Account account;
	private String userAccountName;
	private String organizationName;

	/**
	 * If both flags are true, the operator block runs first and clears isDeveloper, so the second
	 * block is skipped and operator wins; null flags count as false and are left as they are.
	 */
	public void createInitParam() {

		if ((null != this.getIsOperator()) && this.getIsOperator()) {

			this.setIsDeveloper(false);
			this.setIsAdministrator(false);
			this.setIsScopeAudit(false);
		}
		if ((null != this.getIsDeveloper()) && this.getIsDeveloper()) {

			this.setIsOperator(false);
			this.setIsAdministrator(false);
			this.setIsScopeAudit(false);
		}
	}

	public enum ExpirationType {

		/**
		 * getValue returns each constant's code, e.g. MONTH gives "3".
		 */
		DATE("1"), DAY("2"), MONTH("3"), FOREVER("4");

		private String value;

		private ExpirationType(String value) {

			this.value = value;
		}

		public String getValue() {

			return this.value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

}
