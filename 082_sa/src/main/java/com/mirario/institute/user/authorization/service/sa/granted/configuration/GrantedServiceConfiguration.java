/*
 * Wires the grant statistics listeners and selects the database-specific JPA repository package
 * behind the granted entities. The two bean methods build the listeners from repositories that
 * Spring injects: account, group, userscope and label repositories for the role-stat listener, and
 * role and rolegroup repositories for the account-stat listener. Four nested configurations each
 * enable repositories from one package, chosen by the institute.condition.database property, and
 * all use BaseJpaRepositoryImpl as the repository base class.
 */
package com.mirario.institute.user.authorization.service.sa.granted.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.stat.event.listener.GrantAccountStatEventListener;
import com.mirario.institute.user.authorization.service.sa.stat.event.listener.GrantRoleStatEventListener;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;
import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;
import com.mirario.institute.user.authorization.service.sa.user.label.repository.LabelRepository;
import com.mirario.institute.user.authorization.service.sa.user.userscope.repository.UserscopeRepository;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * If the property is unset, only the MYSQL package is activated, because it alone has
 * matchIfMissing true. Setting ORACLE, DAMENG or KINGBASE activates only that package, and any
 * other value matches none of the four, so no granted repositories are enabled from here.
 */
@Configuration
public class GrantedServiceConfiguration {

    /**
     * Keeps the per-role grant statistics (TB_GRANT_ROLE_STAT) as grants are added and removed.
     */
    @Bean
    public GrantRoleStatEventListener grantRoleStatEventListener(AccountRepository accountRepository, GroupRepository groupRepository,
        UserscopeRepository userscopeRepository, LabelRepository labelRepository) {
        // Spring resolves each argument from the context, so if any of the four repository beans
        // is missing, creating this listener fails at startup.
        return new GrantRoleStatEventListener(accountRepository, groupRepository, userscopeRepository, labelRepository);
    }

    /**
     * Keeps the per-account grant statistics (TB_GRANT_ACCOUNT_STAT) as grants are added and
     * removed.
     */
    @Bean
    public GrantAccountStatEventListener grantAccountStatEventListener(RoleRepository roleRepository, RolegroupRepository rolegroupRepository) {
        // This listener needs only the role and rolegroup repositories; as with the bean above,
        // startup fails if either is absent.
        return new GrantAccountStatEventListener(roleRepository, rolegroupRepository);
    }

    /**
     * MYSQL
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.granted.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantedServiceMysqlConfiguration {

    }

    /**
     * ORACLE
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.granted.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantedServiceOracleConfiguration {

    }

    /**
     * DAMENG
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.granted.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantedServiceDamengConfiguration {

    }

    /**
     * KINGBASE
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantedServiceKingbaseConfiguration {

    }

}
