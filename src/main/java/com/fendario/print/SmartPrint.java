/*
 * Wraps three printer transports behind one API: the constructor's select value creates exactly
 * one of a USB (DasPrint), Bluetooth (BluetoothService) or WiFi (WifiAdmin) object and records the
 * choice in cdevice. Most USB queries check cdevice and return a default (false, -1 or null) when
 * another transport is active, while the rectify, WiFi and Bluetooth pass-throughs call their
 * object directly and need the matching select. Command and label methods build a byte buffer or a
 * text string and pass it to Print_Send, which routes it to whichever transport cdevice names. The
 * label methods share a sort value of 0 to 3, where only 0 and 1 validate arguments and build a
 * payload.
 */
package com.fendario.print;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

/**
 * Holds at most one live transport; the other two fields stay null for the object's lifetime,
 * because nothing outside the constructor assigns them.
 */
public class SmartPrint {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    // USB打印类
    private DasPrint mUsb;
 	// 蓝牙打印类
	private BluetoothService bt;
	// wifi打印类
	private WifiAdmin mWifiAdmin;
	// 具体选择哪一种打印方式
    private int cdevice;

	/**
	 * select 0, 1 and 2 each create one transport; any other value still goes into cdevice but
	 * creates none. With select 5, guarded methods return their defaults and Print_Send returns
	 * false, while unguarded pass-throughs dereference a null field and throw
	 * NullPointerException.
	 */
	public SmartPrint(Activity ma, Handler mh, int select) {
		if (select == 0) {
			mUsb = new DasPrint(ma);
		} else if (select == 1) {
			bt = new BluetoothService(ma, mh);
		} else if (select == 2) {
			mWifiAdmin = new WifiAdmin(ma, mh);
		}
		cdevice = select;
	}

	public String getJarVersion()
	{
		return "";
	}

