/*
 * Registers one GrantStatsService bean whose six repositories all come from the database family
 * named by the property institute.condition.database. Each nested configuration is guarded by a
 * condition on that property with a single value (MYSQL, ORACLE, DAMENG or KINGBASE), so at most
 * one of them contributes a bean named grantStatsService. MySQL also matches when the property is
 * absent, which makes it the default. Every variant passes its repositories to the
 * GrantStatsService constructor in the same order: role, account, grant-operate log, granted
 * account-role, manually granted account, manually granted account-role. A change to that
 * constructor must therefore be repeated in all four bean methods.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.configuration;

import com.mirario.institute.user.authorization.service.sa.granted.repository.dameng.GrantedAccountRoleDamengJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase.GrantedAccountRoleKingbaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.mysql.GrantedAccountRoleMysqlJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.oracle.GrantedAccountRoleOracleJpaRepository;
import com.mirario.institute.user.authorization.service.sa.grantstats.service.GrantStatsService;
import com.mirario.institute.user.authorization.service.sa.log.repository.dameng.GrantOperateLogDamengJpaRepository;
import com.mirario.institute.user.authorization.service.sa.log.repository.kingbase.GrantOperateLogKingbaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.log.repository.mysql.GrantOperateLogMysqlJpaRepository;
import com.mirario.institute.user.authorization.service.sa.log.repository.oracle.GrantOperateLogOracleJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.dameng.ManGrantedAccountDamengJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.dameng.ManGrantedAccountRoleDamengJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.kingbase.ManGrantedAccountKingbaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.kingbase.ManGrantedAccountRoleKingbaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.mysql.ManGrantedAccountMysqlJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.mysql.ManGrantedAccountRoleMysqlJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.oracle.ManGrantedAccountOracleJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.oracle.ManGrantedAccountRoleOracleJpaRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.dameng.RoleDamengJpaRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.kingbase.RoleKingbaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.mysql.RoleMysqlJpaRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.oracle.RoleOracleJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.dameng.AccountDamengJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.kingbase.AccountKingbaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.mysql.AccountMysqlJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.oracle.AccountOracleJpaRepository;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

// Spring Boot 统计授权报表服务配置
@Configuration
public class GrantStatsServiceConfiguration {
    
    /**
     * MySQL variant, chosen when the property equals MYSQL or is not set at all. If the property
     * is set to a value none of the four conditions list, none of these nested classes match and
     * no GrantStatsService bean is defined here.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    class GrantStatsServiceMysqlConfiguration {

        /**
         * Spring resolves each parameter by its MySQL repository type, so those repositories must
         * exist as beans whenever this condition holds.
         */
        @Bean
        public GrantStatsService grantStatsService(
        		RoleMysqlJpaRepository roleRepository,
        		AccountMysqlJpaRepository accountRepository,
        		GrantOperateLogMysqlJpaRepository grantOperateLogJpaRepository,
        		GrantedAccountRoleMysqlJpaRepository grantedAccountRoleJpaRepository,
        		ManGrantedAccountMysqlJpaRepository manGrantedAccountJpaRepository,
        		ManGrantedAccountRoleMysqlJpaRepository manGrantedAccountRoleJpaRepository){
            // Argument order must match the GrantStatsService constructor; the Oracle, Dameng and
            // Kingbase variants repeat it exactly.
            return new GrantStatsService(roleRepository, accountRepository, grantOperateLogJpaRepository, grantedAccountRoleJpaRepository, manGrantedAccountJpaRepository, manGrantedAccountRoleJpaRepository);
        }
    }

    /**
     * Oracle variant, active only when the property is explicitly set to ORACLE, because
     * matchIfMissing is false.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class GrantStatsServiceOracleConfiguration {

        @Bean
        public GrantStatsService grantStatsService(
        		RoleOracleJpaRepository roleRepository,
        		AccountOracleJpaRepository accountRepository,
        		GrantOperateLogOracleJpaRepository grantOperateLogJpaRepository,
        		GrantedAccountRoleOracleJpaRepository grantedAccountRoleJpaRepository,
        		ManGrantedAccountOracleJpaRepository manGrantedAccountJpaRepository,
        		ManGrantedAccountRoleOracleJpaRepository manGrantedAccountOracleMysqlJpaRepository){
            // Same argument order as the MySQL variant, with the Oracle repository types.
            return new GrantStatsService(roleRepository, accountRepository, grantOperateLogJpaRepository, grantedAccountRoleJpaRepository, manGrantedAccountJpaRepository, manGrantedAccountOracleMysqlJpaRepository);
        }
    }

    /**
     * Dameng variant, active only when the property is explicitly DAMENG. Its parameters resolve
     * to the Dameng repository beans.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class GrantStatsServiceDamengConfiguration {

        @Bean
        public GrantStatsService grantStatsService(
        		RoleDamengJpaRepository roleRepository,
        		AccountDamengJpaRepository accountRepository,
        		GrantOperateLogDamengJpaRepository grantOperateLogJpaRepository,
        		GrantedAccountRoleDamengJpaRepository grantedAccountRoleJpaRepository,
        		ManGrantedAccountDamengJpaRepository manGrantedAccountJpaRepository,
        		ManGrantedAccountRoleDamengJpaRepository manGrantedAccountDamengMysqlJpaRepository){
            // Same argument order as the other variants, with the Dameng repository types.
            return new GrantStatsService(roleRepository, accountRepository, grantOperateLogJpaRepository, grantedAccountRoleJpaRepository, manGrantedAccountJpaRepository, manGrantedAccountDamengMysqlJpaRepository);
        }
    }

    /**
     * Kingbase variant, active only when the property is explicitly KINGBASE. Its parameters
     * resolve to the Kingbase repository beans.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class GrantStatsServiceKingbaseConfiguration {

        @Bean
        public GrantStatsService grantStatsService(
        		RoleKingbaseJpaRepository roleRepository,
        		AccountKingbaseJpaRepository accountRepository,
        		GrantOperateLogKingbaseJpaRepository grantOperateLogJpaRepository,
        		GrantedAccountRoleKingbaseJpaRepository grantedAccountRoleJpaRepository,
        		ManGrantedAccountKingbaseJpaRepository manGrantedAccountJpaRepository,
        		ManGrantedAccountRoleKingbaseJpaRepository manGrantedAccountKingbaseMysqlJpaRepository){
            // Same argument order as the other variants, with the Kingbase repository types.
            return new GrantStatsService(roleRepository, accountRepository, grantOperateLogJpaRepository, grantedAccountRoleJpaRepository, manGrantedAccountJpaRepository, manGrantedAccountKingbaseMysqlJpaRepository);
        }
    }
}
