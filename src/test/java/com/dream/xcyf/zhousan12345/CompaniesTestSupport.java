package com.dream.xcyf.zhousan12345;

/** The company and livelihood screen tests' own company account (the shared steps are in TestSupport). */
public final class CompaniesTestSupport {
    private CompaniesTestSupport() {
    }

    /** A new company account (isqy Y, level 1) with password 123456, logged in. */
    public static void loginNewCompany(String account) throws Exception {
        TestSupport.addUser(account, "123456", "username", account, "isqy", "Y");
        TestSupport.login(account, "123456");
    }
}
