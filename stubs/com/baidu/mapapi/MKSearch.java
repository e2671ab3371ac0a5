// Stand-in for the map SDK's MKSearch, whose service can't be had here. It answers from a small bus
// network file: network.txt beside this class, or the file that the system property
// bussearch.network names. Each answer is posted to the main looper, as the service answers later.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the network file once into lines and a per-city map of stops keyed by name. A stop shared
 * by several lines is one object, and its address lists every line title. A transit search maps
 * each end to the stop nearest its point, or else looks the stop up by name. It keeps the direct
 * rides and, only when there are none, tries one change between two lines; it then sorts the plans
 * by the policy's cost. Each answer is posted to the listener that was set when the call was made.
 */
public class MKSearch {

	static final int ERROR_RESULT_NOT_FOUND = 100;

	// 一条线路: 城市、名称和依次经过的站
	private static class Line {
		String city;
		String title;
		List<MKPoiInfo> stops = new ArrayList<MKPoiInfo>();
	}

	private final List<Line> lines = new ArrayList<Line>();
	// 城市 -> (站名 -> 站)
	private final Map<String, Map<String, MKPoiInfo>> stops = new LinkedHashMap<String, Map<String, MKPoiInfo>>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int transitPolicy = 4;

	public MKSearch() {
		String file = System.getProperty("bussearch.network");
		try (InputStream in = file != null ? new FileInputStream(file)
				: MKSearch.class.getResourceAsStream("network.txt")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String row : text.split("\n")) {
				// 城市|线路名|站名@纬度E6,经度E6;站名@...
				String[] parts = row.trim().split("\\|");
				if (parts.length == 3 && !row.startsWith("#")) {
					addLine(parts[0], parts[1], parts[2]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("bus network file unreadable", e);
		}
	}

	private void addLine(String city, String title, String stopList) {
		Line line = new Line();
		line.city = city;
		line.title = title;
		if (!stops.containsKey(city)) {
			stops.put(city, new LinkedHashMap<String, MKPoiInfo>());
		}
		Map<String, MKPoiInfo> cityStops = stops.get(city);
		for (String entry : stopList.split(";")) {
			String[] nameAndPoint = entry.split("@");
			String[] point = nameAndPoint[1].split(",");
			MKPoiInfo stop = cityStops.get(nameAndPoint[0]);
			if (stop == null) {
				// 同名的站是同一个站，位置取第一次出现的
				stop = new MKPoiInfo();
				stop.name = nameAndPoint[0];
				stop.pt = new GeoPoint(Integer.parseInt(point[0].trim()), Integer.parseInt(point[1].trim()));
				stop.address = title;
				cityStops.put(stop.name, stop);
			} else {
				stop.address += "、" + title;
			}
			line.stops.add(stop);
		}
		lines.add(line);
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	// 3 时间优先 4 最少换乘 5 最少步行 6 不含地铁
	public int setTransitPolicy(int policy) {
		transitPolicy = policy;
		return 0;
	}

	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		final MKSearchListener to = listener;
		MKPoiInfo from = resolve(city, start);
		MKPoiInfo dest = resolve(city, end);
		MKPlanNode startNode = node(start, from);
		MKPlanNode endNode = node(end, dest);
		final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
		if (from != null && dest != null && from != dest) {
			GeoPoint startPt = startNode.pt;
			GeoPoint endPt = endNode.pt;
			List<Line> cityLines = new ArrayList<Line>();
			for (Line line : lines) {
				if (line.city.equals(city) && !(transitPolicy == 6 && line.title.contains("地铁"))) {
					cityLines.add(line);
				}
			}
			for (Line line : cityLines) {
				if (line.stops.contains(from) && line.stops.contains(dest)) {
					plans.add(new MKTransitRoutePlan(startPt, list(ride(line, from, dest)), endPt));
				}
			}
			// 没有直达线路时，在两条线路共有的站换乘
			if (plans.isEmpty()) {
				for (Line first : cityLines) {
					for (Line second : cityLines) {
						MKTransitRoutePlan plan = transfer(first, second, from, dest, startPt, endPt);
						if (plan != null) {
							plans.add(plan);
						}
					}
				}
			}
			Collections.sort(plans, (a, b) -> Integer.compare(cost(a), cost(b)));
		}
		final MKTransitRouteResult result = new MKTransitRouteResult(startNode, endNode, plans);
		handler.post(new Runnable() {
			public void run() {
				if (plans.isEmpty()) {
					to.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					to.onGetTransitRouteResult(result, 0);
				}
			}
		});
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		final MKSearchListener to = listener;
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		if (stops.containsKey(city)) {
			for (MKPoiInfo stop : stops.get(city).values()) {
				if (stop.name.contains(key)) {
					found.add(stop);
				}
			}
		}
		handler.post(new Runnable() {
			public void run() {
				to.onGetPoiResult(new MKPoiResult(found), 0, 0);
			}
		});
		return 0;
	}

	public int reverseGeocode(GeoPoint pt) {
		final MKSearchListener to = listener;
		final MKAddrInfo info = new MKAddrInfo();
		MKPlanNode node = new MKPlanNode();
		node.pt = pt;
		int best = Integer.MAX_VALUE;
		for (String city : stops.keySet()) {
			// The city is the one whose nearest stop lies closest to the point, rather than an
			// address from the map service; with no cities in the file, the city stays null.
			int distance = distance(pt, resolve(city, node).pt);
			if (distance < best) {
				best = distance;
				info.addressComponents.city = city;
			}
		}
		handler.post(new Runnable() {
			public void run() {
				to.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	// 按点找最近的站，否则按站名
	private MKPoiInfo resolve(String city, MKPlanNode node) {
		Map<String, MKPoiInfo> cityStops = stops.get(city);
		if (cityStops == null) {
			return null;
		}
		if (node.pt == null) {
			return cityStops.get(node.name);
		}
		MKPoiInfo nearest = null;
		for (MKPoiInfo stop : cityStops.values()) {
			if (nearest == null || distance(node.pt, stop.pt) < distance(node.pt, nearest.pt)) {
				nearest = stop;
			}
		}
		return nearest;
	}

	private static MKPlanNode node(MKPlanNode given, MKPoiInfo stop) {
		MKPlanNode node = new MKPlanNode();
		node.name = given.name != null || stop == null ? given.name : stop.name;
		node.pt = given.pt != null || stop == null ? given.pt : stop.pt;
		return node;
	}

	// 在一条线路上从一站坐到另一站，两个方向都可以
	private static MKLine ride(Line line, MKPoiInfo on, MKPoiInfo off) {
		int from = line.stops.indexOf(on);
		int to = line.stops.indexOf(off);
		List<MKPoiInfo> passed = new ArrayList<MKPoiInfo>();
		for (int i = from; i != to; i += from < to ? 1 : -1) {
			passed.add(line.stops.get(i));
		}
		passed.add(off);
		return new MKLine(line.title, passed);
	}

	// 两条线路的换乘方案，取乘车距离最短的换乘站；两线不相交时为null
	private static MKTransitRoutePlan transfer(Line first, Line second, MKPoiInfo from, MKPoiInfo dest,
			GeoPoint startPt, GeoPoint endPt) {
		if (first == second || !first.stops.contains(from) || !second.stops.contains(dest)) {
			return null;
		}
		List<MKLine> best = null;
		for (MKPoiInfo change : first.stops) {
			if (change != from && change != dest && second.stops.contains(change)) {
				List<MKLine> rides = list(ride(first, from, change), ride(second, change, dest));
				if (best == null || rideDistance(rides) < rideDistance(best)) {
					best = rides;
				}
			}
		}
		return best == null ? null : new MKTransitRoutePlan(startPt, best, endPt);
	}

	private static List<MKLine> list(MKLine... rides) {
		List<MKLine> list = new ArrayList<MKLine>();
		Collections.addAll(list, rides);
		return list;
	}

	private static int rideDistance(List<MKLine> rides) {
		int distance = 0;
		for (MKLine line : rides) {
			distance += line.getDistance();
		}
		return distance;
	}

	// 按换乘策略排序所用的代价
	private int cost(MKTransitRoutePlan plan) {
		switch (transitPolicy) {
		case 3:
			return rideDistance(plan.lines);
		case 4:
			return plan.lines.size();
		case 5:
			int walk = 0;
			for (MKRoute route : plan.routes) {
				walk += route.getDistance();
			}
			return walk;
		default:
			return 0;
		}
	}

	// 平面近似的两点距离(米)，每微度约0.111米
	static int distance(GeoPoint a, GeoPoint b) {
		double dy = (a.getLatitudeE6() - b.getLatitudeE6()) * 0.111195;
		double dx = (a.getLongitudeE6() - b.getLongitudeE6()) * 0.111195
				* Math.cos(Math.toRadians((a.getLatitudeE6() + b.getLatitudeE6()) / 2E6));
		return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
	}
}
