/*
 * Checks whether a login attempt targets a locked account and, if so, stops the flow with an
 * authentication failure that carries a display-ready lock reason and remaining lock time.
 * doExecute takes the accounts attached to a CasServerAccountCredential or, when there are none,
 * loads them by the credential's id through AccountService, then asks LockValidator for the lock
 * history of locked accounts. If any account is unlocked, or no lock history was found, it returns
 * null; otherwise it puts lockReason and lockTimeInfo into request scope and returns an
 * authenticationFailure event.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.lock.AccountLockHistory;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.AccountLockedException;

import org.apereo.cas.authentication.AuthenticationException;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.util.CollectionUtils;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.core.collection.LocalAttributeMap;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class CasServerCheckAccountAction extends AbstractAction {
    private static final Logger log = LoggerFactory.getLogger(CasServerCheckAccountAction.class);

    /**
     * Both collaborators are field-injected, so the action must be created as a Spring bean for
     * them to be set.
     */
    @Autowired
    private LockValidator lockValidator;
    @Autowired
    private AccountService accountService;

    @Override
    protected Event doExecute(final RequestContext requestContext) throws Exception {
        log.info("CasServerCheckAccountAction.doExecute");
        final Credential credential = WebUtils.getCredential(requestContext);
        log.debug("CasServerCheckAccountAction.doExecute Credential: {}", credential);

        // The id is read before the type check but is used only when the credential supplied no
        // accounts.
        String username = credential.getId();

        List<Account> accounts = new ArrayList<>();
        if (credential instanceof CasServerAccountCredential) {
            CasServerAccountCredential casServerAccountCredential = (CasServerAccountCredential) credential;
            if (casServerAccountCredential.getMultiAccounts() != null) {
                accounts.addAll(casServerAccountCredential.getMultiAccounts());
            }
        }
        // The lookup by username is a fallback that runs only when the credential carried no
        // accounts; a null result leaves the list empty.
        if (accounts.size() == 0) {
            List<Account> accountsByUsername = accountService.loadAccountsByUsername(username);
            if (accountsByUsername != null) {
                accounts.addAll(accountsByUsername);
            }
        }

        AccountLockHistory accountLockHistory = null;
        boolean accountNonLocked = false;

        if (accounts != null && accounts.size() > 0) {
            // The scan stops at the first unlocked account; each locked account met before it is
            // checked, and accountLockHistory keeps only the latest result, so with two locked
            // accounts A then B, B's history wins even if it is null.
            for (Account account: accounts) {
                if (account.getAccountNonLocked()) {
                    accountNonLocked = true;
                    break;
                } else {
                    // 检查账号锁定记录，并验证是否被锁定
                    accountLockHistory = lockValidator.checkAccountLock(account.getUsername());
                }
            }
        }

        if (accountNonLocked) {
            // One unlocked account is enough to let the login continue, whatever the others' lock
            // state.
            return null;
        } else {
            if (accountLockHistory != null) {
                log.info("CasServerCheckAccountAction.doExecute AccountLockHistory: {}", JSONObject.toJSONString(accountLockHistory));

                // 计算时间差
                long curTime = System.currentTimeMillis();
                // Remaining lock time in whole seconds, truncated by integer division; the
                // branches below split it into days, hours, minutes and seconds and print only the
                // units that matter.
                long lockTime = (accountLockHistory.getUnlockTime().getTime() - curTime) / 1000;
                long dd = 0; // 天
                long hh = 0; // 小时
                long mi = 0; // 分钟
                long ss = 0; // 秒
                String lockTimeInfo = "";
                if (lockTime <= 60) { // (0, 1]分钟
                    ss = lockTime;
                    lockTimeInfo += ss + " 秒";
                } else if (lockTime <= 3600) { // (1, 60]分钟
                    mi = lockTime / 60;
                    ss = lockTime % 60;
                    lockTimeInfo += mi + " 分钟 ";
                    if (ss > 0) {
                        lockTimeInfo += ss + " 秒";
                    }
                } else if (lockTime <= 3600 * 24) { // (1, 24]小时
                    hh = lockTime / 3600;
                    mi = lockTime % 3600 / 60;
                    ss = lockTime % 3600 % 60;
                    lockTimeInfo += hh + " 小时 ";
                    if (mi > 0 || ss > 0) {
                        lockTimeInfo += mi + " 分钟 ";
                    }
                    if (ss > 0) {
                        lockTimeInfo += ss + " 秒";
                    }
                } else if (lockTime > 3600 * 24) { // 超过 1 天
                    dd = lockTime / (3600 * 24);
                    hh = lockTime % (3600 * 24) / 3600;
                    mi = lockTime % (3600 * 24) % 3600 / 60;
                    ss = lockTime % (3600 * 24) % 3600 % 60;
                    lockTimeInfo += dd + " 天 ";
                    if (hh > 0 || mi > 0 || ss > 0) {
                        lockTimeInfo += hh + " 小时 ";
                    }
                    if (mi > 0 || ss > 0) {
                        lockTimeInfo += mi + " 分钟 ";
                    }
                    if (ss > 0) {
                        lockTimeInfo += ss + " 秒";
                    }
                }

                // 锁定原因
                String lockReason = accountLockHistory.getLockReason();
                // Reason codes "1" and "2" are replaced by fixed display text; any other value,
                // including null, is passed through as stored.
                if ("1".equals(lockReason)) {
                    lockReason = "访问次数过多";
                } else if ("2".equals(lockReason)) {
                    lockReason = "失败次数过多";
                }

                requestContext.getRequestScope().put("lockReason", lockReason);
                requestContext.getRequestScope().put("lockTimeInfo", lockTimeInfo);
                log.info("CasServerCheckAccountAction.doExecute lockReason: {}", lockReason);
                log.info("CasServerCheckAccountAction.doExecute lockTimeInfo: {}", lockTimeInfo);

                // The AccountLockedException is keyed by its simple class name in the
                // AuthenticationException's handler error map, and that exception travels in the
                // event attributes under "error".
                final Map<String, Throwable> map = CollectionUtils.wrap(AccountLockedException.class.getSimpleName(),
                        new AccountLockedException("Account has locked"));
                final AuthenticationException error = new AuthenticationException("Account has locked", map, new HashMap<>(0));

                return new Event(this, "authenticationFailure", new LocalAttributeMap("error", error));
            }
        }
        // Reached when all found accounts are locked but no lock history came back, or when no
        // accounts were found; the flow then gets null just as for an unlocked account.
        return null;
    }
}
