/*
 * Names the query parameter that carries the UI locale, which is stripped from service URLs.
 */
package com.mirario.institute.cas.site.authentication.principal;

public interface CasServerConstants {

	String PARAMETER_LOCALE = "__locale";  // referer?__locale=zh-CN

}
