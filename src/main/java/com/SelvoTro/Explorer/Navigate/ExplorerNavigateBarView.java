/*
 * Builds the explorer navigation bar in code: a scrolling title, a search container inside
 * mRightLayout, and a search box inside that container. The constructors create the title and then
 * place it against mMultiTv, so mMultiTv must already exist after the superclass constructor
 * returns. The overrides depend on each other's fields: the container must exist before the box is
 * added to it, and the box must exist before its layout params or command handler are set.
 */
package com.SelvoTro.Explorer.Navigate;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarView;
import com.SelvoTro.basicframe.navigate.SearchRelativeLayout;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

/**
 * Explorer navigate bar built in code. The search box sits inside mSpaceLayout, which sits in the
 * right layout: showing the search area shows both, hiding it hides the outer layout.
 */
public class ExplorerNavigateBarView extends FileListNavigateBarView {
    protected SearchRelativeLayout mSearchLayout;
    protected RelativeLayout mSpaceLayout;
    /**
     * Stays null when the single-argument constructor is used.
     */
    protected FileListShowView mRightLocalShowView;//右侧本地显示视图

    public ExplorerNavigateBarView(Context context) {
        super(context);
        initDlnaTitleContentInfo();
        initDlnaTitleInfo();
    }

    public ExplorerNavigateBarView(Context context, FileListShowView rightLocalShowView) {
        super(context);
        mRightLocalShowView = rightLocalShowView;
        initDlnaTitleContentInfo();
        initDlnaTitleInfo();
    }

    protected void initDlnaTitleContentInfo() {
        dlnaTitleTv = new TextView(mContext);
        dlnaTitleTv.setId(300);
        dlnaTitleTv.setTextColor(Color.WHITE);
        // A marquee needs a single line and only runs while the view is focused or selected, which
        // is why the view is made focusable below. A repeat limit of -1 keeps it scrolling
        // forever.
        dlnaTitleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        dlnaTitleTv.setTextSize(18);
        dlnaTitleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        dlnaTitleTv.setPadding(5, 0, 3, 0);
        dlnaTitleTv.setSingleLine();
        dlnaTitleTv.setFocusable(true);
        dlnaTitleTv.setFocusableInTouchMode(true);
        dlnaTitleTv.setMarqueeRepeatLimit(-1);
        dlnaTitleTv.setHorizontallyScrolling(true);
        dlnaTitleTv.setText(Strings.getString(R.string.Main_Label_Explorer, mContext));
        addView(dlnaTitleTv);
    }
    @Override
    protected void initAllViewDeafultValueInfo() {
        super.initAllViewDeafultValueInfo();

        // Nulls this class's views after the superclass call. Until they are rebuilt, any method
        // that dereferences them throws; only setDlnaTitleTv checks for null.
        mSpaceLayout = null;
        mSearchLayout = null;
        dlnaTitleTv = null;
    }
    //搜索缓冲布局，此布局处理为显示全部和搜索布局切换使用
    @Override
    protected void initSearchContentInfo() {
        // Must run before initSpaceContentInfo, which adds the search box to this field.
        mSpaceLayout = new RelativeLayout(mContext);
        mSpaceLayout.setId(3);

        mRightLayout.addView(mSpaceLayout);
    }

    //搜索显示布局，即搜索框
    @Override
    protected void initSpaceContentInfo() {
        mSearchLayout = new SearchRelativeLayout(mContext);
        mSearchLayout.setId(31);
        mSearchLayout.setBackgroundResource(R.drawable.ic_explorerview_seachbar);
        // The search box starts GONE, until showSearchLayout shows it.
        mSearchLayout.setVisibility(View.GONE);
        mSearchLayout.hideSearchDelBtn();

        mSpaceLayout.addView(mSearchLayout);
    }

    @Override
    public void initSearchRightLayoutInfo() {
        RelativeLayout.LayoutParams spaceLayoutParams;
        // MATCH_PARENT fills the height, while the RIGHT_OF and LEFT_OF rules limit the width to
        // the gap between mLeftLayout and mBackHomeLayout.
        spaceLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spaceLayoutParams.addRule(RelativeLayout.RIGHT_OF, mLeftLayout.getId());
        spaceLayoutParams.addRule(RelativeLayout.LEFT_OF, mBackHomeLayout.getId());

        mSpaceLayout.setLayoutParams(spaceLayoutParams);
    }
    @Override
    protected void initSpaceLayoutInfo() {
        RelativeLayout.LayoutParams searchLayoutParams;
        searchLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // This explicit width overrides WRAP_CONTENT, so only the height follows the content.
        searchLayoutParams.width = AppSrceenInfo.getInstance().dip2px(mContext, 300);

        mSearchLayout.setLayoutParams(searchLayoutParams);
    }

    @Override
    public void setCommandHandle(Handler handler) {
        super.setCommandHandle(handler);
        // mSearchLayout must already be built, or this throws.
        mSearchLayout.setmCmdHandler(handler);
    }

    @Override
    public void showSearchLayout() {
        // Both are set because the box starts GONE and would otherwise stay hidden inside a
        // visible container.
        mSpaceLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchLayout() {
        // INVISIBLE keeps the container's space in the layout, and the box inside stays VISIBLE
        // for the next show.
        mSpaceLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearSearchEt(boolean isOpenRootFolder)  {
        mSearchLayout.setSearchEtEmpty(isOpenRootFolder);
    }

    protected void initDlnaTitleInfo() {
        // Requires dlnaTitleTv from initDlnaTitleContentInfo and an id on mMultiTv.
        RelativeLayout.LayoutParams dlnaTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlnaTitleLayoutParams.addRule(RelativeLayout.LEFT_OF, mMultiTv.getId());
        dlnaTitleLayoutParams.addRule(RelativeLayout.LEFT_OF, mMultiTv.getId());

        dlnaTitleTv.setLayoutParams(dlnaTitleLayoutParams);
    }

    public void setDlnaTitleTv(String  dlnaTitleTv) {
        // The parameter shadows the field, hence the use of this.
        if(this.dlnaTitleTv != null) {
            this.dlnaTitleTv.setText(dlnaTitleTv);
        }
    }
}
