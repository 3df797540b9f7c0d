/*
 * Shows a web page in a WebView, building its address from intent extras and the current access
 * token, and overlays loading, 404 and offline states on it. onCreate reads the extras, then
 * initViewWebview configures the WebView clients and calls loadUrlByParams to load the page. The
 * page callbacks share the receiverError flag: onPageStarted clears it, the error callbacks set
 * it, and onPageFinished hides the overlay only while it is still clear. Tapping the empty view
 * and receiving the EventBus refresh tag both reload the page.
 */
package com.selnotia.smartparty.H5Module;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class H5Activity extends BaseFragmentActivity {

    private static final String TAG = "H5Activity";
    /**
     * EventBus tag that triggers refreshPage; posting an event with this tag reloads the current
     * address.
     */
    public static final String H5_REFRESH_PAGE = "h5_refreshPage";
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.myProgressBar)
    ProgressBar mMyProgressBar;
    @Bind(R.id.webview)
    WebView webview;
    String url;

    private int id;
    private int userid;
    private int type;
    String mTitle;
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.gif)
    GifView mGif;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    /**
     * Set by the error callbacks during a load, cleared by onPageStarted, and read by
     * onPageFinished to decide whether to hide the error overlay.
     */
    private boolean receiverError = false;
    /**
     * Kept as the bare base address, so onReceivedHttpError can match the page's own requests by
     * substring.
     */
    private String onlyUrl = "";
    /**
     * Full address from the last loadUrlByParams call; refreshPage reloads it as is, token
     * included.
     */
    private String loadUrl = "";
    protected ProgressDialog mProgressDialog;
    PartyJsInterface mPartyJsInterface;

    @Override
    protected int getContextViewId() {
        // onCreate sets the layout directly with setContentView rather than through this id.
        return 0;
    }

    /**
     * States passed to showEmptyView: loading shows the GIF, finish hides the overlay, and the two
     * error states show the matching background image.
     */
    private static final int loading = 1;
    private static final int finish = 2;
    private static final int error_404 = 3;
    private static final int error_network = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ButterKnife.bind(this);
        // Registering lets refreshPage receive H5_REFRESH_PAGE events; onDestroy unregisters so
        // the bus stops calling a destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        //最基础的URL 用来区分加载错误
        onlyUrl = intent.getStringExtra("url");
        //获取传递过来的参数
        id = intent.getIntExtra("id", 0);
        userid = intent.getIntExtra("userid", 0);
        type = intent.getIntExtra("type", 0);
        //title用来显示
        mTitle = intent.getStringExtra("title");
        mTvTitle.setText(mTitle);
        initViewWebview();
    }

    private void initViewWebview() {
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setSupportZoom(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            private long pageLoadTime = 0;

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each load starts clean, so a retry that succeeds hides the earlier error.
                receiverError = false;
                showEmptyView(loading);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For example, a 404 on the main page sets receiverError in onReceivedHttpError,
                // so this skips hiding the overlay and the GIF and the 404 image stays; the
                // progress bar is hidden either way.
                if (!receiverError) {
                    //加载完成的时候如果 onReceivedError 没有回调执行过 就默认加载成功
                    showEmptyView(finish);
                    mGif.setVisibility(View.GONE);
                }
                mMyProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                try {
                    int statusCode = errorResponse.getStatusCode();
                    System.out.println("onReceivedHttpError code = " + statusCode + "url=" + request.getUrl());
                    String url = request.getUrl().toString();
                    //当加载404或者500错误的时候,显示空白布局占位
                    if (url.contains(onlyUrl)) {
                        if (404 == statusCode || 500 == statusCode) {
                            showEmptyView(error_404);
                            receiverError = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                //网络未连接
                System.out.println("onReceivedError code = " + errorCode);
                // Only lookup, connect and timeout failures count, and even then the offline image
                // appears only when NetworkUtil reports no connection; a server that is down while
                // the device is online shows no overlay here.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    //判断网络是否连接
                    if (!NetworkUtil.getNetworkConnectionStatus(activity)) {
                        showEmptyView(error_network);
                        receiverError = true;
                    }
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e(TAG, "Title=" + title);
                try {
                    // Titles containing 404, 500 or Error are treated as error pages and do not
                    // replace the toolbar title.
                    if (!title.contains("404") && !title.contains("500") && !title.contains("Error")) {
                        // For example, a page titled share-topic-list gets the fixed topic-detail
                        // label, a title containing # falls back to the intent title, and any
                        // other title is shown as is.
                        if (title.contains("share-topic-list")) {
                            mTvTitle.setText("话题详情");
                        } else if (title.contains("#") || TextUtils.isEmpty(title)) {
                            mTvTitle.setText(mTitle);
                        } else {
                            mTvTitle.setText(title);
                        }

                    }
                    /**
                     * 动态加载,党员考学
                     */
                    if (title.equals("党员考学")) {
                        // The right-hand text shows a history link only for the exam page title;
                        // any other title hides it again, since this runs for each page that
                        // reports a title.
                        mTvRight.setVisibility(View.VISIBLE);
                        mTvRight.setText("历史成绩");
                    } else {
                        mTvRight.setVisibility(View.GONE);
                    }
                    /**
                     * android 6.0以下如果没有网络,无法回调错误代码,好在能从title返回代码
                     */
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // The 404 image is used here even though the trigger is a missing
                        // connection, and receiverError is set so that onPageFinished keeps it
                        // shown.
                        if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                            if (!NetworkUtil.getNetworkConnectionStatus(activity)) {
                                showEmptyView(error_404);
                                receiverError = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes invisible, and the next progress value below 100 makes it
                // visible again, so each new load brings it back.
                if (newProgress == 100) {
                    mMyProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mMyProgressBar.getVisibility()) {
                        mMyProgressBar.setVisibility(View.VISIBLE);
                    }

                    mMyProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mPartyJsInterface = new PartyJsInterface(this, webview);
        // Page scripts reach the PartyJsInterface methods through the global object named
        // AndroidParty.
        webview.addJavascriptInterface(mPartyJsInterface, "AndroidParty");
//        文件下载
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled inside the WebView; the URL is handed to whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        loadUrlByParams();

    }

    private void loadUrlByParams() {
        StringBuffer sb = new StringBuffer(url);
        sb.append("/token/");
        sb.append(PartyApplication.getInstance().getAccessToken());
        if (id != 0) {
            sb.append("/id/");
            sb.append(id);
        }
        if (userid != 0) {
            sb.append("/userid/");
            sb.append(userid);
        }
        if (type != 0) {
            sb.append("/type/");
            sb.append(type);
        }
        loadUrl = sb.toString();
        // 不记录含token的完整地址
        Log.e(TAG, String.valueOf(url));
        webview.loadUrl(loadUrl);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first and finishes the activity only when there is
            // none; returning true stops the default back handling.
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    public void showProgressLayer(String tipTitle, String tipContent) {
        try {
            // Any dialog still open is closed first, so only one progress dialog exists at a time.
            // tipTitle is only null-checked, and the message is set only when both strings are
            // non-null.
            closeProgressLayer();
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格
            if (tipTitle != null && tipContent != null) {
                mProgressDialog.setMessage(tipContent);
            }
            mProgressDialog.setIndeterminate(true);// 设置是否模糊进度
            mProgressDialog.setCancelable(true);// 设置是否可以通过退出键取消
            mProgressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void closeProgressLayer() {
        try {
            // With no dialog shown this does nothing; clearing the field is how showProgressLayer
            // later tells that none is open.
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNavTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
        }
    }

    /**
     * Unknown states fall through the switch and change nothing. loading touches only the GIF and
     * leaves the empty view as it was, so an earlier error image stays until finish hides it.
     */
    public void showEmptyView(int state) {
        switch (state) {
            case loading:
                mGif.setVisibility(View.VISIBLE);
                mGif.setMovieResource(R.raw.doing);
                break;
            case finish:
                mEmptyView.setVisibility(View.GONE);
                mEmptyView.setBackgroundResource(0);
                break;
            case error_404:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setBackgroundResource(R.drawable.error_404);
                break;
            case error_network:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setBackgroundResource(R.drawable.error_network);
                break;
        }
    }


    @OnClick({R.id.tv_right, R.id.empty_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The label set in onReceivedTitle decides the action; any other text just hides
                // the button.
                if (mTvRight.getText().equals("历史成绩")) {
                    Intent intent = new Intent(activity, H5Activity.class);
                    // Opens a new H5Activity on the exam-history route with the user's id. Its
                    // loadUrlByParams then appends the token after the fragment, giving
                    // root#/dqkx-history/token/<token>/userid/<id>.
                    intent.putExtra("url", Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/dqkx-history");
                    intent.putExtra("userid", PartyApplication.getInstance().getLoginUserInfo().getId());
                    startActivity(intent);
                } else {
                    mTvRight.setVisibility(View.GONE);
                }
                break;
            case R.id.empty_view:
                // Retry rebuilds the address and reloads it; onPageStarted then clears
                // receiverError and shows the loading state.
                loadUrlByParams();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = H5_REFRESH_PAGE)
    public void refreshPage(Integer i) {
        Log.e(TAG, "I===" + i);
        // Reloads the last built address without rebuilding it, so it carries the token from the
        // last loadUrlByParams call; the Integer payload is only logged.
        webview.loadUrl(loadUrl);
    }
}
