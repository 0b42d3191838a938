package com.fentenix.openid;

// 预读收银台的状态: 初始, 或已预读到计费数据
public enum PGettingDataPayStatus {
	/**
	 * READY is set only in saveFee; initPreGettingData resets the status to INIT.
	 */
	STATUS_PAY_INIT, STATUS_PAY_READY
}
