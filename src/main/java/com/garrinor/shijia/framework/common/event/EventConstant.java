/*
 * Collects the string constants used to tag analytics events: GrowingIO settings, the platform
 * name, the event type values, key names for event data, and page ids and event ids grouped in
 * nested classes. Nothing here runs, and every member is a public static final String that callers
 * read directly. Most event ids are built from a page id, an underscore and a short action code,
 * so the pageid and eventid classes are meant to be read together, for example dl in pageid and
 * dl_fsyzm in eventid. Editing a value changes the string callers pass on, while renaming a field
 * changes only the Java name.
 */
package com.garrinor.shijia.framework.common.event;

/**
 * Every field is a static final String set from a literal, which makes it a compile-time constant
 * that Java copies into each class that uses it; after changing a value, recompile those classes
 * too or they keep the old string.
 */
public class EventConstant {
	/**
	 * The key is plain text, so any code that reads it must use exactly this spelling, which the
	 * constant guarantees.
	 */
	public static final String Extra_SetEventPageId = "SetEventPageId";

	/**
	 * GrowingIO URLSchema
	 */
	public static final String URLSChema_GrowingIO = "growing.GROWINGIO_URL_SCHEME_PLACEHOLDER";

	/**
	 * GrowingIO applicationID
	 */
	public static final String ApplicationID = "GROWINGIO_APPLICATION_ID_PLACEHOLDER";

	/**
	 * GrowingIO Event 的扩展字段: 页面的标题
	 */
	public static final String PageExtraDataPageTitle = "pagetitle";

	/**
	 * GrowingIO Event 的扩展字段: 页面的Url
	 */
	public static final String PageExtraDataPageUrl = "pageurl";

	/**
	 * Same text as the default of EventModel's platform column, but the two are separate literals,
	 * so editing one does not change the other.
	 */
	public static final String platform = "android";

	/**
	 * event类型
	 * @see EventModel
	 */
	public static class type {
		/**
		 * 页面事件
		 */
		public static final String page = "page";
		/**
		 * 操作事件
		 */
		public static final String action = "action";
		/**
		 * app事件
		 */
		public static final String app = "app";
		/**
		 * 推送事件
		 */
		public static final String push = "push";
		/**
		 * 其他事件
		 */
		public static final String unknown = "unknown";
	}

	/**
	 * These key strings differ in case style (refererEventId versus pageid); string keys match
	 * exactly, so use the constants rather than retyping them.
	 */
	public static final String EVENTDATA_REFEREREVENTID = "refererEventId";
	public static final String EVENTDATA_PAGEID = "pageid";
	public static final String URL_SOURCE="source";
	public static final String EVENT_ID = "eventid";

	/**
	 * 事件所在页面的pageid
	 */
	public static class pageid {
		/**
		 * 非事件页面
		 */
		public static final String NotEventPage = "NotEventPage";

		/**
		 * 其他页面
		 */
		public static final String otherpage = "otherpage";

		/**
		 * Short page codes; each is also the prefix of that page's event ids in eventid, such as
		 * wd here and wd_gy or wd_tc below, so a new page id sets the prefix for its events.
		 */
		public static final String gy = "gy";
		public static final String ddxq = "ddxq";
		public static final String syn = "syn";
		public static final String wd = "wd";
		public static final String kf = "kf";
		public static final String qctt = "qctt";
		public static final String tjcl = "tjcl";
		public static final String clxq = "clxq";
		public static final String cwz = "cwz";
		public static final String qtxq = "qtxq";
		public static final String dl = "dl";
		public static final String xj = "xj";
		/**
		 * The event ids below for these two pages do not use these codes as prefixes;
		 * xznsys_xznsys and xzwgys_xzwgys start with prefixes that match no page id here.
		 */
		public static final String xzinnerys = "xzinnerys";
		public static final String xzouterys = "xzouterys";
		public static final String qxyy = "qxyy";
		public static final String xzgcsj ="xzgcsj";
		public static final String xzgcfs ="xzgcfs";
		public static final String xzgccs ="xzgccs";
		public static final String gcddlb ="gcddlb";
		public static final String zfgcdj ="zfgcdj";
		public static final String ydy="ydy";
		public static final String xzpp="xzpp";
		public static final String xzcx = "xzcx";
		public static final String xzspcs = "xzspcs";
		public static final String xztccs = "xztccs";
		public static final String xzck ="xzck";

	}

