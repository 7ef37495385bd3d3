package com.prinero.server;

import static com.prinero.server.StubServer.WEB;
import static com.prinero.server.StubServer.fail;
import static com.prinero.server.StubServer.img;
import static com.prinero.server.StubServer.m;
import static com.prinero.server.StubServer.ok;
import static com.prinero.server.StubServer.page;
import static com.prinero.server.StubServer.v;

import com.prinero.server.State.Apply;
import com.prinero.server.State.Project;
import com.prinero.server.State.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** /user/* of the backend stand-in: accounts and session, profile, people lists, follows, BP and contact applications. */
class UserApi {
	static final List<String> COMMON = Arrays.asList("appid", "udid", "version", "token", "guest");

	static Object handle(State s, String a, Map<String, String> q) {
		User me = s.me(q), u = s.users.get(v(q, "uid"));
		String mobile = v(q, "mobile");
		User byMobile = s.byMobile(mobile);
		Map<String, Object> r;
		switch (a) {
		case "verifycode": {
			String type = v(q, "type");
			String err = !mobile.matches("^1[345678]\\d{9}$") ? "请输入正确的手机号码"
					: "2".equals(type) && byMobile != null && byMobile.password != null ? "该手机号已注册"
					: "3".equals(type) && byMobile == null ? "该手机号还没有注册" : null;
			if (err != null)
				return ok(m("status", "0", "msg", err));
			String code = s.code(4);
			s.codes.put(mobile, code);
			System.out.println("[stub server] " + ("4".equals(type) ? "语音" : "短信") + "验证码 " + mobile + ": " + code);
			return ok(m("status", "1", "msg", "获取验证码成功"));
		}
		case "signin":
			return codeOk(s, q) ? login(s, s.signIn(mobile)) : ok(m("status", "0", "msg", "验证码不正确"));
		case "logout":
			s.tokens.remove(v(q, "token"));
			return ok("");
		case "qiniu":
			s.need(q);
			return ok(s.uploadToken());
		case "version": {
			String latest = s.latestVersion != null ? s.latestVersion : v(q, "version"), apk = "";
			// the newer build's file, served from the image host; no signed package of the app can be made here
			if (!latest.equals(v(q, "version")))
				s.files.put(apk = "yijian-" + latest + ".apk", ("yijian " + latest).getBytes());
			r = ok(m("status", true, "version", m("version", latest, "content", apk.isEmpty() ? "" : "一见 " + latest + " 已发布",
					"updateUrl", img(apk))));
			return r;
		}
		case "login":
			if (byMobile == null || byMobile.password == null || !State.md5("appid=" + v(q, "appid") + "&secret=YOUR_APP_SECRET&udid="
					+ v(q, "udid") + "&mobile=" + mobile + "&password=" + byMobile.password).equals(v(q, "signature"))) {
				// the reply's result is an object (LoginDetailBean), also when signing in fails
				r = fail("201", "手机号或密码错误");
				r.put("result", m("status", "0", "msg", "手机号或密码错误"));
				return r;
			}
			return login(s, s.signIn(mobile));
		case "checkcode":
			return ok(inviter(s, v(q, "invite")) != null);
		case "register":
		case "findpwd": {
			User inviter = inviter(s, v(q, "invite"));
			String err = !codeOk(s, q) ? "验证码不正确" : a.equals("findpwd") ? (byMobile == null ? "该手机号还没有注册" : null)
					: byMobile != null && byMobile.password != null ? "该手机号已注册" : inviter == null ? "邀请码无效" : null;
			if (err != null)
				return ok(m("status", "0", "msg", err));
			String t = s.signIn(mobile);
			User x = s.byMobile(mobile);
			x.password = State.md5(v(q, "password"));
			if (inviter != null)
				x.f.put("inviter", inviter.id);
			return login(s, t);
		}
		case "registerdevice": {
			User x = s.need(q);
			x.f.put("jpushid", v(q, "jpushid"));
			x.f.put("devicetoken", v(q, "deviceToken"));
			return ok("");
		}
		case "info": {
			User x = v(q, "uid").isEmpty() ? me : u;
			if (x == null)
				return fail("404", "用户不存在");
			if (me != null && me != x)
				s.visit(me, x.id);
			return ok(info(s, me, x, q));
		}
		case "edit": {
			User x = s.need(q);
			if (q.containsKey("company") && !v(q, "company").equals(x.g("company")))
				x.f.put("auth", "-1");
			for (Map.Entry<String, String> e : q.entrySet())
				if (!COMMON.contains(e.getKey()))
					x.f.put(e.getKey(), e.getValue());
			if (q.containsKey("visitcard"))
				x.f.put("auth", "0");
			return ok(true);
		}
		case "job":
		case "edu":
		case "case": {
			User x = s.need(q);
			List<Map<String, String>> l = a.equals("job") ? x.jobs : a.equals("edu") ? x.edus : x.cases;
			Map<String, String> item = null;
			for (Map<String, String> e : l)
				if (e.get("id").equals(v(q, "id")))
					item = e;
			if (item == null) {
				l.add(item = new LinkedHashMap<>());
				item.put("id", s.next());
			}
			for (Map.Entry<String, String> e : q.entrySet())
				if (!COMMON.contains(e.getKey()) && !e.getKey().equals("id"))
					item.put(e.getKey(), e.getValue());
			return exps(s, x, l);
		}
		case "delmod": {
			User x = s.need(q);
			List<Map<String, String>> l = "1".equals(v(q, "type")) ? x.jobs : "2".equals(v(q, "type")) ? x.edus : x.cases;
			l.removeIf(e -> e.get("id").equals(v(q, "id")));
			return exps(s, x, l);
		}
		case "editcode": {
			User x = s.need(q);
			if (x.editcode == null)
				x.editcode = s.code(6);
			return ok(x.editcode);
		}
		case "invite":
			return StubServer.html("邀请好友加入一见", me == null ? "<p>请先登录</p>" : "<p>我的邀请码：<b>" + me.invite
					+ "</b></p><button onclick=\"jsCall.copy('" + me.invite + "')\">复制邀请码</button>");
		case "faq":
			return StubServer.html("常见问题", "<p><b>如何认证身份？</b>在“我的”页面点“身份认证”，上传名片，审核通过后显示“已认证”。</p>"
					+ "<p><b>看过我的人是谁？</b>打开过你个人页面的用户。</p><p><b>如何邀请好友？</b>在“我的”页面点“邀请好友”，用微信或短信发送。</p>");
		case "about":
			return StubServer.html("关于一见", "<p>一见：创业者和投资人在这里相见。</p><p>版本 " + v(q, "version") + "</p>");
		case "fetch": {
			List<Object> l = new ArrayList<>();
			for (String id : v(q, "uids").split(","))
				if (s.users.containsKey(id.trim())) {
					User x = s.users.get(id.trim());
					l.add(m("uid", x.id, "nickname", x.g("nickname"), "avatar", img(x.g("avatar")), "avatar_big", img(x.g("avatar")),
							"company", x.g("company"), "position", x.g("position"), "identity", x.g("identity", "0")));
				}
			return ok(l);
		}
		case "university": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> e : s.dict.lists.get("university"))
				if (State.has((String) e.get("dvalue"), v(q, "keyword")))
					l.add(e);
			return ok(l);
		}
		case "rec":
			s.shares.add((me == null ? "" : me.id) + ":" + v(q, "type"));
			return ok("");
		case "list": {
			List<User> l = new ArrayList<>();
			for (User x : s.users.values())
				if (x.g("identity").equals(v(q, "identity")) && x != me && (me == null || !ignores(s, me).contains(x.id))
						&& match(s, q, "industry", x) && match(s, q, "stage", x) && match(s, q, "postype", x))
					l.add(0, x);
			r = ok(page(l, q, x -> card(s, me, x)));
			r.put("banner", CompanyApi.banners(s));
			return r;
		}
		case "follow": {
			User x = s.need(q);
			if (u != null && u != x) {
				if ("1".equals(v(q, "type")))
					s.follows(x.id).add(u.id);
				else
					s.follows(x.id).remove(u.id);
			}
			return ok(v(q, "type"));
		}
		case "ignore":
			ignores(s, s.need(q)).add(v(q, "uid"));
			return ok("");
		case "myfollow":
		case "myfans":
		case "myvisitors": {
			User x = u != null ? u : me;
			if (x == null)
				return fail("404", "用户不存在");
			List<User> l = a.equals("myfans") ? s.fans(x.id) : a.equals("myvisitors") ? s.visitors(x.id) : new ArrayList<>();
			if (a.equals("myfollow"))
				for (String id : s.follows(x.id))
					l.add(0, s.users.get(id));
			return ok(page(l, q, y -> row(s, me, y)));
		}
		case "search": {
			String k = v(q, "keyword");
			s.searched(k);
			List<User> founders = new ArrayList<>(), investors = new ArrayList<>();
			for (User x : s.users.values())
				if (State.has(x.g("nickname") + " " + x.g("company") + " " + x.g("position"), k))
					("1".equals(x.g("identity")) ? founders : "2".equals(x.g("identity")) ? investors : new ArrayList<User>()).add(x);
			r = ok("");
			r.put("founders", page(founders, q, x -> card(s, me, x)));
			r.put("investors", page(investors, q, x -> card(s, me, x)));
			return r;
		}
		case "postbp": {
			User x = s.need(q);
			Project p = s.projects.get(v(q, "pid"));
			if (u == null || p == null)
				return fail("404", "没有可投递的项目");
			if (!posted(s, x, u))
				s.add(s.posts, "0", x.id, u.id, p.pid);
			return ok("");
		}
		case "apply": {
			User x = s.need(q);
			if (u == null)
				return fail("404", "用户不存在");
			int mine = 0;
			for (Apply y : s.applies)
				mine += y.from.equals(x.id) ? 1 : 0;
			boolean verified = "1".equals(x.g("auth"));
			return ok(m("mobile", contact(s, x, u, "2"), "weixin", contact(s, x, u, "3"), "hisproject", bps(s, x, u), "myproject",
					bps(s, u, x), "identity", x.g("identity", "0"), "auth", x.g("auth", "-1"),
					"applyremain", String.valueOf(Math.max(0, (verified ? 50 : 5) - mine)),
					"ishunter", verified ? "1" : "0"));
		}
		case "addapply": {
			User x = s.need(q);
			String type = v(q, "type"), obj = v(q, "objid");
			Project p = s.projects.get(obj);
			User to = "1".equals(type) ? (p == null ? null : s.users.get(p.uid)) : s.users.get(obj);
			if (to == null || to == x)
				return fail("404", "申请的对象不存在");
			Apply y = s.lastApply(x, type, obj);
			if (y == null || "3".equals(y.status))
				y = s.add(s.applies, type, x.id, to.id, obj);
			return ok(y.id);
		}
		case "editapply": {
			User x = s.need(q);
			for (Apply y : s.applies)
				if (y.id.equals(v(q, "aid")) && y.to.equals(x.id)) {
					y.status = v(q, "status");
					return ok(y.status);
				}
			return fail("404", "申请不存在");
		}
		case "msginfo": {
			User x = s.need(q);
			if (u == null)
				return fail("404", "用户不存在");
			if (!v(q, "content").isEmpty()) {
				State.Msg y = new State.Msg();
				y.from = x.id;
				y.to = u.id;
				y.content = v(q, "content");
				y.time = System.currentTimeMillis();
				s.msgs.add(y);
			}
			String gid = x.id.compareTo(u.id) < 0 ? x.id + "-" + u.id : u.id + "-" + x.id;
			List<State.Msg> l = new ArrayList<>();
			for (State.Msg y : s.msgs)
				if (y.from.equals(x.id) && y.to.equals(u.id) || y.from.equals(u.id) && y.to.equals(x.id))
					l.add(y);
			return ok(page(l, q, y -> m("nickname", s.users.get(y.from).g("nickname"), "group_id", gid, "time", date(y.time),
					"user_id", y.from, "avatar", img(s.users.get(y.from).g("avatar")), "content", y.content)));
		}
		default:
			return null;
		}
	}

	static boolean codeOk(State s, Map<String, String> q) {
		String c = s.codes.get(v(q, "mobile"));
		return c != null && c.equals(v(q, "code"));
	}

	static User inviter(State s, String code) {
		for (User x : s.users.values())
			if (x.invite.equals(code))
				return x;
		return null;
	}

	/** the sign-in reply (LoginDetailBean) */
	static Object login(State s, String token) {
		User u = s.users.get(s.tokens.get(token));
		return ok(m("status", "1", "msg", "登录成功", "token", token, "qiniutoken", s.uploadToken(), "user", m("user_id", u.id,
				"nickname", u.g("nickname"), "company", u.g("company"), "position", u.g("position"), "avatar", img(u.g("avatar")),
				"avatarname", u.g("avatar"), "mobile", u.mobile, "weixin", u.g("weixin"), "email", u.g("email"), "intro", u.g("intro"),
				"province", u.g("province"), "city", u.g("city"), "provincestr", s.dict.dv("area", u.g("province")),
				"citystr", s.dict.city(u.g("city")), "isappraiser", u.g("isappraiser", "0"), "msgswitch", u.g("msgswitch", "1"), "status", "1")));
	}

	/** a user's page (CenterDetailBean.CenterUserDetail) as the viewer me sees it */
	static Map<String, Object> info(State s, User me, User x, Map<String, String> q) {
		Project p = s.projectOf(x);
		State.Company c = s.companyOf(x);
		String auth = x.g("auth", "-1");
		List<Project> owned = ProjectApi.owned(s, x.id), praised = ProjectApi.praised(s, x.id), commented = ProjectApi.commented(s, x.id);
		String type = v(q, "type");
		return m("uid", x.id, "nickname", x.g("nickname"), "avatar", img(x.g("avatar")), "avatar_big", img(x.g("avatar")),
				"background", img(x.g("background")), "logo", img(p != null ? p.g("logo") : c != null ? c.g("logo") : ""),
				"company", x.g("company"), "position", x.g("position"), "email", x.g("email"), "weixin", x.g("weixin"), "intro", x.g("intro"),
				"provincestr", s.dict.dv("area", x.g("province")), "citystr", s.dict.city(x.g("city")),
				"identity", x.g("identity", "0"), "auth", auth, "ctype", x.g("ctype", "0"), "cid", x.g("cid", "0"),
				"ctypestr", ctypestr(x.g("ctype")), "isfollowed", s.followed(me, x), "isposted", posted(s, me, x) ? "1" : "0",
				"applystatus", p == null ? "0" : s.applyStatus(me, "1", p.pid), "fans", n(s.fans(x.id)), "follows", n(s.follows(x.id)),
				"visitCount", n(s.visitors(x.id)), "msgtotal", "1".equals(auth) ? "0" : "5", "bpurl", p == null ? "" : ProjectApi.bpurl(p),
				"isappraiser", x.g("isappraiser", "0"), "msgswitch", x.g("msgswitch", "1"), "isreguser", "1",
				"ishunter", "1".equals(auth) ? "1" : "0", "mytotal", n(owned), "praisetotal", n(praised), "appraisetotal", n(commented),
				"user_share", WEB + "u/" + x.id, "video", x.g("video"), "reason", x.g("reason"),
				"user_years", x.g("useryear", "0"), "user_industrystr", s.dict.dv("userindustry", x.g("userindustry")),
				"user_fieldstr", s.dict.dv("userfield", x.g("userfield")), "usertags", s.dict.values("usertags", x.g("usertags")),
				"industry", s.dict.dv("industry", x.g("industry")), "industryids", ids(x.g("industry")),
				"stage", s.dict.dv("stage", x.g("stage")), "stageids", ids(x.g("stage")),
				"min", x.g("min", "0"), "max", x.g("max", "0"), "investAmount", x.g("invest", "0"),
				"province", x.g("province"), "city", x.g("city"), "postype", x.g("postype"), "userfield", x.g("userfield"),
				"userindustry", x.g("userindustry"), "vccategory", x.g("vccategory"), "visitcard", me == x ? img(x.g("visitcard")) : "",
				"cases", exp(s, x, x.cases), "edu", exp(s, x, x.edus), "job", exp(s, x, x.jobs),
				"banners", CompanyApi.banners(s, "uid", x.id),
				"projects", page("1".equals(type) ? praised : "3".equals(type) ? commented : owned, q, y -> ProjectApi.item(s, me, y)));
	}

	/** a user in the lists and search (InvestorListBean.Investor) */
	static Map<String, Object> card(State s, User me, User x) {
		Project p = s.projectOf(x);
		return m("user_id", x.id, "nickname", x.g("nickname"), "avatar", img(x.g("avatar")), "position", x.g("position"),
				"company", x.g("company"), "identity", x.g("identity", "0"), "ctype", x.g("ctype", "0"), "cid", x.g("cid", "0"),
				"isfollowed", s.followed(me, x), "reason", x.g("reason"), "user_years", x.g("useryear", "0"),
				"user_fieldstr", s.dict.dv("userfield", x.g("userfield")), "user_industrystr", s.dict.dv("userindustry", x.g("userindustry")),
				"usertags", s.dict.values("usertags", x.g("usertags")), "stage", s.dict.dv("stage", x.g("stage")),
				"industry", s.dict.dv("industry", x.g("industry")), "projects", ProjectApi.item(s, me, p != null ? p : new Project()));
	}

	/** a user in the follow / fans / visitors / praise lists (UserListBean.User, PraiseDetail) */
	static Map<String, Object> row(State s, User me, User x) {
		return m("user_id", x.id, "id", x.id, "nickname", x.g("nickname"), "avatar", img(x.g("avatar")), "company", x.g("company"),
				"position", x.g("position"), "isfollowed", s.followed(me, x), "identity", x.g("identity", "0"), "user_share", WEB + "u/" + x.id);
	}

	/** /user/job|edu|case|delmod reply: the whole list after the change, in "success" */
	static Object exps(State s, User x, List<Map<String, String>> l) {
		Map<String, Object> r = ok("");
		r.put("success", exp(s, x, l));
		return r;
	}

	static List<Map<String, String>> exp(State s, User x, List<Map<String, String>> l) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> e : l) {
			Map<String, String> o = new LinkedHashMap<>(e);
			o.put("user_id", x.id);
			if (l == x.cases) {
				o.put("project_name", e.get("name"));
				o.put("stagestr", s.dict.dv("stage", String.valueOf(e.get("stage"))));
				o.put("fullinvesttime", e.get("investtime"));
			} else {
				o.put("fullstarttime", e.get("starttime"));
				o.put("fullendtime", e.get("endtime"));
				o.put("starttime", year(e.get("starttime")));
				o.put("endtime", year(e.get("endtime")));
				if (l == x.edus)
					o.put("degreestr", s.dict.dv("degree", String.valueOf(e.get("degree"))));
			}
			out.add(o);
		}
		return out;
	}

	/** the viewer's and the other user's latest application of a type (2 phone, 3 WeChat) between them */
	static Map<String, Object> contact(State s, User me, User u, String type) {
		Apply a = null;
		for (Apply y : s.applies)
			if (y.type.equals(type) && (y.from.equals(me.id) && y.to.equals(u.id) || y.from.equals(u.id) && y.to.equals(me.id)))
				a = y;
		String key = "2".equals(type) ? "mobile" : "weixin";
		if (a == null)
			return m("applyid", "", "from_uid", "", "user_id", u.id, "applystatus", "0", key, "", "nickname", "");
		User other = s.users.get(a.from.equals(me.id) ? a.to : a.from);
		return m("applyid", a.id, "from_uid", a.from, "user_id", a.to, "applystatus", a.status,
				key, "2".equals(a.status) ? ("2".equals(type) ? other.mobile : other.g("weixin")) : "", "nickname", s.users.get(a.from).g("nickname"));
	}

	/** the owner's project with the viewer's BP application for it */
	static List<Object> bps(State s, User viewer, User owner) {
		List<Object> l = new ArrayList<>();
		Project p = s.projectOf(owner);
		if (p != null) {
			Apply a = s.lastApply(viewer, "1", p.pid);
			l.add(m("pid", p.pid, "name", p.g("name"), "logourl", img(p.g("logo")), "bp", p.g("bp"), "bpurl", ProjectApi.bpurl(p),
					"avatar", img(owner.g("avatar")), "from_uid", viewer.id, "userid", owner.id, "summary", p.g("summary"),
					"applyid", a == null ? "" : a.id, "applystatus", a == null ? "0" : a.status, "username", owner.g("nickname")));
		}
		return l;
	}

	static boolean posted(State s, User from, User to) {
		for (Apply a : s.posts)
			if (from != null && a.from.equals(from.id) && a.to.equals(to.id))
				return true;
		return false;
	}

	static java.util.Set<String> ignores(State s, User me) {
		return s.ignores.computeIfAbsent(me.id, k -> new java.util.HashSet<>());
	}

	/** a list filter (comma-joined dids): founders by their project's industry/stage, investors by their own */
	static boolean match(State s, Map<String, String> q, String key, User x) {
		Project p = s.projectOf(x);
		List<String> have = ids("2".equals(x.g("identity")) || p == null || key.equals("postype") ? x.g(key) : p.g(key));
		for (String w : v(q, key).split(","))
			if (have.contains(w.trim()))
				return true;
		return v(q, key).isEmpty();
	}

	static String ctypestr(String ctype) {
		return "1".equals(ctype) ? "项目" : "2".equals(ctype) ? "机构" : "";
	}

	static List<String> ids(String dids) {
		List<String> l = new ArrayList<>();
		for (String d : dids.split(","))
			if (!d.trim().isEmpty())
				l.add(d.trim());
		return l;
	}

	static String n(Collection<?> c) {
		return String.valueOf(c.size());
	}

	static String year(String t) {
		return t != null && t.length() > 4 && Character.isDigit(t.charAt(0)) ? t.substring(0, 4) : t;
	}

	static String date(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}
}
