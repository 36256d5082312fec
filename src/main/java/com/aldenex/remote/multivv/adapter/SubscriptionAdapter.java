/*
 * Lists a user's subscriptions with plan name, picture and a status line, and opens the
 * subscription detail screen on tap. bindItem picks the status text from getSubscriptionStatus: 1
 * shows the episode count, 2 shows days left only during a trial with no scheduled charge, and 3
 * always shows days left. The tap packs fifteen plan values into a list of strings in a fixed
 * order and passes it to Navigator together with the bean.
 */
package com.aldenex.remote.multivv.adapter;

import android.icu.text.SimpleDateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;

import java.util.ArrayList;
import java.util.Date;

public class SubscriptionAdapter extends BaseRecyclerAdapter<SubscriptionAdapter.SubscriptionViewHolder, SubscriptionBean.SubscriptionsBean> {

    /**
     * Date pattern read once when the class loads; each click builds a SimpleDateFormat from it.
     */
    private static final String dateFormatPattern = TimeUtils.getLocalDateFormat();

    /**
     * Scratch field for the trial message format, filled again before each use.
     */
    private String statusText;
    private SimpleDateFormat dateFormat;

    ArrayList<String> detailArgs;

    public SubscriptionAdapter() {
        dateFormat = null;
    }

    @Override
    public void bindItem(SubscriptionAdapter.SubscriptionViewHolder holder, final int position, int listPosition) {
        final SubscriptionBean.SubscriptionsBean subscription = items.get(position);
        holder.nameView.setText(subscription.getCpPlanName());
        ImageLoader.getInstance().loadSquareImage(holder.coverView.getContext(), subscription.getPlanPicUrl(), holder.coverView, R.mipmap.placeholder_144_208);
        holder.arrowView.setImageResource(LocaleUtils.isRightToLeft() ? R.mipmap.arrow_left_s : R.mipmap.arrow_right_s);
        // Status 1 shows the count of sub-plans followed by the episodes text, so 12 sub-plans
        // give "12" plus that string.
        if (subscription.getSubscriptionStatus() == 1) {
            holder.trialView.setVisibility(View.GONE);
            if (subscription.getSubPlans().size()!=0) {
                StringBuilder builder = new StringBuilder(String.valueOf(subscription.getSubPlans().size()));
                holder.statusView.setText(builder.append(holder.nameView.getResources().getString(R.string.episodes_text)));
            }else {
                holder.statusView.setVisibility(View.GONE);
            }
        }

        if (subscription.getSubscriptionStatus() == 2) {
            // A trial with no next charge time and a positive trial end time; otherwise both the
            // trial badge and the status line are hidden.
            if ((subscription.getNextChargeTime() < 1L) && (subscription.getTrialEndTime() > 0L)) {
                holder.trialView.setVisibility(View.VISIBLE);
                // The trial message is a format string with one placeholder for the day count. The
                // day count is the millisecond difference divided by 86,400,000 and rounded. An
                // end 2.6 days away shows 3; an end already passed gives zero or a negative
                // number.
                statusText = holder.statusView.getResources().getString(R.string.trial_subscription_text);
                // Days left until the trial ends, rounded
                holder.statusView.setText(String.format(statusText,String.valueOf(Math.round((subscription.getTrialEndTime() - new Date().getTime()) / (1000.0 * 60 * 60 * 24)))));
            } else {
                holder.trialView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            }
        }

        // Status 3 shows the trial badge and day count without checking the charge time.
        if (subscription.getSubscriptionStatus() == 3) {
            holder.trialView.setVisibility(View.VISIBLE);
            statusText = holder.statusView.getResources().getString(R.string.trial_subscription_text);
            holder.statusView.setText(String.format(statusText,String.valueOf(Math.round((subscription.getTrialEndTime() - new Date().getTime()) / (1000.0 * 60 * 60 * 24)))));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new formatter is created on each tap, from the pattern read at class load.
                dateFormat = new SimpleDateFormat(dateFormatPattern);
                // A fresh list is built per tap. The detail screen gets a positional list, so
                // inserting or reordering entries shifts every later index. Times appear twice:
                // formatted at indexes 4 and 9, and as raw milliseconds at 13 and 14.
                detailArgs = new ArrayList<>();
                detailArgs.add(subscription.getPlanPicUrl());
                detailArgs.add(subscription.getCpPlanName());
                detailArgs.add(subscription.getTotalPrice());
                detailArgs.add(String.valueOf(subscription.getSubPlans().size()));
                detailArgs.add(dateFormat.format(subscription.getNextChargeTime()));
                detailArgs.add(subscription.getClientPlanInstanceId());
                detailArgs.add(String.valueOf(subscription.isCanReactive()));
                // String form of the whole sub-plan list, not a count.
                detailArgs.add(String.valueOf(subscription.getSubPlans()));
                detailArgs.add(subscription.getCpName());
                detailArgs.add(dateFormat.format(subscription.getTrialEndTime()));
                detailArgs.add(String.valueOf(subscription.getChargeCycle()));
                detailArgs.add(subscription.getCurrencySign());
                detailArgs.add(String.valueOf(subscription.getSubscriptionStatus()));
                detailArgs.add(String.valueOf(subscription.getNextChargeTime()));
                detailArgs.add(String.valueOf(subscription.getTrialEndTime()));
                Navigator.openSubscribeDetail(view.getContext(), subscription, detailArgs);
            }
        });
    }

    @Override
    public SubscriptionAdapter.SubscriptionViewHolder createItemHolder(View view, int listPosition) {
        return new SubscriptionAdapter.SubscriptionViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_subscription;
    }

    public class SubscriptionViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView coverView;
        TextView statusView;
        TextView nameView;
        ImageView arrowView;
        TextView trialView;
   
        public SubscriptionViewHolder(View view) {
            super(view);
            LinearLayout layout = view.findViewById(R.id.layout_1);
            coverView = view.findViewById(R.id.plan_image);
            nameView = view.findViewById(R.id.plan_name);
            statusView = view.findViewById(R.id.plan_count);
            trialView = view.findViewById(R.id.trialtext);
            arrowView = view.findViewById(R.id.plan_arrow);
        }
    }


}
