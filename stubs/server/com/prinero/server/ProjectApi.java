package com.prinero.server;

import static com.prinero.server.StubServer.WEB;
import static com.prinero.server.StubServer.fail;
import static com.prinero.server.StubServer.img;
import static com.prinero.server.StubServer.m;
import static com.prinero.server.StubServer.ok;
import static com.prinero.server.StubServer.page;
import static com.prinero.server.StubServer.pageinfo;
import static com.prinero.server.StubServer.v;
import static com.prinero.server.UserApi.COMMON;
import static com.prinero.server.UserApi.n;

import com.prinero.server.State.Comment;
import com.prinero.server.State.Company;
import com.prinero.server.State.Project;
import com.prinero.server.State.Tag;
import com.prinero.server.State.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** /project/* of the backend stand-in: project pages, editing, praises, tags, comments, search. */
class ProjectApi {
	static Object handle(State s, String a, Map<String, String> q) {
		User me = s.me(q);
		Project p = s.projects.get(v(q, "pid"));
		Map<String, Object> r;
		switch (a) {
		case "search": {
			String k = v(q, "keyword");
			s.searched(k);
			List<Company> orgs = new ArrayList<>();
			List<Project> projects = new ArrayList<>();
			List<User> users = new ArrayList<>();
			for (Company c : s.companies.values())
				if (State.has(c.g("name"), k))
					orgs.add(c);
			for (Project x : s.projects.values())
				if (State.has(x.g("name") + " " + x.g("summary"), k))
					projects.add(x);
			for (User x : s.users.values())
				if (State.has(x.g("nickname") + " " + x.g("company"), k))
					users.add(x);
			r = ok("");
			r.put("org", page(orgs, q, c -> m("id", c.id, "name", c.g("name"), "logo", img(c.g("logo")), "ctypestr", "机构",
					"industrystr", s.dict.dv("industry", c.g("industry")), "stagestr", s.dict.dv("stage", c.g("stage")))));
			r.put("project", page(projects, q, x -> item(s, me, x)));
			r.put("user", page(users, q, x -> UserApi.row(s, me, x)));
			return r;
		}
		case "hot": {
			List<String> k = new ArrayList<>(s.searches.keySet());
			k.sort((x, y) -> s.searches.get(y) - s.searches.get(x));
			for (Project x : s.projects.values())
				if (!k.contains(x.g("name")))
					k.add(x.g("name"));
			return ok(m("keyword", new ArrayList<>(k.subList(0, Math.min(8, k.size())))));
		}
		case "catinfo": {
			String cid = v(q, "cid");
			List<Project> l = new ArrayList<>();
			for (Project x : s.projects.values())
				if (UserApi.ids(x.g("industry")).contains(cid))
					l.add(x);
			// ClassicDetailBean: pageinfo beside result at the top
			Map<String, Object> pg = page(l, q, x -> item(s, me, x));
			r = ok(pg.get("result"));
			r.put("pageinfo", pg.get("pageinfo"));
			r.put("info", m("content", s.dict.dv("industry", cid), "image", img("seed/cat" + cid + ".png")));
			return r;
		}
		case "edit": {
			User x = s.need(q);
			Project own = p != null ? p : s.projectOf(x);
			if (own != null && !x.id.equals(own.uid))
				return fail("403", "只有项目发起人可以编辑项目");
			if (own == null) {
				own = new Project();
				own.pid = s.next();
				own.uid = x.id;
				own.f.put("name", x.g("company"));
				s.projects.put(own.pid, own);
				x.f.put("ctype", "1");
				x.f.put("cid", own.pid);
			}
			for (Map.Entry<String, String> e : q.entrySet())
				if (!COMMON.contains(e.getKey()) && !e.getKey().equals("pid"))
					own.f.put(e.getKey(), e.getValue());
			return ok("");
		}
		}
		if (p == null)
			return a.matches("details|praiselist|praise|addtag|delcomment|info|detail|reply|appraise") ? fail("404", "项目不存在") : null;
		switch (a) {
		case "details":
			return ok(details(s, me, p));
		case "praiselist": {
			List<User> l = new ArrayList<>();
			for (String id : p.praises)
				l.add(0, s.users.get(id));
			return ok(page(l, q, x -> UserApi.row(s, me, x)));
		}
		case "praise": {
			User x = s.need(q);
			if (q.containsKey("tid")) {
				for (Tag t : p.tags)
					if (t.id.equals(v(q, "tid"))) {
						if ("1".equals(v(q, "ismine")))
							t.uids.remove(x.id);
						else
							t.uids.add(x.id);
					}
				return ok(tags(p, x));
			}
			if ("1".equals(v(q, "flag")))
				p.praises.add(x.id);
			else
				p.praises.remove(x.id);
			return ok(v(q, "flag"));
		}
		case "addtag": {
			User x = s.need(q);
			Tag t = null;
			for (Tag y : p.tags)
				if (y.name.equals(v(q, "tag")))
					t = y;
			if (t == null && !v(q, "tag").isEmpty()) {
				p.tags.add(t = new Tag());
				t.id = s.next();
				t.name = v(q, "tag");
			}
			if (t != null)
				t.uids.add(x.id);
			return ok(tags(p, x));
		}
		case "reply": {
			User x = s.need(q);
			Comment c = new Comment();
			c.id = s.next();
			c.pid = p.pid;
			c.from = x.id;
			c.to = s.users.containsKey(v(q, "to")) ? v(q, "to") : p.uid;
			c.parent = v(q, "cid").isEmpty() ? "0" : v(q, "cid");
			c.content = v(q, "content");
			c.time = System.currentTimeMillis();
			s.comments.add(c);
			return ok(c.id);
		}
		case "delcomment": {
			User x = s.need(q);
			Comment c = null;
			for (Comment y : s.comments)
				if (y.id.equals(v(q, "cid")) && y.pid.equals(p.pid))
					c = y;
			if (c == null || !x.id.equals(c.from) && !x.id.equals(p.uid))
				return fail("403", "不能删除这条评论");
			Set<String> gone = new HashSet<>();
			gone.add(c.id);
			for (Comment y : s.comments)
				if (gone.contains(y.parent))
					gone.add(y.id);
			s.comments.removeIf(y -> gone.contains(y.id));
			return ok("");
		}
		case "info":
			return ok(m("userid", p.uid, "name", p.g("name"), "intro", p.g("intro"), "summary", p.g("summary"), "praiseTotal", n(p.praises),
					"isPraised", praised(me, p), "bpurl", bpurl(p), "logo", img(p.g("logo")), "website", p.g("website"), "app", p.g("app"),
					"android", p.g("android"), "ios", p.g("ios"), "proimgs", proimgs(p), "vurl", p.g("vurl"), "shareurl", WEB + "p/" + p.pid));
		case "detail":
		case "appraise":
			return html(s, p, a.equals("appraise"));
		default:
			return null;
		}
	}

