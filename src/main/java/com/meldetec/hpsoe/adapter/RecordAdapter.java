/*
 * Lists RecordModel rows: type 1 shows a fixed audio icon, any other type loads the record's image
 * through Glide with a placeholder, and only type 2 shows the play mark.
 */
package com.meldetec.hpsoe.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.model.RecordModel;

public class RecordAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordModel item) {
        // type 1: 音频, type 2: 视频
        if (item.getType() != 1) {
            Glide.with(getContext())
                    .load(item.getImg())
                    .placeholder(R.mipmap.ic_empty)
                    .into((ImageView) helper.findView(con.meldetec.hpsoe.R.id.img));
        } else {
            helper.setImageResource(con.meldetec.hpsoe.R.id.img, R.mipmap.audio_icon);
        }
        // Example: type 1 gives the audio icon and no play mark, type 2 an image with the play
        // mark, type 3 an image without it.
        if (item.getType() != 2) {
            helper.setGone(R.id.ivPlay, true);
        } else {
            helper.setGone(R.id.ivPlay, false);
        }
        helper.setText(R.id.title, item.getTitle());
    }
}
