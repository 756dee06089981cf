/*
 * Request body wrapping one RecentUsed under the recentUsed property; Lombok supplies accessors
 * and nothing validates it.
 */
package com.mirario.institute.admin.center.apis.vo.request;

import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentUsed;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu the user used.
 */
@Getter
@Setter
public class AccountRecentUsedRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private RecentUsed recentUsed;
}
