package com.pingan.anydoor.route;

public final class R {

	public static final class string {
		public static int app_name = com.pingan.anydoor.anydoormain.R.string.app_name;
	}

}
