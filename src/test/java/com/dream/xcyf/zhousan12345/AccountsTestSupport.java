package com.dream.xcyf.zhousan12345;

import java.util.Map;

/** The account tests' own accounts (the shared steps are in TestSupport). */
public final class AccountsTestSupport {
    private AccountsTestSupport() {
    }

    /** Adds a level-1 account of this test's own to the server's store; returns the stored record. */
    public static Map<String, String> newUser(String account, String password) {
        return TestSupport.addUser(account, password, "username", "测试" + account, "phone", "13900000000",
                "address", "舟山市定海区", "nick_name", "", "photo", "");
    }

    public static Map<String, String> stored(String account) {
        return Host.server().store.find("users", "account", account);
    }
}
