/*
 * Stand-in for the three web services the weather app talks to, none of which can be reached here:
 * the weather API (geoposition lookup, 72-hour and 15-day forecasts, current conditions), the stock
 * pictures host (a JSON list of background pictures per weather kind, and the pictures themselves)
 * and the place autocomplete (city suggestions for typed text). The app is pointed at
 * http://127.0.0.1:<port> for all three, with paths and query strings unchanged. Every answer is
 * computed from the request: the nearest city of standin/cities.csv, the clock, and a small
 * deterministic weather model (latitude, season, hour of day, the sun's position, and a hash of city
 * and time for variety), so a given city and hour always get the same figures. The pictures are plain
 * one-colour placeholders shipped under standin/pictures/. Tests call start(port); from a shell run
 * main with an optional port (default 18765).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StandInServer {

    private static final int DEFAULT_PORT = 18765;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx", Locale.US);
    private static final DateTimeFormatter ZONE_ABBREVIATION = DateTimeFormatter.ofPattern("zzz", Locale.US);
    private static final long NEW_MOON = Instant.parse("2000-01-06T18:14:00Z").getEpochSecond();
    private static final double LUNATION = 29.530588853;
    private static final List<String> KINDS =
            List.of("clear-day", "partly-cloudy-day", "cloudy", "thunderstorm", "fog", "rain", "hail");
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    private static final String[] DAY_SKY =
            {"Sunny", "Mostly sunny", "Partly sunny", "Clouds and sun", "Mostly cloudy", "Cloudy", "Overcast"};
    private static final int[] DAY_ICON = {1, 2, 3, 4, 6, 7, 8};
    private static final String[] NIGHT_SKY =
            {"Clear", "Fair", "Partly cloudy", "Partly cloudy", "Mostly cloudy", "Cloudy", "Overcast"};
    private static final int[] NIGHT_ICON = {33, 34, 35, 36, 38, 38, 38};

    private static final Pattern LAT_LON = Pattern.compile("\\s*([-+]?[\\d.]+)\\s*,\\s*([-+]?[\\d.]+)\\s*");
    private static final Pattern HOURLY = Pattern.compile("/forecasts/v1/hourly/72hour/([^/]+)\\.json");
    private static final Pattern DAILY = Pattern.compile("/forecasts/v1/daily/15day/([^/]+)\\.json");
    private static final Pattern CURRENT = Pattern.compile("/currentconditions/v1/([^/]+)\\.json");
    private static final Pattern STOCK_LIST = Pattern.compile("/afternoon/([a-z-]+)/stock\\.json");
    private static final Pattern PICTURE = Pattern.compile("/afternoon/([a-z-]+)/([a-z_]+\\.png)");

    private static HttpServer server;
    private static List<City> cities;

    private StandInServer() {}

    private record City(String key, String name, String country, double lat, double lon, ZoneId zone) {}

    /** The model's state at one instant; text and icon come from condition(daylight). */
    private record Weather(double tempC, double feelC, int humidity, double cloud, int precipProb, double rainIn,
                           double windMph, int windDeg, double visibilityKm, double pressureMb, int uv,
                           boolean day, boolean storm, boolean hail, boolean hazy) {

        Condition condition(boolean daylight) {
            if (precipProb >= 60) {
                if (tempC <= 0 && rainIn < 0.05) return new Condition("Flurries", daylight ? 19 : 43);
                if (tempC <= 0) return new Condition("Snow", daylight ? 22 : 44);
                if (tempC < 2) return new Condition("Rain and snow", daylight ? 29 : 44);
                if (hail) return new Condition("Hailstorm", daylight ? 25 : 42);
                if (storm) return new Condition("Thunderstorm", daylight ? 15 : 42);
                if (rainIn < 0.05) return new Condition("Light rain", daylight ? 12 : 39);
                return new Condition(rainIn < 0.2 ? "Rain" : "Heavy rain", daylight ? 18 : 40);
            }
            if (hazy) return daylight ? new Condition("Hazy sunshine", 5) : new Condition("Hazy moonlight", 37);
            double[] steps = {0.1, 0.25, 0.4, 0.55, 0.7, 0.85};
            int step = 0;
            while (step < steps.length && cloud >= steps[step]) step++;
            return daylight ? new Condition(DAY_SKY[step], DAY_ICON[step])
                    : new Condition(NIGHT_SKY[step], NIGHT_ICON[step]);
        }
    }

    private record Condition(String text, int icon) {}

    private record Reply(int code, String type, byte[] body) {}

    // ---------------------------------------------------------------- lifecycle

    /** Starts the server once per JVM; a port that is already bound counts as already running. */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        cities = loadCities();
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            created.createContext("/", StandInServer::handle);
            created.setExecutor(Executors.newCachedThreadPool(task -> daemon(task, "standin-http")));
            // The dispatcher thread takes its daemon flag from the thread that starts the server,
            // so starting from a daemon thread leaves the JVM free to exit when the tests end.
            Thread starter = daemon(created::start, "standin-start");
            starter.start();
            starter.join();
            server = created;
        } catch (BindException alreadyRunning) {
            return port;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
        return port;
    }

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + (server == null ? " (already running)" : ""));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data files

    private static List<City> loadCities() {
        byte[] csv = readData("cities.csv");
        if (csv == null) throw new IllegalStateException("standin/cities.csv is neither on the class path nor in stubs/server/data");
        List<City> list = new ArrayList<>();
        for (String line : new String(csv, StandardCharsets.UTF_8).split("\r?\n")) {
            String[] f = line.trim().split("\\s*,\\s*");
            if (f.length < 5 || line.startsWith("#") || f[0].equalsIgnoreCase("name")) continue;
            list.add(new City(String.valueOf(list.size()), f[0], f[1], Double.parseDouble(f[2]),
                    Double.parseDouble(f[3]), ZoneId.of(f[4])));
        }
        if (list.isEmpty()) throw new IllegalStateException("standin/cities.csv holds no cities");
        return List.copyOf(list);
    }

    /** Reads standin/<name> from the class path, else stubs/server/data/<name>; null when neither exists. */
    private static byte[] readData(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in != null) return in.readAllBytes();
            Path file = Path.of("stubs/server/data", name);
            return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange) {
        try {
            Reply reply = "GET".equals(exchange.getRequestMethod())
                    ? route(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery())
                    : error(405, "Only GET is served");
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /**
     * Only the path and the q and input parameters are ever read, so an API key, language or other
     * parameter changes nothing. The real weather and place services turn away requests that lack
     * a valid key.
     */
    private static Reply route(String path, String rawQuery) {
        Matcher m;
        if (path.equals("/locations/v1/cities/geoposition/search.json")) return geoposition(param(rawQuery, "q"));
        if ((m = HOURLY.matcher(path)).matches()) return forCity(m.group(1), c -> hourly(c, Instant.now()));
        if ((m = DAILY.matcher(path)).matches()) return forCity(m.group(1), c -> daily(c, Instant.now()));
        if ((m = CURRENT.matcher(path)).matches()) return forCity(m.group(1), c -> current(c, Instant.now()));
        if ((m = STOCK_LIST.matcher(path)).matches()) return stockList(m.group(1));
        if ((m = PICTURE.matcher(path)).matches()) return picture(m.group(1), m.group(2));
        if (path.equals("/maps/api/place/autocomplete/json")) return autocomplete(rawQuery);
        return error(404, "No such resource: " + path);
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, String message) {
        Reply body = json(obj("Code", code == 404 ? "ResourceNotFound" : code == 405 ? "MethodNotAllowed" : "BadRequest",
                "Message", message));
        return new Reply(code, body.type(), body.body());
    }

    private static Reply forCity(String key, Function<City, Object> answer) {
        return cities.stream().filter(c -> c.key().equals(key)).findFirst().map(c -> json(answer.apply(c)))
                .orElseGet(() -> error(404, "Unknown location key " + key));
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return decode(pair.substring(eq + 1));
        }
        return null;
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return raw;
        }
    }

    // ---------------------------------------------------------------- weather API

    private static Reply geoposition(String q) {
        Matcher m = LAT_LON.matcher(q == null ? "" : q);
        if (!m.matches()) return error(400, "q must be LATITUDE,LONGITUDE");
        double lat = Double.parseDouble(m.group(1)), lon = Double.parseDouble(m.group(2));
        City best = cities.stream().min(Comparator.comparingDouble(c -> distance(lat, lon, c.lat(), c.lon()))).orElseThrow();
        ZonedDateTime now = ZonedDateTime.now(best.zone());
        return json(obj("Version", 1, "Key", best.key(), "Type", "City", "LocalizedName", best.name(),
                "EnglishName", best.name(), "Country", obj("LocalizedName", best.country(), "EnglishName", best.country()),
                "TimeZone", obj("Code", ZONE_ABBREVIATION.format(now), "Name", best.zone().getId(),
                        "GmtOffset", now.getOffset().getTotalSeconds() / 3600.0,
                        "IsDaylightSaving", best.zone().getRules().isDaylightSavings(now.toInstant())),
                "GeoPosition", obj("Latitude", best.lat(), "Longitude", best.lon())));
    }

    private static List<Object> hourly(City c, Instant now) {
        List<Object> hours = new ArrayList<>();
        Instant first = now.atZone(c.zone()).truncatedTo(ChronoUnit.HOURS).plusHours(1).toInstant();
        for (int i = 0; i < 72; i++) {
            Instant t = first.plus(i, ChronoUnit.HOURS);
            Weather w = weather(c, t);
            Condition cond = w.condition(w.day());
            hours.add(obj("DateTime", STAMP.format(t.atZone(c.zone())), "EpochDateTime", t.getEpochSecond(),
                    "WeatherIcon", cond.icon(), "IconPhrase", cond.text(), "HasPrecipitation", w.rainIn() > 0,
                    "IsDaylight", w.day(),
                    "Temperature", obj("Value", fahrenheit(w.tempC()), "Unit", "F", "UnitType", 18),
                    "RealFeelTemperature", obj("Value", fahrenheit(w.feelC()), "Unit", "F", "UnitType", 18),
                    "Wind", obj("Speed", obj("Value", round(w.windMph(), 1), "Unit", "mi/h", "UnitType", 9),
                            "Direction", direction(w.windDeg())),
                    "RelativeHumidity", w.humidity(), "CloudCover", (int) Math.round(w.cloud() * 100),
                    "PrecipitationProbability", w.precipProb(),
                    "Rain", obj("Value", w.tempC() >= 2 ? w.rainIn() : 0.0, "Unit", "in", "UnitType", 1),
                    "UVIndex", w.uv(), "UVIndexText", uvText(w.uv())));
        }
        return hours;
    }

    private static Map<String, Object> daily(City c, Instant now) {
        LocalDate today = now.atZone(c.zone()).toLocalDate();
        List<Object> days = new ArrayList<>();
        String headline = null;
        for (int i = 0; i < 15; i++) {
            LocalDate d = today.plusDays(i);
            ZonedDateTime midnight = d.atStartOfDay(c.zone());
            ZonedDateTime morning = d.atTime(7, 0).atZone(c.zone());
            int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
            for (Instant t = midnight.toInstant(); t.atZone(c.zone()).toLocalDate().equals(d); t = t.plusSeconds(3600)) {
                int f = fahrenheit(weather(c, t).tempC());
                min = Math.min(min, f);
                max = Math.max(max, f);
            }
            Weather dayPart = wettest(c, midnight.plusHours(7), 12, 6);
            Weather nightPart = wettest(c, midnight.plusHours(19), 12, 6);
            Condition dayCond = dayPart.condition(true), nightCond = nightPart.condition(false);
            if (headline == null && i < 7 && Math.max(dayPart.precipProb(), nightPart.precipProb()) >= 60) {
                Condition wet = dayPart.precipProb() >= 60 ? dayCond : nightCond;
                headline = wet.text() + " expected " + (i == 0 ? "today" : i == 1 ? "tomorrow"
                        : d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
            }
            double[] sun = sun(c, d);
            long rise = epochOf(sun[0] - sun[2] / 360), set = epochOf(sun[0] + sun[2] / 360);
            double age = moonAge(morning.toEpochSecond());
            // Moonrise here does not follow the moon's orbit as a real forecast does. It is
            // sunrise plus 50 minutes per day of moon age, wrapped into the same local day. For
            // example, age 10 gives 500 minutes after sunrise.
            long moonRise = midnight.toEpochSecond()
                    + Math.floorMod(rise - midnight.toEpochSecond() + Math.round(age * 50 * 60), 86400L);
            double noonSun = Math.cos(Math.toRadians(c.lat()) - sun[1]);
            int uvMax = (int) Math.round(12 * Math.pow(Math.max(0, noonSun), 2.5) * (1 - 0.6 * dayPart.cloud()));
            days.add(obj("Date", STAMP.format(morning), "EpochDate", morning.toEpochSecond(),
                    "Sun", obj("Rise", stamp(rise, c), "EpochRise", rise, "Set", stamp(set, c), "EpochSet", set),
                    "Moon", obj("Rise", stamp(moonRise, c), "EpochRise", moonRise, "Phase", moonPhase(age),
                            "Age", (int) age),
                    "Temperature", obj("Minimum", obj("Value", min, "Unit", "F", "UnitType", 18),
                            "Maximum", obj("Value", max, "Unit", "F", "UnitType", 18)),
                    "AirAndPollen", airAndPollen(c, d, dayPart, uvMax),
                    "Day", dayNight(dayCond, dayPart, (max - 32) / 1.8),
                    "Night", dayNight(nightCond, nightPart, (min - 32) / 1.8)));
        }
        if (headline == null) {
            headline = "Mostly dry through " + today.plusDays(6).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        }
        return obj("Headline", obj("Text", headline, "Category", "forecast"), "DailyForecasts", days);
    }

    /** The wettest of `hours` hours from `from`; when none reaches 60 %, the hour `typical` hours in. */
    private static Weather wettest(City c, ZonedDateTime from, int hours, int typical) {
        Weather best = weather(c, from.plusHours(typical).toInstant());
        for (int h = 0; h < hours; h++) {
            Weather w = weather(c, from.plusHours(h).toInstant());
            if (w.precipProb() >= 60 && w.precipProb() > best.precipProb()) best = w;
        }
        return best;
    }

    private static Map<String, Object> dayNight(Condition cond, Weather w, double tempC) {
        String feel = tempC < 0 ? "very cold" : tempC < 8 ? "cold" : tempC < 15 ? "cool"
                : tempC < 22 ? "mild" : tempC < 28 ? "warm" : "hot";
        String wind = w.windMph() < 8 ? "a light breeze" : w.windMph() < 18 ? "a moderate breeze" : "a strong wind";
        int rain = w.tempC() >= 2 ? w.precipProb() : w.precipProb() / 3;
        return obj("Icon", cond.icon(), "IconPhrase", cond.text(), "ShortPhrase", cond.text(),
                "LongPhrase", cond.text() + "; " + feel + " with " + wind + ".",
                "PrecipitationProbability", w.precipProb(), "RainProbability", rain);
    }

    private static List<Object> airAndPollen(City c, LocalDate d, Weather w, int uvMax) {
        int seasonDay = c.lat() >= 0 ? d.getDayOfYear() : (d.getDayOfYear() + 182) % 365;
        double damp = (1 - 0.5 * w.precipProb() / 100.0) * (Math.abs(c.lat()) < 23 ? 0.6 : 1);
        double mold = clamp((w.humidity() - 40) / 50.0, 0, 1) * clamp((w.tempC() - 5) / 20, 0, 1);
        double air = clamp(0.15 + 0.6 * rnd(c, 8, d.toEpochDay()) - w.windMph() / 60, 0, 1);
        return List.of(level("AirQuality", air, 150, "Ozone"),
                level("Grass", season(seasonDay, 165, 35) * damp, 200, "Pollen"),
                level("Mold", mold, 12000, "Mold"),
                level("Ragweed", season(seasonDay, 245, 25) * damp, 200, "Pollen"),
                level("Tree", season(seasonDay, 110, 35) * damp, 1500, "Pollen"),
                level("UVIndex", uvMax / 9.0, 9, "UV"));
    }

    private static Map<String, Object> level(String name, double fraction, int scale, String type) {
        int category = fraction < 1 / 3.0 ? 1 : fraction < 2 / 3.0 ? 2 : 3;
        return obj("Name", name, "Value", (int) Math.round(fraction * scale),
                "Category", new String[]{"Low", "Moderate", "High"}[category - 1], "CategoryValue", category,
                "Type", type);
    }

    private static List<Object> current(City c, Instant now) {
        Instant t = now.truncatedTo(ChronoUnit.MINUTES);
        Weather w = weather(c, t);
        Condition cond = w.condition(w.day());
        double dewC = dewPoint(w.tempC(), w.humidity());
        return List.of(obj("LocalObservationDateTime", STAMP.format(t.atZone(c.zone())), "EpochTime", t.getEpochSecond(),
                "WeatherText", cond.text(), "WeatherIcon", cond.icon(), "HasPrecipitation", w.rainIn() > 0,
                "IsDayTime", w.day(),
                "Temperature", measure(round(w.tempC(), 1), "C", 17, fahrenheit(w.tempC()), "F", 18),
                "RealFeelTemperature", measure(round(w.feelC(), 1), "C", 17, fahrenheit(w.feelC()), "F", 18),
                "DewPoint", measure(round(dewC, 1), "C", 17, fahrenheit(dewC), "F", 18),
                "RelativeHumidity", w.humidity(),
                "Wind", obj("Direction", direction(w.windDeg()),
                        "Speed", measure(round(w.windMph() * 1.609344, 1), "km/h", 7, round(w.windMph(), 1), "mi/h", 9)),
                "UVIndex", w.uv(), "UVIndexText", uvText(w.uv()),
                "Visibility", measure(round(w.visibilityKm(), 1), "km", 6, round(w.visibilityKm() / 1.609344, 1), "mi", 2),
                "CloudCover", (int) Math.round(w.cloud() * 100),
                "Pressure", measure(round(w.pressureMb(), 1), "mb", 14, round(w.pressureMb() * 0.02953, 2), "inHg", 12)));
    }

    private static Map<String, Object> measure(Number metric, String metricUnit, int metricType,
                                               Number imperial, String imperialUnit, int imperialType) {
        return obj("Metric", obj("Value", metric, "Unit", metricUnit, "UnitType", metricType),
                "Imperial", obj("Value", imperial, "Unit", imperialUnit, "UnitType", imperialType));
    }

    private static Map<String, Object> direction(int degrees) {
        // Directions use eight compass points, whereas the real weather service also names points
        // such as SSW. For example, 200° gives round(4.44) = 4, which is S, and 350° gives
        // round(7.78) = 8, which wraps to 0, N.
        String name = COMPASS[(int) Math.round(degrees / 45.0) % 8];
        return obj("Degrees", degrees, "Localized", name, "English", name);
    }

    private static String uvText(int uv) {
        return uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme";
    }

    // ---------------------------------------------------------------- pictures and places

    private static Reply stockList(String kind) {
        if (!KINDS.contains(kind)) return error(404, "Unknown picture kind " + kind);
        String base = "/afternoon/" + kind + "/";
        if (List.of("stock.png", "stock_small.png", "stock_thumb.png").stream()
                .anyMatch(file -> readData("pictures/" + kind + "/" + file) == null)) {
            return error(404, "No pictures shipped for " + kind);
        }
        return json(List.of(obj("stock", base + "stock.png", "stock_small", base + "stock_small.png",
                "stock_thumb", base + "stock_thumb.png", "author_name", "Stand-in", "author_url", "http://127.0.0.1/")));
    }

    private static Reply picture(String kind, String file) {
        byte[] png = KINDS.contains(kind) ? readData("pictures/" + kind + "/" + file) : null;
        return png == null ? error(404, "No picture " + kind + "/" + file) : new Reply(200, "image/png", png);
    }

    /**
     * The app appends the typed text, URL-encoded, after "input=", so everything after it is the
     * text.
     */
    private static Reply autocomplete(String rawQuery) {
        int at = rawQuery == null ? -1 : rawQuery.indexOf("input=");
        if (at < 0) return error(400, "input is missing");
        String typed = decode(rawQuery.substring(at + "input=".length())).stripLeading().toLowerCase(Locale.ROOT);
        // Suggestions match only the start of a listed city's name, ignoring case and leading
        // spaces. Each one carries just a description and a place_id equal to the city's key in
        // the list, fewer fields than real autocomplete predictions.
        List<Object> predictions = cities.stream()
                .filter(c -> !typed.isEmpty() && c.name().toLowerCase(Locale.ROOT).startsWith(typed))
                .map(c -> obj("description", c.name() + ", " + c.country(), "place_id", c.key())).collect(Collectors.toList());
        return json(obj("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    // ---------------------------------------------------------------- weather model

    private static Weather weather(City c, Instant t) {
        ZonedDateTime local = t.atZone(c.zone());
        double hour = local.getHour() + local.getMinute() / 60.0;
        double hours = t.getEpochSecond() / 3600.0;
        double absLat = Math.abs(c.lat());
        double summer = Math.cos(2 * Math.PI * (local.getDayOfYear() - 200) / 365.25) * (c.lat() < 0 ? -1 : 1);
        double tropic = clamp(1 - absLat / 30, 0, 1);
        double afternoon = Math.cos(2 * Math.PI * (hour - 15) / 24);
        double skyNoise = noise(c, 1, hours, 6), wetNoise = noise(c, 2, hours, 6);
        double stormNoise = noise(c, 6, hours, 6);

        double cloud = clamp(0.8 * skyNoise + 0.3 * wetNoise - 0.1 - 0.1 * summer * absLat / 60, 0, 1);
        int precipProb = (int) Math.round(100 * clamp(1.8 * (wetNoise - 0.5) + 0.6 * (cloud - 0.4) + 0.1 * tropic, 0, 1));
        boolean wet = precipProb >= 60;
        double rain = wet ? round(0.01 + 0.5 * Math.pow((precipProb - 60) / 40.0, 2) * (0.3 + stormNoise), 2) : 0;
        double tempC = 28 - 0.0065 * c.lat() * c.lat() + (0.5 + 0.16 * absLat) * summer
                + 3 * (2 * noise(c, 3, hours, 48) - 1) + (1.5 + 3 * (1 - cloud)) * afternoon - (wet ? 2 : 0);
        boolean storm = wet && tempC >= 16 && stormNoise > 0.55;
        boolean hail = storm && tempC < 28 && stormNoise > 0.8;
        boolean hazy = !wet && cloud < 0.35 && stormNoise > 0.78;
        int humidity = (int) Math.round(clamp(35 + 40 * wetNoise + 15 * cloud + 15 * tropic - 8 * afternoon, 10, 100));
        if (wet) humidity = Math.max(humidity, 85);
        double windMph = Math.max(0.5, 2 + 16 * Math.pow(noise(c, 4, hours, 8), 1.5) + 2 * afternoon + (storm ? 10 : 0));
        int windDeg = (int) Math.round(noise(c, 5, hours, 24) * 540) % 360;
        double pressure = clamp(1016 + 24 * (noise(c, 7, hours, 12) - 0.5) - 15 * precipProb / 100.0, 990, 1035);
        double visibility = wet ? (storm ? 3 : 16.1 / (1 + 30 * rain)) : hazy ? 5 + 3 * skyNoise : humidity >= 95 ? 8 : 16.1;
        boolean day = isDay(c, t);
        int uv = day ? (int) Math.round(12 * Math.pow(Math.max(0, sinElevation(c, t)), 2.5) * (1 - 0.6 * cloud)) : 0;
        double feel = feelsLike(tempC, humidity, windMph * 1.609344) + (day ? 2 * (1 - cloud) : 0);
        return new Weather(tempC, feel, humidity, cloud, precipProb, rain, windMph, windDeg, visibility, pressure, uv,
                day, storm, hail, hazy);
    }

    private static double feelsLike(double tempC, int humidity, double windKmh) {
        if (tempC >= 26) return tempC + (humidity - 40) * 0.08 * (tempC - 20) / 6;
        if (tempC <= 10 && windKmh > 4.8) {
            double v = Math.pow(windKmh, 0.16);
            return 13.12 + 0.6215 * tempC - 11.37 * v + 0.3965 * tempC * v;
        }
        return tempC - windKmh / 25;
    }

    /** Magnus formula. */
    private static double dewPoint(double tempC, int humidity) {
        double gamma = Math.log(Math.max(humidity, 1) / 100.0) + 17.62 * tempC / (243.12 + tempC);
        return 243.12 * gamma / (17.62 - gamma);
    }

    /** Solar transit (Julian date), declination (radians) and sunrise hour angle (degrees) by the sunrise equation. */
    private static double[] sun(City c, LocalDate d) {
        double meanTime = d.toEpochDay() - 10957 + 0.0008 - c.lon() / 360;
        double anomaly = Math.toRadians((357.5291 + 0.98560028 * meanTime) % 360);
        double center = 1.9148 * Math.sin(anomaly) + 0.02 * Math.sin(2 * anomaly) + 0.0003 * Math.sin(3 * anomaly);
        double ecliptic = Math.toRadians((Math.toDegrees(anomaly) + center + 180 + 102.9372) % 360);
        double transit = 2451545.0 + meanTime + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * ecliptic);
        double declination = Math.asin(Math.sin(ecliptic) * Math.sin(Math.toRadians(23.4397)));
        double lat = Math.toRadians(c.lat());
        double cosHour = (Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        // Because of this clamp, cities far north or south never get the all-day sun or all-day
        // darkness the real sky gives them: 7.5° of hour angle is 2 × 7.5 / 15 = 1 hour of
        // daylight.
        double hourAngle = clamp(Math.toDegrees(Math.acos(clamp(cosHour, -1, 1))), 7.5, 172.5); // day 1 h..23 h
        return new double[]{transit, declination, hourAngle};
    }

    private static boolean isDay(City c, Instant t) {
        double[] s = sun(c, t.atZone(c.zone()).toLocalDate());
        long now = t.getEpochSecond();
        return now >= epochOf(s[0] - s[2] / 360) && now < epochOf(s[0] + s[2] / 360);
    }

    private static double sinElevation(City c, Instant t) {
        double[] s = sun(c, t.atZone(c.zone()).toLocalDate());
        double hourAngle = (t.getEpochSecond() / 86400.0 + 2440587.5 - s[0]) * 2 * Math.PI;
        double lat = Math.toRadians(c.lat());
        return Math.sin(lat) * Math.sin(s[1]) + Math.cos(lat) * Math.cos(s[1]) * Math.cos(hourAngle);
    }

    private static long epochOf(double julianDate) {
        return Math.round((julianDate - 2440587.5) * 86400);
    }

    private static double moonAge(long epochSecond) {
        return ((epochSecond - NEW_MOON) / 86400.0 % LUNATION + LUNATION) % LUNATION;
    }

    private static String moonPhase(double age) {
        if (age < 1 || age > LUNATION - 1) return "New";
        if (Math.abs(age - LUNATION / 2) < 1) return "Full";
        if (Math.abs(age - LUNATION / 4) < 1) return "First";
        if (Math.abs(age - LUNATION * 3 / 4) < 1) return "Last";
        if (age < LUNATION / 4) return "WaxingCrescent";
        if (age < LUNATION / 2) return "WaxingGibbous";
        return age < LUNATION * 3 / 4 ? "WaningGibbous" : "WaningCrescent";
    }

    /** Smooth value noise in [0, 1] over time, with a fresh hashed value every `period` hours. */
    private static double noise(City c, int salt, double hours, double period) {
        long knot = (long) Math.floor(hours / period);
        double f = hours / period - knot, a = rnd(c, salt, knot);
        return a + (rnd(c, salt, knot + 1) - a) * f * f * (3 - 2 * f);
    }

    /** A hash of city, salt and index in [0, 1) (SplitMix64 finaliser). */
    private static double rnd(City c, int salt, long index) {
        long z = (Long.parseLong(c.key()) + 1) * 0x9E3779B97F4A7C15L ^ salt * 0xC2B2AE3D27D4EB4FL ^ index * 0x165667B19E3779F9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return ((z ^ (z >>> 31)) >>> 11) * 0x1.0p-53;
    }

    /** Seasonal bump peaking on day `peak` of the (hemisphere-shifted) year. */
    private static double season(int day, int peak, int width) {
        int distance = Math.floorMod(day - peak, 365);
        return Math.exp(-Math.pow(Math.min(distance, 365 - distance) / (double) width, 2));
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static int fahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    private static String stamp(long epochSecond, City c) {
        return STAMP.format(Instant.ofEpochSecond(epochSecond).atZone(c.zone()));
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static double round(double v, int decimals) {
        return Math.round(v * Math.pow(10, decimals)) / Math.pow(10, decimals);
    }

    // ---------------------------------------------------------------- JSON

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String toJson(Object value) {
        if (value == null) return "null";
        if (value instanceof Double d) return Double.isFinite(d) ? BigDecimal.valueOf(d).toPlainString() : "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof Map<?, ?> map) {
            return map.entrySet().stream().map(e -> toJson(String.valueOf(e.getKey())) + ":" + toJson(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List<?> list) {
            return list.stream().map(StandInServer::toJson).collect(Collectors.joining(",", "[", "]"));
        }
        StringBuilder out = new StringBuilder("\"");
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }
}
