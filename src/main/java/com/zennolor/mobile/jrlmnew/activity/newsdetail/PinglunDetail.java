/*
 * Shows every comment on one news item, which arrives as the intent extra "item", and lets a
 * logged-in user reply to, delete or report a comment. setListData loads page 1 at 10 per page and
 * replaces the shared list. handleData flattens the server's comment groups into rows in that
 * list, which the adapter draws. getPullupData adds later pages to the same list. A successful
 * post or delete, or any return from the login screen, reloads page 1 and sets the result to
 * CHANGE. Report reasons are copied from the application into selectList at the end of onCreate.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.PtrActivity;
import com.zennolor.mobile.jrlmnew.activity.user.LoginActivity;
import com.zennolor.mobile.jrlmnew.adapter.detail.CommentAdapter;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.entity.Comments;
import com.zennolor.mobile.jrlmnew.entity.ListComment;
import com.zennolor.mobile.jrlmnew.entity.News;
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
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.AppUtils;

public class PinglunDetail extends PtrActivity {
    //评论有变动时的返回码
    public static final int CHANGE = 5000;

    //标题栏
    private RelativeLayout rl_back;
    private TextView title;
    private CommentAdapter adapter;
    private List<Comment> list;
    /**
     * True while the list is dragged or settling, so Glide requests are resumed only after they
     * were paused.
     */
    private boolean sIsScrolling;
    /**
     * Its content id keys every comment request here: load, load more and post.
     */
    private News item;
    private CommentDialog cDialog;
    private AlertDialog alertDialog;
    private SelectDialog selectDialog;//选择举报原因
    private SelectCardDialog scDialog;//操作卡片
    private List<SelectItem> selectList;//举报原因集合
    /**
     * Overwritten with the page number the server returns after each successful load, so the next
     * load-more asks for pageIndex + 1.
     */
    private int pageIndex = 1;//用于上拉加载
    /**
     * getPullupData compares this with pageIndex to stop asking for more pages.
     */
    private int totalPage;//总页数
    private long totalCount;//总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);

        scDialog = new SelectCardDialog(this);
        // Must be set before setListData runs at the end of onCreate, because every request reads
        // its content id.
        item = getIntent().getParcelableExtra("item");

        // Default result when nothing changes; setResult(CHANGE) later replaces it.
        setResult(233);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.all_comment));

        list = new ArrayList<>();


        cDialog = new CommentDialog(this);
        // The dialog hands back the typed text and the parent id it was shown with; addComment
        // posts both.
        cDialog.setOnTextListener(new OnTextListener() {
            @Override
            public void onReceivedText(String text, long parentId) {
                addComment(text, parentId);
            }
        });

        alertDialog = new AlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setConfirmText("确认");
        alertDialog.setCancelText("取消");
        // position is the list index passed to alertDialog.show; the comment id is read from the
        // list only when confirm is pressed. On success the whole first page is reloaded rather
        // than one row being removed.
        alertDialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int position) {
                RequestCenter.delComment(PinglunDetail.this, list.get(position).getId(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Headers headers, Object responseObj) {
                        JsonFromServer jfs = (JsonFromServer) responseObj;
                        //成功
                        if (jfs.code == 200) {
                            showToast("删除成功");

                            //重新设置列表
                            setListData();
                            setResult(PinglunDetail.CHANGE);
                        }
                        //失败
                        else {
                            showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showToast("删除异常");
                    }
                });
            }
        });

        selectList = new ArrayList<>();

        adapter = new CommentAdapter(this, list);
        setBaseAdapter(adapter);
        item_recy.setAdapter(adapter);

        // The adapter shows this view when the list has no rows.
        View emptyView = View.inflate(this, R.layout.default_empty_comment2_view, null);
        adapter.setEmptyView(emptyView);

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).color(SkinCompatResources.getColor(this, R.color.gray_five)).sizeResId(R.dimen.ptr_divider_1dp).build();
        item_recy.setLayoutManager(new LinearLayoutManager(this));
        item_recy.addItemDecoration(divider);

        // Pauses Glide image loading while the list moves and resumes it once scrolling stops,
        // which keeps list scrolling light.
        item_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 在滚动中禁用图片加载
                        sIsScrolling = true;
                        Glide.with(PinglunDetail.this).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 在停止滚动中重启图片加载
                        if (sIsScrolling) {
                            Glide.with(PinglunDetail.this).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                }
            }
        });

        // Reply and report both need isLogin() to pass. A user cannot reply to their own comment;
        // a reply carries the clicked row's parentId, so it is posted under that parent.
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.click_reply:
                        if (isLogin()) {
                            if(!TodaysApplication.getInstance().getUserInfo().getFrontUserId().equals(list.get(position).getCommUserid())){
                                showAddComment("回复：" + list.get(position).getCommUsername(), list.get(position).getParentId());
                            }
                        }
                        break;
                    // The same card dialog offers delete for the user's own comment and report for
                    // anyone else's; the row position travels with it.
                    case R.id.report:
                        if (isLogin()) {
                            if(TodaysApplication.getInstance().getUserInfo().getFrontUserId().equals(list.get(position).getCommUserid())){
                                scDialog.show(getString(R.string.delete), position);
                            }else{
                                scDialog.show(getString(R.string.report), position);
                            }

                        }
                        break;
                }
            }
        });

        // The card dialog returns the row position. Ownership is checked again here to pick the
        // delete confirmation or the report flow. If no report reasons were loaded, selectList is
        // empty and nothing opens.
        scDialog.setOnSelectClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                if(TodaysApplication.getInstance().getUserInfo().getFrontUserId().equals(list.get(position).getCommUserid())) {
                    alertDialog.show("确认删除？", position);
                }else{
                    if (selectList.size() > 0) {
                        // Clears the selection left from the previous report, since the same
                        // SelectItem objects are reused each time.
                        for (int i = 0; i < selectList.size(); i++) {
                            selectList.get(i).isSelected = false;
                        }
                        // A new dialog is built on each report, titled "please choose a report
                        // reason", with the current reason list.
                        selectDialog = new SelectDialog(PinglunDetail.this,
                                selectList, "请选择举报原因", 0);
                        selectDialog
                                .setSingleSelectItemListener(new OnSingleSelectItemListener() {

                                    @Override
                                    public void onClick(View view, int whichItem) {
                                        //关闭dialog
                                        if (selectDialog.isShowing()) {
                                            selectDialog.dismiss();
                                        }
                                        //去举报
                                        reportHim(selectList.get(whichItem).id + "", position);
                                    }
                                });

                        selectDialog.show(position);
                    }
                }
            }
        });

        adapter.setErrorClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int clickType) {
                setListData();
            }
        });

        setListData();

        getReportReason();
    }

    /**
     * 处理列表数据
     *
     * @param newList
     */
    private void handleData(List<Comments> newList, boolean isDownRefresh) {
        // Each Comments group holds a parent and optional second-level replies. A group with
        // replies adds one row per reply and no row for the parent itself. Each reply row's text
        // is "reply//@parentName:parent text", with every "@parentName" in blue. For example,
        // parent "A" wrote "hi" and a reply says "ok": the text is "ok//@A:hi", and indexes 4 to 6
        // are coloured. A group with no replies adds the parent, with its own name and id set as
        // parent name and parent id. All rows get item type 1.
        List<Comment> beanList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).getSecoundBeans() != null && newList.get(i).getSecoundBeans().size() > 0) {
                Comment parentBean = newList.get(i).getParentBean();
                String str1 = "@" + parentBean.getCommUsername();
                for (int j = 0; j < newList.get(i).getSecoundBeans().size(); j++) {
                    if (!str1.equals("")) {
                        //Pattern.compile()方法将此正则表达式编译到模式中，用户名按字面匹配
                        Pattern pa = Pattern.compile(Pattern.quote(str1));
                        String source = newList.get(i).getSecoundBeans().get(j).getCommContent() + "//" + str1 + ":" + parentBean.getCommContent();
                        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
                        //Matcher对象是对输入字符串进行解释和匹配操作的引擎
                        Matcher ma = pa.matcher(source);
                        // Colours every match, including any "@parentName" that appears in the
                        // reply or parent text itself.
                        while (ma.find()) {
                            //setSpan(Object what,int start,int end,int flags)
                            //(Object what, int start, int end, int flags)
                            //参数一、what表示我们要设置跨度的样式，可以是CharacterStyle的子类，即用于更改文字字符的外观，标签样式，结构字符代表标签标签样式等等也是这个类的子类。
                            //参数二、start表示起始位置，end表示结束位置
                            //参数三、flags表示边界在正在设置的范围的包含，有四种参数如下：
                            //1、Spanned.SPAN_INCLUSIVE_INCLUSIVE: 从起始边界到终端边界都包括。
                            // 2、Spanned.SPAN_EXCLUSIVE_EXCLUSIVE：不包括起始边界和终端边界。
                            // 3、Spanned.SPAN_INCLUSIVE_EXCLUSIVE：包括起始边界但不包括终端边界。
                            // 4、Spanned.SPAN_EXCLUSIVE_INCLUSIVE：不包括起始边界但包括终端边界。
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), ma.start(), ma.start() + str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        newList.get(i).getSecoundBeans().get(j).setItemType(1);
                        newList.get(i).getSecoundBeans().get(j).setBuilder(spannable);
                        beanList.add(newList.get(i).getSecoundBeans().get(j));
                    }
                }
            } else {
                Comment parentBean = newList.get(i).getParentBean();
                parentBean.setParentName(parentBean.getCommUsername());
                parentBean.setParentId(parentBean.getId());
                SpannableStringBuilder spannable = new SpannableStringBuilder(parentBean.getCommContent());
                parentBean.setItemType(1);
                parentBean.setBuilder(spannable);
                beanList.add(parentBean);
            }
        }
        //如果是下拉刷新或者首次加载，清空全部数据
        if (isDownRefresh) list.clear();
        list.addAll(beanList);
    }

    /**
     * Toggles the soft keyboard, then opens the comment dialog with content as its prompt and
     * parentId to send back when text is submitted.
     */
    private void showAddComment(String content, long parentId) {
        //弹出软键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        //弹出评论框
        cDialog.show(content, parentId);
    }

    /**
     * Posts to the news item's content id. On code 200 it closes the dialog, reloads page 1 and
     * sets CHANGE. Any other code shows the server's msg; a network failure shows a fixed "publish
     * error" toast.
     */
    private void addComment(String content, long parentId) {
        RequestCenter.addComment(this, item.getContentId(), content, parentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jfs = (JsonFromServer) responseObj;
                //成功
                if (jfs.code == 200) {
                    if (cDialog.isShowing()) {
                        cDialog.dismiss(true);
                    }

                    //列表刷新数据
                    setListData();


                    setResult(PinglunDetail.CHANGE);
                } else {
                    showToast(jfs.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("发布异常");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads and marks the result as changed for any result code from the login screen, so
        // reply and delete checks use the current user.
        if (requestCode == LoginActivity.LOGIN) {
            //列表刷新
            setListData();
            setResult(PinglunDetail.CHANGE);
        }
    }

    /**
     * 填充数据
     */
    private void setListData() {
        // With a network available, a lone error row (type 6) is cleared first, so it disappears
        // while the reload runs. The request always asks for page 1 at size 10 and replaces the
        // list.
        if (AppUtils.isNetworkAvailable(this)) {
            //有网的情况下，
            if (list.size() == 1 && list.get(0).getItemType() == 6) {
                list.clear();
                adapter.notifyDataSetChanged();
            }

        }

        RequestCenter.getAllComment(PinglunDetail.this, item.getContentId(), 1, 10, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                // Code 200 rebuilds the rows. Code 201 leaves a single placeholder row of type 5.
                // Any other code leaves a single error row of type 6, which the adapter's error
                // click turns back into a reload.
                switch (jfs.code) {
                    case 200:
                        ListComment listComment = (ListComment) jfs.info;
                        // Resets paging to the server's page, normally 1, so load-more starts
                        // again from page 2.
                        pageIndex = listComment.getPageNum();
                        totalCount = listComment.getTotal();
                        totalPage = listComment.getPages();

                        handleData(listComment.getList(), true);
                        break;
                    case 201:
                        list.clear();
                        Comment homeMore = new Comment();
                        homeMore.setItemType(5);
                        list.add(homeMore);
                        break;
                    default:
                        list.clear();
                        Comment homeError = new Comment();
                        homeError.setItemType(6);
                        list.add(homeError);
                        break;
                }

                //刷新列表
                adapter.notifyDataSetChanged();
                refreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                //下拉失败
                if (list.size() == 0 || list.get(0).getItemType() == 5 || list.get(0).getItemType() == 6) {
                    list.clear();
                    Comment homeError = new Comment();
                    homeError.setItemType(6);
                    list.add(homeError);

                    //刷新列表
                    adapter.notifyDataSetChanged();
                }
                pullDownrefreshFailure();
            }
        });


    }

    /**
     * Reports the comment at commentPosition, read when the request is built, with the reason id
     * as text. Success or failure shows only a toast.
     */
    private void reportHim(String reason, int commentPosition) {
        RequestCenter.saveReport(this, list.get(commentPosition).getId(), reason, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                if (jfs.code == 200) {
                    showToast("举报成功");
                }else {
                    showToast(jfs.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("举报异常");
            }
        });
    }

    /**
     * The local list shadows the field list and comes from the application's cached reasons. It is
     * read once; when it is null or empty, selectList stays empty and the report dialog never
     * opens.
     */
    private void getReportReason() {
        List<ServerListItem> list = TodaysApplication.getInstance().getReportReasonList(TodaysApplication.CMS);
        if ((list != null) && (list.size() > 0)) {

            for (ServerListItem info : list) {
                SelectItem selectInfo = new SelectItem();
                selectInfo.id = info.getCommReportId();
                selectInfo.isSelected = false;
                selectInfo.name = info.getCommReportName();
                selectList.add(selectInfo);
            }
        }
    }

    @Override
    public void getPullupData() {
        // After the last page, for example pageIndex 3 of totalPage 3, no request is sent; loading
        // is ended after a 200 ms delay.
        if (pageIndex == totalPage) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //没有更多数据
                    pullUprefreshEnd();
                }
            }, 200);
            return;
        }
        RequestCenter.getAllComment(PinglunDetail.this, item.getContentId(), pageIndex + 1, 10, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object object) {
                JsonFromServer jfs = (JsonFromServer) object;

                switch (jfs.code) {
                    case 200:
                        ListComment listComment = (ListComment) jfs.info;

                        //请求下一页，pageIndex取服务端返回的页码
                        pageIndex = listComment.getPageNum();
                        totalCount = listComment.getTotal();
                        totalPage = listComment.getPages();
                        handleData(listComment.getList(), false);

                        adapter.notifyDataSetChanged();
                        refreshComplete();
                        break;
                    //其他状态都失败
                    default:
                        pullUprefreshFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                pullUprefreshFailure();
            }
        });
    }

    @Override
    public void getPulldownData() {

    }

    /**
     * 禁用下拉刷新
     *
     * @return
     */
    @Override
    public boolean CanDoRefresh() {
        return false;
    }

    /**
     * 列表满一页时允许上拉加载
     *
     * @return
     */
    @Override
    public boolean CanDoLoadMore() {
        // Load-more is allowed only once there are at least 10 rows, the page size. Rows are
        // counted after flattening, so a group with several replies adds several.
        if (list.size() >= 10) {
            return true;
        }
        return false;
    }

    /**
     * 禁用自动刷新
     *
     * @return
     */
    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }
}
