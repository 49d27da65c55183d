/*
 * Single-choice list of strings: the row at baseCheckPosition gets its title selected and its
 * check icon shown, and every other row hides the icon and clears the title's selection.
 */
package com.meldetec.hpsoe.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldetec.hpsoe.R;

import java.util.List;

/**
 * 功能：选择对象的Adapter
 */

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {


    public CheckAdapter(List<String> data) {
        super(R.layout.item_check, data);
        // The first row starts checked.
        this.baseCheckPosition = 0;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
        ImageView check = helper.getView(R.id.check);
        // The row's index is looked up from its string and compared with the selection.
        if (baseCheckPosition == getItemPosition(item)) {
            helper.getView(R.id.title).setSelected(true);
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.INVISIBLE);
            helper.getView(R.id.title).setSelected(false);

        }
    }
}
