package com.DrameRo;

/**
 * Resource IDs used by the QRCodeReaderView library.
 */
public final class R {
	
	public static final class string {
		public static final int app_name = 2131558435;
		public static final int hello_world = 2131558527;
		public static final int menu_settings = 2131558538;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0e0006;
		public static final int AppTheme = 0x7f0e0007;
	}
}
