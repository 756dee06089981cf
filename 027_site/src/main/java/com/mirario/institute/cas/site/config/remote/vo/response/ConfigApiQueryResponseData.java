/*
 * A paged config query result: a total count alongside the list of config entries, with
 * Lombok-generated accessors.
 */
package com.mirario.institute.cas.site.config.remote.vo.response;

import com.mirario.institute.cas.site.config.remote.Config;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A page of configs.
 */
@Getter
@Setter
@ToString
public class ConfigApiQueryResponseData {

	private long total;
	private List<Config> items;

}
