/*
 * Shows one newspaper issue as a vertical pager of page images with a slide-in thumbnail list,
 * both backed by the same imgUrls list. onCreate reads the ids and title from the intent, prepares
 * the list adapter and the bar spacing, then requests the issue detail. Only a successful response
 * fills imgUrls, builds the pager and enables sharing. Selecting a page fetches its hot areas once
 * into map, and a tap on a loaded page image is converted to image coordinates and matched against
 * those areas. The status bar is re-hidden after most taps and whenever the window regains focus.
 */
package spa.lyh.cn.ft_newspaper.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_newspaper.PaperCenter;
import spa.lyh.cn.ft_newspaper.R;
import spa.lyh.cn.ft_newspaper.adapter.PhotoListAdapter;
import spa.lyh.cn.ft_newspaper.model.HotArea;
import spa.lyh.cn.ft_newspaper.model.HotAreaList;
import spa.lyh.cn.ft_newspaper.model.NewspaperDetailBean;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_largeimageview.LargeImageView;
import spa.lyh.cn.lib_newspaper.adapter.PhotoPaperAdapter;
import spa.lyh.cn.lib_newspaper.model.NewspaperDetail;
import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;
import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;
import spa.lyh.cn.share_sdk.interfaces.SharePlatformListener;
import spa.lyh.cn.share_sdk.pop.ShareDialog;

