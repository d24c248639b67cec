package com.brivivo.dmapp.entitys;

import java.io.Serializable;

/**
 * Paging data of a list page from the server. Serializable because the Serializable entities
 * (CourseEntity, InformationEntity, OrderEntity) hold one.
 */
public class PageEntity implements Serializable {
    /**
     * A missing count reads as 0, the default of an int field.
     */
    private int totalPageSize;
    private int totalResultSize;

    public int getTotalPageSize() {
        return totalPageSize;
    }

    public int getTotalResultSize() {
        return totalResultSize;
    }
}
