/*
 * Shows one DataModel entry as an article: its title goes in the top bar, its image is loaded into
 * an ImageView with Glide, and its HTML content is rewritten on a background thread before being
 * rendered in the web view. showDetail passes the model as a Serializable extra under "model", and
 * init reads it back from there. The rewrite widens every image to the page width and strips link
 * targets. The HTML is then handed back to the main thread through topBar.post.
 */
package com.meldetec.hpsoe.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meldetec.hpsoe.ad.AdActivity;
import com.meldetec.hpsoe.model.DataModel;
import com.meldetec.hpsoe.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import con.datibao.hpsoe.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DbDetailActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(com.meldetec.hpsoe.R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @BindView(R.id.img)
    ImageView img;

    /**
     * Key "model" must match the key init reads; the model has to be Serializable to travel in the
     * Intent.
     */
    public static void showDetail(Context context, DataModel model) {
        Intent intent = new Intent(context, DbDetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        // If the extra is absent this is null and the next line throws a NullPointerException.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        Glide.with(mContext)
                .load(model.img)
                .placeholder(com.meldetec.hpsoe.R.mipmap.ic_launcher)
                .into(img);
        getArticle(model.content);

    }

    private void getArticle(String content) {
        showLoading("加载中...");
        // Jsoup parsing runs off the main thread; only the posted Runnable touches the loading
        // dialog and the web view.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(content);

                    // Stretch images to the page width and disable links
                    for(Element imgele:document.getElementsByTag("img")){
                        // Inline style is dropped first so a fixed size in it cannot override the
                        // new attributes; e.g. style="width:800px" becomes width="100%"
                        // height="auto".
                        imgele.removeAttr("style");
                        imgele.attr("width","100%").attr("height","auto");
                    }
                    for (Element ele : document.getElementsByTag("a")) {
                        // Anchors keep their text but lose their target, so nothing in the article
                        // can be followed.
                        ele.removeAttr("href");
                    }
                    final String finalResult = document.toString();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // With a null base URL, relative src paths in the content have nothing
                            // to resolve against, so only absolute image URLs load.
                            webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through DbDetailActivity_ViewBinding; each bound id must
        // exist in the layout or binding throws.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewId() {
        // This layout must contain topBar, webView, bannerView and img.
        return com.meldetec.hpsoe.R.layout.activity_detail_db;
    }
}
