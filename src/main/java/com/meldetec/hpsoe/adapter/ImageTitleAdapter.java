/*
 * Feeds a banner carousel with DataModel pages: each page inflates banner_image_title and loads
 * the item's img into its image view with Glide. updateData swaps the banner's whole list and
 * redraws every page.
 */
package com.meldetec.hpsoe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.model.DataModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 功能：图片标题轮播适配器
 */

public class ImageTitleAdapter extends BannerAdapter<DataModel, ImageTitleAdapter.ImageTitleHolder> {

    public ImageTitleAdapter(List<DataModel> datas) {
        super(datas);
    }

    public void updateData(List<DataModel> data) {
        // The existing list is emptied and refilled in place rather than replaced, then every page
        // is redrawn.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //注意上面继承类的泛型跟这里对应
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, DataModel data, int position, int size) {
        // Memory and disk caches are both bypassed, so each bind loads the image afresh from its
        // source.
        Glide.with(holder.itemView)
                .load(data.img)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    class ImageTitleHolder extends RecyclerView.ViewHolder {
        public TextView title, des;
        public ImageView imageView;

        /**
         * Only the image view is looked up; onBindView uses nothing else.
         */
        public ImageTitleHolder(View view) {
            super(view);
            imageView = view.findViewById(con.meldetec.hpsoe.R.id.img);
        }
    }


}
