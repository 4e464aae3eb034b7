/*
 * Serializable holder for one recharge record: a record number, the user id, the charged amount
 * and coins, the coin total after the charge, the charge time and a numeric id. Because it is
 * Serializable it can travel in an Intent extra or a Bundle. The accessors only get and set
 * fields, with no checks.
 */
package com.gartario.jinse.account;

import java.io.Serializable;

public class ChargeBean implements Serializable {
    private String record_sn;
    private String user_id;
    /**
     * Amounts, coins and time are kept as strings, so a caller that computes or compares them has
     * to parse them first.
     */
    private String charge_amount;
    private String charge_coin;
    private String total_coin;
    private String charge_time;
    /**
     * Stays 0 when never set.
     */
    private int id;

    public String getRecord_sn() {
        return record_sn;
    }

    public void setRecord_sn(String record_sn) {
        this.record_sn = record_sn;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getCharge_coin() {
        return charge_coin;
    }

    public void setCharge_coin(String charge_coin) {
        this.charge_coin = charge_coin;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public String getCharge_time() {
        return charge_time;
    }

    public void setCharge_time(String charge_time) {
        this.charge_time = charge_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
