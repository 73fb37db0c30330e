/*
 * Holds shared string keys, two action names, a Handler message code, a wait delay of 3000 ms
 * (three seconds) and two built-in JSON menus. Other classes read these by name, and nothing here
 * runs or holds state. Interface fields are implicitly public, static and final, so code can use
 * them as IConstants.X or by implementing the interface. Both menu strings have the same outer
 * shape: an object whose menuBar array holds one element with a menu array of entries, so one
 * parser can read either.
 */
package com.zalroro.qyxh.utils;

/**
 * In both menus, entries carry url, icon, title and mark fields. In LEFT_MENU_NO_LOGIN, one
 * entry's url is not a link and its sub-entries sit under childs, each without an icon. Several
 * entries of LEFT_MENU_NO_LOGIN_EY have no mark at all. Each menu ends with an entry whose mark is
 * login. WHAT_QY_NEW_MESSAGE is a Handler.what value, so it must differ from any other what code
 * that is handled by the same Handler.
 */
public interface IConstants {

	/**
	 * EM
	 */
	String CONTACT_NEW_GROUP = "contact_new_group";
	/**
	 * Only the key text is shared. A reader and a writer of the same value must both use the
	 * constant, because a mistyped literal would simply find nothing under the key.
	 */
	String CONTACT_GROUPS = "contact_groups";
	String CONTACT_CHECKIN_PHONEBOOK = "contact_checkin_phonebook";
	String INTENT_INVITE_GROUPID = "intent_invite_groupid";
	/**
	 * Like the other keys, this holds only the literal key text. Changing it breaks any stored or
	 * passed value that was written under the old text.
	 */
	String EM_APNS_EXT = "em_apns_ext";

	/**
	 * Intent参数键
	 */
	String INTENT_INT2 = "intent_int2";
	/**
	 * The numbered variants (INTENT_INT2, INTENT_LONG2, INTENT_OBJECT2, INTENT_OBJECT3) let one
	 * Intent carry several values of the same kind. Every key string is distinct, so no two extras
	 * overwrite each other.
	 */
	String INTENT_LONG = "intent_long";
	String INTENT_LONG2 = "intent_long2";
	String INTENT_STRING = "intent_string";
	String INTENT_INT = "intent_int";
	String INTENT_OBJECT = "intent_object";
	String INTENT_OBJECT2 = "intent_object2";
	String INTENT_OBJECT3 = "intent_object3";
	String INTENT_SHARE_CONTENT = "intent_share_content";
	String INTENT_ARRAY = "intent_array";
	/**
	 * Its text matches the bbsuserid query parameter, which is left empty in one
	 * LEFT_MENU_NO_LOGIN link.
	 */
	String INTENT_BBSUSERID = "intent_bbsuserid";

	/**
	 * 分享和添加好友Action
	 */
	String ACTION_SHARE = "com.zalroro.qyxh.ACTION_SHARE";
	/**
	 * Both action names are prefixed with the package name, which keeps them apart from actions
	 * with the same short name in other apps.
	 */
	String ACTION_ADD_CONTACT = "com.zalroro.qyxh.ACTION_ADD_CONTACT";

	/**
	 * webView
	 */
	String ANDROID_JS = "android_js";

	/*********************** <Handler.what> ************************/
	/**
	 * 延时等待
	 */
	long DELAY_MILLIS_WAIT = 3000;
	/**
	 * 聊吧聊天新消息到达
	 */
	int WHAT_QY_NEW_MESSAGE = 5210;

