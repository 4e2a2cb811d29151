/*
 * Shows one news article as a single RecyclerView: the related-news list is the adapter data, and
 * the header views above it hold the article web view, a vote box, a short comment list, three ad
 * slots and a title row. Content loading starts when a "net" MessageEvent with flag 200 arrives.
 * That event fetches comments, related news, the full article record and report reasons, and the
 * article reply then chains the comment switch, voice button and vote requests. Comment rows live
 * in one list that is shared with the comment header view and refilled in place. The speaker
 * icon's frame animation follows global AudioHelper state through EventBus audio events, which
 * also arrive while the activity is paused.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.user.LoginActivity;
import com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter;
import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioCompleteEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioErrorEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioLoadEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioPauseEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioPreparedEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioStartEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioStopEvent;
import com.zennolor.mobile.jrlmnew.dialog.TranslateDialog;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.entity.Comments;
import com.zennolor.mobile.jrlmnew.entity.ListComment;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.VoteEntity;
import com.zennolor.mobile.jrlmnew.entity.VoteProgress;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.entity.select.SelectItem;
import com.zennolor.mobile.jrlmnew.entity.select.ServerListItem;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.listener.OnSingleSelectItemListener;
import com.zennolor.mobile.jrlmnew.listener.OnTextListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.AlertDialog;
import com.zennolor.mobile.jrlmnew.ui.CommentDialog;
import com.zennolor.mobile.jrlmnew.ui.SelectCardDialog;
import com.zennolor.mobile.jrlmnew.ui.SelectDialog;
import com.zennolor.mobile.jrlmnew.ui.detail.ADView;
import com.zennolor.mobile.jrlmnew.ui.detail.HeadCommentView;
import com.zennolor.mobile.jrlmnew.ui.detail.HeadRalativeView;
import com.zennolor.mobile.jrlmnew.ui.detail.HeadWebView;
import com.zennolor.mobile.jrlmnew.ui.detail.VoteView;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.PixelUtils;

/**
 * 新闻详情页
 *
 */
public class NewsDetail extends BaseDetail implements View.OnClickListener {

    /**
     * Frame animation taken from the speaker icon's background; it runs while this article's audio
     * plays and is reset to frame 0 otherwise.
     */
    private AnimationDrawable drawable;
    /**
     * Backing list of the related-news adapter; it is cleared on the first page and appended to on
     * later pages.
     */
    private List<News> newNewsList;
    private NewsListAdapter nAdapter;
    private LinearLayoutManager manager;
    private RecyclerView item_recy;
    private LinearLayout write_pinglun;
    private CommentDialog cDialog;
    /**
     * Comment rows shown by headCommentView, which receives this same list at construction, so it
     * is refilled in place and never reassigned.
     */
    private List<Comment> list;//评论列表
    /**
     * Report reasons as selectable items, rebuilt by getReportReason; when it is empty, no report
     * dialog opens.
     */
    private List<SelectItem> selectList;
    /**
     * Fixed sentinel rows reused on every rebuild: header has item type 2, empty has type 0 and
     * footer has type 3.
     */
    private Comment header;
    private Comment footer;
    private Comment empty;
    /**
     * Total comment count reported by the server; it decides whether the empty row or the footer
     * ends the list and sets the footer's end flag.
     */
    private long totalCount;
    private SelectCardDialog scDialog;
    private AlertDialog alertDialog;
    private SelectDialog selectDialog;
    private HeadWebView headWebView;
    private HeadCommentView headCommentView;
    private HeadRalativeView headRalativeView;
    private ImageView voice;
    private View loading_view;

