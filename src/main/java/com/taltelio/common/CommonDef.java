package com.taltelio.common;

/**
 * Integer codes 0 to 4 naming what was done to an image: download, favourite add or remove, share,
 * or failed load.
 */
public class CommonDef {
    // 图片的操作类别
    public final static int OPERATE_DOWNLOAD_ADD=0; // 下载
    public final static int OPERATE_FAVORITE_ADD=1; // 收藏
    public final static int OPERATE_FAVORITE_DEL=2; // 删除收藏
    public final static int OPERATE_SHARE_ADD=3;    // 分享
    public final static int OPERATE_LOAD_FAILED=4;  //图片加载失败
}
