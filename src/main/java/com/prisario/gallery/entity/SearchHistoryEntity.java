package com.prisario.gallery.entity;

/**
 * One earlier search, offered again on the search screen.
 */
public class SearchHistoryEntity {

    private final String keyword;

    public SearchHistoryEntity(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
