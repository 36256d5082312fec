/*
 * Builds a three-tab bottom bar from an inflated layout and keeps its text colours and icons in
 * step with the selected tab. Every constructor inflates the layout in init. onFinishInflate then
 * looks the views up into three index-aligned arrays, tags each text view, wires clicks and
 * selects tab 0, so nothing else works before it has run. Clicks on the first and third tabs go
 * through selectTab, which resets the icons, restyles the text, highlights the chosen icon,
 * notifies the listener and only then records the new position. The third icon also depends on
 * whether a stored account token exists, and shows a stored image URL when one does.
 */
package com.aldenex.remote.multivv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.report.ReportLogger;

public class CustomNavigationView extends LinearLayout implements View.OnClickListener {
    /**
     * Index-aligned with iconViews, tabViews and tagIds: slot 0 is home, 1 is remote and 2 is
     * profile, and all of them are filled in onFinishInflate.
     */
    private TextView[] textViews;
    private ImageView[] iconViews;
    private LinearLayout[] tabViews;
    /**
     * Read by setSelectTextStyle before selectTab overwrites it, so it still holds the previously
     * selected tab while the styling runs.
     */
    private int selectedPosition = 0;
    /**
     * Tags stored on each text view and passed to selectTab, which switches on them to pick the
     * icon to highlight.
     */
    private int[] tagIds;
    private Context context;
    private ImageView profilePointView;
    private OnNavigationSelectListener listener;

    public CustomNavigationView(Context context) {
        super(context);
        tagIds = new int[3];
        textViews = new TextView[3];
        iconViews = new ImageView[3];
        tabViews = new LinearLayout[3];
        init(context);
        // No XML inflation calls onFinishInflate for a view built in code, so run it here.
        onFinishInflate();
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagIds = new int[3];
        textViews = new TextView[3];
        iconViews = new ImageView[3];
        tabViews = new LinearLayout[3];
        init(context);
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagIds = new int[3];
        textViews = new TextView[3];
        iconViews = new ImageView[3];
        tabViews = new LinearLayout[3];
        init(context);
    }

    private void bindClickListeners() {
        // All three tabs report to this view's onClick, which tells them apart by view id.
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaches the layout's children directly to this view; the arrays stay empty until
        // onFinishInflate looks them up.
        LayoutInflater.from(context).inflate(2131427502, this, true);
    }

    private void refreshIcons() {
        // Puts every icon back to its unselected resource first. If an account token is saved, the
        // third icon then becomes the stored role image at 0.75 alpha.
        this.iconViews[0].setImageResource(2131493116);
        this.iconViews[1].setImageResource(2131493200);
        this.iconViews[2].setImageResource(2131493118);
        if (TextUtils.isEmpty(SpUtils.getString2(this.context, "account_token", ""))) {
            this.iconViews[2].setImageResource(2131493118);
        } else {
            ImageLoader.getInstance().loadCenterCropSquare(this.context, SpUtils.getString2(this.context, "account_role_url", ""), this.iconViews[2], 2131493177);
            this.iconViews[2].setAlpha(0.75F);
        }
    }

    private void setSelectTextStyle(int position) {
        // Skipped when the tab is already selected, so the first call from onFinishInflate
        // (position 0, selectedPosition 0) leaves the colours as the layout set them; otherwise
        // the new tab gets one colour and the old tab the other.
        if (this.selectedPosition != position && position < this.textViews.length) {
            this.textViews[position].setTextColor(this.getResources().getColor(2131034356));
            this.textViews[this.selectedPosition].setTextColor(this.getResources().getColor(2131034346));
        }

    }

    public int getTagAt(int position) {
        // Returns the tag set in onFinishInflate, or -1 for positions 3 and above.
        return position < this.textViews.length ? (Integer) this.textViews[position].getTag() : -1;
    }

    /**
     * Redraws only the third icon. When the profile tab is selected it uses full alpha and a
     * separate signed-out resource; otherwise it uses 0.75 alpha and the normal resource. In both
     * cases it loads the role image instead whenever an account token is stored.
     */
    public void refreshAccountIcon() {
        if (this.selectedPosition == 2) {
            if (TextUtils.isEmpty(SpUtils.getString2(this.context, "account_token", ""))) {
                this.iconViews[2].setImageResource(2131493119);
            } else {
                ImageLoader.getInstance().loadCenterCropSquare(this.context, SpUtils.getString2(this.context, "account_role_url", ""), this.iconViews[2], 2131493177);
                this.iconViews[2].setAlpha(1.0F);
            }
        } else if (TextUtils.isEmpty(SpUtils.getString2(this.context, "account_token", ""))) {
            this.iconViews[2].setImageResource(2131493118);
        } else {
            ImageLoader.getInstance().loadCenterCropSquare(this.context, SpUtils.getString2(this.context, "account_role_url", ""), this.iconViews[2], 2131493177);
            this.iconViews[2].setAlpha(0.75F);
        }

    }

