/*
 * Lists the sub-plans of a subscription. Each row shows a line of title, currency sign, price and
 * charge cycle, next to an underlined "Subscribed" button. Tapping the button opens a cancel
 * dialog built from cancelFormat with the plan id and title. That dialog's first button opens a
 * second dialog built from removeFormat with the title. planId and planTitle are shared across
 * rows and are written just before the dialogs read them.
 */
package com.aldenex.remote.multivv.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;
import com.aldenex.remote.multivv.view.IconButtonsDialog;

public class SubscriptionPlanAdapter extends BaseRecyclerAdapter<SubscriptionPlanAdapter.PlanViewHolder, SubscriptionBean.SubscriptionsBean.SubPlansBean> {

    private Context context;
    /**
     * Both format strings are loaded in the view holder's constructor, so they are set once any
     * row has been created, which must happen before a button can be tapped.
     */
    private String cancelFormat;
    private String removeFormat;
    /**
     * Shared by every row; after binding, these hold the last bound plan until a tap overwrites
     * them.
     */
    private long planId;
    private String planTitle;

    public SubscriptionPlanAdapter(Context context) {
        this.context = context;
    }

    private void showCancelDialog() {
        IconButtonsDialog dialog = new IconButtonsDialog(context);
        // cancelFormat receives the long plan id and then the title, so its format specifiers must
        // follow that order.
        dialog.setContentWithPhoneIcon(context.getResources().getString(R.string.Cancel_Voice_alert),
                String.format(cancelFormat,planId,planTitle) ,
                context.getResources().getString(R.string.Cancel_Voice_Notice), "");

        dialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second dialog is opened before this one is dismissed.
                showRemoveDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRemoveDialog() {
        IconButtonsDialog dialog = new IconButtonsDialog(context);
        // removeFormat receives only the plan title.
        dialog.setContentWithEmailIcon(String.format(removeFormat,planTitle),
                context.getResources().getString(R.string.Cancel_Notice), "", "");
        dialog.show();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_subscription_plan;
    }

    @Override
    public void bindItem(final PlanViewHolder holder, int position, int itemType) {
        final SubscriptionBean.SubscriptionsBean.SubPlansBean subPlan = items.get(position);
        // For example, a title of "Basic", a sign of "$", a price of 5 and a cycle of "month" give
        // "Basic ($5/month)".
        holder.planTitleView.setText(subPlan.getPlanTitle() + " (" + subPlan.getCurrencySign() + subPlan.getPrice()+ "/" + subPlan.getChargeCycleDesc()+")");
        holder.subscribeButton.setText(context.getString(R.string.Subscribed));
        planId = subPlan.getPlanId();
        planTitle = subPlan.getPlanTitle();
        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the dialogs describe the plan whose button was clicked
                planId = subPlan.getPlanId();
                planTitle = subPlan.getPlanTitle();
                showCancelDialog();
            }
        });
    }

    @Override
    public PlanViewHolder createItemHolder(View itemView, int viewType) {
        return new PlanViewHolder(itemView);
    }

    public class PlanViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView planTitleView;
        TextView subscribeButton;

        public PlanViewHolder(View itemView) {
            super(itemView);
            planTitleView = itemView.findViewById(R.id.plan_title_txt);

            subscribeButton = itemView.findViewById(R.id.subscribe_button);
            // setPaintFlags replaces every paint flag with underline alone, so anti-aliasing is
            // turned back on in the next step.
            subscribeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            subscribeButton.getPaint().setAntiAlias(true);

            // Reloaded for each holder that is created; every holder stores the same resource
            // strings in the adapter's fields.
            cancelFormat = context.getResources().getString(R.string.Cancel_Voice_Text);
            removeFormat = context.getResources().getString(R.string.Cancel_Voice_Cancelled);
        }
    }

}
