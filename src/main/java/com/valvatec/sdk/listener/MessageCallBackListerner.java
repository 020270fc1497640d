/*
 * Callback contract for ad events, each carrying a placement id except initSuccessful; @Keep stops
 * code shrinking from removing or renaming the interface.
 */
package com.valvatec.sdk.listener;

import androidx.annotation.Keep;

@Keep
public interface MessageCallBackListerner {

    //初始化成功
    void initSuccessful();

    //播放完成
    void playended(String placementId);

    //关闭
    void closed(String placementId);

    //播放开始
    void opened(String placementId);

    //错误回调
    void error(String placementId, int backNumber, String msg);

    //广告准备好了
    void ready(String placementId);

    //奖励
    void rewared(String placementId);

    //广告点击
    void clicked(String placementId);

    //广告展示
    void shown(String placementId);



}
