/*
 * Runs a semicolon-separated SQL script as native update statements through the injected
 * EntityManager. ScriptUtils splits the script, and every statement runs in script order inside
 * one transaction. A statement beginning with DELETE aborts the whole call.
 */
package com.mirario.institute.user.authorization.service.sa.deploy.service;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.stereotype.Service;

@Service
public class DeployService {
    @PersistenceContext
    EntityManager entityManager;

    @Transactional
    @Modifying
    public String execSql(String scripts) {
        List<String> statements = new ArrayList<>();
        // Each piece between ';' separators becomes one entry in statements, and the loop below
        // executes them in that order.
        ScriptUtils.splitSqlScript(scripts, ";", statements);
        for (String sqlString : statements) {
            // The prefix test is case-sensitive and looks only at the start of each split
            // statement.
            if (sqlString.startsWith("DELETE")) {
                // This is a RuntimeException thrown inside the @Transactional method, so
                // statements already executed earlier in this call are rolled back with it.
                throw new RuntimeException("'DELETE' not supported!");
            }
            Query q = entityManager.createNativeQuery(sqlString);
            q.executeUpdate();
        }
        // The return value is always null, so callers can only tell success from failure by
        // whether an exception was thrown.
        return null;
    }
}
