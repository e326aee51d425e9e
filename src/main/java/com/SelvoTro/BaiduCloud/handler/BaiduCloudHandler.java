package com.SelvoTro.BaiduCloud.handler;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Data source of the Baidu cloud. That cloud is switched off for this vendor, so the handle lists
 * nothing beyond what its base class does.
 */
public class BaiduCloudHandler extends FileListDataSourceHandle {

	public BaiduCloudHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage,
			boolean isNeedPage) {
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}
}
