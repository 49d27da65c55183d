/*
 * Shows one DataModel as plain text fields plus an image, with the title also in the top bar.
 * showDetail passes the model under "model" and, optionally, an int "type". When type is 0,
 * initView2 shows the fields as they are. Any other value, including the default of -1 when no
 * type was given, makes initView add a Chinese label prefix to each field. Both paths strip "/n"
 * from the content and load the image with Glide.
 */
package com.meldetec.hpsoe.common;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.meldetec.hpsoe.ad.AdActivity;
import com.meldetec.hpsoe.model.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import con.datibao.hpsoe.R;

public class DetailActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(com.meldetec.hpsoe.R.id.tv_title)
    TextView tv_title;
    @BindView(com.meldetec.hpsoe.R.id.tv_locationName)
    TextView tv_locationName;
    @BindView(com.meldetec.hpsoe.R.id.tv_rating)
    TextView tv_rating;
    @BindView(com.meldetec.hpsoe.R.id.tv_directors)
    TextView tv_directors;
    @BindView(com.meldetec.hpsoe.R.id.tv_actors)
    TextView tv_actors;
    @BindView(com.meldetec.hpsoe.R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.img)
    ImageView img;

    private  int type=-1;


    public static void showDetail(Context context, DataModel model) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    /**
     * Passing type 0 selects the unlabelled layout; any other value behaves like the two-argument
     * overload.
     */
    public static void showDetail(Context context, DataModel model,int type) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        // This local shadows the field of the same name; a missing extra yields -1, which takes
        // the labelled path.
        int type=getIntent().getIntExtra("type",-1);
        topBar.setTitle(model.title);
        if(type==0){
            initView2(model);
        }else{
            initView(model);
        }
    }

    private void initView(DataModel model) {
        tv_title.setText(model.title);
        // String concatenation turns a null field into the text "null" after the label rather than
        // throwing.
        tv_locationName.setText("产地："+model.locationName);
        tv_rating.setText("评分："+model.rating);
        tv_directors.setText("导演："+model.directors);
        tv_actors.setText("演员："+model.actors);
        String content=model.content;
        // This matches the two characters slash and n, not a newline escape; e.g. "a/nb" becomes
        // "ab". A null content throws here.
        if(content.contains("/n")){
            content=content.replace("/n","");
        }
        tv_content.setText("简介："+content);
        Glide.with(mActivity)
                .load(model.img)
                .placeholder(com.meldetec.hpsoe.R.mipmap.ic_launcher)
                .into(img);
    }

    private void initView2(DataModel model) {
        tv_title.setText(model.title);
        // Values are set without labels, so the text views show only the raw model fields.
        tv_locationName.setText(model.locationName);
        tv_rating.setText(model.rating);
        tv_directors.setText(model.directors);
        tv_actors.setText(model.actors);
        String content=model.content;
        if(content.contains("/n")){
            content=content.replace("/n","");
        }
        tv_content.setText("简介："+content);
        Glide.with(mActivity)
                .load(model.img)
                .placeholder(com.meldetec.hpsoe.R.mipmap.ic_launcher)
                .into(img);
    }

    @Override
    protected int getContentViewId() {
        return com.meldetec.hpsoe.R.layout.activity_detail_show;
    }
}