    private LinearLayout main_area;
    private RelativeLayout alert_area;
    private View voice_click;
    private RelativeLayout rl_voice_tip;
    /**
     * Private MessageEvent flag that asks this screen to resync the speaker animation with the
     * player.
     */
    public static final int STOP_AUDIO = 1005;
    /**
     * Set only by getCommenton_off; it gates replying and the in-list write button.
     */
    private boolean isCanComment = false;
    private FrameLayout video_fullView;
    private VoteView voteView;
    /**
     * Latest vote data from the server; the vote click handler reads it, so it stays null until
     * getVoteData succeeds.
     */
    private VoteEntity entity;
    private View titleView;
    private ADView adView1;
    private ADView adView2;
    private ADView adView3;
    /**
     * True between the start of a drag or fling and the next idle state; it makes Glide requests
     * resume only after a real scroll.
     */
    private boolean sIsScrolling;
    /**
     * totalPage and pageIndex mirror the server's page count and current page number for the
     * related list, in pages of 5.
     */
    private long totalPage;
    private int pageIndex = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Private events are taken only when their clazz is NewsDetail, so other screens' private
        // messages are ignored.
        if (event.privateMsg) {
            if (event.clazz == NewsDetail.class) {
                switch (event.flag) {
                    case STOP_AUDIO:
                        // The animation is touched only when the player's current item is this
                        // article; audio for any other article leaves the icon alone.
                        if (AudioHelper.getNowPlaying() != null && AudioHelper.getNowPlaying().getContentId() == item.getContentId()) {
                            if (AudioHelper.isStartState()) {
                                drawable.start();
                            } else {
                                drawable.stop();
                                drawable.selectDrawable(0);
                            }
                        }
                        break;
                }
            }
        } else {
            if (event.name != null) {
                if (event.name.equals("net")) {
                    switch (event.flag) {
                        // Swaps the loading overlay for the content and starts the four loads side
                        // by side; getNewsDetail then triggers the comment switch, voice and vote
                        // requests.
                        case 200:// 加载成功
                            alert_area.setVisibility(View.GONE);
                            main_area.setVisibility(View.VISIBLE);
                            getCommentList(false);
                            getCoolList();
                            getNewsDetail(item.getContentId());
                            getReportReason();
                            break;

                        // On 404 the overlay shows the inherited empty view and the content is
                        // hidden but keeps its space (INVISIBLE).
                        case 404:
                            alert_area.setVisibility(View.VISIBLE);
                            main_area.setVisibility(View.INVISIBLE);
                            alert_area.removeAllViews();
                            alert_area.addView(empty_view, rParams);
                            break;
                        case 707:
                            // A 707 event carries its text in params; the translation dialog opens
                            // only for non-empty text and cannot be dismissed by tapping outside.
                            String data = (String) event.params;
                            Log.e("TAG", data);
                            if (!TextUtils.isEmpty(data)) {
                                TranslateDialog dialog = new TranslateDialog(this, data);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                            break;
                        // Any other net flag shows the inherited error view in the overlay.
                        default:
                            alert_area.setVisibility(View.VISIBLE);
                            main_area.setVisibility(View.INVISIBLE);
                            alert_area.removeAllViews();
                            alert_area.removeAllViews();
                            alert_area.addView(error_view, rParams);
                            break;
                    }
                } else if (event.name.equals("vote")) {
                    getVoteData();
                }
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        // item is inherited; without it the screen stops after inflating the layout, so no views
        // are set up and EventBus is not registered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        if (item == null) {
            return;
        }
        initView();

        // Registration comes after initView because handlers use drawable and the header views
        // that initView creates.
        EventBus.getDefault().register(this);
    }

    /**
     * Header views are added in this order: article web view, vote box, comments, three ad slots,
     * related-news title. The scroll math reads the comment view's top in the header.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {

        // The dialogs and the shared comment list must exist before setListener, which attaches
        // listeners to them.
        scDialog = new SelectCardDialog(this);
        // A full-width view as tall as the status bar, used to build a themed blank spacer.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PixelUtils.getStatusBarHeight(this));
        alert_area = (RelativeLayout) findViewById(R.id.alert_area);
        loading_view = View.inflate(this, R.layout.default_content_view, null);
        // The loading view fills the alert overlay until a net event replaces it.
        alert_area.addView(loading_view, rParams);
        main_area = (LinearLayout) findViewById(R.id.main_area);
        // Retry on the inherited error view reloads only the article web view.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headWebView.loadUrl();
            }
        });

        list = new ArrayList<>();
        header = new Comment();
        header.setItemType(2);
        empty = new Comment();
        empty.setItemType(0);
        footer = new Comment();
        footer.setItemType(3);
        // The list starts as header plus empty row, so the comment block shows an empty state
        // before any comments load.
        list.add(header);
        list.add(empty);

        newNewsList = new ArrayList<>();
        nAdapter = new NewsListAdapter(this, newNewsList, false);

        View blank = new View(this);
        blank.setLayoutParams(lineParams);
        blank.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white_bg));

        // Load-more starts disabled; checkLoadMore turns it on once the related list holds at
        // least one full page of 5.
        nAdapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        nAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPullupData();
            }
        });
        nAdapter.getLoadMoreModule().setEnableLoadMore(false);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        // The web view is built with the inherited url and this activity as its chrome and web
        // clients; video_fullView is where full-screen video is shown.
        headWebView = new HeadWebView(this, url);
        headWebView.setWebChromeClient(this);
        headWebView.setWebviewClient(this);
        headWebView.setVideoView(video_fullView);
        headWebView.setImageList(item.getContentListImg());
        nAdapter.addHeaderView(headWebView);
        titleView = View.inflate(this, R.layout.title, null);
        // entity is still null here; voteView gets real data later through setList in getVoteData.
        voteView = new VoteView(this, entity);
        nAdapter.addHeaderView(voteView);
        headCommentView = new HeadCommentView(this, list);
        nAdapter.addHeaderView(headCommentView);
        adView1 = new ADView(this);
        nAdapter.addHeaderView(adView1);
        adView2 = new ADView(this);
        nAdapter.addHeaderView(adView2);
        adView3 = new ADView(this);
        nAdapter.addHeaderView(adView3);
        nAdapter.addHeaderView(titleView);
        alertDialog = new AlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setConfirmText("确认");
        alertDialog.setCancelText("取消");
        selectList = new ArrayList<>();
        item_recy = (RecyclerView) findViewById(R.id.item_recy);
        manager = new LinearLayoutManager(this);
        item_recy.setLayoutManager(manager);
        item_recy.setAdapter(nAdapter);
        write_pinglun = (LinearLayout) findViewById(R.id.write_pinglun);
        write_pinglun.setOnClickListener(this);
        cDialog = new CommentDialog(this);
        comment_click = (LinearLayout) findViewById(R.id.comment_click);
        voice = (ImageView) findViewById(R.id.voice);
        rl_voice_tip = (RelativeLayout) findViewById(R.id.rl_voice_tip);
        voice_click = findViewById(R.id.voice_click);
        setListener();
        // drawable must be read after voice is bound, and before the sync below and before any
        // audio event handler runs.
        drawable = (AnimationDrawable) voice.getBackground();
        getAD();
        // Syncs the icon at creation, because audio for this article may already be playing from
        // an earlier screen.
        if (AudioHelper.getNowPlaying() != null && AudioHelper.getNowPlaying().getContentId() == item.getContentId()) {
            if (AudioHelper.isStartState()) {
                drawable.start();
            } else {
                drawable.stop();
                drawable.selectDrawable(0);
            }
        }
    }

    /*
     * 投票列表
     * */
    private void getVoteData() {
        // Looks up the vote by the article's vote id; this runs after getNewsDetail has replaced
        // item, so that id comes from the full record.
        RequestCenter.getVoteList(this, item.getContentVoteId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                // On success the box is redrawn; on a non-200 code or failure the vote header is
                // removed from the adapter.
                if (jfs.code == 200) {
                    entity = (VoteEntity) jfs.info;
                    voteView.setList(entity);
                } else {
                    nAdapter.removeHeaderView(voteView);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                nAdapter.removeHeaderView(voteView);
            }
        });
    }

