package com.prinero.server;

import static com.prinero.server.StubServer.WEB;
import static com.prinero.server.StubServer.fail;
import static com.prinero.server.StubServer.img;
import static com.prinero.server.StubServer.m;
import static com.prinero.server.StubServer.ok;
import static com.prinero.server.StubServer.v;

import com.prinero.server.State.Company;
import com.prinero.server.State.Project;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** /company/* (institutions, the company picker) and /activity/* (banners) of the backend stand-in. */
class CompanyApi {
	static Object handle(State s, String a, Map<String, String> q) {
		switch (a) {
		case "get": {
			List<Object> l = new ArrayList<>();
			for (Company c : s.companies.values())
				if (State.has(c.g("name"), v(q, "keyword")))
					l.add(m("id", c.id, "name", c.g("name"), "logo", img(c.g("logo")), "type", "2"));
			for (Project p : s.projects.values())
				if (State.has(p.g("name"), v(q, "keyword")))
					l.add(m("id", p.pid, "name", p.g("name"), "logo", img(p.g("logo")), "type", "1"));
			return ok(l);
		}
		case "info": {
			Company c = s.companies.get(v(q, "cid"));
			if (c == null)
				return fail("404", "机构不存在");
			List<Object> cases = new ArrayList<>();
			for (Map<String, String> e : c.cases) {
				Map<String, Object> o = new LinkedHashMap<>(e);
				Project p = s.projects.get(String.valueOf(e.get("project_id")));
				o.put("stagestr", s.dict.dv("stage", String.valueOf(e.get("stage"))));
				o.put("logourl", p == null ? "" : img(p.g("logo")));
				cases.add(o);
			}
			return ok(m("id", c.id, "name", c.g("name"), "type", "2", "ctypestr", "机构", "intro", c.g("intro"), "logo", img(c.g("logo")),
					"cover", img(c.g("cover")), "video", c.g("video"), "website", c.g("website"), "weixin", c.g("weixin"),
					"company_share", WEB + "c/" + c.id, "industrystr", s.dict.dv("industry", c.g("industry")),
					"stagestr", s.dict.dv("stage", c.g("stage")), "fundscale", c.g("fundscale"), "min", c.g("min"), "max", c.g("max"),
					"investAmount", c.g("invest"), "foundtime", c.g("foundtime"), "suffix", "",
					"proimgs", new ArrayList<>(), "team", ProjectApi.team(s, "2", c.id), "banners", banners(s, "cid", c.id), "cases", cases));
		}
		default:
			return null;
		}
	}

	static Object activity(State s, String a, Map<String, String> q) {
		if (!a.equals("bannerinfo"))
			return null;
		for (Map<String, String> b : s.banners)
			if (b.get("id").equals(v(q, "id")))
				return ok(m("id", b.get("id"), "title", b.get("title"), "summary", b.get("summary"), "remark", b.get("remark"),
						"status", b.get("status"), "applytype", b.get("applytype"), "logo", img(b.get("cover")), "coverurl", img(b.get("cover")),
						"moreurl", WEB + "b/" + b.get("id"), "shareurl", WEB + "b/" + b.get("id")));
		return fail("404", "活动不存在");
	}

	/** the banners over the people lists (InvestorListBean.MainBanner) */
	static List<Object> banners(State s) {
		List<Object> l = new ArrayList<>();
		for (Map<String, String> b : s.banners)
			l.add(m("id", b.get("id"), "title", b.get("title"), "cover", img(b.get("cover")), "link", WEB + "b/" + b.get("id")));
		return l;
	}

	/** the activities a user (key uid) or an institution (key cid) holds (CenterDetailBean.Banner) */
	static List<Object> banners(State s, String key, String id) {
		List<Object> l = new ArrayList<>();
		for (Map<String, String> b : s.banners)
			if (id.equals(b.get(key)))
				l.add(m("id", b.get("id"), "time", b.get("time"), "title", b.get("title"), "status", b.get("status"),
						"cover", img(b.get("cover")), "coverurl", img(b.get("cover"))));
		return l;
	}
}
