/*
 * Callback for choosing a recharge option, given its id and channel.
 */
package com.gartario.jinse.account;

public interface RechargeOrderClickListener {
    void rechargeOrderClick(String id, String channel);
}
