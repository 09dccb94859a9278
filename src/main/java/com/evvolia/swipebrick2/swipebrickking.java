/*
 * Bridges a Cocos2d-x game running in native code to Android services: Google Play Games sign-in,
 * two-player real-time rooms, achievements, leaderboards and saved-game snapshots, plus in-app
 * billing through IabHelper and banner, middle and full-screen ads. Requests arrive as Message
 * objects on mHandler, keyed by the MSG_ constants, and each case calls the matching service.
 * Results go back through the static native done* methods, mostly as the shared mJniMsg buffer
 * whose first byte is a J_ code. Peers in a room exchange fixed-length byte arrays led by a P_
 * code, 13 bytes for plain signals and 14 for three big-endian ints, and the receiver tells them
 * apart by length alone. Actions that need sign-in park their MSG_ code in mSigninNextAction and
 * are replayed from onSignInSucceeded, while the static mAct, mHelper and interstitialAd are set
 * in onCreate and read by the static helpers.
 */
package com.evvolia.swipebrick2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.garvomex.breakblockbricks.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.SaveGame;
import com.evvolia.admob.EvvoliaAdMob;
import com.evvolia.door.callShop;
import com.evvolia.google.IabBroadcastReceiver;
import com.evvolia.google.IabHelper;
import com.evvolia.google.IabResult;
import com.evvolia.google.Inventory;
import com.evvolia.google.Purchase;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint({ "HandlerLeak", "WrongConstant", "ResourceAsColor" })
public class swipebrickking extends BaseGameActivity implements
		com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
		RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener, OnInvitationReceivedListener,
		IabBroadcastReceiver.IabBroadcastListener {

	// Request codes for the leaderboard and achievement screens; onActivityResult has no case for
	// them, so their results fall to the default branch.
	static final int RE_LEADERBOARD = 2000;
	static final int RE_ACHIEVEMENTS = 2001;

	// Values of Message.what handled by MyHandler. Codes that wait for sign-in are stored in the
	// byte array mSigninNextAction, so those must stay within byte range; the ones stored here run
	// from 20 to 71.
	public static final int MSG_INVITEFRIEND_VIEW = 60;
	public static final int MSG_INVITATION_VIEW = 61;
	public static final int MSG_ACCEPT_INVITE = 64;
	public static final int MSG_DISCONNECT = 66;
	public static final int MSG_NATION = 21;
	public static final int MSG_WINLOSECOUNT = 22;
	public static final int MSG_SELECTMAP = 23;
	public static final int MSG_GAME_STANDBY = 24;
	public static final int MSG_GAME_BREAKBALLCOUNT = 25;
	public static final int MSG_GAME_MULTIWIN = 26;
	public static final int MSG_GAME_MULTILOSE = 27;
	public static final int MSG_GAME_REMATCH = 28;
	public static final int MSG_GAME_EXIT = 31;
	public static final int MSG_EXITWATINGROOM = 30;
	public static final int MSG_GOOLOGIN = 40;
	public static final int MSG_GOOLOGOUT = 41;
	public static final int MSG_SAVEDGAME_SAVE = 42;
	public static final int MSG_SAVEDGAME_LOAD = 43;
	public static final int MSG_CHARGE = 51;
	public static final int MSG_EXIT = 52;
	public static final int MSG_REWORD = 53;
	public static final int MSG_VER = 122;
	public static final int MSG_ACHIEVEMENTS_VIEW = 71;
	public static final int MSG_LEADERBOARD_VIEW = 70;
	public static final int MSG_LEADERRECORD_STAGETOTALSTAR = 73;
	public static final int MSG_LEADERRECORD_MULTIWINCOUNT = 75;
	public static final int MSG_LEADERRECORD_9BLOCKBESTSCORE = 74;
	public static final int MSG_ACHIEVEMENTS_RECODE = 78;
	
	public static final int MSG_SHOWMIDAD = 80;
	public static final int MSG_HIDEMIDAD = 81;
	public static final int MSG_SHOWAD = 82;
	public static final int MSG_HIDEAD = 83;
	public static final int MSG_MOREGAMES = 103;
	public static final int MSG_REVIEW = 102;
	public static final int MSG_RECOMMAND = 101;
	public static final int MSG_GMOBIRIXLINK = 104;
	public static final int MSG_YOUTUBE_LINK = 91;
	public static final int MSG_FACEBOOK_LINK = 90;
	public static final int MSG_SHARELINK = 92;
	public static final int MSG_TOAST = 93;
	public static final int MSG_HELP = 94;
	public static final int MSG_GOPUZZLE = 95;
	public static final int MSG_FULLAD = 84;
	public static final int MSG_VIEW_GAMEEXIT = 115;
	
	public static final int MSG_MULTIGAME = 20;

	// First byte of mJniMsg when reporting to native code through doneGooPlayMessage; J_PURCHASE
	// is instead passed as the kind argument of doneIntMessage. Only some codes carry an argument
	// in byte 1, such as the sign-in flag for J_GOO.
	public static final byte J_GOO = 112;
	public static final byte J_INVITE = 110;
	public static final byte J_SDKVER = 97;
	public static final byte J_NATION = 98;
	public static final byte J_GAME_BREAKBALLCOUNT = 99;
	public static final byte J_WAIT = 121;
	public static final byte J_GAME_STANDBY = 101;
	public static final byte J_GAME_ENEMYEXIT = 107;
	public static final byte J_GAME_EXIT = 106;
	public static final byte J_GAME_REMATCH = 105;
	public static final byte J_ENEMYLOSE = 104;
	public static final byte J_ENEMYWIN = 103;
	public static final byte J_REWARD = 118;
	public static final byte J_BACK = 113;
	public static final byte J_PURCHASE = 122;
	public static final byte J_ACHIEVEMENTCALLBACK = 120;
	public static final byte J_GAME_DISCONNECT = 108;
	public static final byte J_DISCONNECT = 116;
	public static final byte J_ERROR = 117;
	public static final byte J_SAVEDGAME_SAVE = 115;
	public static final byte J_SAVEDGAME_RELOAD = 114;

	// Request code checked in onActivityResult for a reconnect-required result, which is handled
	// like a failed sign-in.
	final static int NETWORK_ERROR = 9001;

	// First byte of each peer message. P_GAME_SELECTMAP, P_GAME_MYSCORE and P_GAME_BREAKBALLCOUNT
	// travel in the 14-byte int format and reach native code unchanged through ReciveIntMessage;
	// the others use the 13-byte format and are handled in onRealTimeMessageReceived.
	public static final byte P_NATION = 66;
	public static final byte P_GAME_SELECTMAP = 68;
	public static final byte P_GAME_MYSCORE = 67;
	public static final byte P_GAME_STANDBY = 69;
	public static final byte P_GAME_BREAKBALLCOUNT = 70;
	public static final byte P_GAME_MYWIN = 71;
	public static final byte P_GAME_MYLOSE = 72;
	public static final byte P_GAME_REMATCH = 73;
	public static final byte P_GAME_EXIT = 74;

	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String MY_INTERAD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
	private static final String MY_MIDAD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final int MY_AD_DISPLAYHEIGTH = 1280;
	private static final int MY_AD_DISPLAYWIDTH = 130;
	// Codes passed to doneCountryCode and doneLangageCode; onCreate maps the network country and
	// the locale language onto them.
	final public int NATIONKIND_KR = 1;
	final public int NATIONKIND_ENG = 0;
	final public int NATIONKIND_ES = 4;
	final public int NATIONKIND_JP = 2;
	final public int NATIONKIND_ZH_TW = 3;
	final public int NATIONKIND_ZH_CN = 9;
	final public int NATIONKIND_RU = 5;
	final public int NATIONKIND_PT = 6;
	final public int NATIONKIND_DE = 7;
	final public int NATIONKIND_FR = 8;
	final public int NATIONKIND_IT = 10;
	final public int NATIONKIND_TR = 15;
	final public int NATIONKIND_TH = 11;
	final public int NATIONKIND_IN = 12;
	final public int NATIONKIND_VI = 13;
	final public int NATIONKIND_HI = 14;
	public int m_nNationKind;

	final public int SAVEDGAMEKIND_ETC = 1;
	final public int SAVEDGAMEKIND_RESULT = 0;

	// Values of msg.arg1 for MSG_ACHIEVEMENTS_RECODE; as final fields with constant initializers
	// they can serve as case labels. Each maps to one achievement id string resource.
	final public int achievement_1000_stars = 3;
	final public int achievement_100_stars = 1;
	final public int achievement_10_stars = 0;
	final public int achievement_1500_stars = 4;
	final public int achievement_500_stars = 2;
	
	// Peer message sizes: 14 bytes hold a kind byte plus three 4-byte ints with byte 13 left zero,
	// 13 bytes hold a kind byte plus payload. onRealTimeMessageReceived picks the decoder by
	// length, so the two must differ.
	final static int INTMESSAGE_LEN = 14;
	final static int MESSAGE_LEN = 13;

	// Request codes for the Play Games screens opened with startActivityForResult; RC_REQUEST is
	// passed to launchPurchaseFlow for the billing flow.
	final static int RC_SELECT_PLAYERS = 10000;
	final static int RC_INVITATION_INBOX = 10001;
	final static int RC_WAITING_ROOM = 10002;
	final static int RC_REQUEST = 10003;

	// Market kind values; m_nMarketKind selects which store intent MSG_MOREGAMES builds.
	private static final int GOOGLE_MARKET = 4;

	// Billing product ids. The array index is what MSG_CHARGE takes in arg1, what chargeResult
	// reports to native code and the position of each price in the "|"-joined list, so the order
	// must not change; for example "swipebrick2_ruby_5000" is index 1.
	public static String[] ITEM_CODE = { "swipebrick2_ruby_2000","swipebrick2_ruby_5000", "swipebrick2_ruby_10000","swipebrick2_ruby_30000",
			 "swipebrick2_ruby_50000", "swipebrick2_ruby_100000","swipebrick2_rpack_50000", "swipebrick2_rpack_100000" };
	// Set in onCreate; every static helper here reads it without a null check.
	public static swipebrickking mAct = null;
	// Created in onCreate; MSG_EXIT and onDestroy dispose it and set it to null, and onDestroy
	// checks for null so a helper already released by MSG_EXIT is not disposed twice.
	public static IabHelper mHelper = null;
	public static String mStrUUID = null;
	private String GAMEID = "1275";
	public static int m_nMarketKind = GOOGLE_MARKET;

	public Toast m_ToastMsg;
	// True between onSignInSucceeded and a sign-out or failure; features that need Play Games
	// check it together with isSignedIn.
	public boolean m_bConnected;
	// Cleared by MSG_EXITWATINGROOM and set again when a room is requested; while it is false
	// onRoomCreated calls leaveRoom instead of opening the waiting room.
	boolean m_bQuickStartGame = true;
	public final String FREE_GAME = "0";
	
	// Replaced by loadFbAd each time a shown interstitial is dismissed, so a fresh object is
	// loading for the next showing.
	public static InterstitialAd interstitialAd;
	
	
	// Market kind that makes MSG_MOREGAMES use callShop.shopProductSK; m_nMarketKind starts as
	// GOOGLE_MARKET.
	private static final int T_STORE = 1;
	// Needs mAct, so onCreate calls it only after assigning mAct. Loading is asynchronous;
	// isAdLoaded reports when the ad can be shown.
	public static void loadFbAd() {
		interstitialAd = new InterstitialAd(mAct, mAct.getString(R.string.fb_int));
		interstitialAd.loadAd();
	}
	
	// google play service relate
	public String m_strLanguage;
	public String mstrPid;
	private boolean mResolvingConnectionFailure = false;
	private boolean mSignInClicked = false;
	private boolean mAutoStartSignInflow = true;
	// Only index 0 is used: the MSG_ code to replay once sign-in succeeds, or 0 for none. Sign-in
	// failure and sign-out reset it so a stale action is not run later.
	public byte[] mSigninNextAction = new byte[4];
	// Shared outgoing buffer for doneGooPlayMessage. Senders overwrite only byte 0 and sometimes
	// byte 1, so other bytes keep whatever an earlier message left; after J_GOO with byte 1 set to
	// 1, a later J_GAME_STANDBY still carries 1 in byte 1.
	public byte[] mJniMsg = new byte[MESSAGE_LEN];
	// Copy of the last 13-byte peer message; receiveNationCode reads the country from it, so the
	// copy must happen before the switch dispatches.
	public byte[] mRecvMsg = new byte[MESSAGE_LEN];
	// Last win and lose counts from MSG_WINLOSECOUNT, sent to the peer as P_GAME_MYSCORE.
	private int m_nMultiWinCount = 0;
	private int m_nMultiLoseCount = 0;
	public String mStrToast;
	public String strContry="";
	// Created while the activity is constructed, so it is bound to the main thread's looper and
	// every case runs on the UI thread.
	public MyHandler mHandler = new MyHandler(this);

	// The purchase flow ends here; on success a product listed in ITEM_CODE is consumed and
	// mConsumeFinishedListener reports it. A product not in ITEM_CODE is neither consumed nor
	// reported.
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			Log.w("msg,", "onIabPurchaseFinished " + result.isFailure());
			// On failure the user sees a dialog and nothing reaches native code.
			if (result.isFailure()) {
				purError("Failed to purchase the item");
				return;
			}
			for (String code : ITEM_CODE) {
				if (info.getSku().equals(code)) {
					try {
						// If another async billing operation is running the exception is dropped
						// and the purchase stays owned until a later inventory query consumes it.
						mHelper.consumeAsync(info, mConsumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
					}
					return;
				}
			}
		}
	};

	// Only a consumed product is reported: its index in ITEM_CODE goes to chargeResult, so for
	// "swipebrick2_rpack_50000" native code gets J_PURCHASE with 6. A failed consume shows the
	// error dialog instead.
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				for (int i = 0; i < ITEM_CODE.length; i++) {
					if (purchase.getSku().equals(ITEM_CODE[i])) {
						chargeResult(i);
						return;
					}
				}
				return;
			}
			purError("Failed to purchase the item");
		}
	};

	// Runs after setup and after each billing broadcast. It first starts consuming one owned
	// product, which reports through mConsumeFinishedListener, then sends the prices of all
	// ITEM_CODE entries to native code.
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			my_debug("mGotInventoryListener === 1" + result.getResponse());
			if (result.isFailure()) {
				return;
			}
			my_debug("mGotInventoryListener === 2 itemcode  = " + ITEM_CODE.length);
			// consume the first owned item that is still unconsumed
			for (int i = 0; i < ITEM_CODE.length; i++) {
				if (inv.hasPurchase(ITEM_CODE[i])) {
					try {
						mHelper.consumeAsync(inv.getPurchase(ITEM_CODE[i]), mConsumeFinishedListener);
						// Only one consume is started per query; any other owned product is left
						// for a later query.
						break;
					} catch (IabHelper.IabAsyncInProgressException e) {
					}
				}
			}
			my_debug("mGotInventoryListener === 3");
			// Builds the prices in ITEM_CODE order joined by "|", for eight products
			// "p0|p1|...|p7". If any lookup throws, the catch skips doneInappList and no list is
			// sent.
			String strChargePrice = "";
			try {
				for (int i = 0; i < ITEM_CODE.length; i++) {
					if (i == 0) {
						strChargePrice = inv.getSkuDetails(ITEM_CODE[i]).getPrice();
						my_debug("strChargePrice " + strChargePrice);
					} else {
						strChargePrice = strChargePrice + "|" + inv.getSkuDetails(ITEM_CODE[i]).getPrice();
						my_debug("strChargePrice  " + strChargePrice);
					}
				}
				my_debug("strChargePrice ==  + " + strChargePrice);
				my_debug("inapp 4-4 strChargePrice = " + strChargePrice);
				doneInappList(strChargePrice);
			} catch (Exception e) {
				my_debug("Exception " + e);
				e.printStackTrace();
			}
		}
	};
	EvvoliaAdMob myAdmob;
	IabBroadcastReceiver mBroadcastReceiver;
	
	final private static int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	String mRoomId = null;
	ArrayList<Participant> mParticipants = null;
	String mMyId = null;
	public String mIncomingInvitationId = null;
	SaveGame mSaveGame = new SaveGame();
	public String[] mStrSaveGameIndex = new String[4];
	public String[] mStrSaveGamePath = new String[4];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setRequestedClients(11);
		super.onCreate(savedInstanceState);
		// Network country as a lowercase ISO code; it can be empty when the device has no network
		// country.
		TelephonyManager tManager = (TelephonyManager)  getSystemService(TELEPHONY_SERVICE);
		strContry = tManager.getNetworkCountryIso();
		mAct = this;
		
		// GAMEID and FREE_GAME are handed to IabHelper; setup is asynchronous and the inventory
		// query starts only inside its success callback. On setup failure no receiver is
		// registered and no prices reach native code.
		mHelper = new IabHelper(this, GAMEID, FREE_GAME);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					// Registered only after setup succeeds, which is why onDestroy unregisters it
					// only when non-null.
					mBroadcastReceiver = new IabBroadcastReceiver(swipebrickking.this);
					registerReceiver(mBroadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));
					List<String> moreSkus = new ArrayList<String>();					
					
					for(String add : ITEM_CODE){
						moreSkus.add(add);
					}
					
					try {
						// The ITEM_CODE list is passed so the listener can read each product's
						// price; exceptions from starting the query are dropped.
						mHelper.queryInventoryAsync(true, moreSkus, null, mGotInventoryListener);
					} catch (Exception e) {
					}
				}
			}
		});
		
		// An empty country becomes "zz", the same fallback sendNationCode uses for peers.
		if(strContry.length() == 0){
			doneGooPlayNation("zz");			
		}else{
			doneGooPlayNation(strContry);			
		}
		
		// Only Korea and Japan get their own country code; every other country, including "zz",
		// maps to NATIONKIND_ENG.
		if (strContry.equals("kr")) {
			doneCountryCode(NATIONKIND_KR);
		} else if (strContry.equals("jp")) {
			doneCountryCode(NATIONKIND_JP);
		} else {
			doneCountryCode(NATIONKIND_ENG);
		}
		
		loadFbAd();
		
		// The text language follows the locale, independent of the country. Chinese splits on the
		// full locale string: only "zh_CN" gives NATIONKIND_ZH_CN and any other Chinese locale
		// gives NATIONKIND_ZH_TW. "in" is the code Java reports for Indonesian, and unlisted
		// languages fall back to English.
		m_strLanguage = Locale.getDefault().getLanguage();
		if (m_strLanguage.equals("ko")) {
			doneLangageCode(NATIONKIND_KR);
		} else if (m_strLanguage.equals("ja")) {
			doneLangageCode(NATIONKIND_JP);
		} else if (m_strLanguage.equals("zh")) {
			if (Locale.getDefault().toString().equals("zh_CN")) {
				doneLangageCode(NATIONKIND_ZH_CN);
			} else {
				doneLangageCode(NATIONKIND_ZH_TW);
			}
		} else if (m_strLanguage.equals("es")) {
			doneLangageCode(NATIONKIND_ES);
		} else if (m_strLanguage.equals("ru")) {
			doneLangageCode(NATIONKIND_RU);
		} else if (m_strLanguage.equals("pt")) {
			doneLangageCode(NATIONKIND_PT);
		} else if (m_strLanguage.equals("de")) {
			doneLangageCode(NATIONKIND_DE);
		} else if (m_strLanguage.equals("fr")) {
			doneLangageCode(NATIONKIND_FR);
		} else if (m_strLanguage.equals("it")) {
			doneLangageCode(NATIONKIND_IT);
		} else if (m_strLanguage.equals("th")) {
			doneLangageCode(NATIONKIND_TH);
		}  else if (m_strLanguage.equals("in")) {
			doneLangageCode(NATIONKIND_IN);
		}  else if (m_strLanguage.equals("vi")) {
			doneLangageCode(NATIONKIND_VI);
		}  else if (m_strLanguage.equals("hi")) {
			doneLangageCode(NATIONKIND_HI);
		} else if (m_strLanguage.equals("tr")) {
			doneLangageCode(NATIONKIND_TR);
		} else {
			doneLangageCode(NATIONKIND_ENG);
		}

		// Sends the SDK version from Cocos2dxHelper in byte 1; a byte holds values up to 127.
		mJniMsg[0] = J_SDKVER;
		mJniMsg[1] = (byte) Cocos2dxHelper.getSDKVersion();
		doneGooPlayMessage(mJniMsg);
		
		keepScreenOn();
		mPackageName = this.getApplication().getPackageName();
		// Multi-touch is off so the game receives one touch at a time.
		Cocos2dxGLSurfaceView.getInstance().setMultipleTouchEnabled(false);
		
		// Ad setup failures are caught so they cannot stop the activity from starting; myAdmob may
		// then be null or only partly set up, which is why the ad helpers check it.
		try {
			myAdmob = new EvvoliaAdMob(this);
			myAdmob.createBannerAd(49, MY_AD_UNIT_ID, MY_AD_DISPLAYWIDTH, MY_AD_DISPLAYHEIGTH);
			myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE,49,MY_MIDAD_UNIT_ID,null);
			myAdmob.createFullAd(MY_INTERAD_UNIT_ID);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	// Static so the handler and other callers can use it without an instance; it reads mAct, so
	// onCreate must have run. true shows the banner and false hides it.
	public static void showAd() {
		if (mAct.myAdmob != null) {
			mAct.myAdmob.bannerOnlyView(true);
		}
	}

	public static void hideAd() {
		if (mAct.myAdmob != null) {
			mAct.myAdmob.bannerOnlyView(false);
		}
	}

	// The second admobsView flag controls the middle ad; hidemidAd passes all three as false.
	public static void showmidAd() {
		if (mAct.myAdmob != null) {
			mAct.myAdmob.admobsView(false, true, false);
		}
	}

			
			
	public static void hidemidAd() {
		if (mAct.myAdmob != null) {
			mAct.myAdmob.admobsView(false, false, false);
		}
	}

	// Shows the full-screen ad prepared in onCreate, provided ad setup created myAdmob.
	public static void doFullAdOn(){
		if(mAct.myAdmob !=null){
			mAct.myAdmob.fullOnlyView();
		}
	}
	
	// Keeps the display awake during play; stopKeepingScreenOn clears the same window flag.
	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Static so one progress dialog is shared; null means none is showing. It is created and
	// dismissed only on the UI thread.
	static ProgressDialog waitDialog = null;	
	private void showWaitDialog() {
		// Called off the UI thread, the null check runs at once while the assignment waits for the
		// posted code, so the field stays null until that code runs.
		if (waitDialog == null) {
			mAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					waitDialog = ProgressDialog.show(mAct, "", mAct.getResources().getString(R.string.please_wait), true);
				} 
			});
		}
	}

	// Callable from any thread: the dismissal runs on the UI thread and always ends with
	// waitDialog null, so the next showWaitDialog can create a fresh dialog.
	public void dissmissWaitDialog() {
		if (waitDialog != null) {
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
							waitDialog = null;
						}
					});
				}
			});

		}
	}

	// Dispatches each request by msg.what. The weak reference only guards against a collected
	// activity; the cases then use the outer activity's fields directly. All cases run inside one
	// try, so an exception from any service call is printed and the message is dropped.
	public class MyHandler extends Handler {
		private final WeakReference<swipebrickking> mActivity;

		public MyHandler(swipebrickking activity) {
			mActivity = new WeakReference<swipebrickking>(activity);
		}

		public void handleMessage(Message msg) {
			swipebrickking my = mActivity.get();
			if (my == null) {
				return;
			}
			super.handleMessage(msg);
			my_debug("handleMessage ="+msg.what+","+msg.arg1+","+msg.arg2);
			try {
				
		
			switch (msg.what) {
			// Releases ads and billing. If dispose throws, the outer catch skips the null
			// assignment and onDestroy will call dispose again.
			case MSG_EXIT:
				if(myAdmob != null){
					myAdmob.destroy();
				}
				if (mHelper != null){
					mHelper.dispose();
					mHelper = null;
				}
				break;
			case MSG_INVITEFRIEND_VIEW:
				// The empty branch falls through to the opponent picker when signed in; otherwise
				// the code is parked, sign-in starts, and onSignInSucceeded posts this same
				// message again.
				if (mAct.m_bConnected && mAct.isSignedIn()) {
				} else {
					my_debug("MSG_INVITEFRIEND_VIEW" );
					mSigninNextAction[0] = MSG_INVITEFRIEND_VIEW;
					showWaitDialog();
					beginUserInitiatedSignIn();
					break;
				}
				my_debug("showWaitDialog3 =========" );
				showWaitDialog();
				// The picker allows exactly one opponent, minimum 1 and maximum 1; its result
				// arrives in onActivityResult under RC_SELECT_PLAYERS.
				mAct.startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(mAct.getApiClient(), 1, 1),
						RC_SELECT_PLAYERS);
				break;
			// Uses the id saved by onInvitationReceived and clears it so the same invitation is
			// not accepted twice.
			case MSG_ACCEPT_INVITE:
				acceptInviteToRoom(mIncomingInvitationId);
				mIncomingInvitationId = null;
				break;
			case MSG_DISCONNECT:
				// Native code hears of the error first, then the room is left and the wait dialog
				// closed.
				mJniMsg[0] = J_ERROR;
				 doneGooPlayMessage(mJniMsg);
				leaveRoom();
				dissmissWaitDialog();
				break;
			case MSG_INVITATION_VIEW:
				if (mAct.m_bConnected && mAct.isSignedIn()) {
				} else {
					my_debug("MSG_INVITATION_VIEW" );
					mSigninNextAction[0] = MSG_INVITATION_VIEW;
					showWaitDialog();
					beginUserInitiatedSignIn();
					break;
				}
				my_debug("showWaitDialog5 =========");
				showWaitDialog();
				mAct.startActivityForResult(Games.Invitations.getInvitationInboxIntent(mAct.getApiClient()),
						RC_INVITATION_INBOX);
				
				break;
			case MSG_GOOLOGIN:
				beginUserInitiatedSignIn();
				break;
			case MSG_GOOLOGOUT:
				signOut();
				break;
			case MSG_NATION:
				sendNationCode();
				break;
			// The exit notice goes out before leaveRoom, because leaveRoom clears mRoomId and
			// broadcastMessage sends nothing once it is null.
			case MSG_GAME_EXIT: {
				byte[] mSendMsg = new byte[MESSAGE_LEN];
				mSendMsg[0] = P_GAME_EXIT;
				broadcastMessage(mSendMsg);
				leaveRoom();
				break;
			}
			// The peer's onRealTimeMessageReceived turns P_GAME_MYWIN into J_ENEMYWIN, and
			// P_GAME_MYLOSE below into J_ENEMYLOSE.
			case MSG_GAME_MULTIWIN: {
				byte[] mSendMsg = new byte[MESSAGE_LEN];
				mSendMsg[0] = P_GAME_MYWIN;
				broadcastMessage(mSendMsg);
			}
				break;
			case MSG_GAME_MULTILOSE: {
				byte[] mSendMsg = new byte[MESSAGE_LEN];
				mSendMsg[0] = P_GAME_MYLOSE;
				broadcastMessage(mSendMsg);
			}
				break;
			case MSG_GAME_REMATCH: {
				byte[] mSendMsg = new byte[MESSAGE_LEN];
				mSendMsg[0] = P_GAME_REMATCH;
				broadcastMessage(mSendMsg);
			}
				break;
			// arg1 goes out as the first int of a 14-byte message; a count of 7 sends bytes 70, 0,
			// 0, 0, 7 followed by zeros.
			case MSG_GAME_BREAKBALLCOUNT:
				SeedIntMessage(P_GAME_BREAKBALLCOUNT, msg.arg1, 0, 0);
				break;
			case MSG_GAME_STANDBY: {
				byte[] mSendMsg = new byte[MESSAGE_LEN];
				mSendMsg[0] = P_GAME_STANDBY;
				broadcastMessage(mSendMsg);
			}
				break;
			case MSG_SELECTMAP:
				SeedIntMessage(P_GAME_SELECTMAP, msg.arg1, 0, 0);
				break;
			// arg1 is wins and arg2 losses; 3 wins and 1 loss send 67, then 0,0,0,3 and 0,0,0,1.
			case MSG_WINLOSECOUNT:
				m_nMultiWinCount = msg.arg1;
				m_nMultiLoseCount = msg.arg2;
				SeedIntMessage(P_GAME_MYSCORE, m_nMultiWinCount,
						m_nMultiLoseCount,0);
				break;
			// Both branches show the wait dialog; when signed in an automatch room is requested at
			// once, otherwise the request waits for sign-in.
			case MSG_MULTIGAME: {
				if (mAct.m_bConnected && mAct.isSignedIn()) {
					my_debug("showWaitDialog1 =========");
					showWaitDialog();
					mAct.startQuickGame();
					break;
				} else {
					my_debug("showWaitDialog2 =========");
					showWaitDialog();
					mSigninNextAction[0] = MSG_MULTIGAME;
					beginUserInitiatedSignIn();
					break;
				}
			}
			// Acts only while the wait dialog exists. Clearing m_bQuickStartGame makes
			// onRoomCreated leave a room created after this point instead of opening its waiting
			// room.
			case MSG_EXITWATINGROOM: {
				if (waitDialog != null) {
					m_bQuickStartGame = false;
					finishActivity(RC_INVITATION_INBOX);
					finishActivity(RC_WAITING_ROOM);
					dissmissWaitDialog();
					leaveRoom();
				}
				
			}
				break;
			// The manifest versionCode goes to native code; a lookup failure lands in the outer
			// catch.
			case MSG_VER:
				PackageManager pm = mAct.getPackageManager();
				PackageInfo packInfo;
				packInfo = pm.getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA);
				doneVerCode(packInfo.versionCode);
				break;
			// Same sign-in gating as the other Play Games screens: parked, signed in, then
			// replayed.
			case MSG_ACHIEVEMENTS_VIEW:
				if (mAct.m_bConnected && mAct.isSignedIn()) {
				} else {
					mSigninNextAction[0] = MSG_ACHIEVEMENTS_VIEW;
					showWaitDialog();
					beginUserInitiatedSignIn();
					break;
				}
				
				mAct.startActivityForResult(Games.Achievements.getAchievementsIntent(mAct.getApiClient()), RE_ACHIEVEMENTS);
				
				break;
			case MSG_LEADERBOARD_VIEW:
				if (mAct.m_bConnected && mAct.isSignedIn()) {
				} else {
					mSigninNextAction[0] = MSG_LEADERBOARD_VIEW;
					showWaitDialog();
					beginUserInitiatedSignIn();
					break;
				}
				mAct.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mAct.getApiClient()), RE_LEADERBOARD);
				break;
				
			// Shows the full-screen interstitial if one is loaded; mStrUUID is passed through.
			case MSG_REWORD:		
				swipebrickking.doReward(mStrUUID);
				break;
			// Score submissions do not wait for sign-in; any exception from the client is caught
			// by the outer try and the score is not sent.
			case MSG_LEADERRECORD_MULTIWINCOUNT:
				Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(R.string.leaderboard_multiplayer_ranking), msg.arg1);
				break;
			// arg1 indexes ITEM_CODE, so it must be 0 to 7; the purchase result comes back through
			// onActivityResult, which passes it to mHelper first.
			case MSG_CHARGE:
				if (mHelper != null) {
					mHelper.launchPurchaseFlow(mAct, ITEM_CODE[msg.arg1], RC_REQUEST,
							mPurchaseFinishedListener);
				}
				break;
			case MSG_GOPUZZLE:
				startActivity(callShop.shopProductGoogle("com.evvolia.swipebrick"));
				break;
			// arg1 selects the save slot, an index into mStrSaveGameIndex and mStrSaveGamePath,
			// which hold four entries.
			case MSG_SAVEDGAME_LOAD:
				loadFromSnapshot(msg.arg1);
				break;
			case MSG_SAVEDGAME_SAVE:
				savedGame_save(msg.arg1);
				break;
			case MSG_LEADERRECORD_STAGETOTALSTAR:
				Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(R.string.leaderboard_starclear_ranking), msg.arg1);
				break;
			case MSG_LEADERRECORD_9BLOCKBESTSCORE:
				Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(R.string.leaderboard_9classic_ranking), msg.arg1);
				break;
			// An arg1 value outside the five achievement constants matches no case and nothing is
			// unlocked.
			case MSG_ACHIEVEMENTS_RECODE:
				switch (msg.arg1) {
				case achievement_10_stars:
					Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_10_stars));	
					break;
				case achievement_100_stars:
					Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_100_stars));	
					break;
				case achievement_500_stars:
					Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_500_stars));	
					break;
				case achievement_1000_stars:
					Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_1000_stars));	
					break;
				case achievement_1500_stars:
					Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_1500_stars));	
					break;
				}
				break;

				
			case MSG_SHOWMIDAD:
				showmidAd();
				break;
			case MSG_HIDEMIDAD:
				hidemidAd();
				break;
			case MSG_SHOWAD:
				showAd();
				break;
			case MSG_HIDEAD:
				hideAd();
				break;
				
			case MSG_FULLAD:
				doFullAdOn();
				break;
			// Opens the product page named by mstrPid in the store chosen by m_nMarketKind; any
			// other market kind opens nothing.
			case MSG_MOREGAMES:

				switch (m_nMarketKind) {
				case T_STORE:
					startActivity(callShop.shopProductSK(mAct, mstrPid));
					break;
				case GOOGLE_MARKET:
					startActivity(callShop.shopProductGoogle(mstrPid));
					break;
				}
				break;
				
			// Both of these links go through shopDeveloperSiteGoogle, which shows the loaded
			// interstitial instead of returning an intent when one is ready.
			case MSG_RECOMMAND:
				startActivity(shopDeveloperSiteGoogle(mAct));
				break;
			case MSG_REVIEW:
				startActivity(callShop.shopProductGoogle(getPackageName()));
				break;
			case MSG_GMOBIRIXLINK:
				startActivity(shopDeveloperSiteGoogle(mAct));
				break;
				
			case MSG_YOUTUBE_LINK:
				goEvvoliaYouTube();
				break;
			case MSG_FACEBOOK_LINK:
				Intent mFIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
				startActivity(mFIntent);
				break;
			case MSG_SHARELINK:
				// The text carries this package's store page; the chooser title is Japanese when
				// the locale language is "ja".
				try {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mAct.getString(R.string.app_name));
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\nhttps://play.google.com/store/apps/details?id=" + mAct.getPackageName() + "\n");
						
					if (m_strLanguage.equals("ja")) {
						startActivity(Intent.createChooser(shareIntent, "共有"));	
					} else {
						startActivity(Intent.createChooser(shareIntent, "Share via"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;

			// The previous toast is cancelled so rapid messages replace each other rather than
			// queue; the text comes from mStrToast, which must be set before the message is sent.
			case MSG_TOAST:
				if (mAct.m_ToastMsg != null) {
					mAct.m_ToastMsg.cancel();
				}
				mAct.m_ToastMsg = Toast.makeText(mAct, mAct.mStrToast, Toast.LENGTH_SHORT);
												mAct.m_ToastMsg.show();
				break;
			case MSG_HELP:
				// The language is read again here, so a locale change since onCreate still picks
				// the matching page; only Korean gets its own page.
				m_strLanguage = Locale.getDefault().getLanguage();
				String strURL = null;
				if (m_strLanguage.equals("ko")) {
					strURL = "https://support.example/hc/ko";
				} else {
					strURL = "https://support.example/hc/en-us";
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
				break;
			}
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	// Called from savedGame_save's worker thread. Does nothing unless signed in; otherwise the
	// snapshot named saveName is opened, created if missing, in doInBackground, and the data is
	// written and committed in onPostExecute.
	private void saveGameData( String data, String saveName) {
		my_debug("saveGameData =" + data + " ,saveName =" + saveName);

		if (!m_bConnected || !isSignedIn()) {
			return;
		}

		AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
			// Set by doInBackground and read by onPostExecute; stays null when opening or conflict
			// resolution fails.
			Snapshot mOpened;

			@Override
			protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
				// Open the saved game using its name.
				Snapshots.OpenSnapshotResult result = null;
				// Sign-in is checked again because it may have ended before the task ran.
				if (!m_bConnected || !isSignedIn()) {
					result = null;
				} else {
					try {
						result = Games.Snapshots
								.open(getApiClient(), saveName, true)
								.await();
						// A conflict is resolved here: its wait must not run on the UI thread.
						mOpened = processSnapshotOpenResult(result, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
				if (result == null) {
					my_debug("Error snapshot open result is null");
					return;
				}
				

				// A null snapshot means the open failed or a conflict was left unresolved, so
				// nothing is written. The text is encoded with the default charset by getBytes.
				if (mOpened == null) {
					return;
				}
				
				writeSnapshot(mOpened, data.getBytes(),null,null);
				
				
					}
		};
		task.execute();
		}

	// Writes the bytes into the open snapshot, then commits and closes it; the commit outcome is
	// only logged and the method returns null, so callers cannot wait on it. A null snapshot does
	// nothing.
	public PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(Snapshot snapshot,
																	   byte[] data, Bitmap coverImage, String desc) {
		my_debug("data "+data);
		// Set the data payload for the snapshot.
		if (snapshot != null) {
			snapshot.getSnapshotContents().writeBytes(data);
			my_debug("SavegameData 1");
			// Create the change operation
			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
																			  .build();
			my_debug("SavegameData 2");
			// Commit the operation
			try {
				Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange).setResultCallback(
						new ResultCallback<Snapshots.CommitSnapshotResult>() {
							@Override
							public void onResult(@NonNull Snapshots.CommitSnapshotResult result) {
								my_debug("== commit result : "  + result.getStatus().getStatusCode());
								if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
									my_debug("Save OK.");
								}
							}
						}
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	// Opens the slot's snapshot without creating it, copies its contents over the local file at
	// mStrSaveGamePath[kind], then sends J_SAVEDGAME_RELOAD with the slot in byte 1, so the game
	// rereads the file only after it has been written.
	public void loadFromSnapshot(final int kind) {
		my_debug("loadFromSnapshot 0 //"+ m_bConnected+"//"+isSignedIn());
		if (!m_bConnected || !isSignedIn()) {
			return;
		}

		my_debug("loadFromSnapshot 0");
		AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
			Snapshot mOpened;

			@Override
			protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
				// Open the saved game using its name.
				Snapshots.OpenSnapshotResult result = null;
				try {
					result = Games.Snapshots.open(getApiClient(), mStrSaveGameIndex[kind], false).await();
					// A conflict is resolved here: its wait must not run on the UI thread.
					mOpened = processSnapshotOpenResult(result, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
				// A failed open or missing snapshot stops here without telling native code.
				if (result == null) {
					my_debug("Error snapshot open result is null");
					return;
				}
				if (mOpened == null) {
					return;
				}
				try {
					FileOutputStream fos = new FileOutputStream(mStrSaveGamePath[kind]);
					fos.write(mOpened.getSnapshotContents().readFully());
					fos.close();
					mJniMsg[0] = J_SAVEDGAME_RELOAD;
					mJniMsg[1] = (byte) kind;
					doneGooPlayMessage(mJniMsg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	// Returns an opened snapshot or null. STATUS_OK returns it, unavailable contents still return
	// the snapshot, and a conflict is resolved by keeping whichever side was modified later, the
	// first on a tie, before processing resolveConflict's result again. It blocks in await, so it
	// must run off the UI thread.
	Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
		Snapshot mResolvedSnapshot = null;
		// The count rises before any check: called with 0 it becomes 1, the recursions see 2 and
		// 3, and at 3 MAX_SNAPSHOT_RESOLVE_RETRIES stops further calls, so after a third
		// resolveConflict its result is not examined and null is returned.
		retryCount++;

		int status = result.getStatus().getStatusCode();
		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			mResolvedSnapshot = result.getSnapshot();
			return mResolvedSnapshot;
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();
			mResolvedSnapshot = snapshot;
			// A null base snapshot skips resolution; an exception from resolveConflict is dropped
			// and null is returned.
			if (snapshot != null ) {
				// Resolve between conflicts by selecting the newest of the conflicting snapshots.
				mResolvedSnapshot = snapshot;
				if (snapshot.getMetadata().getLastModifiedTimestamp() <
					conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
					mResolvedSnapshot = conflictSnapshot;
				}
				try {
					Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
							getApiClient(), result.getConflictId(), mResolvedSnapshot).await();

					if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
						// Recursively attempt again
						return processSnapshotOpenResult(resolveResult, retryCount);
					}
				} catch (Exception e){
				}
			}
		}
		return null;
	}
	
	// Sends the country as two ASCII bytes after P_NATION; a code that is not exactly two bytes,
	// such as an empty one, is sent as "zz". For "kr" the message starts 66, 107, 114 and the rest
	// of its 13 bytes are zero.
	void sendNationCode() {
		byte[] mSendMsg = new byte[MESSAGE_LEN];
		mSendMsg[0] = P_NATION;
		byte[] temp = strContry.getBytes();
		my_debug("sendNationCode = " + temp);
		if (temp.length != 2) {
			System.arraycopy("zz".getBytes(), 0, mSendMsg, 1, 2);
			my_debug("mSendMsg = " + mSendMsg[1]);
			broadcastMessage(mSendMsg);
		} else {
			System.arraycopy(temp, 0, mSendMsg, 1, 2);
			my_debug("mSendMsg = " + mSendMsg[1]);
			broadcastMessage(mSendMsg);
		}
	}

	// Reads the peer's two-byte country from mRecvMsg, which onRealTimeMessageReceived fills
	// before it dispatches P_NATION.
	void receiveNationCode() {
		byte[] receivebyte = new byte[2];
		System.arraycopy(mRecvMsg, 1, receivebyte, 0, 2);
		doneGooPlayEnemyNation(new String(receivebyte));
	}

	// Passes everything after the kind byte on as a string; an empty array gives a negative size
	// and throws.
	void receiveBlockPos(byte[] bb) {
		int size = bb.length;
		byte[] receivebyte = new byte[size - 1];
		System.arraycopy(bb, 1, receivebyte, 0, size - 1);
		doneEnemyBlockPos(new String(receivebyte));
	}

	// Packs the kind and three big-endian ints at offsets 1, 5 and 9 of a 14-byte message, leaving
	// byte 13 zero; the length alone tells the receiver to use ReciveIntMessage.
	void SeedIntMessage(byte kind,int msg1,int msg2,int msg3){
		my_debug("SeedIntMessage = "+kind+" / "+msg1);
		byte mSendMsg[] = new byte[INTMESSAGE_LEN];
		mSendMsg[0] = kind;	
		byte bMsg1[] = IntToBytes(msg1);
		byte bMsg2[] = IntToBytes(msg2);
		byte bMsg3[] = IntToBytes(msg3);
		System.arraycopy(bMsg1, 0, mSendMsg, 1, 4);
		System.arraycopy(bMsg2, 0, mSendMsg, 5, 4);
		System.arraycopy(bMsg3, 0, mSendMsg, 9, 4);
		broadcastMessage(mSendMsg);
	}
	
	// Mirror of SeedIntMessage: unpacks the ints from offsets 1, 5 and 9 and passes the kind byte
	// on unchanged, so P_ codes reach doneIntMessage as they were sent.
	void ReciveIntMessage(byte[] receivebyte){
		my_debug("ReciveIntMessage1 === "+receivebyte.length);
		byte[] temp = new byte[4];
		System.arraycopy(receivebyte, 1, temp, 0, 4);
		int msg1 = ByteToInt(temp);
		my_debug("ReciveIntMessage2 ===msg1="+msg1);
		System.arraycopy(receivebyte, 5, temp, 0, 4);
		int msg2 = ByteToInt(temp);
		my_debug("ReciveIntMessage2 ===msg2=0");
		System.arraycopy(receivebyte, 9, temp, 0, 4);
		int msg3 = ByteToInt(temp);
		my_debug("ReciveIntMessage2 ===msg3="+msg3);
		my_debug(receivebyte[0] + "/" + msg1 + "/" + msg2+"/"+msg3);
		doneIntMessage(receivebyte[0],msg1,msg2,msg3);
	}
	
	// big-endian
	public static int ByteToInt(byte[] src) {
		// Masking with 0xff stops sign extension of negative bytes; 0,0,1,2 gives 258 and four
		// 0xFF bytes give -1.
		return ((src[0]&0xff)<<24)  
                |((src[1]&0xff)<<16)
                |((src[2]&0xff)<<8)  
                |((src[3]&0xff)<<0 ); 
	}

	
	// big-endian, the inverse of ByteToInt
	public static byte[] IntToBytes(int value) {
        // The unsigned shift takes bytes from the most significant down; 258 gives 0,0,1,2 and -1
        // gives four 0xFF bytes.
        byte tempArray[] = new byte[4];

        for( int i = 0; i < 4; i++)
        {
            int offset = 24 - (i * 8);
            tempArray[i] = (byte)((value >>> offset) & 0xff);
        }
        return tempArray;
	}
	@Override
	protected void onResume() {
		my_debug("onResume1~~~~~~~~~~~~~~~~~~~~~~~~~~");
		super.onResume();
		// Returns input focus to the game's GL view when another view holds it after resuming.
		if (getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
			Cocos2dxGLSurfaceView.getInstance().requestFocus();
		}
		if(myAdmob!=null){
			myAdmob.resume();
		}
		
		
	}

	@Override
	protected void onPause() {
		my_debug("onPause1~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// Ads are paused before super.onPause, matching onResume, which resumes them after
		// super.onResume.
		if (myAdmob != null) {
			myAdmob.pause();
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		my_debug("onStop5~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// Leaving the foreground ends any match: native code gets J_GAME_EXIT, the peer gets
		// P_GAME_EXIT, then the room is left; the broadcast must precede leaveRoom, which clears
		// mRoomId.
		mJniMsg[0] = J_GAME_EXIT;
		doneGooPlayMessage(mJniMsg);

		byte[] mSendMsg = new byte[MESSAGE_LEN];
		mSendMsg[0] = P_GAME_EXIT;
		broadcastMessage(mSendMsg);

		leaveRoom();
		dissmissWaitDialog();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// mHelper may already be null after MSG_EXIT; the receiver exists only if billing setup
		// succeeded.
		if (myAdmob != null) {
			myAdmob.destroy();
		}
		if (mHelper != null){
			try {
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			mHelper = null;
		}
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(
			@NonNull ConnectionResult connectionResult) {

	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	// Opens a video site page in whichever app handles the link.
	public static void goEvvoliaYouTube() {
		mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/")));
	}
	// Used for the developer-page links. When the interstitial is loaded it is shown with a
	// listener that reloads a new one on dismissal, and null is returned instead of an intent.
	// Otherwise the Play Store app's launch intent is turned into a browsable view intent, and a
	// plain view intent is used when the store package is missing.
	public static final Intent shopDeveloperSiteGoogle(Activity mActivity) {
		if (interstitialAd.isAdLoaded() ) {
			interstitialAd.setAdListener(new InterstitialAdListener() {
				
				@Override
				public void onLoggingImpression(Ad ad) {
					
				}
				
				@Override
				public void onInterstitialDisplayed(Ad ad) {
					
				}
				
				@Override
				public void onInterstitialDismissed(Ad ad) {
					loadFbAd();
				}
				
				@Override
				public void onError(Ad ad, AdError error) {
					
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					
				}
				
				@Override
				public void onAdClicked(Ad ad) {
					
				}
				
			});
			interstitialAd.show();
			return null; 
		} else {
			Log.w("msg", "Log 77");
			Log.w("msg", "More game");
			try {
				 ApplicationInfo info = 
				mActivity.getPackageManager().getApplicationInfo("com.android.vending", 0);
				String packname = info.packageName;
				 if(!packname.equals("com.android.vending")) {
					 Intent commentIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
					 return commentIntent;
				 } else {
					 Intent commentIntent =  mActivity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
					 commentIntent.setAction(Intent.ACTION_VIEW);
					 commentIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					 commentIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
					 return commentIntent;
				 }
			}  catch (PackageManager.NameNotFoundException e) {
				Intent commentIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
				 return commentIntent;
			}
		}
	}

	// Billing sees the result first; the switch below still runs for every request, including ones
	// billing handled.
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		my_debug("request = " + request + "response = " + response + "data ="
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(request, response, data)) {
			// not handled by the in-app billing helper
			super.onActivityResult(request, response, data);
		}

		my_debug("onActivityResult2222");
		switch (request) {
		case NETWORK_ERROR:
			// Treated like a failed sign-in: native code hears J_GOO with 0, and any parked action
			// is dropped.
			if(response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED){
				my_debug("RESULT_RECONNECT_REQUIRED =====");
				mJniMsg[0] = J_GOO;
				mJniMsg[1] = 0;
				doneGooPlayMessage(mJniMsg);
				m_bConnected = false;
				mSigninNextAction[0] = 0;
			}
			break;	
			
		case RC_SELECT_PLAYERS://10000
			my_debug("RC_SELECT_PLAYERS ============== ");
			// Closing the picker leaves any room and tells native code J_BACK.
			if (response == Activity.RESULT_CANCELED) {
				dissmissWaitDialog();
				leaveRoom();
				mJniMsg[0] = J_BACK;
				 doneGooPlayMessage(mJniMsg);
				finishActivity(RC_INVITATION_INBOX);
			} else if (response == Activity.RESULT_OK) {
				my_debug("RC_SELECT_PLAYERS RESULT_OK============== ");
				// The wait dialog stays up until the room reaches the waiting room or fails.
				showWaitDialog();
				// get the invitee list
				handleSelectPlayersResult(response, data);
			}
			break;
		case RC_INVITATION_INBOX: {
			my_debug("RC_INVITATION_INBOX ============== ");
			if (response == Activity.RESULT_CANCELED) {
				my_debug("RC_INVITATION_INBOX RESULT_CANCELED============== ");
				dissmissWaitDialog();
				leaveRoom();
				mJniMsg[0] = J_BACK;
				 doneGooPlayMessage(mJniMsg);
				finishActivity(RC_INVITATION_INBOX);
			} else if (response == Activity.RESULT_OK) {
				my_debug("RC_INVITATION_INBOX RESULT_OK============== ");
				showWaitDialog();
				handleInvitationInboxResult(response, data);
			}
		}
			break;
		case RC_WAITING_ROOM:
			// OK means enough players connected, and J_WAIT tells native code to start the match.
			// Leaving the room closes without a report; cancelling also reports J_ERROR.
			if (response == Activity.RESULT_OK) {
				my_debug("RESULT_OK~~~~~~~~~~~~~~~~~~~~~~~~~~");
				dissmissWaitDialog();
				finishActivity(RC_WAITING_ROOM);
				mJniMsg[0] = J_WAIT;
				doneGooPlayMessage(mJniMsg);
			} else if(response == GamesActivityResultCodes.RESULT_LEFT_ROOM){
				dissmissWaitDialog();
				my_debug("ThreadEnd Reason RESULT_LEFT_ROOM)");
				finishActivity(RC_WAITING_ROOM);
				leaveRoom();
			}else if (response == Activity.RESULT_CANCELED) {
				my_debug("ThreadEnd Reason RESULT_LEFT_ROOM)");
				dissmissWaitDialog();
				finishActivity(RC_WAITING_ROOM);
				leaveRoom();
				mJniMsg[0] = J_ERROR;
				doneGooPlayMessage(mJniMsg);
			}
			break;
		default:
			break;
		}
	}

	// Accepts the invitation chosen in the inbox; setting m_bQuickStartGame undoes an earlier exit
	// from the waiting room.
	private void handleInvitationInboxResult(int response, Intent data) {
		my_debug("handleInvitationInboxResult-0");
		if (response != Activity.RESULT_OK) {
			return;
		} else {
			m_bQuickStartGame = true;
			// get invitation
			my_debug("handleInvitationInboxResult-1");
			Invitation inv = 
					   data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

			// accept invitation
			my_debug("handleInvitationInboxResult-2");
			acceptInviteToRoom(inv.getInvitationId());
		}
	}
	
	// Joins the room for invId; the join result reaches onJoinedRoom, which opens the waiting
	// room. builder(this) registers this activity as the RoomUpdateListener.
	void acceptInviteToRoom(String invId) {
		// accept the invitation
		my_debug("== acceptInviteToRoom ==");
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invId)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
		showWaitDialog();
		Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
	}
	
	// Builds a room from the picker result: the chosen player ids plus automatch slots when the
	// picker asked for any. With min 1 and max 1 one automatched opponent is added; with 0 and 0
	// only the named players are invited.
	private void handleSelectPlayersResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			my_debug("*** select players UI cancelled, " + response);
			return;
		}else {
			m_bQuickStartGame = true;
			my_debug("== handleSelectPlayersResult ==");
		}
		
		ArrayList<String> invitees =
				data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

		// get the automatch criteria
		Bundle autoMatchCriteria = null;

		int minAutoMatchPlayers =
				data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
		int maxAutoMatchPlayers =
				data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

		if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
			autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			my_debug("Automatch criteria: " + autoMatchCriteria);
		}

		// create the room
		my_debug("Creating room...");
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.addPlayersToInvite(invitees);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		showWaitDialog();
		Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
		my_debug( "Room created, waiting for it to be ready...");
	}

	// Requests an automatched room with exactly one opponent and no exclusive role mask;
	// onRoomCreated receives the result, and m_bQuickStartGame is set so it opens the waiting
	// room.
	public void startQuickGame() {
		my_debug("==== startQuickGame ====");
		final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS, MAX_OPPONENTS, 0);
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
		m_bQuickStartGame = true;
	}

	// Does nothing without a room id and clears it after the leave request, so repeated calls send
	// one request; onLeftRoom later clears mParticipants.
	public void leaveRoom() {
		if (mRoomId != null) {
			Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
			mRoomId = null;
		}
	}

	// Sends reliably to every joined participant other than this player; nothing is sent until
	// onConnectedToRoom has set the room, own id and participants.
	void broadcastMessage(byte[] mMgs) {

		my_debug("broadcastMessage ="+mMgs[0]);
		if (mRoomId == null) {
			return;
		}
		if (mMyId == null) {
			return;
		}
		if (mParticipants == null) {
			return;
		}
		my_debug("===== broadcastMessage0 ============ ");
		for (Participant p : mParticipants) {

			if (p.getParticipantId().equals(mMyId)) {
				continue;
			}

			if (p.getStatus() != Participant.STATUS_JOINED) {
				continue;
			}
			my_debug("===== broadcastMessage1 ============ "+mMgs[0]+" //"+mMgs[1]+" //send ID"+p.getParticipantId());

				 Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, mMgs, mRoomId, p.getParticipantId());
			// Bytes 0 and 1 of the caller's array are zeroed after each send, so a second
			// recipient in the same loop would get zeros there; the quick game and picker here
			// allow one opponent.
			mMgs[0] = 0;
			mMgs[1] = 0;
		}
	}

	String mPackageName = "";

	private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		return RoomConfig.builder(this).setMessageReceivedListener(this)
			.setRoomStatusUpdateListener(this);
	}

	// Decodes a peer message by length: 14 bytes go to ReciveIntMessage, 13 bytes are copied into
	// mRecvMsg and mapped by their kind byte; other lengths and unknown kinds are ignored.
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
		byte[] buf = realTimeMessage.getMessageData();
		my_debug("onRealTimeMessageReceived  " + buf.length + " / "+buf[0]+"/" + buf[1]+"/"+ buf);
		
		if (buf.length == INTMESSAGE_LEN){
			ReciveIntMessage(buf);
		}else if ( buf.length == MESSAGE_LEN) {
			System.arraycopy(buf, 0, mRecvMsg, 0, MESSAGE_LEN);
			switch (buf[0]) {
			case P_GAME_STANDBY:
				mJniMsg[0] = J_GAME_STANDBY;
				doneGooPlayMessage(mJniMsg);
				break;
			case P_GAME_MYWIN:
				mJniMsg[0] = J_ENEMYWIN;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_MYLOSE:
				mJniMsg[0] = J_ENEMYLOSE;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_REMATCH:
				mJniMsg[0] = J_GAME_REMATCH;
				doneGooPlayMessage(mJniMsg);
				break;
			case P_GAME_EXIT:
				mJniMsg[0] = J_GAME_EXIT;
				doneGooPlayMessage(mJniMsg);
				break;
			case P_NATION:
				receiveNationCode();
				break;
			}
		}
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		// 초대장 받음
		my_debug("onInvitationReceived====");
		// Only the latest invitation id is kept for MSG_ACCEPT_INVITE; native code is told with
		// J_INVITE.
		mIncomingInvitationId = invitation.getInvitationId();
		mJniMsg[0] = J_INVITE;
		doneGooPlayMessage(mJniMsg);
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		// Any removed invitation, matching or not, sends J_DISCONNECT and leaves the current room.
		if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}

		mJniMsg[0] = J_DISCONNECT;
		doneGooPlayMessage(mJniMsg);
		leaveRoom();
	}

	@Override
	public void onRoomConnecting(Room room) {

	}

	@Override
	public void onRoomAutoMatching(Room room) {

	}

	@Override
	public void onPeerInvitedToRoom(Room arg0, List<String> arg1) {
		// 방에입장

	}

	@Override
	public void onPeerDeclined(Room arg0, List<String> arg1) {
		// 방에서 거절

	}

	@Override
	public void onPeerJoined(Room room, List<String> arg1) {
		// 새로운 상대방이 나타남
	}

	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {

	}

	@Override
	public void onConnectedToRoom(final Room room) {
		my_debug("onConnectedToRoom =====");
		// Supplies the room id, participant list and own participant id that broadcastMessage and
		// onRoomConnected rely on.
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
		mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Only mRoomId is cleared; native code is told the opponent left.
		mRoomId = null;
		mJniMsg[0] = J_GAME_ENEMYEXIT;
		 doneGooPlayMessage(mJniMsg);
		dissmissWaitDialog();
	}

	@Override
	public void onPeersConnected(Room room, List<String> arg1) {
		// 사람추가

	}

	@Override
	public void onPeersDisconnected(Room room, List<String> plist) {
		// 사람빠짐

	}

	@Override
	public void onP2PConnected(String arg0) {

	}

	@Override
	public void onP2PDisconnected(String arg0) {

	}

	@Override
	public void onRoomCreated(int statusCode, final Room room) {
		my_debug("onRoomCreated ==" + statusCode);
		// A missing room or a failed status reports J_ERROR. Otherwise the room id is stored and
		// the waiting room opened, unless MSG_EXITWATINGROOM cleared m_bQuickStartGame meanwhile,
		// in which case leaveRoom is called instead.
		if (room == null) {
			mJniMsg[0] = J_ERROR;
			 doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
			return;
		}
		my_debug("onRoomCreated ==" + statusCode + "//" + room.getStatus()
				+ "//" + room);
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			my_debug("not Netword connecting 1");
			mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
			return;
		}
		if (m_bQuickStartGame) {
			try {
				mRoomId = room.getRoomId();
				showWaitingRoom(room);
			} catch (Exception e) {
				leaveRoom();
			}
		} else {
			leaveRoom();
		}
	}

	@Override
	public void onJoinedRoom(int statusCode, final Room room) {
		my_debug("onJoinedRoom ==");
		// Join path for accepted invitations; on success it opens the same waiting room as room
		// creation.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			my_debug("not Netword connecting 2");
			mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
			return;
		}
		showWaitingRoom(room);
	}

	// The waiting room completes only once at least two players are connected; opening it clears
	// the pending invitation id.
	private void showWaitingRoom(Room room) {
		my_debug("showWaitingRoom.====== ");
		// minimum number of players required for our game
		final int MIN_PLAYERS = 2;
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(),
				room, MIN_PLAYERS);
		mIncomingInvitationId = null;
		startActivityForResult(i, RC_WAITING_ROOM);
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		mParticipants = null;
	}

	@Override
	public void onRoomConnected(int statusCode, final Room room) {
		// Refreshes the participant list and sends the first other joined participant's display
		// name to native code; with one opponent that is the opponent.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			my_debug("not Netword connecting 3");
			mJniMsg[0] = J_ERROR;
			 doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
			return;
		}
		mParticipants = room.getParticipants();
		if (mRoomId != null) {
			for (Participant p : mParticipants) {
				if (p.getParticipantId().equals(mMyId)) {
					continue;
				}
				if (p.getStatus() != Participant.STATUS_JOINED) {
					continue;
				}
				doneGooPlayEnemyName(p.getDisplayName());
				break;
			}
		}
	}

	@Override
	public void onSignInFailed() {
		// The three sign-in callbacks all report J_GOO, with byte 1 set to 1 for signed in and 0
		// otherwise, and update m_bConnected to match.
		my_debug("onSignInFailed =====");
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);
		m_bConnected = false;
		mSigninNextAction[0] = 0;
	}

	@Override
	public void onSignInSucceeded() {
		my_debug("onSignInSucceeded =====");
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 1;
		doneGooPlayMessage(mJniMsg);
		m_bConnected = true;

		dissmissWaitDialog();
		// Replays the parked action: MSG_LEADERBOARD_VIEW (70) posts a message with what 70 and
		// the leaderboard opens. The slot is cleared so it runs once, and invitations and
		// achievement states load only after sign-in.
		if (mSigninNextAction[0] != 0) {
			mAct.mHandler.sendMessage(Message.obtain(mAct.mHandler, mSigninNextAction[0]));
		}
		mSigninNextAction[0] = 0;
		Games.Invitations.registerInvitationListener(getApiClient(), this);
		loadAchievements(mAct.getApiClient());
	}

	@Override
	public void onSignOutSucceeded() {
		my_debug("onSignOutSucceeded =====");
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);
		m_bConnected = false;
		dissmissWaitDialog();
		mSigninNextAction[0] = 0;
	}

	// Native methods implemented in the game's native library; the Java side only calls them.
	public static native void doneCountryCode(int countryCode);

	public static native void doneLangageCode(int languageCode);

	public static native void doneGooPlayMessage(byte[] msg);

	public static native void doneGooPlayNation(String msg);

	public static native void doneGooPlayEnemyName(String msg);

	public static native void doneGooPlayEnemyNation(String msg);

	public static native void doneEnemyBlockPos(String msg);

	public static native void doneAchievementList(String msg);

	public static native void doneInappList(String msg);
	
	public static native void doneVerCode(int msg);
	
	public static native void doneIntMessage(byte messagekind, int msg1, int msg2,int msg3);
	// Shows the interstitial when loaded and reloads a new one when it is dismissed; when none is
	// loaded nothing happens here.
	public static  void doReward(String p_strUuid) {
		if(interstitialAd.isAdLoaded() ) {
			interstitialAd.setAdListener(new InterstitialAdListener() {
					
					@Override
					public void onLoggingImpression(Ad ad) {
						
					}
					
					@Override
					public void onInterstitialDisplayed(Ad ad) {
						
					}
					
					@Override
					public void onInterstitialDismissed(Ad ad) {
						loadFbAd();
					}
					
					@Override
					public void onError(Ad ad, AdError error) {
						
					}
					
					@Override
					public void onAdLoaded(Ad ad) {
						
					}
					
					@Override
					public void onAdClicked(Ad ad) {
						
					}
					
				});
				interstitialAd.show();
		}
	}
	// Shown on this activity with one button that only closes the dialog.
	public void purError(String str) {
		AlertDialog.Builder bid = new AlertDialog.Builder(this);
		bid.setMessage(str);
		bid.setNeutralButton("OK", null);
		bid.create().show();
	}
	// Index into ITEM_CODE of the consumed product, sent as the first int with kind J_PURCHASE.
	public static void chargeResult( int p_nRing ) {
		doneIntMessage(J_PURCHASE, p_nRing, 0, 0);
	}
	
	// Called on billing broadcasts; re-queries inventory so newly owned products are consumed and
	// reported. If a billing operation is already running the query is skipped.
	@Override
	public void receivedBroadcast() {
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
		}
	}
	
	// Unlocks at once and sends J_ACHIEVEMENTCALLBACK with type in byte 1 only when the status is
	// STATUS_ACHIEVEMENT_UNLOCKED; other statuses and signed-out calls report nothing.
	public void sendAchievement(final int type,String achiID){
		if (isSignedIn()) {
			Games.Achievements.unlockImmediate(mAct.getApiClient(), achiID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				@Override
				public void onResult(Achievements.UpdateAchievementResult result) {
					Status status = result.getStatus();
					if(status.getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED){
						mJniMsg[0] = J_ACHIEVEMENTCALLBACK;
						mJniMsg[1] = (byte)type;
						doneGooPlayMessage(mJniMsg);
					}
				}
			});
		}
	}
	
	// Logs every debug line at warning level under the tag "msg".
	void my_debug(String strTemp){
		Log.w("msg", "my_debug "+strTemp);	
	}
	public void setAnalytics(String p_strName) {
		
	}
	
	// Loads achievement states with a forced server reload and hands them to extractAchievements;
	// any exception while extracting is dropped and no list is sent.
	public void loadAchievements(GoogleApiClient googleApiClient) {
		my_debug("loadAchievements == 11");
		Games.Achievements.load(googleApiClient,true).setResultCallback(
				new ResultCallback<Achievements.LoadAchievementsResult>() {
					@Override
					public void onResult(@NonNull final Achievements.LoadAchievementsResult loadAchievementsResult) {
						my_debug("loadAchievements == 22 ");
						try {
							extractAchievements(loadAchievementsResult,Games.GamesMetadata.getCurrentGame(googleApiClient));
						} catch (Exception e) {};
					}
				});
	}
	// Joins the state of each achievement, up to the game's achievement count, with "|"; Play
	// Games uses 0 for unlocked, 1 for revealed and 2 for hidden, so three achievements could give
	// "0|1|2". With no achievements an empty string is sent.
	public void extractAchievements(final Achievements.LoadAchievementsResult loadAchievementsResult,Game currentGame) {
		String strAchievementList = "";
		AchievementBuffer buffer = loadAchievementsResult.getAchievements();
		Achievement ach = null;		
		for(int i=0; i<currentGame.getAchievementTotalCount(); i++){
			ach = buffer.get(i);	
			if(i==0){
				strAchievementList = String.valueOf(ach.getState());
			}else{
				strAchievementList += "|" + String.valueOf(ach.getState());				
			}
		}	
		buffer.release();
		doneAchievementList(strAchievementList);
	}
	
	// Reads the slot's local save file on a new thread and uploads it through saveGameData under
	// the name in mStrSaveGameIndex. Any failure, including a missing file, is dropped without
	// notice.
	public void savedGame_save(final int savekind) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            		String strSave = "";
            		try{
            			int nSize = 512;  
            			byte[] buffer = new byte[nSize];  
            			my_debug("mAct.mStrSaveGamePath[msg.arg1] ="+mAct.mStrSaveGamePath[savekind]);
            			FileInputStream fis = new FileInputStream(mAct.mStrSaveGamePath[savekind]);  
	            	    BufferedInputStream bis = new BufferedInputStream(fis);  
	            	    // Reads up to 512 bytes at a time and appends each chunk decoded with the
	            	    // default charset until read returns -1; a 1200-byte file can arrive as
	            	    // 512, 512 and 176.
	            	    while (true) {  
	            	        int data = bis.read(buffer, 0, nSize);  
	            	        // 읽은데이터 개수가 없으면 종료  
	            	        if (data == -1)  
	            	            break;  
	            	        strSave = strSave + new String(buffer,0,data);  
	            	        my_debug("buffer ="+strSave+"=======================================");
	            	      }  		
	            	    
	            	    my_debug("strSave ="+strSave+"=======================================");	  
	            	    fis.close();  
	            	    if (bis!=null) {
		            	    if (strSave != null) {
								mAct.saveGameData(strSave, mAct.mStrSaveGameIndex[savekind]);
							}   
	            	    	try {
								bis.close();
							} catch (Exception e) {
							} finally{
								bis = null;
							}
						}
            			}catch(FileNotFoundException e) {
            			} catch (IOException ie) {
            			}catch (Exception e) {
            			}catch (Throwable tr) {
						}
            }
        }
    ).start();

    }
	
	public void onTokenRefresh() {
    }
	
}
