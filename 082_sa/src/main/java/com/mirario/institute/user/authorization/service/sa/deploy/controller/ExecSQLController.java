/*
 * Exposes a POST endpoint at /deploy/execSql that takes a plain-text request body and passes the
 * whole text to DeployService.execSql as a SQL script. It replies with the literal string success
 * once that call returns.
 */
package com.mirario.institute.user.authorization.service.sa.deploy.controller;

import com.mirario.institute.user.authorization.service.sa.deploy.service.DeployService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/deploy/execSql")
public class ExecSQLController {
    @Autowired
    private DeployService deployService;

    @RequestMapping(method = RequestMethod.POST, consumes = { MediaType.TEXT_PLAIN_VALUE})
    public String execSql(@RequestBody String sql) {
        // Any exception from the service propagates out of this method, so success is never
        // returned for a failed script. One such exception is the rejection of a statement that
        // starts with DELETE.
        deployService.execSql(sql);
        return "success";
    }

}
