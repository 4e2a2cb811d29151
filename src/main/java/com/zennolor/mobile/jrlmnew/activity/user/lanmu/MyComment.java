/*
 * Screen that lists the user's own comments. It reuses the my_comment layout, sets the pinglun
 * string as the header text and places a NewsCommentFragment in fl_main to show the entries. The
 * back row finishes the activity.
 */
package com.zennolor.mobile.jrlmnew.activity.user.lanmu;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.fragment.user.comment.NewsCommentFragment;

public class MyComment extends AutoTextColorActivity {
    private TextView title;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment);

        initView();
        // Runs after setContentView so that fl_main exists when the transaction commits. After a
        // recreate the list is restored in fl_main and is not added again.
        if (savedInstanceState == null)
            loadData();
    }

    /**
     * Depends on setContentView having run, since both header views come from that layout. The
     * back row does nothing but finish.
     */
    private void initView(){
        title=findViewById(R.id.title);
        title.setText(getString(R.string.pinglun));


        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Uses add, not replace, and is reached only when there is no saved state, so a single
     * fragment lives in fl_main.
     */
    private void loadData(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_main,new NewsCommentFragment());
        transaction.commit();

    }

}
