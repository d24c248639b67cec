/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView never calls it: the stand-in plays no advertisements.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.PolyvADMatterVO;

/**
 * Advertisement shown or tapped.
 */
public interface IPolyvOnAdvertisementEventListener2 {

    void onShow(PolyvADMatterVO adMatter);

    void onClick(PolyvADMatterVO adMatter);
}
