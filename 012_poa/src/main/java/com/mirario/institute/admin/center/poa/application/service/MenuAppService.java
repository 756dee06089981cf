/*
 * Registers a Spring service bean that declares no fields or methods.
 */
package com.mirario.institute.admin.center.poa.application.service;

import org.springframework.stereotype.Service;

@Service
public class MenuAppService {
}