	/** a project in lists and search (InvestorListBean.ProjectInfo, SearchProjectResultBean.Project, ...) */
	static Map<String, Object> item(State s, User me, Project p) {
		User o = p.uid == null ? null : s.users.get(p.uid);
		List<String> tags = new ArrayList<>();
		for (Tag t : p.tags)
			tags.add(t.name);
		return m("pid", p.pid, "name", p.g("name"), "summary", p.g("summary"), "logourl", img(p.g("logo")), "userid", p.uid,
				"username", o == null ? "" : o.g("nickname"), "avatar", o == null ? "" : img(o.g("avatar")), "fstatus", p.g("fstatus"),
				"fstatusstr", s.dict.dv("fstatus", p.g("fstatus")), "stage", s.dict.dv("stage", p.g("stage")),
				"industry", s.dict.values("industry", p.g("industry")), "tags", tags, "praiseTotal", n(p.praises), "isPraised", praised(me, p),
				"status", "1");
	}

	/** a project's page (ProjectDetailItemBean.ProjectDetailItem) */
	static Map<String, Object> details(State s, User me, Project p) {
		User o = s.users.get(p.uid);
		List<User> praisers = new ArrayList<>();
		for (String id : p.praises)
			praisers.add(0, s.users.get(id));
		List<Object> comments = comments(s, p.pid, "0");
		Map<String, String> first = new HashMap<>();
		String[] scale = numberAndUnit(s.dict.dv("scale", p.g("scale"))), amount = numberAndUnit(s.dict.dv("amount", p.g("amount")));
		return m("pid", p.pid, "name", p.g("name"), "title", p.g("name"), "summary", p.g("summary"), "intro", p.g("intro"),
				"process", p.g("process"), "advantage", p.g("advantage"), "logourl", img(p.g("logo")), "cover", img(p.g("cover")),
				"vurl", p.g("vurl"), "ctypestr", "项目", "industry", s.dict.dv("industry", p.g("industry")),
				"area", (s.dict.dv("area", p.g("province")) + " " + s.dict.city(p.g("city"))).trim(),
				"fstatus", s.dict.dv("fstatus", p.g("fstatus")), "stage", s.dict.dv("stage", p.g("stage")),
				"ostatus", s.dict.dv("operationstatus", p.g("ostatus")), "ftime", p.g("ftime"), "ftimestr", s.dict.dv("time", p.g("ftime")),
				"scale", scale[0], "scalestr", scale[1], "amount", amount[0], "amountstr", amount[1], "foundtime", p.g("foundtime"), "foundtimestr", p.g("foundtime"),
				"secret", "保密", "website", p.g("website"), "app", p.g("app"), "ios", p.g("ios"), "android", p.g("android"),
				"weixin", p.g("weixin"), "weibo", p.g("weibo"), "bpurl", bpurl(p), "applystatus", s.applyStatus(me, "1", p.pid),
				"ishunter", me != null && "1".equals(me.g("auth")) ? "1" : "0", "recuserid", p.uid,
				"recusername", o.g("nickname"), "avatar", img(o.g("avatar")), "company", o.g("company"), "position", o.g("position"),
				"shareurl", WEB + "p/" + p.pid, "user_share", WEB + "u/" + p.uid, "suffix", "",
				"images", p.g("images"), "praiseTotal", n(p.praises), "isPraised", praised(me, p), "proimgs", proimgs(p),
				"tags", tags(p, me), "team", team(s, "1", p.pid), "investors", investors(s, p), "financings", financings(s, p), "feed", p.feed,
				"praise", page(praisers, first, x -> UserApi.row(s, me, x)),
				"comment", m("pageinfo", pageinfo(1, Math.max(1, comments.size()), comments.size()), "result", comments));
	}

