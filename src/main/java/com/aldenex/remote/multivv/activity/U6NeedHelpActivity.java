/*
 * Shows two help paragraphs whose text depends on the application run mode: NORMAL picks the "_n"
 * strings and any other mode picks the "_s" strings.
 */
package com.aldenex.remote.multivv.activity;

import android.widget.TextView;

import com.ixsavo.baselibrary.BaseApplication;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.view.MyScrollView;

public class U6NeedHelpActivity extends BaseActivity {

    TextView helpTextOne;
    TextView helpTextTwo;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_multi_vid_help);
        MyScrollView scrollView = findViewById(R.id.scroll_help);
        helpTextOne  = findViewById(R.id.text_help_one);
        helpTextOne.setText(getResources().getString(BaseApplication.mode == BaseApplication.RunMode.NORMAL ?
                R.string.multi_vid_u6_help_one_n : R.string.multi_vid_u6_help_one_s));

        helpTextTwo = findViewById(R.id.text_help_two);
        // Uses the same mode test as the first paragraph, so both texts come from the same set.
        helpTextTwo.setText(getResources().getString(BaseApplication.mode == BaseApplication.RunMode.NORMAL ?
                R.string.multi_vid_u6_help_two_n:R.string.multi_vid_u6_help_two_s));
    }
}
