/*
 * Lists messages, each row showing title, content and an unread dot. Tapping a row marks it read,
 * saves it through LocalDataStore, opens it according to its business id and rebinds the row;
 * long-pressing shows one shared delete popup above that row, created along with the first view
 * holder.
 */
package com.aldenex.remote.multivv.message.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.view.DeleteDialog;
import com.aldenex.remote.multivv.view.popup.MessageDeletePopup;

import java.util.ArrayList;

public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.MessageViewHolder, MessageBean> {

    private MessageDeletePopup popupMenu;

    @Override
    public void setItems(ArrayList<MessageBean> messages) {
        super.setItems(messages);
    }

    @Override
    public void bindItem(MessageViewHolder holder, final int position, int type) {
        final MessageBean info = this.items.get(position);
        holder.titleView.setText(info.getTitle());
        // Read state 1 hides the dot with INVISIBLE, which keeps its space so the text does not
        // shift; any other value shows it.
        holder.unreadIcon.setVisibility(info.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.contentView.setText(info.getContent());
        final Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, info);
                // Rebinding after onItemClick has set read state 1 hides the dot at once.
                notifyItemChanged(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The single popup is pointed at this row's message before each showing; returning
                // true consumes the long press so the click listener does not also fire.
                popupMenu.setMessage(info);
                popupMenu.showAbove(holder.itemView);
                return true;
            }
        });
    }

    private void onItemClick(View v, MessageBean msg) {
        msg.setIsRead(1);
        LocalDataStore.getInstance().saveMessage(msg);
        // 1303001 shows the text in a dialog, 1303002 opens the picture view and 1303003 opens the
        // URL in the HTML view titled with msg_news; any other id is only marked read and saved.
        switch (msg.getBizId()) {
            case 1303001:
                showMessageDialog(v.getContext(), msg);
                break;
            case 1303002:
                Navigator.openNotifyPic(v.getContext(), msg.getTitle(), msg.getPicUrls(), msg.getDisplayStyle());
                break;
            case 1303003: {
                String news = v.getContext().getString(R.string.msg_news);
                Navigator.openNotifyHtml(v.getContext(), news, msg.getUrl());
                break;
            }
        }
    }

    private void showMessageDialog(Context context, MessageBean msg) {
        // DeleteDialog serves as a read-only viewer here: its confirm button is hidden and the
        // message is left-aligned.
        DeleteDialog dialog = new DeleteDialog(context);
        dialog.setTitleText(msg.getTitle());
        dialog.setMessageText(msg.getContent());
        dialog.setConfirmVisible(false);
        dialog.setMessageVisible(true);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setMessageColor(R.color.textColor);
        dialog.show();
    }

    @Override
    public MessageViewHolder createItemHolder(View itemView, int viewType) {
        // Created once, with the first holder's context, and shared by every row.
        if (popupMenu == null) {
            popupMenu = new MessageDeletePopup(itemView.getContext());
        }
        return new MessageViewHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_message_item;
    }

    public class MessageViewHolder extends BaseViewHolder {

        private TextView titleView;
        private ImageView unreadIcon;
        private TextView contentView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.titleView);
            unreadIcon = (ImageView)itemView.findViewById(R.id.unreadIcon);
            contentView = (TextView)itemView.findViewById(R.id.contentView);
        }
    }
}
