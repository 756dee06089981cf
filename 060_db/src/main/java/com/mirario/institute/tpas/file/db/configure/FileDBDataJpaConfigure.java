/*
 * Wires JPA for the file module, and is itself picked up by the file.db package scan. File
 * entities come from the entity package, and repository interfaces in the repository package get
 * BaseJpaRepositoryImpl as their implementation base. Spring Data web support adds its request
 * argument resolvers, and DataSourceAutoConfiguration is imported so a DataSource is built from
 * the standard spring.datasource settings.
 */
package com.mirario.institute.tpas.file.db.configure;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

@Configuration
@EntityScan(basePackages = "com.mirario.institute.tpas.file.db.domain.entity")
@EnableJpaRepositories(basePackages = "com.mirario.institute.tpas.file.db.domain.repository",
		repositoryBaseClass = BaseJpaRepositoryImpl.class)
@EnableSpringDataWebSupport
@ImportAutoConfiguration(classes = {
	DataSourceAutoConfiguration.class
})
public class FileDBDataJpaConfigure {

	public FileDBDataJpaConfigure() {
	}

}