    public void selectTab(int position, int tagId) {
        // Resets the icons first so the previously highlighted one loses its selected look before
        // the new one is set.
        this.refreshIcons();
        this.setSelectTextStyle(position);
        // Switches on the tag rather than the position; a tag that matches no case leaves the
        // icons as refreshIcons set them.
        switch (tagId) {
            case 2131624588:
                this.iconViews[0].setImageResource(2131493117);
                break;
            case 2131624622:
                if (TextUtils.isEmpty(SpUtils.getString2(this.context, "account_token", ""))) {
                    this.iconViews[2].setImageResource(2131493119);
                } else {
                    ImageLoader.getInstance().loadCenterCropSquare(this.context, SpUtils.getString2(this.context, "account_role_url", ""), this.iconViews[2], 2131493177);
                    this.iconViews[2].setAlpha(1.0F);
                }
                break;
            case 2131624729:
                this.iconViews[1].setImageResource(2131493200);
        }

        if (this.listener != null) {
            // The listener gets the tag read back from the text view at that position, not the
            // tagId argument, and it runs while selectedPosition still holds the old tab.
            this.listener.onSelected(position, this.getTagAt(position));
        }

        // Updated last because setSelectTextStyle needed the old value to recolour the previous
        // tab.
        this.selectedPosition = position;
    }

    @Override
    public void onClick(View view) {
        // Every tab click is logged with a tab name and index before it acts; ids that match no
        // tab do nothing.
        switch (view.getId()) {
            case R.id.ll_home:
                ReportLogger.reportTab(this.getContext(), "home", "0");
                this.selectTab(0, this.tagIds[0]);
                break;
            case R.id.ll_remote:
                ReportLogger.reportTab(this.getContext(), "remote", "1");
                // The middle tab opens the remote screen instead of being selected
                Navigator.openRemote(this.getContext());
                break;
            case R.id.ll_profile:
                ReportLogger.reportTab(this.getContext(), "profile", "2");
                this.selectTab(2, this.tagIds[2]);
                break;
            default:
                return;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconViews[0] = (ImageView) findViewById(R.id.iv_home);
        this.iconViews[1] = (ImageView) findViewById(R.id.iv_remote);
        this.iconViews[2] = (ImageView) findViewById(R.id.iv_profile);
        this.textViews[0] = (TextView) findViewById(R.id.tv_home);
        this.textViews[1] = (TextView) findViewById(R.id.tv_remote);
        this.textViews[2] = (TextView) findViewById(R.id.tv_profile);
        this.tabViews[0] = (LinearLayout) findViewById(R.id.ll_home);
        this.tabViews[1] = (LinearLayout) findViewById(R.id.ll_remote);
        this.tabViews[2] = (LinearLayout) findViewById(R.id.ll_profile);
        this.profilePointView = (ImageView) findViewById(R.id.profile_point);
        this.bindClickListeners();
        // Tag order must match the array slots, because selectTab maps each tag to the icon at the
        // same index.
        this.tagIds[0] = 2131624588;
        this.tagIds[1] = 2131624729;
        this.tagIds[2] = 2131624622;

        for (int i = 0; i < this.textViews.length; ++i) {
            this.textViews[i].setTag(this.tagIds[i]);
        }

        // Selecting tab 0 here also notifies a listener that is already set; a listener set later
        // through setOnClickListener misses this first call.
        this.setSelectPosition(0);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener. It holds the single selection
     * listener, and a later call replaces it.
     */
    public void setOnClickListener(OnNavigationSelectListener listener) {
        this.listener = listener;
    }

    public void setProfilePoint(boolean isShow) {
        // The dot view is null if the layout lacks that id. INVISIBLE keeps its space, so the tab
        // does not shift.
        if (this.profilePointView != null) {
            this.profilePointView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public void setSelectPosition(int position) {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException from tagIds.
        this.selectTab(position, this.tagIds[position]);
    }

    /**
     * Receives the position and the tag stored on that tab's text view each time selectTab runs,
     * including when a tab is selected again.
     */
    public interface OnNavigationSelectListener {
        void onSelected(int position, int tagId);
    }
}
