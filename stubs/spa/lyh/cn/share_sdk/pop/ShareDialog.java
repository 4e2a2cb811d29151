// Stand-in for the maker's share_sdk (not rebuilt): a plain dialog listing platforms; a choice hands title and link to Android's ACTION_SEND chooser.
package spa.lyh.cn.share_sdk.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import spa.lyh.cn.share_sdk.ShareManager;
import spa.lyh.cn.share_sdk.interfaces.SharePlatformListener;

public class ShareDialog extends Dialog {
    private final Activity activity;
    private final String title;
    private final String url;
    private SharePlatformListener listener;

    /** imgList 为分享图片地址，系统分享只发标题和链接，不使用 */
    public ShareDialog(Activity activity, String title, List<String> imgList, String url) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.url = url;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);
        for (final ShareManager.PlatformType type : ShareManager.PlatformType.values()) {
            TextView item = new TextView(activity);
            item.setText(type.name());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void setShareResultListener(SharePlatformListener listener) {
        this.listener = listener;
    }

    private void share() {
        dismiss();
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.onError("链接为空");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + "\n") + url);
        try {
            activity.startActivity(Intent.createChooser(send, title));
            if (listener != null) listener.onComplete();
        } catch (Exception e) {
            if (listener != null) listener.onError(e.getMessage());
        }
    }
}
