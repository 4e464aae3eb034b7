package com.gartario.jinse.colorcard;

import java.util.List;

/**
 * A colour card: six colours, its price and this user's paid state. selected is the client's own
 * mark of the chosen card.
 */
public class ColorCardBean {

    private int id;
    private String title;
    private String cover;
    private int coin;
    private boolean is_default;
    private boolean is_pay;
    private boolean is_paid;
    private List<String> colors;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public boolean isIs_pay() {
        return is_pay;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public List<String> getColors() {
        return colors;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
