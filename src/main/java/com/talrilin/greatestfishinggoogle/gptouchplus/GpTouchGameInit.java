/*
 * Holds process-wide game settings and runtime flags in static fields, reached through paired
 * static getters and setters, so any class can share them without an instance. The private static
 * final values are fixed settings exposed read-only. The rest start at false, 0, null or a set
 * default and change only through their own setters. No setter checks its argument, so any int,
 * string or array is stored exactly as given, and nothing is synchronized.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

public class GpTouchGameInit {
	/**
	 * Compile-time constants: GetAppId, IsFullNetwork and IsUseArm return the first, second and
	 * fourth of them unchanged.
	 */
	private static final String		szAppId     = "YOUR_APP_ID";
	private static final boolean	bFullNetwork = false;
	private static final boolean	bUseAdMob = true;
	private static final boolean	bUseArm = false;

    /**
     * Both flags start true and change only through SetShowAdMob and SetShowAdMobHalf.
     */
    private static boolean	        bShowAdMob = true;
    private static boolean	        bShowAdMobHalf = true;

    /**
     * Defaults to 1, which matches PHONE_SIZE_NORMAL. SetPhoneModel stores any int, not only the
     * three size constants.
     */
    private static int              nPhoneModel = 1;
    private static final int        PHONE_SIZE_NORMAL = 1;
    private static final int        PHONE_SIZE_LARGE = 2;
    private static final int        PHONE_SIZE_middle = 3;

	/**
	 * These flags and counters are static, so they are initialized once at class load and keep
	 * their values for the process's lifetime unless a setter changes them.
	 */
	private static boolean			bArmPassed = false;
	private static boolean			bShowAlert = false;
	private static int 				nNetworkState = 0;
	private static boolean 			bWebview = false;
    private static int              nPushItem = 0;
    /**
     * Stays null until SetPushItemCode is called, so callers of GetPushItemCode must allow for
     * null.
     */
    private static String           ItemCode = null;
    private static boolean          bGplusLoginState = false;
    private static boolean          bOrientation = false;
    private static boolean          bPermission = false;
    private static boolean	        bNicknametextView = false;
    private static int              curNation = 0;

    /**
     * State codes that all start at 0. This class stores and returns them without interpreting the
     * values.
     */
    private static int              curBannerAdState = 0;
    private static int              curBannerAdState2 = 0;
    private static int              curFullAdState = 0;
    private static int              curFullAdState2 = 0;
    private static int              curUnityAdState = 0;
    private static int              curUnityAdCloseState = 0;

    private static int              activityResultCallCheck = 0;
    /**
     * The string fields start null, so GetSaveDate, GetSavePlayTime and GetLoadData return null
     * until their setters run.
     */
    private static String           savedate =null;
    private static String           playtime = null;
    private static int              clientplaytime = 0;
    private static int              saveDataState = 0;
    private static int              loadDataState = 0;
    /**
     * SetSaveData keeps the caller's array reference rather than a copy, so later changes to that
     * array show through GetSaveData.
     */
    private static byte[]           savedata;
    private static String           loaddata = null;
    private static String           sPublickey = "";
    private static boolean          bTapjoyListView = false;
    private static int              nTapjoyRubyCount = 0;

    public static boolean IsUseAdMob() {return true;}

    public static boolean isShowAdMob() { return bShowAdMob; }
    public static boolean isShowAdMobHalf() { return bShowAdMobHalf; }

    public static void SetShowAdMob( boolean b ) { bShowAdMob = b; }
    public static void SetShowAdMobHalf( boolean b ) { bShowAdMobHalf = b; }
    public static void SetPhoneModel( int model ) { nPhoneModel = model; }
    public static int GetPhoneModel() { return nPhoneModel; }
	public static void SetNicknameTextView( boolean b) {bNicknametextView = b; }
	public static boolean GetNicknameTextView() { return bNicknametextView;}

	public static boolean IsUseArm() { return bUseArm; }

	public static boolean IsArmPassed() { return bArmPassed; }
	public static void SetArmPassed( boolean b ) { bArmPassed = b; }
	public static boolean IsShowAlert() { return bShowAlert; }

	public static void SetShowAlert( boolean b ) { bShowAlert = b; }

	public static boolean IsFullNetwork() { return bFullNetwork; }

	public static String GetAppId() { return szAppId; }

	/**
	 * Returns a constant declared just below. The forward reference is legal because it sits
	 * inside a method body.
	 */
	public static String GetBpIp() { return szBpIp; }
	private static final String		szBpIp = "203.0.113.19";

	public static int GetBpPort() { return nBpPort; }
	private static final int		nBpPort = 14101;

	public static void SetWebview( boolean b ) { bWebview = b; }
	public static boolean GetWebview() { return bWebview; }

    public static void SetPushItem( int item ) { nPushItem = item; }
    public static int GetPushItem() { return nPushItem; }

    public static void SetPushItemCode( String code ) { ItemCode = code; }
    public static String GetPushItemCode() { return ItemCode; }

	/**
	 * SetNetworkState stores any int; GetNetworkState returns 0 before the first call.
	 */
	public static void SetNetworkState( int res ) { nNetworkState = res; }
	public static int GetNetworkState() { return nNetworkState; }

    public static void SetCurNation( int nation ) { curNation = nation;}
    public static int GetCurNation() { return curNation;}

    public static void SetBannerAdState( int state ) { curBannerAdState = state;}
    public static int GetBannerAdState() { return curBannerAdState;}

    public static void SetBannerAdState2( int state ) { curBannerAdState2 = state;}
    public static int GetBannerAdState2() { return curBannerAdState2;}

    public static void SetUnityAdState( int state ) { curUnityAdState = state;}
    public static int GetUnityAdState() { return curUnityAdState;}

    public static void SetUnityAdCloseState( int state ) { curUnityAdCloseState = state;}
    public static int GetUnityAdCloseState() { return curUnityAdCloseState;}

    public static void SetFullAdState( int state ) { curFullAdState = state;}
    public static int GetFullAdState() { return curFullAdState;}

    public static void SetFullAdState2( int state ) { curFullAdState2 = state;}
    public static int GetFullAdState2() { return curFullAdState2;}

    /**
     * The counter is only stored and returned here; any counting or reset is up to the callers.
     */
    public static void SetActivityCallCheck( int num ) { activityResultCallCheck = num;}
    public static int GetActivityCallCheck() { return activityResultCallCheck;}

    public static void SetGplusLogin( boolean b ) { bGplusLoginState = b;}
    public static boolean GetGplusLogin() { return bGplusLoginState;}

    public static void SetOrientation( boolean b ) { bOrientation = b;}
    public static boolean GetOrientation() { return bOrientation;}

    public static void SetSaveDate( String date ) { savedate = date;}
    public static String GetSaveDate() { return savedate;}

    public static void SetSavePlayTime( String time ) { playtime = time;}
    public static String GetSavePlayTime() { return playtime;}

    public static void SetSaveDataState( int num ) { saveDataState = num;}
    public static int GetSaveDataState() { return saveDataState;}

    public static void SetLoadDataState( int num ) { loadDataState = num;}
    public static int GetLoadDataState() { return loadDataState;}

    public static void SetSaveData( byte[] data ) { savedata = data;}
    public static byte[] GetSaveData() { return savedata;}

    public static void SetLoadData( String data ) { loaddata = data;}
    public static String GetLoadData() { return loaddata;}

    public static void SetClientPlaytime( int num ) { clientplaytime = num;}
    public static int GetClientPlaytime() { return clientplaytime;}

    /**
     * Set_PublicKey stores the given string as is, null included, and Get_PublicKey then returns
     * it.
     */
    public static void Set_PublicKey( String str ) { sPublickey = str;}
    public static String Get_PublicKey() { return sPublickey;}

    public static void SetTapjoyListView( boolean b ) { bTapjoyListView = b;}
    public static boolean GetTapjoyListView() { return bTapjoyListView;}

    /**
     * The count is stored unchecked, so negative or stale values pass straight through to
     * GetTapjoyRubyCount.
     */
    public static void SetTapjoyRubyCount( int count ) { nTapjoyRubyCount = count;}
    public static int GetTapjoyRubyCount() { return nTapjoyRubyCount;}

    /**
     * Starts false; SetPermission is the only code that changes it.
     */
    public static void SetPermission( boolean b ) { bPermission = b;}
    public static boolean GetPermission() { return bPermission;}

}