	/**
	 * This and the USB query methods below share one pattern: call DasPrint only when cdevice is
	 * 0, otherwise return the initial value without touching any transport.
	 */
	public boolean DSScanUsb() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSScanUsb();
		}
		return ret;
	}

	public boolean DSOpenUsb() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSOpenUsb();
		}
		return ret;
	}

	public boolean DSHasPermission() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSHasPermission();
		}
		return ret;
	}

	public void DSCloseUsb() {
		if (cdevice == 0) {
			mUsb.DSCloseUsb();
		}
	}

	/**
	 * When the transport is not USB, -1 comes back unchanged as the byte value.
	 */
	public byte DSGetStatus() {
		byte mStr = -1;
		if (cdevice == 0) {
			mStr = mUsb.DSGetStatus();
		}
		return mStr;
	}

	public byte[] DSGetDeviceStatus() {
		byte[] mStr = null;
		if (cdevice == 0) {
			mStr = mUsb.DSGetDeviceStatus();
		}
		return mStr;
	}

	public String DSGetPrinterModel() {
		String mModel = null;
		if (cdevice == 0) {
			mModel = mUsb.DSGetPrinterModel();
		}
		return mModel;
	}

	public String DSGetMFG() {
		String mMFG = null;
		if (cdevice == 0) {
			mMFG = mUsb.DSGetMFG();
		}
		return mMFG;
	}

	public boolean DSClearCache() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSClearCache();
		}
		return ret;
	}

	/**
	 * 获取页长
	 */
	public double DSGetPageLen() {
		// -1 is the result whenever the transport is not USB.
		double Len = -1;
		if (cdevice == 0) {
			Len = mUsb.DSGetPageLen();
		}
		return Len;
	}

	/*
	* 获取页长指令是否支持 true为支持 false为不支持
	* */
	public boolean DSGetPageLenCmd() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSGetPageLenCmd();
		}
		return ret;
	}
	/*
	* 获取切纸指令是否支持 true为支持 false为不支持
	* */
	public boolean DSGetPaperCutCmd() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSGetPaperCutCmd();
		}
		return ret;
	}
	// 设置usb端口标记码
	public boolean DSSetUsbPortMark(String UsbPortMark) {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSSetUsbPortMark(UsbPortMark);
		}
		return ret;
	}
	// 获取usb端口标记码
	public String DSGetUsbPortMark() {
		String mUsbPortMark = null;
		if (cdevice == 0) {
			mUsbPortMark = mUsb.DSGetUsbPortMark();
		}
		return mUsbPortMark;
	}
	// 获取Usb端口专属ID码
	public String DSGetPrID() {
		String mPrID = null;
		if (cdevice == 0) {
			mPrID = mUsb.DSGetPrID();
		}
		return mPrID;
	}
	// 重启
	public boolean DSReboot() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSReboot();
		}
		return ret;
	}

	// 获取漏黑阈值
	public double[] DSGetPaperThreshold() {
		double[] dThreshold = null;
		if (cdevice == 0) {
			dThreshold = mUsb.DSGetPaperThreshold();
		}
		return dThreshold;
	}

	/*
	* 设置打印页为自动放纸模式
	* */
	public boolean DSAutoPageLoad() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSAutoPageLoad();
		}
		return ret;
	}
	/*
	* 设置打印页为放纸模式
	* */
	public boolean DSAutoPageUnload() {
		boolean ret = false;
		if (cdevice == 0) {
			ret = mUsb.DSAutoPageUnload();
		}
		return ret;
	}
	// 获取打印页的总页数
	public int DSGetTotalPageNum() {
		// -1 stands for "not USB" here and in DSGetCurrentPageNum.
		int pTotalPageNum = -1;
		if (cdevice == 0) {
			pTotalPageNum = mUsb.DSGetTotalPageNum();
		}
		return pTotalPageNum;
	}
	// 获取打印页的当前页
	public int DSGetCurrentPageNum() {
		int pCurrentPageNum = -1;
		if (cdevice == 0) {
			pCurrentPageNum = mUsb.DSGetCurrentPageNum();
		}
		return pCurrentPageNum;
	}
	// 查询Gap校正好前提出纸吗
	public boolean DSIsRectifyPE() {
		// Unlike the queries above, this and the next three methods have no cdevice check, so they
		// work only when the object was built with select 0; otherwise mUsb is null and the call
		// throws NullPointerException.
		return mUsb.DSIsRectifyPE();
	}
	// 查询页偏离矫正是否成功
	public boolean DSIsRectified() {
		return mUsb.DSIsRectified();
	}
	// 查询是否正在进行页偏离矫正
	public boolean DSIsRectifying() {
		return mUsb.DSIsRectifying();
	}

	public boolean DSIsRectifyFail() {
		return mUsb.DSIsRectifyFail();
	}

	public int read_MessageLength()
	{
		// The WiFi methods from here to DSCloseWF have no cdevice check and need select 2;
		// otherwise mWifiAdmin is null.
		return mWifiAdmin.readMessageLength();

	}

	public String DSReadStat() {
		return mWifiAdmin.ReadStat();
	}

	public void DSOpenWifi() {
		mWifiAdmin.WFOpen();
	}

	/*
	 *@hint 连接WiFi
	 *@para ssid  wifi名称
	 */

	public void DSLinkWifi(String ssid) {
		mWifiAdmin.WIFILink(ssid);
	}

	/*
	 * @hint 检查Wifi是否已经连接
	 */

	public boolean DSWifiState()
	{
		return mWifiAdmin.WIFIState();
	}

	/**
	 * @hint 关闭wifi链接
	 */

	public void DSCloseWifi() {
		mWifiAdmin.WIFIClose();
	}

	public void DSCloseWF() {
		mWifiAdmin.WFClose();
	}

	public String ReadStat() {
		// Reads a static field of BluetoothService, so it needs no bt instance and runs under any
		// transport.
		return BluetoothService.readMessage;
	}

	public void DSOpenBT(Context mContext) {
		// Static call using the caller's Context, so it also works before or without a Bluetooth
		// instance; the methods after it use bt and need select 1.
		BluetoothService.BT_Open(mContext);
	}

	public boolean DSLinkBT(String address) {
		return bt.BT_Link(address);
	}

	public void DSLinkBT() {
		bt.BT_Link();
	}

	public void DSColseBT() {
		bt.BT_Close();
	}

	public int DSIsLinkedBT() {
		return bt.BT_isLinked();
	}

	public void Send_BT(byte[] str) {
		bt.BT_Send(str);
	}

	public void BT_done() {
		bt.BTdone();
	}

	public int DSGetState() {
		return bt.getState();
	}

	public String DSGetBTAddress() {
		return bt.BT_GetBTAddress();
	}

	private byte[] hexStringToBytes(String hexString) {
		// Null or empty input yields null rather than an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Uppercasing first lets lowercase a to f match the uppercase table in charToByte.
		hexString = hexString.toUpperCase();
		// Integer division drops an odd trailing character: "1A3" gives one byte and ignores the
		// 3.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// High nibble from the first character, low nibble from the second: "A0" gives 10<<4 |
			// 0 = 160, stored as byte -96. A non-hex character maps to -1, so "1G" gives 16 | -1 =
			// -1 (0xFF) and "G1" gives -16 | 1 = -15 (0xF1).
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	private byte charToByte(char c) {
		// indexOf returns -1 for any character outside the table, and the cast keeps it as byte
		// -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Single exit point for the command methods; cdevice picks the transport, and any value other
	 * than 0, 1 or 2 returns false without sending.
	 */
	private boolean Print_Send(byte[] pBuffer) {
		boolean ret = false;
		if (cdevice == 0) {
			// The length is read from pBuffer itself, so a null buffer throws here on the USB
			// path.
			ret = mUsb.DSPrint(pBuffer, pBuffer.length);
		} else if (cdevice == 1) {
			ret = bt.BT_Send(pBuffer);
			// BT_done runs after every Bluetooth send, whether or not BT_Send reported success.
			BT_done();
		} else if (cdevice == 2) {
			ret = mWifiAdmin.WFSend(pBuffer);
		}
		return ret;
	}

	// 发送字符串打印指令
	public boolean DSPrintData(String str, boolean isHex) {
		boolean ret = false;
		if (cdevice == 0) {
			// On USB the raw string and the hex flag go straight to DasPrint, so hex parsing
			// happens there rather than in hexStringToBytes.
			ret = mUsb.DSPrintData(str, isHex);
		} else if (cdevice == 1) {// BT
			if (isHex) {
				byte[] hex = hexStringToBytes(str);
				ret = Print_Send(hex);
			} else {
				try {
					ret = Print_Send(str.getBytes(""));
				} catch (UnsupportedEncodingException e) {
					// An encoding failure is printed and ret stays false.
					e.printStackTrace();
				}
			}
		} else if (cdevice == 2) {// WIFI
			if (isHex) {
				byte[] hex = hexStringToBytes(str);
				// The WiFi hex path calls WFSend directly, while the text path below goes through
				// Print_Send, which reaches the same WFSend because cdevice is 2.
				ret = mWifiAdmin.WFSend(hex);
			} else {
				try {
					ret = Print_Send(str.getBytes(""));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	// 设置打印速度，mode 取 0、1、2
	public boolean DSSetSpeedMode(int mode) {
		// Modes outside 0 to 2 return false without sending; an accepted mode becomes the third
		// byte as is.
		if ((mode == 0) || (mode == 1) || (mode == 2)) {
			byte[] pdBuf = { (byte) 27, (byte) 120, (byte) mode };
			return Print_Send(pdBuf);
		}
		return false;
	}

	// 复位
	public boolean DSReset() {
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSSetPageLenCmd(boolean isCmdMode) {
		if (isCmdMode) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		} else {
			// isCmdMode picks between two fixed buffers; false sends the four-byte sequence.
			byte[] pdBuf = { (byte) 29, (byte) 4, (byte) 14, (byte) 0 };
			return Print_Send(pdBuf);
		}
	}

	public boolean DSSetPageLen(double Len) {
		int len = (int) (360 * Len);
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	// 设置打印页长
	public boolean DSSetPageLenOnce(double Len) {
		int len = (int) (360 * Len);
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSSetPaperCutCmd(boolean isCmdMode) {
		if (isCmdMode) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		} else {
			byte[] pdBuf = { (byte) 29, (byte) 89, (byte) 0 };
			return Print_Send(pdBuf);
		}
	}

	public boolean DSSetPaperThreshold(double High, double Low) {
		// Each bound must lie strictly between 0 and 3.3; 0, 3.3 and anything beyond are rejected
		// before any send.
		if (High >= 3.3 || High <= 0 || Low >= 3.3 || Low <= 0)
			return false;

		// Scaled by 1024/3.3 and truncated: High 1.65 gives exactly 512.
		int Value = (int) (High * 1024 / 3.3);
		int MinValue = (int) (Low * 1024 / 3.3);
		// Prints low and high bytes of each value as signed numbers; 512 prints as "0 2".
		System.out.println("" + (byte) (Value & 0xff) + " " + (byte) ((Value >> 8) & 0xff) + " "
				+ (byte) (MinValue & 0xff) + " " + (byte) ((MinValue >> 8) & 0xff));
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	// 向前进纸
	public boolean DSPaperForward(double Len) {
		int len = (int) (360 * Len);
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSPaperBackward(double Len) {
		// Scaled by 360 and truncated: Len 0.5 gives 180.
		int len = (int) (360 * Len);
		// len goes out low byte first, then high byte; 180 becomes 0xB4, 0x00. Only the low 16
		// bits survive, so values above 65535 wrap.
		byte[] pdBuf = { (byte) 29, (byte) 'a', (byte) 0, (byte) (len & 0xff), (byte) ((len >> 8) & 0xff) };
		return Print_Send(pdBuf);
	}

	public boolean DSPaperBacklast() {
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	// 设置行间距
	public boolean DSSetLineSpace(double dot) {
		// dots and mDot scale the same input by 180 and 360. Exactly mDot 45 (dot 0.125) takes the
		// first branch; otherwise dot up to about 1.42 (dots at most 255) takes the second, and
		// dot 1.5 (dots 270) returns false. Negative input also passes the second test.
		int dots = (int) (dot * 180);
		int mDot = (int) (dot * 360);
		if (mDot == 45) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		} else if (dots <= 0xff) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		}
		return false;
	}

	public boolean DSSetLeftMargin(int len) {
		// Only the upper bound is checked, so negative values are accepted.
		if (len <= 50) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		}
		return false;

	}

	public boolean DSSetHPosition(double len)
	{
		  // 60*len truncated must not exceed 300, so len 5.0 gives 300 and is accepted, while 5.02
		  // gives 301 and is rejected.
		  int pos = (int)(60 * len);
		  if(pos <= 300)
		  {
			  byte[] pdBuf = {};
			  return Print_Send(pdBuf);
		  }
		  return false;
	}

	public boolean DSSetFontBold(boolean isBold) {
		if (isBold) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		} else {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		}

	}

	public boolean DSSetFontItalic(boolean isItalic) {
		if (isItalic) {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		} else {
			byte[] pdBuf = {};
			return Print_Send(pdBuf);
		}

	}

	// 设置字符倍宽倍高
	public boolean DSScaleCharacters(double sw, double sh) {
		// Both factors must be in 0 to 4; scaled by 24 the largest is 96, so the 0xff mask never
		// changes an accepted value.
		if (!((sw > 4) || (sh > 4) || (sw < 0) || (sh < 0))) {
			int intswh = (int) (sw * 24) & 0xff;
			int intshh = (int) (sh * 24) & 0xff;
			// Zero on both axes sends one buffer; otherwise both scaled values must be 8 to 96. sw
			// 0 with sh 1 gives 0 and 24 and returns false.
			if ((intswh == 0) && (intshh == 0)) {
				byte[] pdBuf = {};
				return Print_Send(pdBuf);
			} else if ((intswh >= 8) && (intswh <= 96))
				if ((intshh >= 8) && (intshh <= 96)) {
					// Height goes before width: sw 1, sh 2 sends 28, 'e', 48, 24.
					byte[] pdBuf = { (byte) 28, (byte) 'e', (byte) intshh, (byte) intswh };
					return Print_Send(pdBuf);
				}
		}
		return false;
	}

	public boolean DSSetLocation(double x, double y) {
		// x above 5 is rejected before anything is sent; otherwise the vertical move goes first,
		// and the horizontal move is skipped if it fails.
		if (!(x > 5)) {
			if (!(DSAdvancePosition(y))) {
				return false;
			}
		} else {
			return false;
		}
		return DSSetHPosition(x);
	}

	// 向前前进多少点
	public boolean DSAdvancePosition(double len) {
		// Scaled by 180 and truncated: len 3 gives 540.
		int intswh = (int) (len * 180);
		if (intswh > 255) {
			// Above 255, intswh/255 extra sends happen first (540 gives 2), each stopping the
			// method at the first failure, then one final send.
			for (int i = 0; i < intswh / 255; i++) {
				byte[] pdBuf = {};
				if (!Print_Send(pdBuf))
					return false;
			}
		}
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSReversePosition(double len) {
		// Same scaling and chunking as DSAdvancePosition: len 3 gives 540, two loop sends plus the
		// final one.
		int intswh = (int) (len * 180);
		if (intswh > 255) {
			for (int i = 0; i < intswh / 255; i++) {
				byte[] pdBuf = {};
				if (!Print_Send(pdBuf))
					return false;
			}
		}
		byte[] pdBuf = {};
		return (Print_Send(pdBuf));
	}

	public boolean DSFormFeed() {
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSCarriageReturn() {
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSLineFeed() {
		byte[] pdBuf = {};
		return Print_Send(pdBuf);
	}

	public boolean DSCutPaper(int mode) {
		boolean result = false;
		// Modes 0 to 2 each send their own buffer; any other mode returns false without sending.
		switch (mode) {
		case 0:
			byte[] pdBuf = {};
			result = Print_Send(pdBuf);
			break;
		case 1:
			byte[] pdBuf2 = {};
			result = Print_Send(pdBuf2);
			break;
		case 2:
			byte[] pdBuf3 = {};
			result = Print_Send(pdBuf3);
			break;
		}
		return result;
	}

	/**
	 * ZPL指令
	 */
	public boolean DSZPLSetCutter(int count, boolean isCmdMode) {
		// A count of 0 or less returns false. Otherwise the text goes through DSPrintData as
		// non-hex, so on USB it reaches DasPrint.DSPrintData.
		if (count > 0) {
			if (isCmdMode) {
				return DSPrintData("" + count + "", false);
			} else {
				return DSPrintData("" + count + "", false);
			}
		}
		return false;
	}

	public boolean SetPageLength(double len) {
		// Scaled by 203 and truncated: len 2 gives 406, len 22 gives 4466 (the largest accepted),
		// and 22.01 gives 4468, which is rejected.
		int tempLen = (int)(len * 203);
		boolean isPrinted=true;
		if((tempLen>4466)||(tempLen<1))
		{
			return false;
		}
		String lenCmd = "" + tempLen + "";
		try {
			if (Print_Send(lenCmd.getBytes("")) == false)
				isPrinted = false;
		} catch (UnsupportedEncodingException e) {
			isPrinted=false;
			e.printStackTrace();
		}
		return isPrinted;
	}

	/**
	 * *设置打印方向
	 * @param direct 	方向，取 0 到 3
	 * @return true 打印成功 / false 打印失败
	 */
	public boolean DSSetDirection(int direct)
	{
		String cmd=null;

		// Any direct outside 0 to 3 falls into default, so the method never rejects a value up
		// front.
		switch (direct) {
			case 0:
				cmd="";
				break;
			case 1:
				cmd=""	;
				break;
			case 2:
				cmd="";
				break;
			case 3:
				cmd="";
				break;
			default:
				cmd="";
				break;
		}
		try {
			// Any exception from encoding or sending is printed and reported as false.
			return Print_Send(cmd.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean PrintText(int sort, int fontsize, double x, double y, int fontWidth, int fontHeight, String text) {
		int mode;
		// sort outside 0 to 3 returns false at once; sort 2 and 3 skip every check below and
		// ignore the remaining arguments.
		switch (sort) {
			case 0:
				mode = 0;    break;
			case 1:
				mode = 1;    break;
			case 2:
				mode = 2;    break;
			case 3:
				mode = 3;    break;
			default:
				return false;
		}

		String data = null;
		// 只有模式 0 和 1 需要校验参数并拼接打印数据
		if ((mode == 0) || (mode == 1)) {
			String font;
			if ((fontsize >= 0) && (fontsize <= 9))
				font = "" + fontsize;
			else if ((fontsize >= 10) && (fontsize <= 30))
				font = String.valueOf(fontsize);
			else {
				// In mode 1 an out-of-range font prints 1 and a bad coordinate prints 2 to
				// standard output; mode 0 fails silently.
				if (mode == 1)
					System.out.println(1);
				return false;
			}
			// Truncation toward zero lets small negatives through: x -0.001 gives -0.203, which
			// becomes 0. The largest x accepted is about 157.6, which gives 32000.
			if (((int) (x * 203) < 0) || ((int) (x * 203) > 32000)) {
				if (mode == 1)
					System.out.println(2);
				return false;
			}
			if (((int) (y * 203) < 0) || ((int) (y * 203) > 32000)) {
				if (mode == 1)
					System.out.println(2);
				return false;
			}
			String xx = String.valueOf((int) (x * 203));//第几点
			String yy = String.valueOf((int) (y * 203));//第几点

			if ((fontWidth < 1) || (fontWidth > 10) || (fontHeight < 1) || (fontHeight > 10))
				return false;

			// Each factor from 1 to 10 maps to (n-1)*24+12: 1 gives 12 and 10 gives 228.
			String width = String.valueOf((fontWidth - 1) * 24 + 12);
			String height = String.valueOf((fontHeight - 1) * 24 + 12);
			data = "" + font + "" + xx + "" + yy + "" + width + "" + height + "" + text + "";
		}

		// Modes 0 and 1 send the same data; 2 and 3 each send a fixed payload.
		switch (mode) {
			case 0:
				try {
					if (!Print_Send(data.getBytes("")))
						return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				break;
			case 1:
				try {
					if (!Print_Send(data.getBytes("")))
						return false;
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
				break;
			case 2:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}
				break;
			case 3:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e3) {
					e3.printStackTrace();
					return false;
				}
				break;
		}
		return true;
	}

	public boolean PrintCode128(int sort, int fontsize, double x, double y, double height, int widthSc, int heightSc,
			boolean isShowCheckNum, boolean isPrintText, String data) {
		int mode;
		switch (sort) {
			case 0:
				mode = 0;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 3;
				break;
			default:
				return false;
		}

		String printdata = null;
		// 只有模式 0 和 1 需要校验参数并拼接打印数据
		if ((mode == 0) || (mode == 1)) {
			String font;
			if ((fontsize >= 0) && (fontsize <= 9))
				font = "" + fontsize;
			else if ((fontsize >= 10) && (fontsize <= 30))
				font = String.valueOf(fontsize);
			else
				return false;
			// Same coordinate rule as PrintText: 0 to 32000 after scaling by 203 and truncating.
			if ((((int) (x * 203)) < 0) || ((int) (x * 203) > 32000))
				return false;
			if ((((int) (y * 203)) < 0) || ((int) (y * 203) > 32000))
				return false;

			String xx = String.valueOf((int) (x * 203));
			String yy = String.valueOf((int) (y * 203));

			// widthSc and heightSc are used as given, without scaling, and must be 10 to 32000.
			if ((widthSc < 10) || (widthSc > 32000) || (heightSc < 10) || (heightSc > 32000))
				return false;
			String width = String.valueOf(widthSc);
			String height1 = String.valueOf(heightSc);

			// height is scaled by 203 and must come to at least 1, so height 0.004 (0.812
			// truncated to 0) is rejected.
			if (((int) (height * 203) < 1) || ((int) (height * 203) > 32000))
				return false;
			String h = String.valueOf((int) (height * 203));
			String checkNum;
			if (isShowCheckNum)
				checkNum = "";
			else if (!isShowCheckNum)
				checkNum = "";
			else
				return false;

			String isPrintTxt;
			if (isPrintText)
				isPrintTxt = "";
			else if (!isPrintText)
				isPrintTxt = "";
			else
				return false;

			// data is appended last without any check, after the two flag-selected pieces.
			printdata = "" + font + "" + xx + "" + yy + "" + width + "" + height1 + "" + h + "" + checkNum
					+ "" + isPrintTxt + "" + data + "";
		}

		switch (mode) {
			case 0:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				break;
			case 1:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
				break;
			case 2:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}
				break;
			case 3:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e3) {
					e3.printStackTrace();
					return false;
				}
				break;
		}
		return true;
	}

	public boolean Print_HLine(int sort, double x, double y, double width, double height) {
		int mode;
		switch (sort) {
			case 0:
				mode = 0;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 3;
				break;
			default:
				return false;
		}

		String printdata = null;
		// 只有模式 0 和 1 需要校验参数并拼接打印数据
		if ((mode == 0) || (mode == 1)) {
			// x and y must come to 0 to 32000 after scaling by 203.
			if (((int) (x * 203) < 0) || ((int) (x * 203) > 32000))
				return false;
			if (((int) (y * 203) < 0) || ((int) (y * 203) > 32000))
				return false;
			String x1 = String.valueOf((int) (x * 203));
			String y1 = String.valueOf((int) (y * 203));
			// Width and height must come to at least 1 after scaling, so values under about 0.0049
			// truncate to 0 and are rejected.
			if (((int) (width * 203) < 1) || ((int) (width * 203) > 32000))
				return false;
			if (((int) (height * 203) < 1) || ((int) (height * 203) > 32000))
				return false;
			String widthNum = String.valueOf((int) (width * 203));
			String heightNum = String.valueOf((int) (height * 203));

			printdata = "" + x1 + "" + y1 + "" + widthNum + "" + heightNum + "";
		}

		switch (mode) {
			case 0:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				break;
			case 1:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
				break;
			case 2:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}
				break;
			case 3:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e3) {
					e3.printStackTrace();
					return false;
				}
				break;
		}
		return true;
	}

	public boolean Print_VLine(int sort, double x, double y, double width, double height) {
		int mode;
		switch (sort) {
			case 0:
				mode = 0;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 3;
				break;
			default:
				return false;
		}

		String printdata = null;
		// 只有模式 0 和 1 需要校验参数并拼接打印数据
		if ((mode == 0) || (mode == 1)) {
			// Same rules as Print_HLine: scaled x and y within 0 to 32000, scaled width and height
			// within 1 to 32000.
			if (((int) (x * 203) < 0) || ((int) (x * 203) > 32000))
				return false;
			if (((int) (y * 203) < 0) || ((int) (y * 203) > 32000))
				return false;
			String x1 = String.valueOf((int) (x * 203));
			String y1 = String.valueOf((int) (y * 203));
			if (((int) (width * 203) < 1) || ((int) (width * 203) > 32000))
				return false;
			if (((int) (height * 203) < 1) || ((int) (height * 203) > 32000))
				return false;
			String widthNum = String.valueOf((int) (width * 203));
			String heightNum = String.valueOf((int) (height * 203));

			printdata = "" + x1 + "" + y1 + "" + widthNum + "" + heightNum + "";
		}

		switch (mode) {
			case 0:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				break;
			case 1:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
				break;
			case 2:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}
				break;
			case 3:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e3) {
					e3.printStackTrace();
					return false;
				}
				break;
		}
		return true;
	}

	public boolean Print_QRCode(int sort, int size, double x, double y, char TolerantLevel, String Data) {
		int mode;
		switch (sort) {
			case 0:
				mode = 0;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 3;
				break;
			default:
				return false;
		}

		String printdata = null;
		// 只有模式 0 和 1 需要校验参数并拼接打印数据
		if ((mode == 0) || (mode == 1)) {
			if (((int) (x * 203) < 0) || ((int) (x * 203) > 32000))
				return false;
			if (((int) (y * 203) < 0) || ((int) (y * 203) > 32000))
				return false;

			String x1 = String.valueOf((int) (x * 203));
			String y1 = String.valueOf((int) (y * 203));
			// size is used as given and must be 0 to 30.
			if ((size < 0) || (size > 30))
				return false;
			String sizeNum = String.valueOf(size);
			// Only the uppercase letters H, Q, M and L pass; lowercase ones return false.
			if ((TolerantLevel == 'H') || (TolerantLevel == 'Q') || (TolerantLevel == 'M') || (TolerantLevel == 'L')) {

			} else
				return false;

			// Data is dereferenced here, so in modes 0 and 1 a null Data throws
			// NullPointerException and is not caught.
			printdata = "" + sizeNum + "" + x1 + "" + y1 + "" + TolerantLevel + ""
					+ Data.replace("", "").replace("", "") + "";
		}

		// Only modes 0 and 1 use printdata; in modes 2 and 3 it stays null and is never read.
		switch (mode) {
			case 0:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				break;
			case 1:
				try {
					if (!Print_Send(printdata.getBytes("")))
						return false;
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
				break;
			case 2:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}
				break;
			case 3:
				try {
					if (!Print_Send(new String("").getBytes("")))
						return false;
				} catch (Exception e3) {
					e3.printStackTrace();
					return false;
				}
				break;
		}
		return true;
	}

}
