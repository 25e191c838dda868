package com.prisario.privacy;

/**
 * Stand-in for the maker's privacy-policy library (not available): hears the user's answer.
 */
public interface PrivacyListener {
    /**
     * 0 = accepted, 1 = declined.
     */
    void onResult(int result);
}