    /*
     * 投票
     * */
    private void voteItem(long cmsContentId, String cmsVoteId, String CmsVoteTagId) {
        // After a successful vote the whole vote box is reloaded to show the new counts; a server
        // refusal shows the server's message.
        RequestCenter.voteItem(this, cmsContentId, cmsVoteId, CmsVoteTagId, item.getCmsAppId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                if (jfs.code == 200) {
                    getVoteData();
                } else {
                    Toast.makeText(NewsDetail.this, jfs.msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(NewsDetail.this, "投票失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
     * 取消投票
     * */
    private void cannelVoteItem(long cmsContentId, String cmsVoteId, String CmsVoteTagId) {
        // Mirrors voteItem: success reloads the vote box, and a refusal shows the server's
        // message.
        RequestCenter.cannelVoteItem(this, cmsContentId, cmsVoteId, CmsVoteTagId, item.getCmsAppId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                if (jfs.code == 200) {
                    getVoteData();
                } else {
                    Toast.makeText(NewsDetail.this, jfs.msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(NewsDetail.this, "取消投票失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
     * 广告
     * */
    private void getAD() {
        // Asks for ads; the two numeric arguments are passed as they stand, and failures are
        // ignored, so the slots stay unfilled.
        RequestCenter.getAD(this, 3, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                // The size check on the raw list avoids work on an empty reply; duplicates are
                // removed only when there are at least two ads.
                if (jfs.code == 200 && ((List) jfs.info).size() > 0) {
                    List<AdInfo> list = (List<AdInfo>) jfs.info;
                    if (list.size() > 1) {
                        list = removeItem(list);//去重
                    }
                    // Fills the slots by index, up to three; ads beyond the third are ignored, and
                    // with fewer ads the later slots are never initialized.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            adView1.initView(list.get(i));
                        }
                        if (i == 1) {
                            adView2.initView(list.get(i));
                        }
                        if (i == 2) {
                            adView3.initView(list.get(i));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Keeps one ad per id: for duplicate ids the later entry replaces the earlier one, and the
     * returned list follows HashMap iteration order rather than input order.
     */
    private List<AdInfo> removeItem(List<AdInfo> list) {
        HashMap<Object, AdInfo> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getId(), list.get(i));
        }

        List<AdInfo> listBackup = new ArrayList<>(map.values());
        return listBackup;
    }

    private void setListener() {
        // Confirming deletion removes the comment at the dialog's position in the shared list,
        // where index 0 is the header row; success refreshes and reloads comments with scrolling.
        alertDialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int position) {

                RequestCenter.delComment(NewsDetail.this, list.get(position).getId(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Headers h, Object response) {
                        JsonFromServer result = (JsonFromServer) response;
                        if (result.code == 200) {
                            showToast("删除成功");
                            refresh();
                            getCommentList(true);
                        } else {
                            showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        showToast("删除异常");
                    }
                });
            }
        });

        // Pauses Glide image loading while the list moves and resumes it once scrolling stops.
        item_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            //停止了滚动
                            if (!isDestroyed()) {
                                Glide.with(NewsDetail.this).resumeRequests();
                            }
                        }
                        sIsScrolling = false;
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        if (!isDestroyed()) {
                            Glide.with(NewsDetail.this).pauseRequests();
                        }
                        break;
                }
            }
        });
        // Jumps to the top first so that getHeight measures from a known position; the 10 ms post
        // lets layout settle before scrolling down to the comments.
        comment_click.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                item_recy.scrollToPosition(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item_recy.scrollBy(0, getHeight());
                    }
                }, 10);
            }
        });
        // Text from the comment dialog is posted with the reply id the dialog was opened with; 0
        // means a top-level comment.
        cDialog.setOnTextListener(new OnTextListener() {
            @Override
            public void onReceivedText(String text, long reply_id) {
                addComment(text, reply_id);
            }
        });
        // URL items open the web-view screen with url, title, share url and first image, the
        // picture types open PicDetail, and everything else opens another NewsDetail.
        nAdapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                News nitem = newNewsList.get(position);
                switch (newNewsList.get(position).getItemType()) {
                    case News.TEXT_THREE_PIC:
                    case News.BIGIMG:
                        Intent pic = new Intent(NewsDetail.this, PicDetail.class);
                        Bundle pb = new Bundle();
                        pb.putParcelable("item", nitem);
                        pic.putExtras(pb);
                        startActivity(pic);
                        break;

                    case News.URL: {
                        Intent intent = new Intent(NewsDetail.this, WebViewMainActivity.class);
                        intent.putExtra("url", nitem.getContentStaticPage());
                        intent.putExtra("title", nitem.getContentTitle());
                        intent.putExtra("shareurl", nitem.getShareUrl());
                        // An image is attached only when the item has at least one list image.
                        if (nitem.getContentListImg() != null && nitem.getContentListImg().size() > 0) {
                            intent.putExtra("imgpath", nitem.getContentListImg().get(0));
                        }
                        startActivity(intent);
                        return;
                    }

                    default:
                        Intent intent = new Intent(NewsDetail.this, NewsDetail.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("item", nitem);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                }
            }
        });

        // This second click path has no URL case, so URL items here go to the default NewsDetail
        // branch.
        nAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                News nitem = newNewsList.get(position);
                switch (newNewsList.get(position).getItemType()) {
                    case News.TEXT_THREE_PIC:
                    case News.BIGIMG:
                        Intent pic = new Intent(NewsDetail.this, PicDetail.class);
                        Bundle pb = new Bundle();
                        pb.putParcelable("item", nitem);
                        pic.putExtras(pb);
                        startActivity(pic);
                        break;

                    default:
                        Intent intent = new Intent(NewsDetail.this, NewsDetail.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("item", nitem);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                }
            }
        });
        // Taps a vote option; the decision table below picks vote, cancel or a refusal toast.
        voteView.setOnCommentClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                // When voteChoose is 0 and nobody is logged in, the tap opens login instead of
                // voting.
                if (entity.getVoteInfo().getVoteChoose() == 0 && TodaysApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(NewsDetail.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // With voteLimit 1 and cancelling allowed, a voted option is cancelled and any
                    // other is voted. Without cancelling, tapping a voted option only shows a
                    // toast.
                    if (entity.getVoteInfo().getVoteLimit() == 1) { //单选
                        if (entity.getVoteInfo().getIsCancel() == 1) {//可取消
                            if (entity.getVoteTagDTOs().get(position).isVoted()) {
                                cannelVoteItem(item.getContentId(), entity.getVoteInfo().getId(), entity.getVoteTagDTOs().get(position).getVoteTag().getId());
                            } else {
                                voteItem(item.getContentId(), entity.getVoteInfo().getId(), entity.getVoteTagDTOs().get(position).getVoteTag().getId());
                            }
                        } else {
                            if (entity.getVoteTagDTOs().get(position).isVoted()) {
                                Toast.makeText(NewsDetail.this, "投票不可取消", Toast.LENGTH_LONG).show();
                            } else {
                                voteItem(item.getContentId(), entity.getVoteInfo().getId(), entity.getVoteTagDTOs().get(position).getVoteTag().getId());
                            }
                        }
                    } else {//多选
                        if (entity.getVoteInfo().getIsCancel() == 1) {//可取消
                            if (entity.getVoteTagDTOs().get(position).isVoted()) {
                                cannelVoteItem(item.getContentId(), entity.getVoteInfo().getId(), entity.getVoteTagDTOs().get(position).getVoteTag().getId());
                            } else {
                                voteItem(item.getContentId(), entity.getVoteInfo().getId(), entity.getVoteTagDTOs().get(position).getVoteTag().getId());
                            }
                        } else {
                            voteItem(item.getContentId(), entity.getVoteInfo().getId(), entity.getVoteTagDTOs().get(position).getVoteTag().getId());
                        }
                    }
                }

            }
        });
        // Routes clicks inside the comment block by the tapped child view's id.
        headCommentView.setOnCommentClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.report:
                        if (isLogin()) {
                            // Own comments open the select dialog with a delete option, and other
                            // users' comments open it with a report option.
                            if (TodaysApplication.getInstance().getUserInfo().getFrontUserId().equals(headCommentView.getList().get(position).getCommUserid())) {//是自己删除评论
                                scDialog.show(getString(R.string.delete), position);
                            } else {
                                scDialog.show(getString(R.string.report), position);
                            }
                        }
                        break;

                    case R.id.click_pinglun:
                        // Both login and the server's comment switch are required before the
                        // dialog opens.
                        if (isLogin() && isCanComment) {
                            showAddComment(getString(R.string.write_paper), 0);
                        }
                        break;

                    case R.id.show_all:
                        Intent intent = new Intent(NewsDetail.this, PinglunDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("item", item);
                        intent.putExtras(bundle);
                        // Request code 1234 is not checked on return; onActivityResult reacts only
                        // to the result code.
                        startActivityForResult(intent, 1234);
                        break;

                    case R.id.click_reply:
                        if (isLogin() && isCanComment) {
                            // Replying to one's own comment does nothing.
                            if (TodaysApplication.getInstance().getUserInfo().getFrontUserId().equals(headCommentView.getList().get(position).getCommUserid())) {//是自己就不能回复自己

                            } else {
                                // Replies always attach to a top-level comment: a reply row
                                // carries its parent's id from handleCommentData, and it is used
                                // with the replier's name. Otherwise the row's own id is used with
                                // parentName.
                                if (list.get(position).getParentId() != 0) {
                                    showAddComment("回复：" + list.get(position).getCommUsername(), list.get(position).getParentId());
                                } else {
                                    showAddComment("回复：" + list.get(position).getParentName(), list.get(position).getId());
                                }
                            }
                        }
                        break;

                }
            }
        });
        // Own comments go to the delete confirmation; for other comments every reason is
        // unselected and a fresh single-choice dialog is built for each report.
        scDialog.setOnSelectClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                if (TodaysApplication.getInstance().getUserInfo().getFrontUserId().equals(headCommentView.getList().get(position).getCommUserid())) {
                    alertDialog.show("确认删除？", position);
                } else {
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            selectList.get(i).isSelected = false;
                        }
                        selectDialog = new SelectDialog(NewsDetail.this, selectList, "请选择举报原因", 0);
                        selectDialog.setSingleSelectItemListener(new OnSingleSelectItemListener() {
                            @Override
                            public void onClick(View v, int whichItem) {
                                if (selectDialog.isShowing()) {
                                    selectDialog.dismiss();
                                }
                                // The chosen reason's id is sent as a string, together with the
                                // comment's position in the shared list.
                                reportHim(selectList.get(whichItem).id + "", position);
                            }
                        });
                        selectDialog.show(position);
                    }
                }
            }
        });
    }


    /**
     * Flattens grouped comments into rows after the header. Each reply becomes its own row; a
     * parent with replies gets no row of its own and shows only as the quoted tail of each reply.
     */
    private void handleCommentData(List<Comments> clist) {
        List<Comment> list1 = new ArrayList<>();
        list1.add(header);
        for (int i = 0; i < clist.size(); i++) {
            if (clist.get(i).getSecoundBeans() != null && clist.get(i).getSecoundBeans().size() > 0) {//有二级评论
                Comment parentItem = clist.get(i).getParentBean();
                String name = "@" + parentItem.getCommUsername();
                for (int j = 0; j < clist.get(i).getSecoundBeans().size(); j++) {
                    // name always begins with "@", so this test passes for every reply.
                    if (!name.equals("")) {
                        // Pattern.quote makes regex characters in a user name match literally.
                        Pattern pattern = Pattern.compile(Pattern.quote(name));
                        // Example: reply "Yes" to parent Ann saying "Hi" gives "Yes//@Ann:Hi". The
                        // match at index 5 colours "@Ann" (indices 5 to 9) blue, and an "@Ann"
                        // typed inside the reply is coloured too.
                        String a = clist.get(i).getSecoundBeans().get(j).getCommContent() + "//" + name + ":" +
                                parentItem.getCommContent();
                        SpannableStringBuilder builder = new SpannableStringBuilder(a);
                        Matcher matcher = pattern.matcher(a);
                        while (matcher.find()) {
                            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                            builder.setSpan(span, matcher.start(), matcher.start() + name.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Storing the parent's id on the reply lets a later reply to this row
                        // attach to the top-level comment.
                        clist.get(i).getSecoundBeans().get(j).setParentId(parentItem.getId());
                        clist.get(i).getSecoundBeans().get(j).setItemType(1);
                        clist.get(i).getSecoundBeans().get(j).setBuilder(builder);
                        list1.add(clist.get(i).getSecoundBeans().get(j));
                    }
                }
            } else {//没有二级评论
                Comment parentItem = clist.get(i).getParentBean();
                // A parent without replies stores its own name as parentName, which the reply
                // dialog title reads for top-level rows.
                parentItem.setParentName(parentItem.getCommUsername());
                String a = parentItem.getCommContent();
                SpannableStringBuilder builder = new SpannableStringBuilder(a);
                parentItem.setItemType(1);
                parentItem.setBuilder(builder);
                list1.add(parentItem);
            }
        }
        // The tail row depends only on totalCount. For example, a total of 3 adds a footer with
        // end set to true, a total of 12 adds a footer with end false, and 0 adds the empty row.
        if (totalCount == 0) {
            list1.add(empty);
        } else if (totalCount > 0 && totalCount <= 5) {
            footer.setEnd(true);
            list1.add(footer);
        } else {
            footer.setEnd(false);
            list1.add(footer);
        }

        // The list is refilled in place rather than replaced, because headCommentView holds this
        // same reference.
        list.clear();
        list.addAll(list1);
    }

    /**
     * Flag true replaces the related list and false appends; the caller must notify the adapter
     * afterwards.
     */
    public void handleData(ListPage listPage, boolean Flag) {
        if (Flag) {
            newNewsList.clear();
        }
        newNewsList.addAll(listPage.getArticleList().getList());
    }

    private void getCoolList() {
        // Loads the first related page for the current pageIndex, 5 items per page, and stores the
        // server's page count and page number for paging.
        RequestCenter.getCoolList(this, item.getContentId(), pageIndex, 5, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object response) {
                JsonFromServer result = (JsonFromServer) response;
                if (result.code == 200) {
                    ListPage listPage = (ListPage) result.info;
                    totalPage = listPage.getArticleList().getPages();
                    pageIndex = listPage.getArticleList().getPageNum();

                    handleData(listPage, true);
                    nAdapter.notifyDataSetChanged();
                }
                // Called on any code, not only 200, so the load-more state settles even when the
                // server returns nothing usable; a network failure only logs.
                refreshComplete();
            }

            @Override
            public void onFailure(Object response) {
                Log.e("TAG", response.toString());
            }
        });
    }

    public void getPullupData() {
        // pageIndex equals totalPage on the last page, so paging ends after a 200 ms delay.
        // Example: with 3 pages, requests go to pages 2 and 3, and the next pull ends.
        if (pageIndex == totalPage) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullUprefreshEnd();
                }
            }, 200);
        } else {
            RequestCenter.getCoolList(this, item.getContentId(), pageIndex + 1, 5, new DisposeDataListener() {
                @Override
                public void onSuccess(Headers h, Object response) {
                    JsonFromServer result = (JsonFromServer) response;
                    switch (result.code) {
                        // Code 201 means no further data, 200 appends the page, and any other code
                        // marks load-more as failed so it can be retried.
                        case 201:
                            pullUprefreshEnd();
                            break;

                        case 200:
                            ListPage listPage = (ListPage) result.info;
                            totalPage = listPage.getArticleList().getPages();
                            pageIndex = listPage.getArticleList().getPageNum();

                            handleData(listPage, false);
                            nAdapter.notifyDataSetChanged();
                            refreshComplete();
                            break;

                        default:
                            pullUprefreshFailure();
                            break;
                    }
                }

                @Override
                public void onFailure(Object response) {
                    pullUprefreshFailure();
                }
            });
        }
    }

    /**
     * Shows the speaker only when the article has a voice path; the first-use tip stays until the
     * user taps the speaker, which stores the flag 1.
     */
    private void getVoicePath() {
        voice_click.setOnClickListener(this);
        if (item != null && !TextUtils.isEmpty(item.getContentVoicePath())) {
            voice.setVisibility(View.VISIBLE);
            voice_click.setVisibility(View.VISIBLE);
            voice.setEnabled(true);
            voice_click.setEnabled(true);
            if (TodaysApplication.getInstance().getIsVoiceTipShow() == 0) {
                rl_voice_tip.setVisibility(View.VISIBLE);
            } else {
                rl_voice_tip.setVisibility(View.GONE);
            }
        } else {
            // Without a voice path only the click area is disabled; the views' visibility is left
            // unchanged.
            voice_click.setEnabled(false);
        }
    }

    private void getCommentList(boolean isNeedScrollent) {
        // Always fetches page 1 with 5 comments; the full list lives in PinglunDetail.
        RequestCenter.getAllComment(this, item.getContentId(), 1, 5, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object response) {
                JsonFromServer result = (JsonFromServer) response;
                switch (result.code) {
                    case 200:
                        ListComment lc = (ListComment) result.info;
                        // After rebuilding, the same list is handed to the header view so it
                        // redraws; the optional scroll waits 100 ms, then 10 ms more, to move to
                        // the comment block.
                        totalCount = lc.getTotal();
                        handleCommentData(lc.getList());
                        headCommentView.setList(list);
                        if (isNeedScrollent) {
                            handler.postDelayed(new Runnable() {
                                @SuppressLint("NewApi")
                                @Override
                                public void run() {
                                    item_recy.scrollToPosition(0);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            item_recy.scrollBy(0, getHeight());
                                        }
                                    }, 10);
                                }
                            }, 100);
                        }
                        break;

                    // A 201 reply is treated as zero comments, which leaves the header and the
                    // empty row.
                    case 201:
                        totalCount = 0;
                        List<Comments> listc = new ArrayList<>();
                        handleCommentData(listc);
                        headCommentView.setList(list);
                        if (isNeedScrollent) {
                            handler.postDelayed(new Runnable() {
                                @SuppressLint("NewApi")
                                @Override
                                public void run() {
                                    item_recy.scrollToPosition(0);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            item_recy.scrollBy(0, getHeight());
                                        }
                                    }, 10);
                                }
                            }, 100);
                        }
                        break;

                    // Other codes show the server message and leave the old rows; a network
                    // failure is silent.
                    default:
                        showToast(result.msg);
                        break;
                }

            }

            @Override
            public void onFailure(Object response) {
            }
        });
    }

    /**
     * The write button needs only login, since it is hidden while the comment switch is off.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_pinglun:
                if (isLogin()) {
                    showAddComment(getString(R.string.write_paper), 0);
                }
                break;

            case R.id.voice_click:
                // Any speaker tap hides the tip for good by storing 1.
                rl_voice_tip.setVisibility(View.GONE);
                TodaysApplication.getInstance().setIsVoiceTipShow(1);
                // Toggles playback: this article playing stops it, this article paused starts it,
                // and any other article or nothing playing starts this one.
                if (AudioHelper.getNowPlaying() != null) {
                    if (AudioHelper.getNowPlaying().getContentId() == item.getContentId()) {
                        if (AudioHelper.isStartState()) {
                            drawable.stop();
                            drawable.selectDrawable(0);
                            AudioHelper.stop();
                        } else {
                            drawable.start();
                            AudioHelper.startMusicService(item);
                        }
                    } else {
                        drawable.start();
                        AudioHelper.startMusicService(item);
                    }
                } else {
                    drawable.start();
                    AudioHelper.startMusicService(item);
                }
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads comments when PinglunDetail reports a change or a login has just completed,
        // whatever the request code.
        if (resultCode == PinglunDetail.CHANGE || resultCode == LoginActivity.LOGIN) {
            getCommentList(false);
        }
    }

    private void showAddComment(String title, long parent_id) {
        // The soft keyboard is toggled before the dialog opens.
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);

        cDialog.show(title, parent_id);
        // After jumping to the top, scrolling by the web view's height moves past the article, so
        // the next header is at the top edge.
        item_recy.scrollToPosition(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                item_recy.scrollBy(0, headWebView.getMeasuredHeight());
            }
        }, 10);
    }

    /**
     * parent_id 0 posts a top-level comment, otherwise a reply; success closes the dialog,
     * refreshes and reloads comments with scrolling.
     */
    private void addComment(String content, long parent_id) {
        RequestCenter.addComment(this, item.getContentId(), content, parent_id, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object response) {
                JsonFromServer result = (JsonFromServer) response;
                if (result.code == 200) {
                    showToast("发布成功");
                    if (cDialog.isShowing()) {
                        cDialog.dismiss(true);
                    }
                    refresh();
                    getCommentList(true);
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                showToast("发布异常");
            }
        });
    }

    private void getReportReason() {
        // Copies the app-wide report reasons for CMS content into selectList; when there are none
        // the list stays empty and reports cannot be filed.
        List<ServerListItem> list = TodaysApplication.getInstance().getReportReasonList(TodaysApplication.CMS);
        selectList.clear();
        if (list != null && list.size() > 0) {
            for (ServerListItem sItem : list) {
                SelectItem ssItem = new SelectItem();
                ssItem.id = sItem.getCommReportId();
                ssItem.isSelected = false;
                ssItem.name = sItem.getCommReportName();
                selectList.add(ssItem);
            }
        }
    }

    private void reportHim(String reason, final int position) {
        // position indexes the shared comment list, and the comment id is taken from that row.
        RequestCenter.saveReport(this, list.get(position).getId(), reason, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object response) {
                JsonFromServer result = (JsonFromServer) response;
                if (result.code == 200) {
                    showToast("举报成功");
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                showToast("举报异常");
            }
        });
    }

    /**
     * The server decides whether commenting is open: code 200 shows the write button, other codes
     * hide it but keep its space, and a failure removes it.
     */
    private void getCommenton_off(long cmsContentId) {
        RequestCenter.commentonoff(this, cmsContentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object response) {
                JsonFromServer result = (JsonFromServer) response;
                if (result.code == 200) {
                    isCanComment = true;
                    write_pinglun.setVisibility(View.VISIBLE);
                } else {
                    isCanComment = false;
                    write_pinglun.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Object response) {
                isCanComment = false;
                write_pinglun.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces item with the full record, so later reads of the voice path, vote id and collect
     * status use server data.
     */
    private void getNewsDetail(long cmsContentId) {
        RequestCenter.getNewsDetail(this, cmsContentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers h, Object response) {
                JsonFromServer result = (JsonFromServer) response;
                if (result.code == 200) {
                    item = (News) result.info;
                    // Sets the inherited favourite flag and icon from the record's collect status.
                    if (item.isCollectStatus()) {
                        isCollect = true;
                        collect_ico.setImageDrawable(SkinCompatResources.getDrawable(NewsDetail.this, R.drawable.ico_fav_red));
                    } else {
                        isCollect = false;
                        collect_ico.setImageDrawable(SkinCompatResources.getDrawable(NewsDetail.this, R.drawable.ico_fav));
                    }
                    // These three run only after item has been replaced, because they read fields
                    // from the full record.
                    getCommenton_off(cmsContentId);
                    getVoicePath();
                    getVoteData();
                }
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    protected void onResume() {
        super.onResume();
        // Restarts the animation only when this article's audio is in the started state.
        if (AudioHelper.getNowPlaying() != null && AudioHelper.getNowPlaying().getContentId() == item.getContentId() && AudioHelper.isStartState()) {
            drawable.start();
        }
    }

    /**
     * Pausing stops in-page video and resets the speaker icon but leaves audio playing; resuming
     * starts the icon again while this article plays.
     */
    protected void onPause() {
        super.onPause();
        headWebView.stopHtmlVideo();
        drawable.stop();
        drawable.selectDrawable(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A related list shorter than one page of 5 means nothing more to load, so load-more stays
     * off.
     */
    private void checkLoadMore() {
        if (nAdapter != null) {
            if (newNewsList.size() >= 5) {//目前页面分页大小是5，
                nAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                nAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }

    public void refreshComplete() {
        // loadMoreComplete runs 50 ms later, after the adapter has drawn the new rows, while
        // load-more is switched on or off at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(nAdapter!=null){
                    nAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }, 50);
        checkLoadMore();
    }

    public void pullUprefreshFailure() {
        if (nAdapter != null) {
            nAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    public void pullUprefreshEnd() {
        if(nAdapter != null){
            nAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @SuppressLint("NewApi")
    private int getHeight() {
        // Scroll offset that puts the bottom of the comment header at the bottom edge of the list.
        // Its top counts the web view and the vote box above it. Example: comment view at 3000,
        // list 1600 and comment view 800 give 3000 - (1600 - 800) = 2200 px.
        return headCommentView.getTop() - (item_recy.getHeight() - headCommentView.getMeasuredHeight());
    }

    /**
     * The audio events drive the speaker animation; only this article's audio starts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioLoadEvent(AudioLoadEvent event) {
        showPlayView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPreparedEvent(AudioPreparedEvent event) {
        showPlayView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStartEvent(AudioStartEvent event) {
        showPlayView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPauseEvent(AudioPauseEvent event) {
        showPauseView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStopEvent(AudioStopEvent event) {
        showStopView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioCompleteEvent(AudioCompleteEvent event) {
        showPauseView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioErrorEvent(AudioErrorEvent event) {
        showStopView();
    }

    /**
     * Pause, completion, stop and error all show frame 0; only load, prepare and start animate.
     */
    private void showPauseView() {
        drawable.stop();
        drawable.selectDrawable(0);
    }

    private void showPlayView() {
        // The animation starts only when the player's current item has this article's content id.
        if (AudioHelper.getNowPlaying() != null && AudioHelper.getNowPlaying().getContentId() == item.getContentId()) {
            drawable.start();
        }
    }

    private void showStopView() {
        drawable.stop();
        drawable.selectDrawable(0);
    }
}
