/*
 * Shows a settings screen listing cloud accounts, with a single Dropbox row whose state depends on
 * whether the application holds a Dropbox token. Tapping the row's button while it has status 0
 * marks the row 2 and starts OAuth2 authorization. Tapping it with status 1 asks for confirmation
 * before clearing the token and resetting the row to 0. On each resume the activity first tries to
 * get or save a token if none is held, then recomputes the Dropbox row's status from the token and
 * redraws the list. The list object is shared with the adapter, so every status change here is
 * followed by a notify call.
 */
package com.SelvoTro.setting.cloudrelative;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.SpaceColorItemDecoration;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.setting.cloudrelative.bean.CloudInfoBean;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.dropbox.core.android.Auth;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;

public class SettingCloudManagerActivity extends Activity implements View.OnClickListener {

    private ImageView backBtnIV;
    private TextView titleTV;
    private RecyclerView contentRV;

    private CloudRecyclerAdapter mRecyclerAdapter;
    private ArrayList<CloudInfoBean> cloudList;

    private CloudRecyclerAdapter.OnItemClickListener onItemClickListener = new CloudRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // The switch has no case for status 2, so taps while a row is logging in do nothing.
            switch (cloudList.get(position).getStatus()) {
                case 0:
                    // Setting 2 before starting authorization makes the row show the progress bar
                    // until onResume recomputes the status from the token.
                    cloudList.get(position).setStatus(2);

                    // Opens the Dropbox authorization flow with the app key from resources. No
                    // result comes back here; the outcome is read in onResume when this activity
                    // returns to the front.
                    Auth.startOAuth2Authentication(SettingCloudManagerActivity.this, getString(R.string.dropbox_app_key));
                    mRecyclerAdapter.notifyItemChanged(position);
                    break;

                case 1:
                    // Only the OK button clears the token and resets the row. Cancel just closes
                    // the dialog and leaves the status at 1.
                    final CenterDialog logoutDialog = new CenterDialog(SettingCloudManagerActivity.this, "Dropbox 注销？");
                    logoutDialog.setBtnClickListener(new IBtnClickListenerRecall() {
                        @Override
                        public void cancelBtnClickListener() {
                            logoutDialog.dismiss();
                        }

                        @Override
                        public void okBtnClickListener() {
                            WDApplication.getInstance().clearDropboxAccessToken();
                            cloudList.get(position).setStatus(0);
                            mRecyclerAdapter.notifyItemChanged(position);
                            logoutDialog.dismiss();
                        }
                    });
                    logoutDialog.show();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_cloudmanager);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);

        initView();
        setComponentValue();
    }

    private void initView() {
        this.backBtnIV = (ColorImageView) findViewById(R.id.civ_cloudView_backBtn);
        this.titleTV = (TextView) findViewById(R.id.tv_cloudView_title);
        this.contentRV = (RecyclerView) findViewById(R.id.rv_cloudView_content);

        initListener();
    }

    private void initListener() {
        this.backBtnIV.setOnClickListener(this);
    }

    /**
     * cloudList is created and filled before the adapter takes the same reference, so the first
     * layout already shows the row without a notify call.
     */
    private void setComponentValue() {
        this.titleTV.setText(Strings.getString(R.string.Settings_Label_CloudManager, this));

        this.cloudList = new ArrayList<>();
        getCloudList();
        this.mRecyclerAdapter = new CloudRecyclerAdapter(this, this.cloudList);
        this.mRecyclerAdapter.setOnItemClickListener(this.onItemClickListener);
        this.contentRV.setLayoutManager(new LinearLayoutManager(this));
        this.contentRV.addItemDecoration(new SpaceColorItemDecoration(this, 1, R.color.white_light, 2));
        this.contentRV.setAdapter(this.mRecyclerAdapter);
    }

    /**
     * Builds the one Dropbox entry: status 1 if a token is held, otherwise 0.
     */
    private void getCloudList() {
        CloudInfoBean bean = new CloudInfoBean();
        bean.setTitle(Strings.getString(R.string.Settings_Label_Dropbox, this));
         boolean isLoginDropbox = WDApplication.getInstance().hasDbxToken();
         if (isLoginDropbox) {
             bean.setStatus(1);
         } else {
             bean.setStatus(0);
         }
        this.cloudList.add(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MainFrameHandleInstance.getInstance().setCurrentContext(this);

        // Called only while no token is held, and before the loop below reads hasDbxToken, so any
        // token stored here is reflected in the row. If nothing is stored, a row left at 2 falls
        // back to 0.
        if(!WDApplication.getInstance().hasDbxToken()) {
            WDApplication.getInstance().getOrSaveDbxAccessToken();
        }

        if (this.cloudList.size() > 0) {
            for (CloudInfoBean cloudInfoBean : this.cloudList) {
                // Rows are matched by their localized title, the same string getCloudList used,
                // rather than by position.
                if (Strings.getString(R.string.Settings_Label_Dropbox, this).equals(cloudInfoBean.getTitle())) {
                    boolean isLoginDropbox = WDApplication.getInstance().hasDbxToken();
                    if (isLoginDropbox) {
                        cloudInfoBean.setStatus(1);
                    } else {
                        cloudInfoBean.setStatus(0);
                    }
                }
            }

            // Redraws all rows because the loop may have changed any status, including a 2 set
            // before authorization.
            if (this.mRecyclerAdapter != null) {
                this.mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_cloudView_backBtn:
                finish();
                break;
        }
    }
}
