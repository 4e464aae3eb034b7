package com.gartario.jinse.colorcard;

/**
 * isOwned is true when the card can be used without buying it.
 */
public interface ColorCardClickListener {
    void colorCardItemClick(boolean isOwned,int position);
}
