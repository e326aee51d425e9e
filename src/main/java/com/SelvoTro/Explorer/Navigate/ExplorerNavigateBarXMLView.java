/*
 * Adjusts a navigation bar whose views come from the superclass. It sets the explorer title,
 * starts the search box GONE, centres the box at a fixed width, and toggles the box's visibility
 * directly. Every override dereferences dlnaTitleTv or mSearchLayout, so the superclass must have
 * created them before each call.
 */
package com.SelvoTro.Explorer.Navigate;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class ExplorerNavigateBarXMLView extends FileListNavigateBarXMLView {
    protected FileListShowView mRightLocalShowView;//右侧本地显示视图

    public ExplorerNavigateBarXMLView(Context context) {
        super(context);
    }

    public ExplorerNavigateBarXMLView(Context context, FileListShowView rightLocalShowView) {
        super(context);
        mRightLocalShowView = rightLocalShowView;
    }

    @Override
    protected void initAllViewDeafultValueInfo() {
        super.initAllViewDeafultValueInfo();
        // Set after the superclass call, so nothing in that call can overwrite the label
        // afterwards.
        dlnaTitleTv.setText(Strings.getString(R.string.Main_Label_Explorer, mContext));
    }

    //搜索显示布局，即搜索框
    @Override
    protected void initSpaceContentInfo() {
        super.initSpaceContentInfo();
        mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initSpaceLayoutInfo() {
        RelativeLayout.LayoutParams searchLayoutParams;
        searchLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The explicit width overrides WRAP_CONTENT; CENTER_IN_PARENT centres the box both ways.
        searchLayoutParams.width = AppSrceenInfo.getInstance().dip2px(mContext, 300);

        mSearchLayout.setLayoutParams(searchLayoutParams);
    }

    @Override
    public void setCommandHandle(Handler handler) {
        super.setCommandHandle(handler);
        mSearchLayout.setmCmdHandler(handler);
    }

    @Override
    public void showSearchLayout() {
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchLayout() {
        // Unlike the GONE start state, INVISIBLE keeps the box's space. After the first hide, the
        // bar keeps room for the box.
        mSearchLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearSearchEt(boolean isOpenRootFolder)  {
        mSearchLayout.setSearchEtEmpty(isOpenRootFolder);
    }

    public void setDlnaTitleTv(String  dlnaTitleTv) {
        // Skips the update when the title view is null; the parameter shadows the field.
        if(this.dlnaTitleTv != null) {
            this.dlnaTitleTv.setText(dlnaTitleTv);
        }
    }
}
