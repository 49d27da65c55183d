/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int "type"
 * extra. A missing extra or 0 gives the policy, and any other value gives the agreement. Each
 * choice posts a form to api/getPolicyInfo with its own umengid and the channel id. On code 200 it
 * loads a remote page built from the returned pageUrl; on any other code or on error it loads a
 * bundled asset instead. After every page finishes loading, the client calls the page's setCompany
 * and textModify scripts with the company and app name strings.
 */
package com.meldetec.hpsoe.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.meldetec.hpsoe.base.BaseActivity;
import com.meldetec.hpsoe.model.ChannelIdConfig;
import com.meldetec.hpsoe.model.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import con.datibao.hpsoe.R;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    /**
     * These are the values showRule callers pass; init tests the literal 0, which equals
     * ShowPolicy.
     */
    public static final int ShowPolicy=0;
    public static final int ShowUserAgreement=1;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(com.meldetec.hpsoe.R.id.webView)
    WebView webView;

    public static void showRule(Context context, int type){
        Intent intent=new Intent(context,PrivacyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // The default of 0 means a missing extra shows the privacy policy.
        int type = getIntent().getIntExtra("type",0);
        // JavaScript must be on for the evaluateJavascript calls made in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script results are ignored; both callbacks are empty.
                webView.evaluateJavascript("setCompany('" + getString(com.meldetec.hpsoe.R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(com.meldetec.hpsoe.R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });

        //表示0为隐私政策界面
        if(type==0){
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        }else{
            topBar.setTitle("用户协议");
            getUserRule();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

    }

    private void getUserRule() {
        showLoading("加载中...");
        // This matches getPolicyInfo except for the umengid value and the fallback asset.
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid","con.datibao.hpsoe.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel model) {
                        System.out.println("onNext: " + model);
                        // On success hideLoading is reached twice, here and in onComplete, so it
                        // must tolerate repeated calls.
                        hideLoading();
                        if(model.getCode()==200){
                            // The returned pageUrl is appended to a fixed prefix; e.g. pageUrl
                            // "a.html" gives the prefix followed by "a.html".
                            webView.loadUrl("https://advert.example/m/"+model.getObj().getPageUrl());
                        }else{
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // A network or parse failure falls back to the bundled agreement, so the
                        // screen always shows some text.
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    private void getPolicyInfo() {
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid","con.datibao.hpsoe")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel model) {
                        System.out.println("onNext: " + model);
                        hideLoading();
                        if(model.getCode()==200){
                            // The same URL scheme is used as for the agreement; only the fallback
                            // asset differs.
                            webView.loadUrl("https://advert.example/m/"+model.getObj().getPageUrl());
                        }else{
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // On error the bundled privacy policy is shown instead.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });


    }


    @Override
    protected int getContentViewId() {
        // This layout must provide the webView and topBar ids.
        return com.meldetec.hpsoe.R.layout.activity_privacy;
    }
}