	/** a dictionary text as the app shows it: the number ("100-500"), then its unit ("万") */
	static String[] numberAndUnit(String text) {
		int i = 0;
		while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '-'))
			i++;
		return new String[] { text.substring(0, i), text.substring(i) };
	}

	static List<Object> tags(Project p, User me) {
		List<Object> l = new ArrayList<>();
		for (Tag t : p.tags)
			l.add(m("tag_id", t.id, "name", t.name, "count", n(t.uids), "ismine", me != null && t.uids.contains(me.id) ? "1" : "0",
					"uids", String.join(",", t.uids), "project_id", p.pid));
		return l;
	}

	/** the people of a project (ctype 1) or an institution (ctype 2), owner first */
	static List<Object> team(State s, String ctype, String cid) {
		List<Object> l = new ArrayList<>();
		Project p = "1".equals(ctype) ? s.projects.get(cid) : null;
		for (User u : s.users.values())
			if (ctype.equals(u.g("ctype")) && cid.equals(u.g("cid"))) {
				Map<String, Object> e = m("user_id", u.id, "avatar", img(u.g("avatar")), "nickname", u.g("nickname"), "position",
						u.g("position"), "intro", u.g("intro"), "user_share", WEB + "u/" + u.id);
				l.add(p != null && u.id.equals(p.uid) ? 0 : l.size(), e);
			}
		return l;
	}

	/** investors of a project: institutions whose cases name it, investors whose own cases carry its name */
	static List<Object> investors(State s, Project p) {
		List<Object> l = new ArrayList<>();
		for (Company c : s.companies.values())
			for (Map<String, String> e : c.cases)
				if (p.pid.equals(e.get("project_id")))
					l.add(investor(c));
		for (User u : s.users.values())
			for (Map<String, String> e : u.cases)
				if (p.g("name").equals(e.get("name")))
					l.add(m("id", u.id, "investor", "", "type", "1", "typestr", "个人", "logo", img(u.g("avatar")), "name", u.g("nickname"),
							"company", u.g("company"), "position", u.g("position")));
		return l;
	}

	static Map<String, Object> investor(Company c) {
		return m("id", "0", "investor", c.id, "type", "2", "typestr", "机构", "logo", img(c.g("logo")), "name", c.g("name"),
				"company", c.g("name"), "position", "");
	}

	static List<Object> financings(State s, Project p) {
		List<Object> l = new ArrayList<>();
		for (Company c : s.companies.values())
			for (Map<String, String> e : c.cases)
				if (p.pid.equals(e.get("project_id"))) {
					List<Object> who = new ArrayList<>();
					who.add(investor(c));
					l.add(m("id", e.get("id"), "project_id", p.pid, "amount", e.get("amount"), "financingtime", e.get("financingtime"),
							"stage", m("did", e.get("stage"), "dvalue", s.dict.dv("stage", e.get("stage"))), "investor", who));
				}
		return l;
	}

	/** the comment tree under a parent ("0" = top level) */
	static List<Object> comments(State s, String pid, String parent) {
		List<Object> l = new ArrayList<>();
		for (Comment c : s.comments)
			if (c.pid.equals(pid) && c.parent.equals(parent)) {
				User u = s.users.get(c.from);
				l.add(m("id", c.id, "project_id", c.pid, "from_uid", c.from, "to_uid", c.to, "pid", c.parent, "content", c.content,
						"status", "1", "date", UserApi.date(c.time),
						"avatar", img(u.g("avatar")), "nickname", u.g("nickname"), "user_share", WEB + "u/" + u.id,
						"children", comments(s, pid, c.id)));
			}
		return l;
	}

	/** (L) /project/detail and /project/appraise: the project as a web page using the app's jsCall bridge */
	static String html(State s, Project p, boolean appraise) {
		User o = s.users.get(p.uid);
		StringBuilder b = new StringBuilder("<p>" + p.g("summary") + "</p><p>" + p.g("intro") + "</p><p><a href=\"javascript:jsCall.userinfo('")
				.append(p.uid).append("')\">").append(o.g("nickname")).append("</a> · <a href=\"javascript:jsCall.praiselist()\">")
				.append(p.praises.size()).append("人赞过</a></p>");
		if (appraise)
			b.append("<button onclick=\"jsCall.appraised()\">评审</button>");
		for (Comment c : s.comments)
			if (c.pid.equals(p.pid)) {
				String name = s.users.get(c.from).g("nickname");
				b.append("<p><b>").append(name).append("</b>：").append(c.content).append(" <a href=\"javascript:jsCall.comment('")
						.append(c.from).append("','").append(p.pid).append("','").append(c.id).append("','").append(name).append("')\">回复</a></p>");
			}
		return StubServer.html(p.g("name"), b.toString());
	}

	static String bpurl(Project p) {
		return p.g("bp").isEmpty() ? "" : WEB + "bp/" + p.pid;
	}

	static List<String> proimgs(Project p) {
		List<String> l = new ArrayList<>();
		for (String k : UserApi.ids(p.g("images")))
			l.add(img(k));
		return l;
	}

	static String praised(User me, Project p) {
		return me != null && p.praises.contains(me.id) ? "1" : "0";
	}

	static List<Project> owned(State s, String uid) {
		List<Project> l = new ArrayList<>();
		for (Project p : s.projects.values())
			if (uid.equals(p.uid))
				l.add(p);
		return l;
	}

	static List<Project> praised(State s, String uid) {
		List<Project> l = new ArrayList<>();
		for (Project p : s.projects.values())
			if (p.praises.contains(uid))
				l.add(p);
		return l;
	}

	static List<Project> commented(State s, String uid) {
		List<Project> l = new ArrayList<>();
		for (Comment c : s.comments)
			if (c.from.equals(uid) && !l.contains(s.projects.get(c.pid)))
				l.add(s.projects.get(c.pid));
		return l;
	}
}
