package com.selnotia.smartparty.Response;

/**
 * A party news item (党建动态).
 */
public class KnowledgeResponse {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
