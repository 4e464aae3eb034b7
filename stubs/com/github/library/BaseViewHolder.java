// Replacement for the com.github.library two-layout adapter's holder (not served in a form that
// fits): only the members this app calls.
package com.github.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
