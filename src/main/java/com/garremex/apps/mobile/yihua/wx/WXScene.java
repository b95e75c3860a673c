/*
 * Maps the two WeChat share targets, the chat session and the moments timeline, to the SDK scene
 * constants that getScene hands to a SendMessageToWX request.
 */
package com.garremex.apps.mobile.yihua.wx;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信分享场景：会话 / 朋友圈
 */
public enum WXScene {

    SESSION(SendMessageToWX.Req.WXSceneSession),

    TIMELINE(SendMessageToWX.Req.WXSceneTimeline);

    private final int scene;

    WXScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
