package com.iloan.plugin;

/**
 * Stand-in for the iLoan plugin SDK (another company's loan pages, not served by any registry).
 * It holds no pages, so finish() has nothing to close.
 */
public class ILoanAdapter {
    private static final ILoanAdapter INSTANCE = new ILoanAdapter();

    public static ILoanAdapter getInstance() {
        return INSTANCE;
    }

    /** Closes the loan pages that are open: none here. */
    public void finish() {
    }
}
