package com.gartario.jinse.colorcard;

/**
 * isSelected is true when the card can be used without buying it.
 */
public interface ColorCardClickListener {
    void colorCardItemClick(boolean isSelected,int position);
}
