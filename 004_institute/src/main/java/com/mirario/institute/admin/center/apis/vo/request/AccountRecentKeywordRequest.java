/*
 * Request body wrapping one RecentKeyword under the recentKeyword property; Lombok supplies the
 * accessors and nothing validates it.
 */
package com.mirario.institute.admin.center.apis.vo.request;

import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentKeyword;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A keyword the user searched for.
 */
@Getter
@Setter
public class AccountRecentKeywordRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private RecentKeyword recentKeyword;
}
