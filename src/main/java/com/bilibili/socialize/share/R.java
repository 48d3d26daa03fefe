package com.bilibili.socialize.share;

public final class R {
    public static final class drawable {
        public static final int default_share_image = 2130837618;
    }

    public static final class string {
        public static final int bili_share_sdk_compress_image_failed = 2131165276;
        public static final int bili_share_sdk_not_install_qq = 2131165279;
        public static final int bili_share_sdk_not_install_wechat = 2131165280;
        public static final int bili_share_sdk_progress_compress_image = 2131165283;
        public static final int bili_share_sdk_share_copy = 2131165285;
    }
}
