package com.teldanex.miss8.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.gson.Gson;
import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.Article;
import com.teldanex.miss8.bean.ArticleContent;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.activity.ImageShowActivity;
import com.teldanex.miss8.ui.activity.WebActivity;
import com.teldanex.miss8.ui.uiaction.NewsClickAction;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LogUtils;
import com.teldanex.miss8.util.Util;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailNewsAdapter extends DetailBaseAdapter {
  /**
   * Null or empty means neither the prompt row nor any news rows are shown.
   */
  private List<News> mNewsMoreList;
  private NewsClickAction mNewsClickAction;
  /**
   * Assigned by each NewsWebViewHolder constructor, so if more than one type-15 holder is created
   * this points at the last one.
   */
  private WebView mWebView;

  /**
   * Detaches the view from its parent before destroying it. Any Throwable, such as a missing
   * parent, is printed rather than thrown. Nulling the field makes repeated calls do nothing.
   */
  public void onDestroy(){
    try {
      if (mWebView != null) {
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
      }
    }catch (Throwable t){
      t.printStackTrace();
    }
  }

  /**
   * The context must implement NewsClickAction, or the cast throws. The comment prompt's top
   * padding is 50 dp in pixels; at density 3.0 that is 150 px.
   */
  public DetailNewsAdapter(Context context, DetailHeadInfoBean info, List<ExamBean> examList, List<DetailCommentBean> commentList) {
    super(context, info, examList, commentList);
    commentPromptPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
        context.getResources().getDisplayMetrics());
    mNewsClickAction = (NewsClickAction) context;
  }

  public void setNewsMoreList(List<News> list) {
    mNewsMoreList = list;
  }

  // 15: web content item, 14: more-news item
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type-14 rows are inflated with a null parent, so the layout_ attributes on the item root are
    // not applied.
    return viewType==15?new NewsWebViewHolder(context, mLayoutInflater.inflate(R.layout.detail_news_item_view, parent, false))
        :viewType==14?(new NewsViewHolder(mLayoutInflater.inflate(R.layout.item_news, null)))
        :super.onCreateViewHolder(parent, viewType);
  }

  @Override
  public int getCountBetweenExamAndComment() {
    // One prompt row plus one row per news item. For example, 3 news items add 4 rows, and an
    // empty or null list adds 0.
    int num = hasMoreNews() ? (getMoreNewsCount() + 1) : 0;
    return super.getCountBetweenExamAndComment() + num;
  }

  @Override
  protected int getChildExamType(int position) {
    // Only the first row after the headers becomes the web content row. Later exam rows keep the
    // base type.
    return position == getHeaderViewCount() ? 15 : super.getChildExamType(position);
  }

  @Override
  public int getItemViewType(int position) {
    if (hasMoreNews()) {
      // Example with 1 header, 2 exams and 3 news items: position 3 is the prompt (type 4),
      // positions 4 to 6 are news (type 14), and position 7 onward goes to the base adapter.
      if (position == getExamCount() + getHeaderViewCount()) {
        // prompt row above the more-news list
        return 4;
      } else if (position >= getExamCount() + getHeaderViewCount() + 1 && position < getExamCount() + getHeaderViewCount() + 1 + mNewsMoreList.size()) {
        return 14;
      } else {
        return super.getItemViewType(position);
      }
    } else {
      return super.getItemViewType(position);
    }
  }

  private boolean hasMoreNews() {
    return !(mNewsMoreList == null || mNewsMoreList.size() == 0);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The base adapter binds its own holder kinds first. This method then fills only the kinds
    // added here and the two prompt rows.
    super.onBindViewHolder(holder, position);
    int i = getHeaderViewCount();
    if (holder instanceof NewsWebViewHolder) {
      NewsWebViewHolder sHolder = (NewsWebViewHolder) holder;
      // The exam index is the position minus the header count, which is 0 for the type-15 row.
      sHolder.bindData(mExamList.get(position - getHeaderViewCount()), position - i);
    } else if (holder instanceof NewsViewHolder) {
      NewsViewHolder sHolder = (NewsViewHolder) holder;
      // Maps the row to its list index by removing the headers, the exams and the one prompt row.
      // The index is stored as the view tag so NewsViewHolder.onClick can report it.
      int positionTag=position - getHeaderViewCount() - getExamCount() - 1;
      sHolder.itemView.setTag(positionTag);
      News news = mNewsMoreList.get(positionTag);
      sHolder.line.setVisibility(View.GONE);
      sHolder.title.setText(news.title);
      sHolder.count.setText(news.hits + "");
      // A total of zero or less hides the money label. Otherwise it shows allMoney minus
      // loseMoney, highlighted inside an HTML span.
      if (news.allMoney <= 0) {
        sHolder.money.setVisibility(View.GONE);
      } else {
        sHolder.money.setVisibility(View.VISIBLE);
        sHolder.money.setText(Html.fromHtml("剩<font color=\"#FED23A\">" + Util.moneySubtract(news.allMoney, news.loseMoney) + "</font>元"));
      }
      // Always sets the text, clearing it when there is no column name, so a recycled row does not
      // keep an old column.
      if (TextUtils.isEmpty(news.specialColumnName)) {
        sHolder.column.setText("");
      } else {
        sHolder.column.setText(news.specialColumnName + "/");
      }

      String image_url = news.image_url;
      // replace changes every occurrence of "large" in the URL, not just one path segment.
      if(news.contentType==1&&!TextUtils.isEmpty(image_url)){
        //中图变大图
        image_url = image_url.replace("large", "photo");
      }
      // The image is decoded at the view's layout width and height.
      int width = sHolder.image.getLayoutParams().width;
      int height = sHolder.image.getLayoutParams().height;
      TeldanexImageLoader.displayImage(image_url, sHolder.image, new ResizeOptions(width, height), null);
    } else if (holder instanceof DetailBaseAdapter.CommentPromptViewHolder && hasMoreNews()) {
      if (position == getHeaderViewCount() + getExamCount()) {
        DetailBaseAdapter.CommentPromptViewHolder sHolder = (DetailBaseAdapter.CommentPromptViewHolder) holder;
        // INVISIBLE keeps the row's space while isFirstLoaded() is true, so the layout does not
        // shift when the prompt appears.
        if(isFirstLoaded()){ sHolder.itemView.setVisibility(View.INVISIBLE); }else{
          sHolder.itemView.setVisibility(View.VISIBLE);
          sHolder.tv_next_part_prompt.setText("更多好看");
        }
      } else if (position == getHeaderViewCount() + getExamCount() + getMoreNewsCount() + 1) {
        DetailBaseAdapter.CommentPromptViewHolder sHolder = (DetailBaseAdapter.CommentPromptViewHolder) holder;
        View v = sHolder.itemView;
        v.setPadding(v.getPaddingLeft(), commentPromptPaddingTop, v.getPaddingRight(), v.getPaddingBottom());
        sHolder.tv_next_part_prompt.setText("评论");
      }
    }

  }

  public int getMoreNewsCount() {
    return mNewsMoreList == null ? 0 : mNewsMoreList.size();
  }

  /**
   * Configures the shared WebView once, when the holder is created. The view is then kept in the
   * adapter's mWebView field.
   */
  private class NewsWebViewHolder extends RecyclerView.ViewHolder {
    MyWebViewClient mWebClient;
    @SuppressLint("JavascriptInterface")
    public NewsWebViewHolder(Context context, View itemView) {
      super(itemView);
      mWebView = (WebView) itemView.findViewById(R.id.webview);
      mWebClient = new MyWebViewClient(context);
      WebSettings webSet = mWebView.getSettings();
      webSet.setJavaScriptEnabled(true);
      webSet.setDefaultTextEncodingName("UTF-8");
      mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
      webSet.setUseWideViewPort(true);
      webSet.setLoadWithOverviewMode(true);
      webSet.setBuiltInZoomControls(false);

      // Runs after the earlier setUseWideViewPort(true), so the wide viewport ends up disabled.
      mWebView.getSettings().setUseWideViewPort(false);
      mWebView.getSettings().setSupportMultipleWindows(true);
      mWebView.getSettings().setBuiltInZoomControls(false);
      //注册一个js接口类
      mWebView.addJavascriptInterface(NewsWebViewHolder.this, "imagelistner");
      mWebView.setWebViewClient(mWebClient);
    }

    /**
     * Wraps the exam's article content in an Article with empty source URL and domain. The
     * position is only logged.
     */
    void bindData(ExamBean obj, int posistion) {
      Log.e("" + posistion);
      Article article = new Article();
      article.setSourceUrl("");
      article.setDomain("");
      article.setTransDetail(obj.articleContent);
      loadWebContent(mWebView, mWebClient, article);
    }

  }

  /**
   * Static, so any WebView and MyWebViewClient pair can use it. The client gets the article's
   * image lists before loading begins, so its onPageFinished sees this article's images. A null
   * content object gives an empty page body.
   */
  public static void loadWebContent(WebView mWebView, MyWebViewClient mWebClient, Article article) {
    // The head sets a fixed, non-zoomable viewport and pulls a stylesheet and a script from the
    // app's android_asset folder. No body tag is added; the content follows the head directly.
    String styleStart = "<!DOCTYPE html><html><head><meta charset='utf-8' /><meta name='viewport' content='initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no' /><title></title>"
            + "<link rel='stylesheet' type='text/css' href='file:///android_asset/style.css'/></head>"
            + "<script  type='text/javascript'  src='file:///android_asset/ios.js' ></script>"
            + "<meta charset='utf-8'>";
    String styleEnd = "</html>";

    String content = article.getTransDetail() == null ? "" : article.getTransDetail().getContent();
    content = styleStart + content + styleEnd;
    mWebClient.setWebClientDatas(article);
    mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
    mWebView.loadDataWithBaseURL(article.getSourceUrl(), content, "text/html", "UTF-8", null);
  }

  private class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View line;
    private TeldanexImageView image;
    private TextView title, count, column,money;

    public NewsViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      image = (TeldanexImageView) itemView.findViewById(R.id.image);
      title = (TextView) itemView.findViewById(R.id.title);
      count = (TextView) itemView.findViewById(R.id.count);
      column = (TextView) itemView.findViewById(R.id.column);
      money = (TextView) itemView.findViewById(R.id.money);
      line = itemView.findViewById(R.id.line);
    }

    @Override
    public void onClick(View v) {
      // The tag is the list index set in onBindViewHolder.
      mNewsClickAction.onLookNews((Integer) v.getTag());
    }
  }

  /**
   * Carries the current article's full-size and thumbnail image lists between setWebClientDatas,
   * page-load completion and link handling.
   */
  public static class MyWebViewClient extends WebViewClient {
    /**
     * "1" until onPageFinished finds no Wi-Fi and switches it to "2". Nothing in this class
     * switches it back.
     */
    String imgloadtype = "1";
    private Context context;
    private String sourceName;
    private List<ImageInfo> image_detail ;
    private List<ImageInfo> thumb_image ;


    public MyWebViewClient(Context context) {
      this.context = context;
    }

    /**
     * With no content, both lists become empty, so the image loops run zero times.
     */
    public void setWebClientDatas(Article article){
      sourceName = article.getDomain();
      if(article.getTransDetail()!=null) {
        ArticleContent articleContent = article.getTransDetail();
        image_detail = articleContent.getImage_detail();
        thumb_image = articleContent.getThumb_image();
      }else{
        image_detail = new ArrayList<ImageInfo>();
        thumb_image =  new ArrayList<ImageInfo>();
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
      // indexOf(...) == 0 is a prefix test. The text after the prefix is taken as the image index.
      if (url.indexOf("teldanex://large_image") == 0) {
        String imageIndex = url.replace("teldanex://large_image?index=", "");
        if (imgloadtype.equals("2")) {
          Gson gson = new Gson();
          int imageNum = 0;
          try {
            imageNum = Integer.parseInt(imageIndex);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (image_detail != null && imageNum >= 0 && imageNum < image_detail.size()) {
            ImageInfo imageInfo = image_detail.get(imageNum);
            String json = gson.toJson(imageInfo);
            view.loadUrl("javascript:getLargeImage('" + json + "','" + imageNum + "')");
          }
        } else {
          openImage(imageIndex);
        }

      } else if (url.indexOf("teldanex://showPhotoBrowner") == 0) {
        String imageIndex = url.replace("teldanex://showPhotoBrowner?index=", "");
        openImage(imageIndex);

      } else if (url.indexOf("teldanex://loadOriginImage") == 0) {
        Gson gson = new Gson();
        for (int i = 0; i < image_detail.size(); i++) {
          ImageInfo imageInfo = image_detail.get(i);
          String json = gson.toJson(imageInfo);
          view.loadUrl("javascript:getLargeImage('" + json + "','" + i + "')");
        }

      } else {
        context.startActivity(WebActivity.obtainIntent(context,url,null));
      }
      return true;
    }

    /**
     * After each load, sets the domain name, calls clearY, and picks the mode from Wi-Fi state. It
     * then passes each image to disImg as mode, JSON and index. Thumbnails are sent in mode "2"
     * and full images otherwise. If the connectivity check throws, the previous mode stays.
     */
    @Override
    public void onPageFinished(final WebView view, String url) {
      super.onPageFinished(view, url);
      view.loadUrl("javascript:setDomainName(" + jsString(sourceName) + ")");
      view.loadUrl("javascript:clearY()");
      Gson gson = new Gson();
      try {
        if (!ConnectivityUtil.isWifiConnected(view.getContext())) {
          imgloadtype = "2";
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if(image_detail!=null) {
        List<ImageInfo> imageList = this.image_detail;
        if (imgloadtype.equals("2")) {
          imageList = this.thumb_image;
        }
        for (int i = 0; i < imageList.size(); i++) {
          ImageInfo imageInfo = imageList.get(i);
          String json = gson.toJson(imageInfo);
          view.loadUrl("javascript:disImg('" + imgloadtype + "','" + json + "','" + i + "')");
        }
      }
    }

    private static String jsString(String value) {
      return new Gson().toJson(value == null ? "null" : value).replace("%", "\\u0025");
    }

    /**
     * Builds the viewer's list from each full image's url field and opens ImageShowActivity at the
     * parsed index, or at 0 if parsing fails. The per-image url_list entries are collected only
     * for logging.
     */
    public void openImage(String imgIndex) {
      ArrayList<String> imgUrlList = new ArrayList<String>();
      for (int i = 0; i < image_detail.size(); i++) {
        ImageInfo imgInfo = image_detail.get(i);
        imgUrlList.add(imgInfo.url);
        ArrayList<String> imgUrlRequestList = new ArrayList<String>();
        List<Map<String, Object>> imgMapList = imgInfo.url_list;
        for (int j = 0; j < imgMapList.size(); j++) {
          String imgUrlRequest = (String) imgMapList.get(j).get("url");
          imgUrlRequestList.add(imgUrlRequest);
        }
        LogUtils.i("TAG", "imgUrlRequestList" + imgUrlRequestList);
      }
      int index = 0;
      try {
        index = Integer.parseInt(imgIndex);
      } catch (Exception e) {
        index = 0;
      }

      LogUtils.i("TAG", "imgUrlList==" + imgUrlList);
      Intent intent = ImageShowActivity.obtainIntentWithExtras(this.context, imgUrlList, index, true);
      this.context.startActivity(intent);
    }
  }
}