	/**
	 * 各页面事件的eventid, 一般以所属页面的pageid为前缀
	 *
	 */
	public static class eventid{

		/**
		 * 页面返回按钮eventid的后缀
		 */
		public static final String page_backbtn_extra ="_fh";

		/**
		 * otheraction and otherpush carry no page prefix, so they cannot be grouped by page like
		 * the ids that follow.
		 */
		public static final String otheraction = "otheraction";

		public static final String otherpush = "otherpush";

		/**
		 * 网页页面的关闭按钮
		 */
		public static final String webpage_close = "webpage_close";

		/**
		 * From here on most ids start with their page id and an underscore; for example dl_fsyzm
		 * splits at the first underscore into page dl and action fsyzm.
		 */
		public static final String dl_mzcdl = "dl_mzcdl";

		public static final String dl_fsyzm = "dl_fsyzm";

		public static final String dl_fsdxdl = "dl_fsdxdl";

		public static final String dl_ydbty = "dl_ydbty";

		public static final String gcddlb_sqcd = "gcddlb_sqcd";

		public static final String gcddlb_ddqh = "gcddlb_ddqh";

		public static final String gcddlb_xcdd = "gcddlb_xcdd";

		public static final String gcddlb_cxxd = "gcddlb_cxxd";

		public static final String gcddlb_xyxc = "gcddlb_xyxc";

		public static final String gcddlb_djwzdd = "gcddlb_djwzdd";

		public static final String gcddlb_djgxc = "gcddlb_djgxc";

		public static final String gcddlb_sx = "gcddlb_sx";

		public static final String gcddlb_bwkj = "gcddlb_bwkj";

		public static final String gcddlb_mzcdl = "gcddlb_mzcdl";

		public static final String gcddlb_zjydd = "gcddlb_zjydd";

		public static final String gcddlb_zfdj = "gcddlb_zfdj";

		public static final String gcddlb_escdd ="gcddlb_escdd";

		public static final String gcddlb_gcdd ="gcddlb_gcdd";

		/**
		 * The app_ prefix matches the event type value app rather than any page id.
		 */
		public static final String app_qd ="app_qd";

		public static final String app_qt ="app_qt";

		public static final String app_ht ="app_ht";

		public static final String ydy_tg ="ydy_tg";

		public static final String xzspcs_qd = "xzspcs_qd";

		public static final String xzspcs_qx = "xzspcs_qx";

		public static final String xztccs_qd = "xztccs_qd";

		public static final String xztccs_qx = "xztccs_qx";

		public static final String xzpp_rxc = "xzpp_rxc";

		/**
		 * Some ids have three segments, so splitting at the first underscore gives page xzpp and
		 * the remainder rxc_cxc as one action part.
		 */
		public static final String xzpp_rxc_cxc = "xzpp_rxc_cxc";

		public static final String xzpp_rxc_xsg = "xzpp_rxc_xsg";

		public static final String xzpp_wddd = "xzpp_wddd";

		public static final String xzpp_zmsy = "xzpp_zmsy";

		public static final String xzpp_rxctl = "xzpp_rxctl";

		public static final String xzpp_rxcbg = "xzpp_rxcbg";

		public static final String xzpp_ptpp = "xzpp_ptpp";

		public static final String xzck_ptck = "xzck_ptck";

		public static final String xzck_xsg = "xzck_xsg";

		public static final String xzck_qhnk = "xzck_qhnk";

		public static final String xzcx_ptcx = "xzcx_ptcx";

		public static final String xzgcfs_xzfs = "xzgcfs_xzfs";

		public static final String xzgcsj_xzsj = "xzgcsj_xzsj";

		public static final String xznsys_xznsys = "xznsys_xznsys";

		public static final String xzwgys_xzwgys = "xzwgys_xzwgys";

		public static final String zfgcdj_qrzf = "zfgcdj_qrzf";

		public static final String zfgcdj_xzzffs = "zfgcdj_xzzffs";

		public static final String zfgcdj_ydbty = "zfgcdj_ydbty";

		public static final String wd_gy = "wd_gy";

		public static final String wd_xg = "wd_xg";

		public static final String wd_yjfk = "wd_yjfk";

		public static final String wd_tc = "wd_tc";

		public static final String wd_wdyhq = "wd_wdyhq";

		public static final String wd_djfkdd = "wd_djfkdd";

		public static final String wd_djdl = "wd_djdl";

		public static final String wd_zjydd = "wd_zjydd";

		public static final String gy_cjwtbz = "gy_cjwtbz";

