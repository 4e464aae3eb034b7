package com.gartario.jinse.account;

import java.util.List;

/**
 * The user's coins and the recharge amounts on offer.
 */
public class ChargeChannelBean {

    private int coin;
    private List<ChannelsData> channels;

    public int getCoin() {
        return coin;
    }

    public List<ChannelsData> getChannels() {
        return channels;
    }
}
