/*
 * Builds every answer from the request alone. The woeid comes from a hash of the city text, and
 * the temperature (5 to 29), sky and three forecast days follow from that woeid and today's date,
 * so one city always gets the same weather.
 */
package standin.server;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The outside web services the weather screen names by URL (Yahoo's place and forecast queries,
 * Nominatim's and AMap's reverse geocoding), answered when the app's HTTP reaches the stand-in as its proxy
 * (JVM http.proxyHost / http.proxyPort): the request then carries the absolute URL. A place's id
 * is worked out from its name and its weather from the id and the date; nothing is looked up.
 */
class OpsWeb {
	private static final String[][] SKY = {{"32", "Sunny"}, {"30", "Partly Cloudy"}, {"26", "Cloudy"}, {"11", "Showers"}};

	/** The answer's bytes, or null for a service the stand-in doesn't know. */
	static byte[] answer(URI uri, String body) throws Exception {
		String q = uri.getQuery() == null ? "" : uri.getQuery(), out;
		if ("nominatim.openstreetmap.org".equals(uri.getHost())) {
			out = new JSONObject().put("display_name", "Region near " + param(q, "lat") + ", " + param(q, "lon")).toString();
		} else if ("restapi.amap.com".equals(uri.getHost()) && uri.getPath().endsWith("/geocode/regeo")) {
			String[] at = param(body, "location").split(","); // lng,lat, posted as a form
			String place = "Region near " + at[1] + ", " + at[0];
			out = new JSONObject().put("status", "1").put("infocode", "10000").put("regeocode", new JSONObject().put("formatted_address", place)
					.put("addressComponent", new JSONObject().put("province", place).put("city", place).put("district", ""))).toString();
		} else if (!"query.yahooapis.com".equals(uri.getHost())) {
			return null;
		} else if (q.contains("geo.places")) {
			String city = q.replaceAll("(?s).*text=\"([^\"]*)\".*", "$1");
			out = "<query><results><place><woeid>" + (Math.abs(city.hashCode() % 9000000) + 1000000) + "</woeid></place></results></query>";
		} else {
			long woeid = Long.parseLong(q.replaceAll("(?s).*woeid=(\\d+).*", "$1"));
			int temp = (int) (woeid % 25) + 5;
			StringBuilder sb = new StringBuilder("<query><results><channel><item>");
			sb.append("<yweather:condition temp=\"").append(temp).append("\" code=\"").append(SKY[(int) (woeid % 4)][0])
					.append("\" text=\"").append(SKY[(int) (woeid % 4)][1]).append("\"/>");
			for (int d = 0; d < 3; d++) {
				String[] sky = SKY[(int) ((woeid + d) % 4)];
				sb.append("<yweather:forecast low=\"").append(temp - 4 + d).append("\" high=\"").append(temp + 4 + d)
						.append("\" date=\"").append(LocalDate.now().plusDays(d).format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)))
						.append("\" code=\"").append(sky[0]).append("\" text=\"").append(sky[1]).append("\"/>");
			}
			out = sb.append("</item></channel></results></query>").toString();
		}
		return out.getBytes(StandardCharsets.UTF_8);
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
		return "";
	}
}
