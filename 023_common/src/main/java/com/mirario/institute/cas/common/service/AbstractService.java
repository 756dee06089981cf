/*
 * Base service that runs in read-only transactions by default and gives each concrete subclass its
 * own logger.
 */
package com.mirario.institute.cas.common.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public abstract class AbstractService implements InterfaceService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

}
