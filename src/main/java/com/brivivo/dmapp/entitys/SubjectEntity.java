package com.brivivo.dmapp.entitys;

/**
 * An exam subject and its downloadable question bank.
 */
public class SubjectEntity {
    private String id;
    private String name;
    private String keyword;  // names the local bank <keyword>_exam.db
    /**
     * Version of the bank at url. A bank already on disk under the keyword's name can be older
     * than this.
     */
    private int dbVersion;
    private String url;  // download address of the bank

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public String getUrl() {
        return url;
    }
}