	/**
	 * 左侧未登录状态的菜单数据
	 */
	String LEFT_MENU_NO_LOGIN = "{\"menuBar\":[{\"menu\":[{\"url\":\"http://portal.example:80/page/mobile/phone/home.jsp?mid=&hasOffice=N\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_shouye.png\",\"title\":\"首页\",\"mark\":\"homePage\"},{\"url\":\"http://portal.example:80/mobile/portal_intoClouds?home=\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_luntan.png\",\"title\":\"论坛\",\"mark\":\"forum\"},{\"url\":\"http://portal.example:80/mobile/weibolu_skinTonewWeibo?home=\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_duihua.png\",\"title\":\"聊吧\",\"mark\":\"liaoba\"},{\"url\":\"http://portal.example:80/page/mobile/phone/SMMSBS.jsp?flag=1&home=&bbsuserid=\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_meitu.png\",\"title\":\"美图\",\"mark\":\"BeautifulPicture\"},{\"url\":\"http://portal.example:80/mobile/firm_cloudKnowledge?home=\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_zhishiku.png\",\"title\":\"云知识库\",\"mark\":\"knowledge\"},{\"url\":\"http://portal.example:80/page/mobile/phone/myclubs.jsp?home=\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_julebu.png\",\"title\":\"俱乐部\",\"mark\":\"club\"},{\"url\":\"二级菜单\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_kuangshijie.png\",\"title\":\"逛世界\",\"mark\":\"\",\"childs\":[{\"url\":\"http://portal.example:80/page/mobile/phone/goodsIndex.jsp?home=\",\"title\":\"商城\",\"mark\":\"mall\"},{\"url\":\"http://portal.example:80/page/mobile/phone/Mycloudfirm.jsp?home=\",\"title\":\"企业黄页\",\"mark\":\"enterprise\"},{\"url\":\"http://portal.example:80/mobile/txsq_mysq?mid=&home=\",\"title\":\"服务社区\",\"mark\":\"community\"},{\"url\":\"http://portal.example:80/page/mobile/phone/domain.jsp?home=\",\"title\":\"二级域名预览\",\"mark\":\"SLD\"},{\"url\":\"http://portal.example:80/page/mobile/phone/allEntPubDocs.jsp?home=\",\"title\":\"订阅号大全\",\"mark\":\"dingyuehao\"}]},{\"url\":\"http://portal.example:80/mobile/wb_redirect_wanba?home=\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_wa\",\"title\":\"玩吧\",\"mark\":\"wanba\"},{\"url\":\"http://portal.example:80/mobile/login_page.action?oldUrl=http://portal.example:80/page/mobile/phone/interface/interfaceLogin.jsp\",\"icon\":\"http://portal.example:80/page/mobile/images/icon_zhuxiao.png\",\"title\":\"登录\",\"mark\":\"login\"}]}]}";

	/**
	 * 左侧未登录状态的菜单数据(虚拟)
	 */
	String LEFT_MENU_NO_LOGIN_EY = "{\"menuBar\":[{\"menu\":[{\"url\":\"http://shop.example:80/page/mobile/phone/home.jsp?mid=&hasOffice=N\",\"icon\":\"http://shop.example:80/page/mobile/images/icon_shouye.png\",\"title\":\"首页\",\"mark\":\"homePage\"},{\"url\":\"http://shop.example:80/wz/show_toOffice.action?target=http%3a%2f%2fforms.example%2fmobile%2fphone%2fform.jsp%3fid%3d507mt5kkdgmb3w5t&entid=E0ZCVNAE6JK&defaultoffice=Y\",\"icon\":\"http://images.example/thumbnail/1406090.png\",\"title\":\"当前订单\"},{\"url\":\"http://shop.example:80/wz/show_toOffice.action?target=http%3a%2f%2fforms.example%2fmobile%2fphone%2fform.jsp%3fid%3d65lm8qrf2rvcntld&entid=E0ZCVNAE6JK&defaultoffice=Y\",\"icon\":\"http://images.example/thumbnail/1406091.png\",\"title\":\"历史订单\"},{\"url\":\"http://shop.example:80/wz/show_toOffice.action?target=http%3a%2f%2fforms.example%2fmobile%2fphone%2fform.jsp%3fid%3d2obgv72m91edmpxs&entid=E0ZCVNAE6JK&defaultoffice=Y\",\"icon\":\"http://images.example/thumbnail/1406092.png\",\"title\":\"我的车辆\"},{\"url\":\"http://shop.example:80/wz/show_toOffice.action?target=http%3A%2F%2Fforms.example%2Fmobile%2Fphone%2Fform.jsp%3F_page%3Dmobile%252Fphone%252Fprogs%252FcardPackage.jsp&entid=E0ZCVNAE6JK&defaultoffice=Y\",\"icon\":\"http://images.example/thumbnail/1462359.png\",\"title\":\"我的卡包\"},{\"url\":\"http://shop.example:80/wz/show_toOffice.action?target=http%3a%2f%2fforms.example%2fmobile%2fphone%2fform.jsp%3fid%3d3epxw7j9b7sx581h&entid=E0ZCVNAE6JK&defaultoffice=Y\",\"icon\":\"http://images.example/thumbnail/1453494.png\",\"title\":\"我的金币\"},{\"url\":\"http://shop.example:80/mobile/login_page.action?oldUrl=http://shop.example:80/page/mobile/phone/interface/interfaceLogin.jsp\",\"icon\":\"http://shop.example:80/page/mobile/images/icon_zhuxiao.png\",\"title\":\"登录\",\"mark\":\"login\"}]}]}";
}
