/*
 * Fills each item_article row of a list from a DataModel: the img field is loaded into the image
 * view through Glide, showing ic_empty until it arrives, and title and actors become the row's two
 * text lines.
 */
package com.meldetec.hpsoe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.model.DataModel;

public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) helper.getView(con.meldetec.hpsoe.R.id.img));
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.des, item.actors);
    }
}
