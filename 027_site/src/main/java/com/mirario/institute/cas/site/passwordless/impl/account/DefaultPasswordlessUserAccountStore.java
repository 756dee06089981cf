/*
 * Turns the first account that the account service returns for a passwordless lookup value into a
 * PasswordlessUserAccount carrying username, secure email, secure phone and name. A null or empty
 * result list, or a null first entry, gives an empty Optional, so callers only need to test for
 * presence.
 */
package com.mirario.institute.cas.site.passwordless.impl.account;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.passwordless.api.PasswordlessUserAccount;
import com.mirario.institute.cas.site.passwordless.api.PasswordlessUserAccountStore;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link DefaultPasswordlessUserAccountStore} implementation
 * is responsible for locating user accounts based on a mobile phone number.
 */

public class DefaultPasswordlessUserAccountStore implements PasswordlessUserAccountStore {

    private static final Logger log = LoggerFactory.getLogger(DefaultPasswordlessUserAccountStore.class);

    private final AccountService accountService;

    @Override
    public Optional<PasswordlessUserAccount> findUser(final String mobilePhoneNumber) {
        List<Account> accounts = accountService.loadAccountsByMobileForPasswordless(mobilePhoneNumber);

        if (accounts != null && !accounts.isEmpty()) {
            // When several accounts match the value, only the first one in the service's order is
            // used and the others are ignored.
            Account account = accounts.get(0);

            if (account != null) {
                PasswordlessUserAccount pua = new PasswordlessUserAccount(account.getUsername(), account.getSecureEmail(), account.getSecurePhone(), account.getName());

                // The object was just built, so it is never null here and this branch always
                // returns a present value.
                return Optional.ofNullable(pua);
            }

            return Optional.empty();
        } else {
            return Optional.empty();
        }
    }

    public DefaultPasswordlessUserAccountStore(AccountService accountService) {
        this.accountService = accountService;
    }
}
