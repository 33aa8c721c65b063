package com.rallaria.wificonfig;

/**
 * 资源文件索引辅助类
 */
public final class R {
	public static final class raw {
		/**
		 * 定义音频
		 */
		public final static int mix_audio = 0x7f0c0003;
	}

	public static final class string {
		/**
		 * App name
		 */
		public final static int app_name = 0x7f0d00d8;
	}

}
