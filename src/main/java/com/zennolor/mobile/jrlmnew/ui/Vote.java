/*
 * Compound view for one vote option, showing a title, a percentage and a bar. setData fills the
 * primary progress when the option is selected and the secondary progress otherwise. It also
 * toggles the selected state on the views so that selector resources can restyle them.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;

public class Vote extends RelativeLayout {
    private Context context;
    private RelativeLayout rl_vote;
    private ProgressBar my_progress;
    private TextView tv_title;
    private TextView tv_progress;



    public Vote(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_vote, this, true);

        rl_vote = findViewById(R.id.rl_vote);
        my_progress = findViewById(R.id.my_progress);
        // A maximum of 100 makes the count a direct percentage of the bar.
        my_progress.setMax(100);

        tv_title = findViewById(R.id.tv_title);
        tv_progress = findViewById(R.id.tv_progress);

    }



    /**
     * The bar takes count cut down to an int, but the text shows the raw float, e.g. 33.5 gives a
     * bar of 33 and the text "33.5%".
     */
    public void setData(float count,String title,boolean isSelected){
        if (isSelected){
            // Each branch zeroes the other progress value, so only one fill colour is visible at a
            // time.
            my_progress.setProgress((int)count,true);
            my_progress.setSecondaryProgress(0);
        }else {
            my_progress.setSecondaryProgress((int) count);
            my_progress.setProgress(0);
        }
        tv_title.setText(title);
        tv_progress.setText(count+"%");

        tv_title.setSelected(isSelected);
        tv_progress.setSelected(isSelected);
        rl_vote.setSelected(isSelected);


    }
}
