package com.sylelin.ad;

public final class R {
  private R() {}

  public static final class drawable {
    public static int btn_close=0x7f070081;
    
    private drawable() {}
  }

  public static final class id {
    public static int adRecyclerView=0x7f08004a;
    public static int constraintLayoutActionBar=0x7f080098;
    public static int imageButtonActionBarLeft=0x7f080107;
    public static int imageButtonActionBarRight=0x7f080108;
    
    public static int imageButtonClose=0x7f080109;
    
    public static int imageViewIcon=0x7f08010b;
    public static int relativeLayout=0x7f0801b0;
    public static int textView=0x7f080211;
    public static int textView2=0x7f080212;
    public static int textViewActionBarTitle=0x7f080213;
    public static int textViewContent=0x7f080214;
    public static int tvSubTitle=0x7f080233;
    public static int tvTitle=0x7f080234;
    
    private id() {}
  }

  public static final class layout {
    public static int activity_ad=0x7f0b001c;
    public static int activity_vip=0x7f0b001e;
    public static int ad_group_view_layout=0x7f0b0020;
    public static int ad_view_layout=0x7f0b0021;
    public static int item_ad=0x7f0b003b;
    private layout() {}
  }

  public static final class string {
    public static int ADMOB_TEST_APPID=0x7f110004;
    public static int ADMOB_TEST_BANNER_ID=0x7f110005;
    
    public static int ADMOB_TEST_INTER_ID=0x7f110006;
    
    public static int ADMOB_TEST_OPEN_ID=0x7f110007;
    
    public static int AlreadyVIP=0x7f110008;
    public static int BeVIP=0x7f110009;
    public static int BuyVIPDlgMessage=0x7f11000a;
    public static int CancelVIP=0x7f11000b;
    public static int FailedVIP=0x7f11000c;
    public static int NoItem=0x7f11000d;
    public static int Notice=0x7f11000e;
    public static int OK=0x7f11000f;
    public static int RestoreVIP=0x7f110010;
    public static int VIPMessage=0x7f110011;
    public static int VIPTitle=0x7f110012;
    public static int appicon=0x7f110033;
    public static int cancel=0x7f110040;
    public static int ok=0x7f1100ec;
    public static int ratemessage=0x7f1100f3;
    public static int ratenow=0x7f1100f4;
    public static int ratetitle=0x7f1100f5;
    public static int restore_to_vip_version=0x7f1100f6;
    public static int title=0x7f11010b;
    public static int update_to_vip_version=0x7f110119;
    private string() {}
  }
}
