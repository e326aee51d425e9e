/*
 * Binds a list of CloudInfoBean entries to rows of item_cloud_content. Each row shows a title, a
 * status label, a login/logout button and a progress bar, chosen by the bean's status code. The
 * adapter keeps the caller's list by reference, so a caller that changes a bean must then call a
 * notify method, while updateDatas swaps the whole list and redraws every row. Every row's button
 * reports to this adapter's single onClick, which reads the row position from the button's tag and
 * passes it to the registered OnItemClickListener.
 */
package com.SelvoTro.setting.cloudrelative;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.cloudrelative.bean.CloudInfoBean;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;

public class CloudRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Same list object the caller passed in, not a copy; its size is what getItemCount reports.
     */
    private ArrayList<CloudInfoBean> mList;
    /**
     * Stays null until setOnItemClickListener is called, and clicks made before then are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public CloudRecyclerAdapter(Context context, ArrayList<CloudInfoBean> datas) {
        LogWD.writeMsg(this, 2, "RecyclerAdapter() datasSize = " + datas.size());
        mContext = context;
        mList = datas;
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged, so callers
     * need no item-level notify here.
     */
    public void updateDatas(ArrayList<CloudInfoBean> datas) {
        LogWD.writeMsg(this, 2, "updateDatas() datasSize = " + datas.size());
        mList = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still size it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_content, parent, false);
        return new CloudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Every branch below sets both the button text and each view's visibility, because a
        // recycled holder still shows whatever its previous row left. Afterwards the position is
        // stored as the button's tag so that onClick can tell which row was tapped.
        CloudInfoBean bean = mList.get(position);
        ((CloudViewHolder) holder).titleTV.setText(bean.getTitle());

        // Status 0 shows the login button with no status label. Status 1 shows the logged-in label
        // and a logout button. Any other value, such as the 2 the activity sets while
        // authenticating, disables the button and shows the progress bar.
        int loginStatus = bean.getStatus();
        if (loginStatus == 0) {
            ((CloudViewHolder) holder).loginStatusTV.setVisibility(View.GONE);
            ((CloudViewHolder) holder).loginStatusTV.setText(Strings.getString(R.string.Settings_CloudManager_Label_NoLogin));
            ((CloudViewHolder) holder).loginOrLogoutBtnTV.setEnabled(true);
            ((CloudViewHolder) holder).loginOrLogoutBtnTV.setText(Strings.getString(R.string.baidu_cloud_login));
            ((CloudViewHolder) holder).loggingPB.setVisibility(View.GONE);
        } else if (loginStatus == 1) {
            ((CloudViewHolder) holder).loginStatusTV.setText(Strings.getString(R.string.Settings_CloudManager_Label_Logged));
            ((CloudViewHolder) holder).loginOrLogoutBtnTV.setEnabled(true);
            ((CloudViewHolder) holder).loginOrLogoutBtnTV.setText(Strings.getString(R.string.Settings_Label_Logout));
            ((CloudViewHolder) holder).loginStatusTV.setVisibility(View.VISIBLE);
            ((CloudViewHolder) holder).loggingPB.setVisibility(View.GONE);
        } else {
            ((CloudViewHolder) holder).loginOrLogoutBtnTV.setEnabled(false);
            ((CloudViewHolder) holder).loginOrLogoutBtnTV.setText(Strings.getString(R.string.baidu_cloud_login));
            ((CloudViewHolder) holder).loginStatusTV.setVisibility(View.GONE);
            ((CloudViewHolder) holder).loggingPB.setVisibility(View.VISIBLE);
        }

        ((CloudViewHolder) holder).loginOrLogoutBtnTV.setTag(position);
        ((CloudViewHolder) holder).loginOrLogoutBtnTV.setOnClickListener(this);

    }

    /**
     * Receives the tapped button view and the adapter position read from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // One listener serves all rows. The Integer tag set in onBindViewHolder is unboxed here to
        // recover the position the row was last bound at.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int)view.getTag());
        }
    }

    /**
     * Holds the four child views of one row so that binding does not repeat findViewById.
     */
    private class CloudViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTV;
        private ProgressBar loggingPB;
        private TextView loginStatusTV;
        private TextView loginOrLogoutBtnTV;

        CloudViewHolder(View itemView) {
            super(itemView);

            this.titleTV = (TextView) itemView.findViewById(R.id.tv_cloudItemView_title);
            this.loggingPB = (ProgressBar) itemView.findViewById(R.id.pb_cloudItemView_logging);
            this.loginStatusTV = (TextView) itemView.findViewById(R.id.tv_cloudItemView_loginStatus);
            this.loginOrLogoutBtnTV = (TextView) itemView.findViewById(R.id.tv_cloudItemView_loginOrLogoutBtn);
        }
    }
}
