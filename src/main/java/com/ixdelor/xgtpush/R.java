package com.ixdelor.xgtpush;

public final class R {
    public static final class string {
        public static final int XG_V2_ACCESS_ID = 2131558521;
        public static final int XG_V2_ACCESS_KEY = 2131558522;
        public static final int app_name = 2131558616;
        public static final int com_huawei_hms_client_appid = 2131558838;
        public static final int com_meizu_appid = 2131558839;
        public static final int com_meizu_appkey = 2131558840;
        public static final int com_xiaomi_appid = 2131558841;
        public static final int com_xiaomi_appkey = 2131558842;
        public static final int xg_push_packname_path = 2131560130;
    }
}
