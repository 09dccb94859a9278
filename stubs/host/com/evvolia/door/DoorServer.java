// Stand-in for the door, the game's own server (not part of this project): SOAP 1.1 over HTTP on loopback. Its
// content (notice, variables, gifts, ads, charge offers) comes from stubs/data/door.txt and each ad or offer has
// an image it serves; rankings come from the registrations it gets; ad clicks, item logs and charge receive logs
// are kept in mLogs. Run it alone with: java com.evvolia.door.DoorServer PORT
package com.evvolia.door;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoorServer {
	private static final Pattern PARAM = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	public final List<String> mLogs = Collections.synchronizedList(new ArrayList<String>());
	private final List<String[]> mContent = new ArrayList<>();
	private final List<String[]> mRanks = new ArrayList<>();
	private final Set<String> mReceived = new HashSet<>();
	private final HttpServer mServer;

	public DoorServer(int port) throws IOException {
		InputStream data = DoorServer.class.getClassLoader().getResourceAsStream("door.txt");
		for (String line : new Scanner(data, "UTF-8").useDelimiter("\\A").next().split("\n")) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				(line.startsWith("rank\t") ? mRanks : mContent).add(line.split("\t"));
			}
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/door", this::soap);
		mServer.createContext("/image/", this::image);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new DoorServer(Integer.parseInt(args[0])).url());
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port() + "/door";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void image(HttpExchange ex) throws IOException {
		send(ex, "image/png", DoorServer.class.getClassLoader().getResourceAsStream("door.png").readAllBytes());
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String el(String name, Object value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	private synchronized void soap(HttpExchange ex) throws IOException {
		String action = ex.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
		String method = action.substring(action.lastIndexOf('/') + 1);
		Map<String, String> p = new HashMap<>();
		Matcher m = PARAM.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		while (m.find()) {
			p.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
					.replace("&#39;", "'").replace("&amp;", "&"));
		}
		String user = p.get("USERINFO");
		String platform = user.split("#", -1)[1];
		String base = url().replace("/door", "/image/");
		StringBuilder r = new StringBuilder(el("RET", 0));
		switch (method) {
		case "EvvoliaDoorInfo":
			if (Boolean.parseBoolean(p.get("NOTIFY"))) {
				r.append(el("NOTIFYID", first("notice")[1])).append(el("NOTIFY", first("notice")[2]));
			}
			r.append(vars(p.get("VARLIST")));
			for (String[] g : all("gift")) {
				if (Boolean.parseBoolean(p.get("GIFT")) && !mReceived.contains(user + "#" + g[1])) {
					r.append(gift(g));
					break;
				}
			}
			for (String[] a : all("ads")) {
				if (Boolean.parseBoolean(p.get("ADS")) && a[2].equals("1") && a[3].equals(platform)
						&& Integer.parseInt(a[4]) <= Integer.parseInt(p.get("AGELIMIT"))) {
					r.append("<ADS>").append(ads(a, base)).append("</ADS>");
					break;
				}
			}
			break;
		case "EvvoliaVarGet":
			r.append(vars(p.get("VARNAMELIST")));
			break;
		case "EvvoliaNotifyGet":
			r.append(el("RETSTRING", first("notice")[2]));
			break;
		case "EvvoliaGiftGet": {
			List<String> gifts = new ArrayList<>();
			for (String[] g : all("gift")) {
				if (!mReceived.contains(user + "#" + g[1])) {
					gifts.add(gift(g));
				}
			}
			r.append(el("COUNT", gifts.size())).append(String.join("", gifts));
			break;
		}
		case "EvvoliaGiftReceived":
			mReceived.add(user + "#" + p.get("GIFTID"));
			break;
		case "EvvoliaAdsGet": {
			List<String> ads = new ArrayList<>();
			for (String[] a : all("ads")) {
				if (a[2].equals("1") && a[3].equals(p.get("PLATFORM"))) {
					ads.add("<ADSLIST>" + ads(a, base) + "</ADSLIST>");
				}
			}
			r.append(el("COUNT", ads.size())).append(String.join("", ads));
			break;
		}
		case "EvvoliaChargeList": {
			List<String[]> offers = all("charge");
			r.append(el("COUNT", offers.size()));
			for (String[] c : offers) {
				r.append("<CHARGELIST>").append(el("ID", c[1])).append(el("ENABLE", c[2])).append(el("PLATFORM", c[3]))
						.append(el("AGELIMIT", c[4])).append(el("ADSKIND", c[5])).append(el("POINT", c[6]))
						.append(el("TITLE", c[7])).append(el("COMMAND", c[8])).append(el("INFO", c[9]))
						.append(el("PACKAGE", c[10])).append(el("IMAGEFILE", base + "charge_" + c[1] + ".png"))
						.append("</CHARGELIST>");
			}
			break;
		}
		case "EvvoliaAdsClickLog":
		case "EvvoliaItemLog":
		case "EvvoliaChargeReceiveLog":
			mLogs.add(method + " " + (p.containsKey("ADSID") ? p.get("ADSID")
					: p.containsKey("CHARGEID") ? p.get("CHARGEID") : p.get("ITEMLIST")));
			break;
		case "EvvoliaRankRegister":
		case "EvvoliaRankRegisterOneDay":
			mRanks.add(new String[] { "rank", p.get("GAMEORDER"), user, p.get("SCORE1"), p.get("SCORE2"),
					LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME), p.get("DATA1"), p.get("DATA2"), p.get("STRDATA") });
			r.append(ranks(p, user, method.endsWith("OneDay"), 0));
			break;
		case "EvvoliaRankNext":
		case "EvvoliaRankNextOneDay":
			r.append(ranks(p, user, method.endsWith("OneDay"), Long.parseLong(p.get("RANKSTART"))));
			break;
		default:
			r = new StringBuilder(el("RET", -1)).append(el("RETSTRING", "unknown method " + method));
		}
		send(ex, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + "Response xmlns=\""
				+ WSEvvoliaDoor.NAMESPACE + "\"><" + method + "Result>" + r + "</" + method + "Result></" + method
				+ "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private List<String[]> all(String kind) {
		List<String[]> found = new ArrayList<>();
		for (String[] record : mContent) {
			if (record[0].equals(kind)) {
				found.add(record);
			}
		}
		return found;
	}

	private String[] first(String kind) {
		return all(kind).get(0);
	}

	private String vars(String names) {
		StringBuilder r = new StringBuilder("<VARLIST>");
		for (String[] v : all("var")) {
			if (names != null && ("," + names + ",").contains("," + v[1] + ",")) {
				r.append(el(v[1], v[2]));
			}
		}
		return r.append("</VARLIST>").toString();
	}

	private static String gift(String[] g) {
		return "<GIFT>" + el("GIFTID", g[1]) + el("GIFT", g[2]) + el("DATEREG", g[3]) + el("COMMENT", g[4]) + "</GIFT>";
	}

	private static String ads(String[] a, String base) {
		return el("ID", a[1]) + el("ENABLE", a[2]) + el("PLATFORM", a[3]) + el("AGELIMIT", a[4]) + el("ADSKIND", a[5])
				+ el("COMMAND", a[6]) + el("INFO", a[7]) + el("IMAGEFILE", base + "ads_" + a[1] + ".png")
				+ el("WIDTH", 480) + el("HEIGHT", 80);
	}

	// Each user's best registration (SCORE1, then SCORE2) of this game, today's only for a one-day list, best
	// first; the page after RANKSTART, with this user's rank and the total.
	private String ranks(Map<String, String> p, String user, boolean oneDay, long start) {
		Map<String, String[]> best = new HashMap<>();
		for (String[] e : mRanks) {
			if (e[1].equals(p.get("GAMEORDER")) && (!oneDay || LocalDateTime.parse(e[5]).toLocalDate().equals(LocalDate.now()))) {
				String[] b = best.get(e[2]);
				if (b == null || compare(e, b) > 0) {
					best.put(e[2], e);
				}
			}
		}
		List<String[]> order = new ArrayList<>(best.values());
		order.sort((a, b) -> compare(b, a));
		StringBuilder list = new StringBuilder();
		int count = 0;
		long myRank = 0;
		for (int i = 0; i < order.size(); i++) {
			String[] e = order.get(i);
			if (e[2].equals(user)) {
				myRank = i + 1;
			}
			if (i + 1 > start && count < Integer.parseInt(p.get("RANKMAX"))) {
				count++;
				list.append("<RANKLIST>").append(el("RANKORDER", i + 1)).append(el("PHONENUMBER", e[2].split("#", -1)[2]))
						.append(el("SCORE1", e[3])).append(el("SCORE2", e[4])).append(el("DATA1", e.length > 6 ? e[6] : 0))
						.append(el("DATA2", e.length > 6 ? e[7] : 0)).append(el("STRDATA", e.length > 6 ? e[8] : ""))
						.append(el("REGDATE", e[5])).append("</RANKLIST>");
			}
		}
		return el("COUNT", count) + el("MYRANK", myRank) + el("TOTAL", order.size()) + list;
	}

	private static int compare(String[] a, String[] b) {
		int c = Long.compare(Long.parseLong(a[3]), Long.parseLong(b[3]));
		return c != 0 ? c : Long.compare(Long.parseLong(a[4]), Long.parseLong(b[4]));
	}
}
