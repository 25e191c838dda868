package com.prisario.photoeditor.manager;

/**
 * The editor's user as far as paid extras go. Nothing is sold here: the user stays on the free tier.
 */
public final class User {

    static final User INSTANCE = new User();

    private User() {
    }

    /** Whether the user bought the extras (the paid backgrounds without ads). */
    public boolean isVip() {
        return false;
    }
}
