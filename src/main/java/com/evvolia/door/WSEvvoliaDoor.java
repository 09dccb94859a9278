/*
 * Client for a SOAP web service used by a game: door info (notices, variables, an ad, a gift),
 * variables, notices, gifts, item logs, ad and charge logs, rankings and a charge list. Each
 * public call checks its own busy flag and returns RET -1 at once if that flag is set. Otherwise
 * it sets the flag and runs the request on a new thread through _Call, which posts the envelope
 * and fills the result object by reflection through _Read. The caller then waits on a second
 * thread that polls the flag. Ad and charge images are downloaded into the private directory that
 * EvvoliaSetUserInfo sets, and that call also sets the USERINFO and platform the other calls read,
 * so it comes first.
 */
package com.evvolia.door;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.evvolia.act.ActEvvoliaCharge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class WSEvvoliaDoor {
	/**
	 * Milliseconds used three ways: as the connect timeout and the read timeout in _Call, and as
	 * the longest the caller joins its waiter thread.
	 */
	public static final int TIME_WAIT					= (7000);
	/**
	 * Number of 200 ms polls a waiter makes before giving up. 25 × 200 ms = 5000 ms, so callers
	 * usually return within about 5 s, before the 7000 ms join limit is reached.
	 */
	public static final int TIME_CNT					= (25);
	private static final String	msLogTag				= "EvvoliaDoor";
	private static final String	msAdsDir					= "evvolia_ads";
	private static final String	msAdsInfoFile				= "";
	/**
	 * Name of the marker file holding the current ad's ID. _AdsSave writes it, _AdsClear deletes
	 * it, and AdsLoadLocal reads it first.
	 */
	private static final String	msAdsCurrentFile			= "_ads_current_";
	/**
	 * Prefix of a downloaded ad image. The ad ID is appended, so ad 12 is stored as
	 * "_ads_image_12".
	 */
	private static final String	msAdsImageFile				= "_ads_image_";
	/**
	 * Prefix of a downloaded charge image, joined with the charge ID by ChargeImageFilename.
	 */
	private static final String	msChargeImageFile			= "_charge_image_";
	
	
	/**
	 * Store codes stored in msPLATFORM. ChargeClicked and AdsClicked use them to pick the store
	 * intent for search and item ads, and any other code launches nothing.
	 */
	public static final int	PLATFORM_TSTORE					= 1;
	public static final int	PLATFORM_OLLEH					= 3;
	public static final int	PLATFORM_OZSTORE				= 4;
	public static final int	PLATFORM_GOOGLEMARKET			= 5;
	/**
	 * Ad kinds. WEB and INTENT open COMMAND as a URI with ACTION_VIEW, SEARCH opens a store search
	 * for COMMAND, and ITEM opens a store product page.
	 */
	public static final int ADSKIND_WEB						= 1;
	public static final int ADSKIND_SEARCH					= 2;
	public static final int ADSKIND_ITEM					= 3;
	public static final int ADSKIND_INTENT					= 4;
	/**
	 * Endpoint for every request. The system property "evvolia.door.url" overrides the built-in
	 * fallback.
	 */
	private static String END_POINT_URL						= System.getProperty("evvolia.door.url", FileUtil.decodePassword("",""));
	protected static final String NAMESPACE					= "http://door.example/";
	protected static final String METHOD_DOOR				= "EvvoliaDoorInfo";
	protected static final String METHOD_VARGET				= "EvvoliaVarGet";
	protected static final String METHOD_NOTIFYGET			= "EvvoliaNotifyGet";
	protected static final String METHOD_GIFTGET			= "EvvoliaGiftGet";
	protected static final String METHOD_GIFTRECEIVED		= "EvvoliaGiftReceived";
	protected static final String METHOD_ADSGET				= "EvvoliaAdsGet";
	protected static final String METHOD_ADSCLICKLOG		= "EvvoliaAdsClickLog";
	protected static final String METHOD_ITEMLOG			= "EvvoliaItemLog";
	protected static final String METHOD_RANKREGISTER		= "EvvoliaRankRegister";
	protected static final String METHOD_RANKNEXT			= "EvvoliaRankNext";
	protected static final String METHOD_CHARGELIST			= "EvvoliaChargeList";
	protected static final String METHOD_CHARGECLICKLOG		= "EvvoliaChargeReceiveLog";
	protected static final String METHOD_RANKREGISTERONEDAY	= "EvvoliaRankRegisterOneDay";
	protected static final String METHOD_RANKNEXTONEDAY		= "EvvoliaRankNextOneDay";
	/**
	 * SOAPAction values, each the namespace followed by the method name. _Call sends them quoted
	 * in the SOAPAction header.
	 */
	protected static final String SOAP_ACTION_DOOR				= NAMESPACE + METHOD_DOOR;
	protected static final String SOAP_ACTION_VARGET			= NAMESPACE + METHOD_VARGET;
	protected static final String SOAP_ACTION_NOTIFYGET			= NAMESPACE + METHOD_NOTIFYGET;
	protected static final String SOAP_ACTION_GIFTGET			= NAMESPACE + METHOD_GIFTGET;
	protected static final String SOAP_ACTION_GIFTRECEIVED		= NAMESPACE + METHOD_GIFTRECEIVED;
	protected static final String SOAP_ACTION_ADSGET			= NAMESPACE + METHOD_ADSGET;
	protected static final String SOAP_ACTION_ADSCLICKLOG		= NAMESPACE + METHOD_ADSCLICKLOG;
	protected static final String SOAP_ACTION_ITEMLOG			= NAMESPACE + METHOD_ITEMLOG;
	protected static final String SOAP_ACTION_RANKREGISTER		= NAMESPACE + METHOD_RANKREGISTER;
	protected static final String SOAP_ACTION_RANKNEXT			= NAMESPACE + METHOD_RANKNEXT;
	protected static final String SOAP_ACTION_CHARGELIST		= NAMESPACE + METHOD_CHARGELIST;
	protected static final String SOAP_ACTION_CHARGECLICKLOG	= NAMESPACE + METHOD_CHARGECLICKLOG;
	protected static final String SOAP_ACTION_RANKREGISTERONEDAY = NAMESPACE + METHOD_RANKREGISTERONEDAY;
	protected static final String SOAP_ACTION_RANKNEXTONEDAY	= NAMESPACE + METHOD_RANKNEXTONEDAY;

	/**
	 * Latest ranking replies. Each worker builds a fresh list, stores it here and only then clears
	 * its busy flag, so a caller that sees the flag cleared reads this call's list.
	 */
	protected static MX_RANKLIST		EvvoliaRankNextList = null;
	protected static MX_RANKLIST		EvvoliaRankNextOneDayList = null;
	protected static MX_RANKLIST		EvvoliaRankRegisterList = null;
	protected static MX_RANKLIST		EvvoliaRankRegisterOneDayList = null;
	
	/**
	 * Busy flags, one per call kind. Each is set before the worker starts and cleared by the
	 * worker when _Call returns. A second call of the same kind made while the flag is set gets
	 * RET -1 and sends nothing, and the waiter threads poll these flags.
	 */
	protected static boolean bEvvoliaAdsClickLog = false;
	protected static boolean bEvvoliaAdsGet = false;
	protected static boolean bEvvoliaChargeList = false;
	protected static boolean bEvvoliaChargeReceiveLog = false;
	protected static boolean bEvvoliaDoorInfo = false;
	protected static boolean bEvvoliaGiftGet = false;
	protected static boolean bEvvoliaGiftReceived = false;
	protected static boolean bEvvoliaItemLog = false;
	protected static boolean bEvvoliaNotifyGet = false;
	protected static boolean bEvvoliaRankNext = false;
	protected static boolean bEvvoliaRankNextOneDay = false;
	protected static boolean bEvvoliaRankRegister = false;
	protected static boolean bEvvoliaRankRegisterOneDay = false;
	protected static boolean bEvvoliaVarGet = false;
	
	/**
	 * Set by EvvoliaSetUserInfo. Test mode decides how the user info string is stored.
	 */
	private static boolean msTESTMODE = false;
	/**
	 * Sent as the USERINFO element of every request. If it was never set, the string "null" is
	 * sent, since "" + null gives "null".
	 */
	private static String msUSERINFO;
	/**
	 * Platform code that ChargeClicked, AdsClicked and ChargeRefresh use.
	 */
	private static int msPLATFORM;
	
	
	/**
	 * Parses reply dates such as 2020-01-31T12:00:00. There is no zone field, so the device's
	 * default time zone applies.
	 */
	private final static SimpleDateFormat iso8601fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); 
	
	/**
	 * App-private directory "evvolia_ads". It stays null until EvvoliaSetUserInfo runs, and the ad
	 * and charge image files are resolved against it.
	 */
	private static File	msDir = null;

	// RESULT / GIFT / ADS
	public static class MX_RESULT {
		/**
		 * _Call also sets -1 when the request or the parse fails.
		 */
		public int RET = 0; // 0:정상완료, -1:이전작업중 
		public String RETSTRING = null; // 오류인경우 오류문자열 
	}
	
	/**
	 * Polls bEvvoliaGiftGet every 200 ms. It stops as soon as the worker clears the flag or after
	 * TIME_CNT polls, about 5 s, and an interrupted sleep ends it silently. The caller joins this
	 * thread, so the caller blocks only until one of these happens.
	 */
	private static class GiftGetWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaGiftGet) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaVarGet.
	 */
	private static class VarGetWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaVarGet) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaNotifyGet.
	 */
	private static class NotifyGetWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaNotifyGet) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaAdsGet.
	 */
	private static class AdsGetWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaAdsGet) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaGiftReceived.
	 */
	private static class GiftReceivedWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaGiftReceived) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaItemLog.
	 */
	private static class ItemLogWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaItemLog) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaRankNext.
	 */
	private static class RankNextWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaRankNext) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaRankRegisterOneDay.
	 */
	private static class RankRegisterOneDayWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaRankRegisterOneDay) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same polling as GiftGetWaiter, on bEvvoliaChargeList.
	 */
	private static class ChargeListWaiter implements Runnable {
		public void run() {
			int nCnt = 0;
			try {
				while (true) {
					if (!bEvvoliaChargeList) {
						break;
					}
					Thread.sleep(200);
					if (++nCnt==TIME_CNT) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static class MX_GIFT { // 선물내용
		public long		GIFTID			= 0; 
		public String	GIFT			= null; 
		public Date		DATEREG			= null; 
		public String	COMMENT			= null;
		@Override
		public String toString() {
			// An empty GIFTID of 0 or below prints as an empty string, which MX_DOORINFO.toString
			// also checks before using it.
			return ((GIFTID>0)?"<GIFT> id("+GIFTID+") GIFT("+GIFT+") COMMENT("+COMMENT+")":"");
		}
	};

	public static class MX_GIFTLIST extends MX_RESULT { // 선물조회결과
		/**
		 * COUNT is filled only from a COUNT element in the reply. It is not derived from the
		 * length of the GIFT array.
		 */
		public int COUNT = 0;
		/**
		 * _Read grows this array by one entry for each repeated GIFT element.
		 */
		public MX_GIFT[] GIFT; 
	};
	
	public static class MX_ADS { // 광고
		public long ID;
		public int	ENABLE;
		public int	PLATFORM;
		public int	AGELIMIT;
		public int ADSKIND;
		public String COMMAND;
		public String INFO;
		public String IMAGEFILE;
		public int WIDTH;
		public int HEIGHT;
	};

	public static class MX_ADSLIST extends MX_RESULT {
		public int COUNT;
		public MX_ADS[] ADSLIST;
	}

	/**
	 * Ad built by AdsLoadLocal from the files in the ads directory rather than from a reply. IMAGE
	 * holds the decoded bitmap and IMAGEFILE holds its absolute path.
	 */
	public static class MX_ADSINFO {
		public Bitmap IMAGE; // 이미지
		public long		ID = 0;
		public int		ADSKIND = 0;
		public String	COMMAND;
		public String	INFO;
		public String	IMAGEFILE;
		
		@Override
		public String toString() {
			String adsKind = "unknown";
			switch(ADSKIND) {
			case ADSKIND_WEB:
				adsKind = "Web";
				break;
			case ADSKIND_SEARCH:
				adsKind = "Market Search";
				break;
			case ADSKIND_ITEM:
				adsKind = "Market Item";
				break;
			case ADSKIND_INTENT:
				adsKind = "Intent View";
				break;
			}
			// Produces text such as "7) kind(Web) cmd(...) info(...)", and any ADSKIND outside 1
			// to 4 prints as "unknown".
			return (""+ID+") kind("+adsKind+") cmd("+COMMAND+") info("+INFO+")");
		}
		
		protected void finalize() throws Throwable {
			// Frees the bitmap's pixel memory when the object is collected.
			if(IMAGE != null) IMAGE.recycle();
			super.finalize();
		}
	}
	
	public static class MX_DOORINFO extends MX_RESULT {
		public String NOTIFY = null; // 문자열이 있는경우 처리한다. 
		public long   NOTIFYID = 0; // 문자열이 있는경우 처리한다.
		/**
		 * Filled by _Read from the children of a VARLIST element, each child's name mapping to its
		 * text.
		 */
		public Map<String,String> VARLIST;  // VARLIST 있는경우 지정된 처리를 한다.
		public MX_ADS ADS;  // 광고 로드
		public MX_GIFT GIFT;
		@Override
		public String toString() {
			// Adds the notice, ad and gift lines only when each is present: a notice when NOTIFYID
			// > 0, an ad when ADS is not null, and a gift when GIFTID > 0.
			String ret = "<<DOORINFO>>\n";
			if(NOTIFYID > 0) {
				ret += ""+NOTIFYID+") "+NOTIFY+"\n";
			}
			if(ADS != null) {
				ret += ""+ADS.ID+" Kind: "+ADS.ADSKIND+" "+ADS.COMMAND+"\n";
			}
			if(GIFT != null && GIFT.GIFTID>0) {
				ret += GIFT.toString()+"\n";
			}
			return ret;
		}
	}; 
	
	public static class MX_VARLIST extends MX_RESULT {
		public Map<String,String> VARLIST;
	}

	public static class MX_RANK {
		public long		RANKORDER = 0;
		public String	PHONENUMBER;
		public long		SCORE1 = 0;
		public long		SCORE2 = 0;
		public int		DATA1 = 0;
		public int		DATA2 = 0;
		public String		STRDATA;
		public Date		REGDATE = null;
		@Override
		public String toString() {
			return (""+"<<RANK>>\norder("+RANKORDER+") phone("+PHONENUMBER+") score1("+SCORE1+") score2("+SCORE2+") strdata("+STRDATA+")");
		}
	};

	/**
	 * Does not extend MX_RESULT, but its public RET and RETSTRING fields let _Call's failure path
	 * set them by reflection just the same.
	 */
	public static class MX_RANKLIST {
		public int COUNT;
		public long MYRANK;
		public long TOTAL;
		public MX_RANK[] RANKLIST;
		public int RET;
		public String RETSTRING;
		@Override
		public String toString() {
			// Prints the first COUNT entries, so it relies on COUNT not exceeding the length of
			// RANKLIST.
			String ret = "<<RANKLIST>>\n<MyRank> "+MYRANK+"\n";
			for(int i = 0; i<COUNT; i++) {
				ret += RANKLIST[i].toString()+"\n";
			}
			return ret;
		}
	};

	public static class MX_CHARGE {
		public long		ID;
		public int		ENABLE;
		public int		PLATFORM;
		public int		AGELIMIT;
		public int		ADSKIND;
		public int		POINT;
		public String	TITLE;
		public String	COMMAND;
		public String	INFO;
		public String	PACKAGE;
		public String	IMAGEFILE;	
	};

	public static class MX_CHARGELIST extends MX_RESULT {
		public int		COUNT;
		public MX_CHARGE[] CHARGELIST;
	};

	/**
	 * Worker for EvvoliaDoorInfo that fills the caller's rv in place. When the reply arrives, an
	 * ad in it is saved to disk and a reply without one deletes the current-ad marker, so
	 * AdsLoadLocal then returns null. The flag is cleared last so the waiter sees the saves
	 * finished.
	 */
	static class DoorInfoTask implements Runnable {
		private MX_DOORINFO mRv;
		private Object[] mArgs;
		DoorInfoTask(MX_DOORINFO rv, Object... args) {
			mRv = rv;
			mArgs = args;
		}
		public void run() {
			_Call(SOAP_ACTION_DOOR, METHOD_DOOR, mRv, mArgs);
			// A failed call leaves the stored ad untouched.
			if (mRv.RET != -1) {
				if (mRv.ADS != null) {
					_AdsSave(mRv.ADS);
				} else {
					_AdsClear();
				}
			}
			bEvvoliaDoorInfo = false;
		}
	}

	/**
	 * Builds a fresh list, publishes it to EvvoliaRankRegisterList and then clears the flag.
	 * EvvoliaRankRegister copies the static only after it sees the flag cleared, so this order
	 * matters.
	 */
	static class RankRegisterTask implements Runnable {
		private Object[] mArgs;
		RankRegisterTask(Object... args) {
			mArgs = args;
		}
		public void run() {
			MX_RANKLIST list = new MX_RANKLIST();
			_Call(SOAP_ACTION_RANKREGISTER, METHOD_RANKREGISTER, list, mArgs);
			EvvoliaRankRegisterList = list;
			bEvvoliaRankRegister = false;
		}
	}

	/**
	 * Sends the charge ID and throws the reply away, so only the flag change is visible
	 * afterwards.
	 */
	static class ChargeReceiveLogTask implements Runnable {
		private long mChargeId;
		ChargeReceiveLogTask(long chargeId) {
			mChargeId = chargeId;
		}
		public void run() {
			_Call(SOAP_ACTION_CHARGECLICKLOG, METHOD_CHARGECLICKLOG, new MX_RESULT(), "CHARGEID", mChargeId);
			bEvvoliaChargeReceiveLog = false;
		}
	}

	/**
	 * Same publish-then-clear order as RankRegisterTask, for EvvoliaRankNextOneDayList.
	 */
	static class RankNextOneDayTask implements Runnable {
		private Object[] mArgs;
		RankNextOneDayTask(Object... args) {
			mArgs = args;
		}
		public void run() {
			MX_RANKLIST list = new MX_RANKLIST();
			_Call(SOAP_ACTION_RANKNEXTONEDAY, METHOD_RANKNEXTONEDAY, list, mArgs);
			EvvoliaRankNextOneDayList = list;
			bEvvoliaRankNextOneDay = false;
		}
	}

	// SOAP 1.1 call of METHOD with USERINFO and the given name/value pairs; the reply's fields fill rv.
	// A failed call leaves RET -1 and RETSTRING saying why.
	private static void _Call(String action, String method, Object rv, Object... params) {
		try {
			// Values are HTML-escaped and element names are written as given. The user info always
			// comes first in the method element.
			StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method
					+ " xmlns=\"" + NAMESPACE + "\"><USERINFO>" + TextUtils.htmlEncode("" + msUSERINFO) + "</USERINFO>");
			// params alternate name and value, so ("GIFTID", 5L) adds <GIFTID>5</GIFTID>. An odd
			// count throws ArrayIndexOutOfBoundsException, which the catch turns into RET -1.
			for (int i = 0; i < params.length; i += 2) {
				body.append("<" + params[i] + ">" + TextUtils.htmlEncode("" + params[i + 1]) + "</" + params[i] + ">");
			}
			body.append("</" + method + "></soap:Body></soap:Envelope>");
			HttpURLConnection con = (HttpURLConnection) new URL(END_POINT_URL).openConnection();
			con.setConnectTimeout(TIME_WAIT);
			con.setReadTimeout(TIME_WAIT);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + action + "\"");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws an IOException here for an HTTP error status, so a server
			// error also ends in the catch below.
			InputStream in = con.getInputStream();
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(in, "UTF-8");
			while (xp.next() != XmlPullParser.END_DOCUMENT) {
				// Only the element named after the method plus "Result", such as
				// EvvoliaGiftGetResult, is read into rv, and everything else in the envelope is
				// skipped.
				if (xp.getEventType() == XmlPullParser.START_TAG && xp.getName().equals(method + "Result")) {
					_Read(xp, rv);
				}
			}
			in.close();
		} catch (Exception e) {
			// Setting RET and RETSTRING by reflection lets one error path serve every result
			// class. Fields already parsed before the failure stay filled.
			Log.e(msLogTag, method, e);
			try {
				rv.getClass().getField("RET").setInt(rv, -1);
				rv.getClass().getField("RETSTRING").set(rv, e.toString());
			} catch (Exception e1) {}
		}
	}

	// Reads the children of the current element into the fields of the same names: a list is its repeated
	// elements, a map its children by name, a date ISO 8601.
	private static void _Read(XmlPullParser xp, Object obj) throws Exception {
		// Depth of the element being read. The loop stops at the end tag at this depth, which is
		// its own closing tag.
		int depth = xp.getDepth();
		while (xp.next() != XmlPullParser.END_TAG || xp.getDepth() > depth) {
			if (xp.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			// Each child element name must match a public field of obj. An unknown name throws
			// NoSuchFieldException, which fails the whole call in _Call.
			Field f = obj.getClass().getField(xp.getName());
			Class<?> type = f.getType();
			// A repeated element adds one entry each time, copied into an array one longer. Three
			// RANKLIST elements give lengths 1, 2 and then 3.
			if (type.isArray()) {
				Object item = type.getComponentType().newInstance();
				_Read(xp, item);
				Object old = f.get(obj);
				int n = (old == null) ? 0 : Array.getLength(old);
				Object list = Array.newInstance(type.getComponentType(), n + 1);
				if (old != null) {
					System.arraycopy(old, 0, list, 0, n);
				}
				Array.set(list, n, item);
				f.set(obj, list);
			} else if (type == Map.class) {
				Map<String, String> map = new HashMap<String, String>();
				while (xp.nextTag() == XmlPullParser.START_TAG) {
					map.put(xp.getName(), xp.nextText());
				}
				f.set(obj, map);
			} else if (type.getEnclosingClass() == WSEvvoliaDoor.class) {
				Object item = type.newInstance();
				_Read(xp, item);
				f.set(obj, item);
			} else {
				String text = xp.nextText();
				// Number fields fail on empty or non-numeric text, and that failure, like a bad
				// date, fails the call.
				if (type == int.class) {
					f.setInt(obj, Integer.parseInt(text));
				} else if (type == long.class) {
					f.setLong(obj, Long.parseLong(text));
				} else if (type == Date.class) {
					f.set(obj, iso8601fmt.parse(text));
				} else {
					f.set(obj, text);
				}
			}
		}
	}

	// Starts the call thread, then waits through the waiter thread for at most TIME_WAIT.
	private static void _Wait(Runnable call, Runnable waiter) {
		try {
			new Thread(call).start();
			Thread mTimeThread = new Thread(waiter);
			mTimeThread.start();
			mTimeThread.join(TIME_WAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public static final void EvvoliaSetUserInfo(Context activity, String GAMEID, int PLATFORM, String PHONE, boolean TESTMODE)
	{
		// Sets the directory that the image and ad files are resolved against, so image and ad
		// calls depend on this having run.
		msDir = activity.getDir(msAdsDir, Context.MODE_PRIVATE);

		msTESTMODE = TESTMODE;
		msPLATFORM = PLATFORM;
		
		// Joins the fields with '#', so the Test call with game "1", platform 1 and an empty phone
		// gives "1#1#".
		String strInfo			= ""+GAMEID+"#"+PLATFORM+"#"+PHONE+"";
    	
		// ChargeDatabase keeps its own copies of the mode and platform.
		ChargeDatabase.msTestMode = TESTMODE;
		ChargeDatabase.msPlatform = PLATFORM;

    	// In test mode the joined string is sent as USERINFO unchanged.
    	if(TESTMODE) {
    		msUSERINFO = strInfo;
    	}
    	else {
    		byte[] strPass = "".getBytes();
    		byte[] strData = strInfo.getBytes();
    		// 사용자정보를 키로 XOR 한다
    		for(int i = 0; i<strData.length; i++)
    		{
    			strData[i] = (byte) (strData[i] ^ strPass[i%strPass.length]);
    		}
    	}
    	
	}
	
	public static final String ChargeImageFilename(long id)
	{
		// Charge 42 maps to "_charge_image_42" in msDir.
		return ((""+msChargeImageFile)+id+(msTESTMODE?"":""));
	}
	
	public static final Bitmap ChargeLoadImage(long id)
	{
		Bitmap bitmap;
		try {
			File fimage = new File(msDir, ChargeImageFilename(id));
			// A missing file returns null. So does an unreadable one, since decodeStream returns
			// null for data it cannot decode.
			if(fimage.exists()) {
				InputStream in = new FileInputStream(fimage);
		        bitmap = BitmapFactory.decodeStream(in);
		        in.close();
		        return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Downloads the image at the URL in filename to the charge's file. It returns true only after
	 * a full copy, and false when the file already exists or the download fails.
	 */
	public static final boolean ChargeGetImage(long id, String filename)
	{
		File fimage = new File(msDir, ChargeImageFilename(id));
		InputStream in = null;
		OutputStream out = null;
		try {
			// An image already on disk is never downloaded again for the same ID.
			if(fimage.exists()) {
				return false;
			}
			in = new URL(filename).openStream();
			// Copies in 1 KB chunks until read returns -1.
			out = new FileOutputStream(fimage);
	        byte[] buffer = new byte[1024];
	        int nRead;
	        while ((nRead = in.read(buffer)) != -1) {
	            out.write(buffer, 0, nRead);
	        }
	        out.flush();
	        out.close();
	        in.close();
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			// A download that broke off leaves no partial image behind.
			try {
				if(out != null) out.close();
				if(in != null) in.close();
			} catch (Exception e1) {}
			fimage.delete();
		}
		return false;
	}

	public static final void ChargeActivity(Activity context, int request)
	{
		try {
			Intent it = new Intent(context, ActEvvoliaCharge.class);
			// The request code comes back to the caller's onActivityResult.
			context.startActivityForResult(it, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static final int ChargeCheckComplete(Context context)
	{
		// Passes the result of the charge database check straight through.
		return ChargeDatabase.ChargeCheckCompleted(context);
	}
	
	/**
	 * Opens a charge offer the same way AdsClicked opens an ad, except that no click log is sent.
	 */
	static public final void ChargeClicked(Context context, long id, int adskind, String command)
	{
		switch(adskind)
		{
		case ADSKIND_WEB:
		case ADSKIND_INTENT:
			{	
	        	Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(command));
	    		if(it != null) {
	    			try {
	    				context.startActivity(it);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    	}
			break;
		// Store launches are outside any try, so an exception from startActivity reaches the
		// caller. An unknown platform opens nothing.
		case ADSKIND_SEARCH:
			{
				switch (msPLATFORM) {
				case PLATFORM_TSTORE:
					context.startActivity(callShop.shopSearchSK(command));
					break;
				case PLATFORM_OZSTORE:
					context.startActivity(callShop.shopSearchLG(context, command));
					break;
				case PLATFORM_OLLEH:
					context.startActivity(callShop.shopSearchKT(command));
					break;
				case PLATFORM_GOOGLEMARKET:
					context.startActivity(callShop.shopSearchGoogle(command));
					break;
				}
			}
			break;
		case ADSKIND_ITEM:
			{
				switch(msPLATFORM) {
				case PLATFORM_TSTORE:
					context.startActivity(callShop.shopProductSK(context, command));
					break;
				case PLATFORM_OZSTORE:
					context.startActivity(callShop.shopProductLG(context, command));
					break;
				case PLATFORM_OLLEH:
					context.startActivity(callShop.shopProductKT(command));
					break;
				case PLATFORM_GOOGLEMARKET:
					context.startActivity(callShop.shopProductGoogle(command));
					break;
				}
			}
			break;
		}
	}
	
	private final static void _AdsClear()
	{
		try {
			File fcur = new File(msDir, msAdsCurrentFile);
			fcur.delete();			
		} catch (Exception e1) {}
	}

	/**
	 * Saves an ad in three files: an image named from msAdsImageFile and the ID, downloaded only
	 * when missing; an info file with "ADSKIND#COMMAND#INFO#"; and the marker "ID#". Ad 7 of kind
	 * 1 writes "1#cmd#info#" and then "7#".
	 */
	private final static void _AdsSave(MX_ADS ads)
	{
		try {
	    	if(ads != null) {
	    		File fimage = new File(msDir, msAdsImageFile+ads.ID+(msTESTMODE?"":""));
	    		if(!fimage.exists()) {
	    			try {
	    				InputStream in = new URL(ads.IMAGEFILE).openStream();
	    		        OutputStream out = new FileOutputStream(fimage);
	    		        byte[] buffer = new byte[1024];
	    		        int nRead;
	    		        while ((nRead = in.read(buffer)) != -1) {
	    		            out.write(buffer, 0, nRead);
	    		        }
	    		        out.flush();
	    		        out.close();
	    		        in.close();
	    			} catch (Exception e) {
	    				// A failed download deletes the partial image. The info file and marker
	    				// are still written, and AdsLoadLocal then returns null because the image
	    				// is missing.
	    				fimage.delete();
	    				e.printStackTrace();
	    			}
	    		}
	    	}
	    	if(ads != null) {
	    		File fdata = new File(msDir, msAdsInfoFile+ads.ID);
	    		// The fields are joined with '#', which AdsLoadLocal splits on, so a '#' inside
	    		// COMMAND or INFO shifts the fields it reads back.
	    		String strData = ""+ads.ADSKIND+"#"+ads.COMMAND+"#"+ads.INFO+"#";
	    		OutputStream out = new FileOutputStream(fdata, false);
	    		out.write(strData.getBytes());
	    		out.close();
	    		// 현재광고 기록
	    		File fcur = new File(msDir, msAdsCurrentFile);
	    		strData = ""+ads.ID+"#";
	    		OutputStream out1 = new FileOutputStream(fcur, false);
	    		out1.write(strData.getBytes());
	    		out1.close();
	    	}
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the ad list. If no reply arrives before the waiter gives up, rv comes back with RET
	 * 0, COUNT 0 and a null ADSLIST.
	 */
	public static final MX_ADSLIST EvvoliaAdsGet(final int GAMEORDER, final int PLATFORM, final int WIDTH)
	{
		final MX_ADSLIST rv = new MX_ADSLIST();
		if(bEvvoliaAdsGet) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaAdsGet = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_ADSGET, METHOD_ADSGET, rv, "GAMEORDER", GAMEORDER, "PLATFORM", PLATFORM, "WIDTH", WIDTH);
				bEvvoliaAdsGet = false;
			}
		}, new AdsGetWaiter());
		return rv;
	}
	
	/**
	 * Opens an ad by kind. WEB and INTENT open COMMAND as a URI, while SEARCH and ITEM pick the
	 * store intent for msPLATFORM, and an unknown kind or platform does nothing.
	 */
	public static final void AdsClicked(final Context context, final MX_ADSINFO ads)
	{
		switch(ads.ADSKIND)
		{
		case ADSKIND_WEB:
		case ADSKIND_INTENT:
			{	
	        	Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.COMMAND));
	    		if(it != null) {
	    			try {
	    				context.startActivity(it);
	    				// Only the URI kinds log the click, and they do it on a separate thread
	    				// because EvvoliaAdsClickLog blocks for up to TIME_WAIT.
	    				new Thread(new Runnable(){
							public void run() {
								EvvoliaAdsClickLog(ads.ID);
							}
						}).start();
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    	}
			break;
		case ADSKIND_SEARCH:
			{
				switch(msPLATFORM) {
				case PLATFORM_TSTORE:
					context.startActivity(callShop.shopSearchSK(ads.COMMAND));
					break;
				case PLATFORM_OZSTORE:
					context.startActivity(callShop.shopSearchLG(context, ads.COMMAND));
					break;
				case PLATFORM_OLLEH:
					context.startActivity(callShop.shopSearchKT(ads.COMMAND));
					break;
				case PLATFORM_GOOGLEMARKET:
					context.startActivity(callShop.shopSearchGoogle(ads.COMMAND));
					break;
				}
			}
			break;
		case ADSKIND_ITEM:
			{
				switch(msPLATFORM) {
				case PLATFORM_TSTORE:
					context.startActivity(callShop.shopProductSK(context, ads.COMMAND));
					break;
				case PLATFORM_OZSTORE:
					context.startActivity(callShop.shopProductLG(context, ads.COMMAND));
					break;
				case PLATFORM_OLLEH:
					context.startActivity(callShop.shopProductKT(ads.COMMAND));
					break;
				case PLATFORM_GOOGLEMARKET:
					context.startActivity(callShop.shopProductGoogle(ads.COMMAND));
					break;
				}
				
			}
			break;
		}
	}


	/**
	 * Rebuilds the current ad from its marker, image and info files without any network call. It
	 * returns null when any file is missing or malformed, and also when an exception is thrown,
	 * since the catch turns that into null.
	 */
	public static final MX_ADSINFO AdsLoadLocal(Context context)
	{
		try {
			File fdir = context.getDir(msAdsDir, Context.MODE_PRIVATE);
			
			File fcur = new File(fdir, msAdsCurrentFile);
			// 현재광고 읽기
	        if(!fcur.exists()) {
	        	return null;
	        }
	        InputStream fileInputStream = new FileInputStream(fcur);
	        byte[] buffer = new byte[(int) fcur.length()];
	        fileInputStream.read(buffer);
	        fileInputStream.close();
	        // Decodes with the default charset and splits on '#'. "7#" gives ["7"], and an empty
	        // marker makes parseLong throw, which also ends in null.
	        String[] strlist =  Charset.defaultCharset().newDecoder().decode(ByteBuffer.wrap(buffer, 0, buffer.length)).toString().split("#"); 
	        if(strlist.length < 1) {
	        	return null;
	        }
	        long id = Long.parseLong(strlist[0]);
	        if(id <= 0) {
	        	return null;
	        }
	        
    		File fimage = new File(fdir, msAdsImageFile+id+(msTESTMODE?"":""));
    		String strimagefile = fimage.getAbsolutePath();
    		if(!fimage.exists()) {
    			return null;
    		}
            InputStream fileInputStream1 = new FileInputStream(fimage);
            Bitmap bmp = BitmapFactory.decodeStream(fileInputStream1);
            fileInputStream1.close();
            if(bmp == null) {
            	return null;
            }
            // Keeps an immutable ARGB_8888 copy and recycles the decoded original right away.
            Bitmap bmpImage = bmp.copy(Bitmap.Config.ARGB_8888, false);
            bmp.recycle();

            File fdata = new File(fdir, ""+id);
	        if(!fdata.exists()) {
	        	return null;
	        }

	        InputStream fileInputStream2 = new FileInputStream(fdata);
	        buffer = new byte[(int) fdata.length()];
	        fileInputStream2.read(buffer);
	        fileInputStream2.close();
	        // split drops trailing empty strings, so "1#cmd##" with an empty INFO gives only two
	        // fields and the ad is not loaded.
	        strlist =  Charset.defaultCharset().newDecoder().decode(ByteBuffer.wrap(buffer, 0, buffer.length)).toString().split("#");
	        if(strlist.length < 3) {
	        	return null;
	        }
	        int adskind = Integer.parseInt(strlist[0]);
			String command = strlist[1];
			String info = strlist[2];
	        
			MX_ADSINFO adsinfo = new MX_ADSINFO();
	    	adsinfo.IMAGEFILE = strimagefile;
			adsinfo.IMAGE = bmpImage; 
			adsinfo.ID = id;
			adsinfo.ADSKIND = adskind;
			adsinfo.COMMAND = command;
			adsinfo.INFO = info;
			return adsinfo;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Requests notice, gift, ad and variable data in one call, with the flags choosing which ones
	 * to ask for. rv is filled in place by DoorInfoTask, and an ad in the reply is saved for
	 * AdsLoadLocal.
	 */
	public static final MX_DOORINFO EvvoliaDoorInfo(boolean NOTIFY, boolean GIFT, boolean ADS, String VARLIST, int AGELIMIT, int WIDTH, final int HEIGHT)
	{
		Thread mFuncThread;
		Thread mTimeThread = null;
		
		MX_DOORINFO rv = new MX_DOORINFO();
		
		if(bEvvoliaDoorInfo) {
			rv.RET = -1;
			rv.RETSTRING = null;
			return rv;
		} 
		bEvvoliaDoorInfo = true;
		
		try {
			mFuncThread = new Thread(new DoorInfoTask(rv, "NOTIFY", NOTIFY, "GIFT", GIFT, "ADS", ADS, "VARLIST", VARLIST,
					"AGELIMIT", AGELIMIT, "WIDTH", WIDTH, "HEIGHT", HEIGHT));
			try {
				mFuncThread.start();	
				
				// Same polling as the named waiter classes, on bEvvoliaDoorInfo.
				mTimeThread = new Thread(new Runnable() {
					public void run() {
						int nCnt = 0;
						try {
							while (true) {
								if (!bEvvoliaDoorInfo) {
									break;
								}
								Thread.sleep(200);
								if (++nCnt == TIME_CNT) {
									break;
								}
							}
						} catch (Exception e) {
						}
					}
				});
			} catch (Exception e) {
				rv.RET = -1;
				rv.RETSTRING = e.getMessage();
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			try {
				mTimeThread.start();
				
				// Joins for at most TIME_WAIT. The waiter itself gives up after about 5 s.
				mTimeThread.join(TIME_WAIT);	
			} catch (Exception e) {
				rv.RET = -1;
				rv.RETSTRING = e.getMessage();
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} catch (Exception e) {
			rv.RET = -1;
			rv.RETSTRING = e.getMessage();
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * VARNAMELIST is sent as one string, and the reply's VARLIST children come back as a
	 * name-to-text map.
	 */
	public static final MX_VARLIST EvvoliaVarGet(final String VARNAMELIST)
	{
		final MX_VARLIST rv = new MX_VARLIST();
		if(bEvvoliaVarGet) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaVarGet = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_VARGET, METHOD_VARGET, rv, "VARNAMELIST", VARNAMELIST);
				bEvvoliaVarGet = false;
			}
		}, new VarGetWaiter());
		return rv;
	}

	/**
	 * Registers a score and returns the ranking the server sends back. This uses explicit threads,
	 * like EvvoliaDoorInfo, instead of _Wait.
	 */
	public static final MX_RANKLIST EvvoliaRankRegister(int GAMEORDER, long SCORE1, long SCORE2, int DATA1, int DATA2, String STRDATA, int RANKMAX)
	{
		MX_RANKLIST rv = new MX_RANKLIST();
		rv.RET = 0;
		if(bEvvoliaRankRegister) {
			rv.RET = -1;
			rv.RETSTRING = null;
			return rv;
		} 
		bEvvoliaRankRegister = true;
		
		Thread mFuncThread;
		Thread mTimeThread = null;
		try {
			mFuncThread = new Thread(new RankRegisterTask("GAMEORDER", GAMEORDER, "SCORE1", SCORE1, "SCORE2", SCORE2,
					"DATA1", DATA1, "DATA2", DATA2, "STRDATA", STRDATA, "RANKMAX", RANKMAX));
			
			try {
				mFuncThread.start();	
				
				mTimeThread = new Thread(new Runnable() {
					public void run() {
						int nCnt = 0;
						try {
							while (true) {
								if (!bEvvoliaRankRegister) {
									break;
								}
								Thread.sleep(200);
								if (++nCnt == TIME_CNT) {
									break;
								}
							}
						} catch (Exception e) {
						}
					}
				});
			} catch (Exception e) {
				rv.RET = -1;
				rv.RETSTRING = e.toString();
				e.printStackTrace();
				return rv;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			try {
				mTimeThread.start();
				
				mTimeThread.join(TIME_WAIT);
				
				// Takes the published list only when the worker finished within the wait.
				// Otherwise the caller gets the fresh rv with RET 0 and no entries.
				if (!bEvvoliaRankRegister) {
					rv = EvvoliaRankRegisterList;
				}				
			} catch (Exception e) {
				rv.RET = -1;
				rv.RETSTRING = e.toString();
				e.printStackTrace();
				return rv;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
		} catch (Exception e) {
			rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
			return rv;
		}
		return rv;
	}
	
	/**
	 * Same as EvvoliaRankRegister but for the one-day ranking, using _Wait and
	 * EvvoliaRankRegisterOneDayList.
	 */
	public static final MX_RANKLIST EvvoliaRankRegisterOneDay(final int GAMEORDER, final long SCORE1, final long SCORE2, final int DATA1, final int DATA2, final String STRDATA, final int RANKMAX)
	{
		MX_RANKLIST rv = new MX_RANKLIST();
		rv.RET = 0;
		if(bEvvoliaRankRegisterOneDay) {
			rv.RET = -1;
			rv.RETSTRING = null;
			return rv;
		} 
		bEvvoliaRankRegisterOneDay = true;
		_Wait(new Runnable() {
			public void run() {
				MX_RANKLIST list = new MX_RANKLIST();
				_Call(SOAP_ACTION_RANKREGISTERONEDAY, METHOD_RANKREGISTERONEDAY, list,
						"GAMEORDER", GAMEORDER, "SCORE1", SCORE1, "SCORE2", SCORE2, "DATA1", DATA1, "DATA2", DATA2, "STRDATA", STRDATA, "RANKMAX", RANKMAX);
				EvvoliaRankRegisterOneDayList = list;
				bEvvoliaRankRegisterOneDay = false;
			}
		}, new RankRegisterOneDayWaiter());
		// The flag is already cleared only if the worker published its list before the wait ended.
		if (!bEvvoliaRankRegisterOneDay) {
			rv = EvvoliaRankRegisterOneDayList;
		}
		return rv;
	}

	/**
	 * Fetches up to RANKMAX entries starting at RANKSTART. Test pages through by passing the last
	 * RANKORDER of a full page.
	 */
	public static final MX_RANKLIST EvvoliaRankNext(final int GAMEORDER, final int RANKMAX, final long RANKSTART)
	{
		MX_RANKLIST rv = new MX_RANKLIST();
		rv.RET = 0;
		if(bEvvoliaRankNext) {
			rv.RET = -1;
			rv.RETSTRING = null;
			return rv;
		} 
		bEvvoliaRankNext = true;
		_Wait(new Runnable() {
			public void run() {
				MX_RANKLIST list = new MX_RANKLIST();
				_Call(SOAP_ACTION_RANKNEXT, METHOD_RANKNEXT, list, "GAMEORDER", GAMEORDER, "RANKMAX", RANKMAX, "RANKSTART", RANKSTART);
				EvvoliaRankNextList = list;
				bEvvoliaRankNext = false;
			}
		}, new RankNextWaiter());
		if (!bEvvoliaRankNext) {
			rv = EvvoliaRankNextList;
		}
		return rv;
	}

	/**
	 * One-day version of EvvoliaRankNext, using explicit threads like EvvoliaRankRegister.
	 */
	public static final MX_RANKLIST EvvoliaRankNextOneDay(int GAMEORDER, int RANKMAX, long RANKSTART)
	{
		MX_RANKLIST rv = new MX_RANKLIST();
		rv.RET = 0;
		if(bEvvoliaRankNextOneDay) {
			rv.RET = -1;
			rv.RETSTRING = null;
			return rv;
		} 
		bEvvoliaRankNextOneDay = true;
		
		Thread mFuncThread;
		Thread mTimeThread = null;
		try {
			
		    mFuncThread = new Thread(new RankNextOneDayTask("GAMEORDER", GAMEORDER, "RANKMAX", RANKMAX, "RANKSTART", RANKSTART));
			
			try {
				mFuncThread.start();	
				
				mTimeThread = new Thread(new Runnable() {
					public void run() {
						int nCnt = 0;
						try {
							while (true) {
								if (!bEvvoliaRankNextOneDay) {
									break;
								}
								Thread.sleep(200);
								if (++nCnt == TIME_CNT) {
									break;
								}
							}
						} catch (Exception e) {
						}
					}
				});
			} catch (Exception e) {
				rv.RET = -1;
				rv.RETSTRING = e.toString();
				e.printStackTrace();
				return rv;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			try {
				mTimeThread.start();
				
				mTimeThread.join(TIME_WAIT);
				
				// Same check as in EvvoliaRankRegister: the published list replaces rv only once
				// the worker is done.
				if (!bEvvoliaRankNextOneDay) {
					rv = EvvoliaRankNextOneDayList;
				}				
			} catch (Exception e) {
				rv.RET = -1;
				rv.RETSTRING = e.toString();
				e.printStackTrace();
				return rv;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
		} catch (Exception e) {
			rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
			return rv;
		}
		return rv;
	}

	/**
	 * The reply's repeated GIFT elements become the GIFT array.
	 */
	public static final MX_GIFTLIST EvvoliaGiftGet()
	{
		final MX_GIFTLIST rv = new MX_GIFTLIST();
		if(bEvvoliaGiftGet) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaGiftGet = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_GIFTGET, METHOD_GIFTGET, rv);
				bEvvoliaGiftGet = false;
			}
		}, new GiftGetWaiter());
		return rv;
	}

	/**
	 * Sends the gift ID back to the server, and the reply only fills RET and RETSTRING.
	 */
	public static final MX_RESULT EvvoliaGiftReceived(final long GIFTID)
	{
		final MX_RESULT rv = new MX_RESULT();
		if(bEvvoliaGiftReceived) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaGiftReceived = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_GIFTRECEIVED, METHOD_GIFTRECEIVED, rv, "GIFTID", GIFTID);
				bEvvoliaGiftReceived = false;
			}
		}, new GiftReceivedWaiter());
		return rv;
	}

	/**
	 * The item list is sent as one string, and Test passes a comma-separated list.
	 */
	public static final MX_RESULT EvvoliaItemLog(final String ITEMLIST)
	{
		final MX_RESULT rv = new MX_RESULT();
		if(bEvvoliaItemLog) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaItemLog = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_ITEMLOG, METHOD_ITEMLOG, rv, "ITEMLIST", ITEMLIST);
				bEvvoliaItemLog = false;
			}
		}, new ItemLogWaiter());
		return rv;
	}

	/**
	 * Logs an ad click and discards the reply. If a log is already pending, the call returns at
	 * once and this click is not sent.
	 */
	public static final void EvvoliaAdsClickLog(long ADSID)
	{
		Thread mTimeThread = null;
		if (bEvvoliaAdsClickLog) {
			return;
		}
		bEvvoliaAdsClickLog = true;
		try {
			new Thread(new Runnable() {
				public void run() {
					_Call(SOAP_ACTION_ADSCLICKLOG, METHOD_ADSCLICKLOG, new MX_RESULT(), "ADSID", ADSID);
					bEvvoliaAdsClickLog = false;
				}
			}).start();
			// Same polling as the named waiter classes, on bEvvoliaAdsClickLog.
			mTimeThread = new Thread(new Runnable() {
				public void run() {
					int nCnt = 0;
					try {
						while (true) {
							if (!bEvvoliaAdsClickLog) {
								break;
							}
							Thread.sleep(200);
							if (++nCnt == TIME_CNT) {
								break;
							}
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			mTimeThread.start();
			
			mTimeThread.join(TIME_WAIT);	
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return;
	}

	/**
	 * Only PLATFORM is sent with the request.
	 */
	public static final MX_CHARGELIST EvvoliaChargeList(Context context, final int PLATFORM)
	{
		final MX_CHARGELIST rv = new MX_CHARGELIST();
		if(bEvvoliaChargeList) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaChargeList = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_CHARGELIST, METHOD_CHARGELIST, rv, "PLATFORM", PLATFORM);
				bEvvoliaChargeList = false;
			}
		}, new ChargeListWaiter());
		return rv;
	}

	/**
	 * Same flow as EvvoliaAdsClickLog, with the work done by ChargeReceiveLogTask: a pending log
	 * makes this call return without sending.
	 */
	public static final void EvvoliaChargeReceiveLog(long CHARGEID)
	{
		Thread mFuncThread;
		Thread mTimeThread = null;
		if (bEvvoliaChargeReceiveLog) {
			return;
		}
		bEvvoliaChargeReceiveLog = true;
		try {
		    mFuncThread = new Thread(new ChargeReceiveLogTask(CHARGEID));
			
			try {
				mFuncThread.start();	
				
				mTimeThread = new Thread(new Runnable() {
					public void run() {
						int nCnt = 0;
						try {
							while (true) {
								if (!bEvvoliaChargeReceiveLog) {
									break;
								}
								Thread.sleep(200);
								if (++nCnt == TIME_CNT) {
									break;
								}
							}
						} catch (Exception e) {
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			try {
				mTimeThread.start();
				
				mTimeThread.join(TIME_WAIT);	
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Runs on its own thread: it fetches the charge list, stores it through ChargeDatabase, and
	 * downloads images for the entries that ChargeStore returns. It then posts runnable to the
	 * main thread, and does so even when the fetch failed.
	 */
	public static final void ChargeRefresh(final Context context, int adskind, final Runnable runnable)
	{
		new Thread(new Runnable() {
			public void run() {
				MX_CHARGELIST list = EvvoliaChargeList(context, msPLATFORM);
				if (list.RET != -1) {
					ChargeDatabase db = new ChargeDatabase(context);
					for (MX_CHARGE c : db.ChargeStore(context, list.CHARGELIST)) {
						ChargeGetImage(c.ID, c.IMAGEFILE);
					}
					db.close();
				}
				// Posting through the main Looper lets runnable touch UI state.
				new Handler(Looper.getMainLooper()).post(runnable);
			}
		}).start();
	}
	
	/**
	 * rv is a bare MX_RESULT, so a result element with any child other than RET or RETSTRING makes
	 * _Read fail and RET become -1.
	 */
	public static final MX_RESULT EvvoliaNotifyGet()
	{
		final MX_RESULT rv = new MX_RESULT();
		if(bEvvoliaNotifyGet) {
			rv.RET = -1;
			return rv;
		}
		bEvvoliaNotifyGet = true;
		_Wait(new Runnable() {
			public void run() {
				_Call(SOAP_ACTION_NOTIFYGET, METHOD_NOTIFYGET, rv);
				bEvvoliaNotifyGet = false;
			}
		}, new NotifyGetWaiter());
		return rv;
	}
	
	/**
	 * Clears every busy flag so the next call of each kind is no longer rejected. A worker still
	 * running when its flag is cleared can overlap a new call of the same kind.
	 */
	public static void EvvoliaDoorInit() {
		bEvvoliaDoorInfo = false;
		bEvvoliaNotifyGet = false;
		bEvvoliaVarGet = false;
		bEvvoliaGiftGet = false;
		bEvvoliaGiftReceived = false;
		bEvvoliaAdsGet = false;
		bEvvoliaAdsClickLog = false;
		bEvvoliaItemLog = false;
		bEvvoliaRankRegister = false;
		bEvvoliaRankNext = false;
		bEvvoliaChargeList = false;
		bEvvoliaChargeReceiveLog = false;
		bEvvoliaRankRegisterOneDay = false;
		bEvvoliaRankNextOneDay = false;
	}
	
	public static void Test(Context context) {
		String rv1 = null;
		
		// 사용자등록
		WSEvvoliaDoor.EvvoliaSetUserInfo(context, "1", PLATFORM_TSTORE, "", true);
		
		// 아이템로그
		WSEvvoliaDoor.MX_RESULT Item = WSEvvoliaDoor.EvvoliaItemLog("\uc544\uc774\ud15c1,1,\uc544\uc774\ud15c2,2,\uc544\uc774\ud15c3,3");
		// Any RET other than 0 is logged together with its error string.
		if( Item.RET != 0 ) {
			rv1 = Item.RETSTRING;
			Log.e(msLogTag, rv1);
			
		}

		// Registers a score of 4 with a page size of 3 and prints the ranking that comes back.
		MX_RANKLIST ret = WSEvvoliaDoor.EvvoliaRankRegister(0, 4, 0, 0, 0, "", 3);			
		if( ret != null ) {
			Log.i(msLogTag, ret.toString());
			// A full page of 3 may have more entries after it, so the next page starts at the
			// third entry's RANKORDER. A shorter page ends the loop.
			while( ret != null && ret.COUNT == 3 ) {
				ret = WSEvvoliaDoor.EvvoliaRankNext(0, 3, ret.RANKLIST[2].RANKORDER);
				Log.i(msLogTag, ret.toString());
			}
		}
	}
}
