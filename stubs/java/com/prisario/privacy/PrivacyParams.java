package com.prisario.privacy;

/**
 * Stand-in for the maker's privacy-policy library (not available): how the consent dialog is
 * asked for.
 */
public class PrivacyParams {
    boolean forceShow;
    PrivacyListener listener;

    /**
     * Ask even where no law requires it (this stand-in knows no regions and always asks until
     * the user accepted once).
     */
    public PrivacyParams setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public PrivacyParams setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }
}
