/*
 * Binds each quiz option string to one row: BaseQuickAdapter inflates item_guess for every row,
 * and convert writes the string into its title view.
 */
package com.meldetec.hpsoe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldetec.hpsoe.R;

/**
 * One quiz option a row, as an item_guess title.
 */
public class GuessAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GuessAdapter() {
        super(R.layout.item_guess);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
    }
}