public class NewspaperDetailActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private RecyclerView left_recy;
    private ConstraintLayout mock;
    private PhotoListAdapter photoListAdapter;
    private PhotoPaperAdapter photoPaperAdapter;
    /**
     * Shared by both adapters, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<NewspaperDetail> imgUrls;
    private ShareDialog shareDialog;
    private ImageView back;
    private ImageView menu;
    private ImageView share;
    private LinearLayout right_area;
    private View right_bar;
    private View nav_bar;

    private long journalId;
    private long issueId;
    /**
     * The intent title with dashes inserted by syncTitle; it is sent as the month parameter of the
     * share link.
     */
    private String month;
    private String name;
    private String issueTitle;


    /**
     * Hot areas per pageId; any entry, even an empty HotAreaList, stops the page from being
     * requested again.
     */
    private HashMap<Long, HotAreaList> map;

    /**
     * Static, so the one-second window in canClick is shared by every instance of this activity.
     */
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME=1000;

    /**
     * Set only after the detail request succeeds, so the share button does nothing until
     * issueTitle is known.
     */
    private boolean  canShare;

    SharedPreferences sp_config;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_newspaper_detail);
        // Missing id extras default to 0; the issueTitle extra is kept as name and must be
        // present, because syncTitle builds a StringBuffer from it.
        journalId=getIntent().getLongExtra("journalId",0);
        issueId=getIntent().getLongExtra("issueId",0);
        name=getIntent().getStringExtra("issueTitle");
        month=syncTitle(name);

        // Loaded before isNightMode is called below, which reads it.
        sp_config=getSharedPreferences("config",MODE_PRIVATE);

        nav_bar = findViewById(R.id.nav_bar);
        right_bar = findViewById(R.id.right_bar);
        imgUrls=new ArrayList<>();
        // The adapter must exist before the bar-height callback runs, since that callback adds a
        // footer to it; imgUrls is created first so the adapter holds the same list.
        initPhotoListAdapter();


        TranslucentUtils.setTranslucentBottom(getWindow());
        BarUtils.hideStatusBar(getWindow());
        StatusBarFontColorControler.setStatusBarMode(getWindow(),!isNightMode());
        NavBarFontColorControler.setNavBarMode(getWindow(),!isNightMode());
        // The status bar height sizes the nav_bar view, while the navigation bar height sizes
        // right_bar and a list footer so the last thumbnail can scroll clear of that bar.
        BarUtils.NavbarHeightCallback(this, new OnNavHeightListener() {
            @Override
            public void getHeight(int height, int barType) {
                // 1: status bar, 2: navigation bar
                if(barType==1){
                    ViewGroup.LayoutParams layoutParams=nav_bar.getLayoutParams();
                    layoutParams.height=height;
                    nav_bar.setLayoutParams(layoutParams);
                }else if(barType==2){
                    ViewGroup.LayoutParams layoutParams=right_bar.getLayoutParams();
                    layoutParams.height=height;
                    right_bar.setLayoutParams(layoutParams);
                    addPhotoListAdapterFooter(height);
                }
            }
        });
        // Created before getDetail, whose success path builds the pager whose page callback reads
        // map.
        map= new HashMap<>();
        initView();

        getDetail();
    }


    /**
     * Inserts a dash before the seventh and then before the fifth character, so "abcdefgh" becomes
     * "abcd-ef-gh"; inserting at the higher index first keeps index 4 pointing at the original
     * character. Inputs shorter than six characters throw StringIndexOutOfBoundsException.
     */
    private String syncTitle(String name) {
        StringBuffer stringBuffer=new StringBuffer(name);
        stringBuffer.insert(6,"-");
        stringBuffer.insert(4,"-");
        return stringBuffer.toString();
    }

    private void getDetail() {
        PaperCenter.getNewsPagerDetail(this, issueId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object object) {
                JsonFromServer res= (JsonFromServer) object;
                // Only code 200 counts as success; any other code, like a transport failure, just
                // shows a toast and leaves the views empty.
                if(res.code==200){
                    issueTitle = ((NewspaperDetailBean)res.info).getIssueTitle();
                    imgUrls.clear();
                    // Refilled in place, so photoListAdapter, which holds this same list, only
                    // needs notifyDataSetChanged.
                    imgUrls.addAll(((NewspaperDetailBean)res.info).getPageList());
                    photoListAdapter.notifyDataSetChanged();
                    initViewPager();
                    canShare=true;
                }else{
                    Toast.makeText(NewspaperDetailActivity.this,"数据请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object object) {
                Toast.makeText(NewspaperDetailActivity.this,"数据请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initPhotoListAdapter() {
        photoListAdapter = new PhotoListAdapter(this, imgUrls);
        View view=new View(this);
        // The header is as tall as the status bar, so the first thumbnail starts below it.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,PixelUtils.getStatusBarHeight(this));
        view.setLayoutParams(layoutParams);
        photoListAdapter.addHeaderView(view);
        left_recy = findViewById(R.id.left_recy);
        left_recy.setLayoutManager(new LinearLayoutManager(this));
        left_recy.setAdapter(photoListAdapter);
        photoListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Called from the bar-height callback with the navigation bar height, so the list can scroll
     * its last item above that bar.
     */
    private void addPhotoListAdapterFooter(int height) {
        View view=new View(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        view.setLayoutParams(layoutParams);
        photoListAdapter.addFooterView(view);
    }

    private void initView() {

        mock = findViewById(R.id.mock);
        //滑动列表侧拉页
        mock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping mock closes the side list, at most once per second through canClick.
                if(canClick()){
                    setFullScreen();
                    mock.startAnimation(AnimationUtils.loadAnimation(NewspaperDetailActivity.this,R.anim.left_out_screen));
                    mock.setVisibility(View.GONE);
                }
            }
        });
        back = findViewById(R.id.back);
        //关闭
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen();
                // Back first closes the side list if it is open and only finishes the activity
                // when it is already hidden.
                if(mock.getVisibility()==View.VISIBLE){
                    mock.startAnimation(AnimationUtils.loadAnimation(NewspaperDetailActivity.this,R.anim.left_out_screen));
                    mock.setVisibility(View.GONE);
                }else{
                    finish();
                }
            }
        });
        menu = findViewById(R.id.menu);
        //打开滑动列表
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen();
                // Toggles the side list; on hide the slide-out animation starts before GONE, on
                // show the view is made VISIBLE first so the slide-in animation has something to
                // draw.
                if(mock.getVisibility()==View.VISIBLE){
                    mock.startAnimation(AnimationUtils.loadAnimation(NewspaperDetailActivity.this,R.anim.left_out_screen));
                    mock.setVisibility(View.GONE);
                }else {
                    mock.setVisibility(View.VISIBLE);
                    mock.startAnimation(AnimationUtils.loadAnimation(NewspaperDetailActivity.this,R.anim.left_in_screen));
                }
            }
        });
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canShare){
                    // A new dialog is built on each tap, so it uses the issueTitle from the latest
                    // detail response.
                    initShare();
                    shareDialog.show();
                }
            }
        });
        right_area = findViewById(R.id.right_area);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager2);
        // The first child of a ViewPager2 is its internal RecyclerView; turning off its overscroll
        // removes the edge glow at the first and last page.
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                left_recy.smoothScrollToPosition(position);
                // Hot areas are fetched on first selection; a page whose request is still pending
                // has no entry yet, so selecting it again before the response sends another
                // request.
                if(map.get(imgUrls.get(position).getPageId())==null){
                    requestHotZone(imgUrls.get(position).getPageId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        photoPaperAdapter = new PhotoPaperAdapter(this, imgUrls);
        viewPager.setAdapter(photoPaperAdapter);
        photoPaperAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen();
                LargeImageView largeImageView= (LargeImageView) v;
                // Taps count only after the page image has loaded, since the image size used in
                // the conversion is read from the view.
                if(largeImageView.hasLoad()){
                    int currentPage = viewPager.getCurrentItem();
                    long pageId=imgUrls.get(currentPage).getPageId();
                    HotAreaList hotAreaList = map.get(pageId);
                    // Pages whose hot areas are absent, failed, or stored empty after a 201
                    // response are skipped.
                    if(hotAreaList!=null&&hotAreaList.getHotareaList()!=null&&hotAreaList.getHotareaList().size()>0){
                        syncData(largeImageView.getWidth(),
                                largeImageView.getImageWidth(),
                                largeImageView.getImageHeight(),
                                imgUrls.get(currentPage).getLeft(),
                                imgUrls.get(currentPage).getTop(),
                                imgUrls.get(currentPage).getRight(),
                                imgUrls.get(currentPage).getBottom(),
                                largeImageView.getTouchX(),
                                largeImageView.getTouchY(),
                                hotAreaList.getHotareaList());
                    }
                }
            }
        });
    }

    // 将触摸点换算为图片坐标，并查找其所在的热区
    private void syncData(int screenWidth,
                          int imgw,int imgh,
                          int left, int top, int right, int bottom,
                          int touchX,int touchY,
                          List<HotArea> hotAreaList ) {
        // When the page's right edge exceeds the image width, half the excess is treated as a
        // horizontal margin; the vertical offset follows the same rule with bottom and imgh.
        int offsetX=0;
        if(right>imgw){
            offsetX=(right-imgw)/2;
        }
        int offsetY=0;
        if(bottom>imgh){
            offsetY=(bottom-imgh)/2;
        }
        // The scale from view pixels to page units is the page width divided by the view width.
        // Example: screenWidth 1080, left 0, right 2160 and imgw 2000 give offsetX 80 and f 2.0,
        // so touchX 500 maps to 500*2.0-80+0 = 920.
        float f=(right-left+0f)/screenWidth;
        int realTouchX = (int) (touchX*f)-offsetX+left;
        int realTouchY = (int) (touchY*f)-offsetY+top;
        // Touches that fall outside the image after conversion are ignored; the bounds are
        // inclusive, so 0 and imgw themselves pass.
        if(realTouchX<0||realTouchX>imgw||realTouchY<0||realTouchY>imgh){
            return;
        }
        // Searching from the end means that where areas overlap, the one listed last wins; each
        // bound test is inclusive, and the loop stops at the first area containing the point.
        for(int i=hotAreaList.size()-1;i>=0;i--){
            if(realTouchX<hotAreaList.get(i).getHotareaStartX()){
                continue;
            }
            if(realTouchX>hotAreaList.get(i).getHotareaEndX()){
                continue;
            }
            if(realTouchY<hotAreaList.get(i).getHotareaStartY()){
                continue;
            }
            if(realTouchY>hotAreaList.get(i).getHotareaEndY()){
                continue;
            }
            if(!TextUtils.isEmpty(hotAreaList.get(i).getHotareaArticlePage())){
            }

            break;
        }

    }

    /**
     * Results are stored in map keyed by the pageId from the response body, not by the pageId
     * argument.
     */
    private void requestHotZone(long pageId) {
        PaperCenter.getNewsPagerHotArea(this,pageId,  new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object object) {
                JsonFromServer d= (JsonFromServer) object;
                switch (d.code){
                    case 200:
                        map.put(((HotAreaList)d.info).getPageId(),(HotAreaList)d.info);
                        break;
                    // 201 stores an empty HotAreaList so the page is not requested again, but the
                    // key still comes from the response's info, which must therefore be present.
                    case 201:
                        HotAreaList item=new HotAreaList();
                        map.put(((HotAreaList)d.info).getPageId(),item);
                        break;
                    // Other codes, and failures below, store nothing, so the page is requested
                    // again the next time it is selected.
                    default:
                        break;
                }
            }
            @Override
            public void onFailure(Object object) {

            }
        });
    }

    private void initShare() {
        ArrayList list=new ArrayList<>();
        // The title wraps issueTitle and the intent title in 【】 brackets; the link carries
        // journalId, issueId and the dashed month.
        shareDialog = new ShareDialog(this, "【" + issueTitle + "-" + name + "】",
                list,
                "http://share.example/?journalId=" + journalId + "&issueId=" + issueId + "&month=" + month
        );
        shareDialog.setShareResultListener(new SharePlatformListener() {
            @Override
            public void onComplete() {
                Toast.makeText(NewspaperDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(NewspaperDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Called at the start of most click handlers and on regained focus, so the status bar is
     * hidden again after anything that showed it.
     */
    private void setFullScreen() {
        BarUtils.hideStatusBar(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            setFullScreen();
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // 注意，使用 SkinAppCompatDelegateImpl 的 get() 方法
        return SkinAppCompatDelegateImpl.get(this, this);
    }


    /**
     * Returns true when at least 1000 ms passed since the previous call, and lastClickTime is
     * updated even when false is returned. With lastClickTime 0, calls at 5000, 5600 and 6300 ms
     * give true, false, false, because each rejected call restarts the window.
     */
    private boolean canClick(){
        long time=System.currentTimeMillis();
        long timeD=time-lastClickTime;
        lastClickTime=time;
        if(timeD>=FAST_CLICK_DELAY_TIME){
            return true;
        }
        return false;
    }


    /**
     * nightMode 1 forces night and 2 forces day; any other value falls back to autoMode, where 1
     * means night. With no stored values both default to 0, so the result is false.
     */
    public boolean isNightMode() {
        int needFollow = sp_config.getInt("autoMode", 0);
        int mode = sp_config.getInt("nightMode", 0); // 夜间模式切换状态
        if (mode == 1) {
            return true;
        } else if (mode == 2) {
            return false;
        } else {
            if (needFollow == 1) {
                return true;
            }
        }
        return false;
    }


}
