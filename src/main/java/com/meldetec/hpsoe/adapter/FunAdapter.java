/*
 * Shows a list of drawable resource ids, one per item_fun row, by setting each id as the image of
 * that row's img view.
 */
package com.meldetec.hpsoe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldetec.hpsoe.R;

import java.util.List;

public class FunAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public FunAdapter(List<Integer> list) {
        super(R.layout.item_fun, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(con.meldetec.hpsoe.R.id.img, item);
    }
}
