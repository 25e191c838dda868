package com.prisario.privacy;

/**
 * Stand-in for the maker's privacy-policy library (not available): what the policy screen
 * shows.
 */
public class PrivacyPolicyBuilder {
    String title;
    String englishUrl;
    String chineseUrl;

    public PrivacyPolicyBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyBuilder setEnglishUrl(String englishUrl) {
        this.englishUrl = englishUrl;
        return this;
    }

    public PrivacyPolicyBuilder setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }
}
