package com.brivivo.dmapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * Orders: an order with its payment data, an order list page (page, trxOrderList), the goods rows of
 * an order (trxOrderDetails) and the WeChat pay parameters (wxPayMap).
 */
public class OrderEntity implements Serializable {
    private String requestId;  // order number
    private String amount;  // decimal number as text
    private String optionStatus;  // "y" done, "n" or "r" still to pay
    private String trxStatus;  // INIT, SUCCESS, REFUND or CANCEL
    private String type;
    /**
     * The list page and the goods rows reuse this class. So one entity carries the fields of all
     * three shapes, and Serializable must also cover the nested lists and PageEntity.
     */
    private List<OrderEntity> trxOrderList;
    private PageEntity page;
    private List<OrderEntity> trxOrderDetails;
    private String goodsLogo;
    private String goodsName;
    private String goodsPrice;
    /**
     * Alipay takes this single order string. WeChat takes the separate fields of wxPayMap.
     */
    private String aliPayOrderInfo;
    /**
     * wxPayMap is an OrderEntity of its own. Its partnerid, prepayid, noncestr, timestamp and
     * paySign are the fields read for the WeChat pay request.
     */
    private OrderEntity wxPayMap;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String paySign;

    public String getRequestId() {
        return requestId;
    }

    public String getAmount() {
        return amount;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public String getTrxStatus() {
        return trxStatus;
    }

    public String getType() {
        return type;
    }

    public List<OrderEntity> getTrxOrderList() {
        return trxOrderList;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<OrderEntity> getTrxOrderDetails() {
        return trxOrderDetails;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getAliPayOrderInfo() {
        return aliPayOrderInfo;
    }

    public OrderEntity getWxPayMap() {
        return wxPayMap;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
