package com.obvavo.ads.factory2.floatIcon;

import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.FloatIconAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-Activity float icon state: the shared load listener, whether the next loaded ad is shown,
 * and the timed refresh task once started.
 */
public class FloatIconFactoryParam implements BaseAdFactory.AttachParam {

    /** 当前页面所有浮窗广告共同携带的 广告监听器 */
    protected final FloatIconAdListener mFloatIconAdListener;
    /** 加载完成后是否自动展示 */
    protected final AtomicBoolean autoShowTag = new AtomicBoolean(false);
    /** 定时刷新任务，未开启时为 null */
    protected volatile FloatIconAdTimedRefreshTask mFloatIconAdTimedRefreshTask;

    public FloatIconFactoryParam(FloatIconAdListener mFloatIconAdListener) {
        this.mFloatIconAdListener = mFloatIconAdListener;
    }
}
