package com.meldetec.hpsoe.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldetec.hpsoe.R;
import com.quexin.pickmedialib.MediaModel;

public class PlayerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private boolean show = true;

    public PlayerAdapter() {
        super(R.layout.item_player);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // flag 1: 音频, flag 2: 视频
        if (item.getFlag() != 1) {
            // Any flag other than audio (1) loads its path through Glide as a thumbnail. Audio
            // rows get a fixed icon instead.
            Glide.with(getContext())
                    .load(item.getPath())
                    .placeholder(R.mipmap.ic_empty)
                    .into((ImageView) helper.findView(R.id.iv));
        } else {
            helper.setImageResource(R.id.iv, R.mipmap.audio_icon);
        }
        // The play overlay is shown only for video (flag 2).
        if (item.getFlag() != 2) {
            helper.setGone(R.id.ivPlay, true);
        } else {
            helper.setGone(R.id.ivPlay, false);
        }
        // A bound (or recycled) row starts with its panel closed.
        helper.setGone(R.id.cl_more, true);
        helper.getView(R.id.qib_more).setOnClickListener(
                v -> {
                    // Each tap flips this row's own panel: show is true (gone) when cl_more was
                    // shown, and false (shown) when it was gone.
                    show = helper.getView(R.id.cl_more).getVisibility() == View.VISIBLE;
                    helper.setGone(R.id.cl_more, show);
                }
        );
        helper.setText(R.id.title, item.getName());
    }

}
