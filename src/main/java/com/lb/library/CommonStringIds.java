package com.lb.library;

/**
 * Shared dialog string ids from this library's R.
 */
public abstract class CommonStringIds {

    public static final int dialogCancelText = R.string.dialog_cancel;
    public static final int yesText = R.string.yes;
    public static final int noText = R.string.no;
    public static final int doNotAskAgainText = R.string.do_not_ask_again;
}