		public static final String gy_fwlc = "gy_fwlc";

		public static final String gy_gyxmgc = "gy_gyxmgc";

		public static final String gy_qchc = "gy_qchc";

		public static final String gy_xhytjxmgc = "gy_xhytjxmgc";

		public static final String kf_bdkfdh = "kf_bdkfdh";

		public static final String qctt_djxw = "qctt_djxw";

		public static final String qxyy_qrqx = "qxyy_qrqx";

		public static final String qxyy_djyy = "qxyy_djyy";

		public static final String qtxq_qd = "qtxq_qd";

		public static final String clxq_dh = "clxq_dh";

		public static final String clxq_ljxj = "clxq_ljxj";

		public static final String clxq_scck = "clxq_scck";

		public static final String clxq_qhck = "clxq_qhck";

		public static final String clxq_qhck_qd = "clxq_qhck_qd";

		public static final String clxq_qtxq = "clxq_qtxq";

		public static final String clxq_zjyl = "clxq_zjyl";

		/**
		 * Named under clxq but its value begins with gcxq_, as do several fields below; gcxq is
		 * not among the page ids, so grouping ids by value prefix will not place these under clxq.
		 */
		public static final String clxq_xztczq = "gcxq_xztczq";

		public static final String clxq_xzsj = "clxq_xzsj";

		public static final String clxq_xzwgys = "gcxq_xzwgys";

		/**
		 * Has the same value as clxq_xznsys further down, so the two names yield one identical id
		 * string that cannot be told apart once passed on.
		 */
		public static final String clxq_xzsfdk = "gcxq_xznsys";

		public static final String clxq_xzsfzh = "gcxq_xzsfzh";

		public static final String clxq_xzpzqk = "gcxq_xzpzqk";

		public static final String clxq_xzfs = "clxq_xzfs";

		public static final String clxq_xztc = "clxq_xztc";

		public static final String clxq_xzsp = "clxq_xzsp";

		public static final String clxq_xzys = "clxq_xzys";

		public static final String clxq_xzddkc = "gcxq_xzddkc";

		public static final String clxq_xznsys = "gcxq_xznsys";

		/**
		 * Three segments: page ddxq followed by the action part bwkj_open.
		 */
		public static final String ddxq_bwkj_open = "ddxq_bwkj_open";


		/**
		 * The action part tjcl is spelled the same as the page id tjcl, but here it is only text
		 * inside an event id, not a reference to that constant.
		 */
		public static final String cwz_tjcl = "cwz_tjcl";

		public static final String cwz_lswz = "cwz_lswz";

		public static final String cwz_bcbcx = "cwz_bcbcx";

		public static final String cwz_ljcx = "cwz_ljcx";

		public static final String cwz_cjwt = "cwz_cjwt";

		public static final String cwz_cljg = "cwz_cljg";

		public static final String cwz_djwzfk = "cwz_djwzfk";

		/**
		 * 分享 点击了微博分享
		 */
		public static final String share_weibo = "share_weibo";

		/**
		 * 分享 点击了微信朋友圈分享
		 */
		public static final String share_wx_timeline = "share_wx_timeline";

		/**
		 * 分享 点击了微信好友分享
		 */
		public static final String share_wx_friend = "share_wx_friend";

		/**
		 * 分享 点击了短信分享
		 */
		public static final String share_sms = "share_sms";
		/**
		 * 分享 打开分享
		 */
		public static final String share_openshare = "openshare";

		/**
		 * Some syn_ ids nest a further segment, as syn_yhsd_wz and syn_yhsd_gd do; a prefix match
		 * on syn_yhsd_ selects both of them.
		 */
		public static final String syn_sy = "syn_sy";

		public static final String syn_zj_b = "syn_zj_b";

		public static final String syn_dbgj_djgc = "syn_dbgj_djgc";

		public static final String syn_yhsd_wz = "syn_yhsd_wz";

		public static final String syn_yhsd_gd = "syn_yhsd_gd";

		public static final String syn_xsg_gd = "syn_xsg_gd";

		public static final String syn_kf = "syn_kf";

		public static final String syn_cxc = "syn_cxc";

		public static final String syn_dd = "syn_dd";

		public static final String syn_xsg = "syn_xsg";

		public static final String syn_xzcs = "syn_xzcs";

		public static final String syn_mczh = "syn_mczh";

		public static final String syn_db = "syn_db";

		public static final String syn_wd = "syn_wd";

	}

}
