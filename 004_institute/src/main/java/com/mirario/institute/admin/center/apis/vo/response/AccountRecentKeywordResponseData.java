/*
 * Response data holding a list of RecentKeyword entries under the singular JSON property name
 * recentKeyword; plain Lombok accessors.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentKeyword;
import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The keywords the user searched for lately.
 */
@Getter
@Setter
public class AccountRecentKeywordResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<RecentKeyword> recentKeyword;
}
