package com.gartario.jinse.account;

/**
 * One recharge amount: the coins it gives, its price and the struck-through original price.
 */
public class ChannelsData {

    private int id;
    private int coin;
    private double price;
    private double primary_price;

    public int getId() {
        return id;
    }

    public int getCoin() {
        return coin;
    }

    public double getPrice() {
        return price;
    }

    public double getPrimary_price() {
        return primary_price;
    }
}
