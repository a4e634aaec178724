package com.tapsdk.tapad.lib_gdtadapter;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tapsdk.tapad.group.adapter.AdapterNativeFullscreenSession;

/**
 * 广点通自渲染插屏：宿主全屏展示 native unified 素材，实现与 feed 会话相同。
 */
final class TapGDTNativeFullscreenSession extends TapGDTNativeFeedSession implements AdapterNativeFullscreenSession {

    TapGDTNativeFullscreenSession(NativeUnifiedADData ad) {
        // No accepted size, so the media view fills its parent. No loading context either: the
        // media view is built on the activity given to bind.
        super(ad, 0, 0, null);
    }
}
