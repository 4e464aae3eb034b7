/*
 * Gson fills this read-only record from the records answer. There are no setters, and missing
 * fields stay at their defaults.
 */
package com.gartario.jinse.account;

/**
 * One record of the coin account: a recharge (type "2") or a purchase of an album or card.
 */
public class TransactionRecordBean {

    /**
     * The id is kept as text, the form api/records takes back as last_id when it fetches the page
     * after this record.
     */
    private String id;
    /**
     * The time stays the server's text; nothing here parses it.
     */
    private String pay_time;
    /**
     * Type is compared as text, so a recharge must match "2" exactly.
     */
    private String type;
    private int coin;
    private String product_type;
    private String product_image;
    private String product_name;
    private String product_subtitle;

    public String getId() {
        return id;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getType() {
        return type;
    }

    public int getCoin() {
        return coin;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_subtitle() {
        return product_subtitle;
    }
}
