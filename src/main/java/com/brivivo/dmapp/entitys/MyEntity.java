package com.brivivo.dmapp.entitys;

import java.util.List;

/**
 * The user's gold account: the balance, and a history page with its rows.
 */
public class MyEntity {
    private String balance;  // decimal number as text
    /**
     * History rows are MyEntity objects too, so one class carries the account fields and the row
     * fields. page holds the paging of this list.
     */
    private List<MyEntity> accountHistoryList;
    private PageEntity page;
    private String createTime;
    private String trxAmountactHistoryType;  // SALES, REFUND or AWARDLOAD
    private String actHistoryType;  // SALES takes away, others add
    private String trxAmount;

    public String getBalance() {
        return balance;
    }

    public List<MyEntity> getAccountHistoryList() {
        return accountHistoryList;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTrxAmountactHistoryType() {
        return trxAmountactHistoryType;
    }

    public String getActHistoryType() {
        return actHistoryType;
    }

    public String getTrxAmount() {
        return trxAmount;
    }
}
