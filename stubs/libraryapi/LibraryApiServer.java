/*
 * Stand-in of the book library's web API, for the tests and the example only: not the real
 * service. One JDK HttpServer on a loopback port answers POST /Bookadmin/Admin/Api/<name> for
 * whatever host the request names (the app reaches it as an HTTP proxy), checks each call's
 * token and fields, and computes its answers from the data seeded below, keeping what requests
 * change until reset().
 */
package libraryapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LibraryApiServer {

    /** The secret that the app and the API share for signing tokens. */
    private static final String KEY = "bookadmin_api_2017";
    private static final String PREFIX = "/Bookadmin/Admin/Api/";
    private static final int PAGE_SIZE = 2;

    /** The fields each call must carry beside number and token. */
    private static final Map<String, List<String>> FIELDS = new HashMap<>();

    static {
        String[][] calls = {
                {"home_sys", "id", "address"}, {"home_adver", "id"}, {"home_series"}, {"home_booklist"},
                {"home_recom", "address"}, {"home_newest", "address"}, {"home_popularity", "address"},
                {"home_free", "address", "id", "ccid"}, {"discount_home", "address", "id", "ccid"},
                {"home_articles"}, {"series_lists", "listnumber"}, {"series_bookinfo", "seriesid"},
                {"discount_books", "address", "did"}, {"introduction_list", "books"},
                {"getuser_review", "id", "bs_id", "listnumber"}, {"reviews", "books", "listnumber"},
                {"reviews_good", "id", "review"}, {"del_review", "id", "review"},
                {"collect_booklist", "booklistid", "id"}, {"collect_delist", "booklistid", "id"},
                {"collect_book", "bs_id", "id"}, {"collect_del", "bs_id", "id"}, {"my_collect", "id", "address"},
                {"get_sys", "id", "device"}, {"getcc_memberlists", "id", "ccid"}, {"open_member_start", "id", "member"},
        };
        for (String[] call : calls) {
            FIELDS.put(call[0], Arrays.asList(call).subList(1, call.length));
        }
    }

    static class Book {
        String bs_id, name, author, img, price, library, did, discount_price;
        boolean recom, free;
        int popularity, added;
    }

    static class User {
        String id, name, ccid;
        Set<String> booklists = new LinkedHashSet<>();
        Set<String> books = new LinkedHashSet<>();
    }

    static class Review {
        String id, bs_id, userId, title, content;
        int good;
        Set<String> likedBy = new HashSet<>();
    }

    static class Series {
        String id, name, img, intors;
        List<String> books;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;

    private Map<String, Book> books;
    private Map<String, User> users;
    private Map<String, Series> series;
    private Map<String, Review> reviews;
    private Map<String, Map<String, Object>> booklists, plans;
    private Map<String, List<Map<String, Object>>> guides;
    private List<Map<String, Object>> banners, articles;
    private int orders;
    private int handled;

    public LibraryApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        reset();
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many calls it has answered. */
    public synchronized int handled() {
        return handled;
    }

    /** Back to the seeded data. */
    public synchronized void reset() {
        books = new LinkedHashMap<>();
        book("101", "River of Ink", "Lin Wei", "28.00", "1", true, false, null, null, 120);
        book("102", "Paper Lanterns", "Zhao Min", "0.00", "1", false, true, null, null, 300);
        book("103", "The Quiet Archive", "Mara Holt", "35.00", "1", true, false, "1", "25.00", 80);
        book("104", "Stone and Salt", "Ivo Berg", "18.00", "1", false, false, "1", "12.00", 45);
        book("201", "Northern Tides", "Ada Lund", "22.00", "2", true, false, null, null, 60);
        book("202", "Glass Orchard", "Tom Reyes", "30.00", "2", false, false, "2", "20.00", 90);

        users = new LinkedHashMap<>();
        user("1001", "Ann", "");
        user("1002", "Ben", "77");

        series = new LinkedHashMap<>();
        series("1", "Night Stories", "Quiet books for late hours", "101", "103");
        series("2", "Old Harbours", "Tales of the coast", "102");
        series("3", "Northern Cycle", "Sagas of the north", "201", "202");

        booklists = new LinkedHashMap<>();
        booklists.put("1", row("id", "1", "name", "Winter Reading", "img", "booklist/1.png", "book_sum", "3"));
        booklists.put("2", row("id", "2", "name", "First Novels", "img", "booklist/2.png", "book_sum", "2"));

        reviews = new LinkedHashMap<>();
        review("11", "101", "1001", null, "A calm, careful book.", 2);
        review("12", "101", "1002", null, "Loved the ending.", 0);
        review("13", "101", "1002", null, "Slow start.", 1);
        review("21", "101", "1001", "On rivers", "The river carries the whole plot.", 4);
        review("22", "101", "1002", "Ink and memory", "A book about what we keep.", 1);
        review("23", "101", "1002", "Second reading", "Better the second time.", 0);

        guides = new HashMap<>();
        guides.put("101", new ArrayList<>(List.of(
                row("id", "1", "title", "Before you read", "content", "Who is who along the river."),
                row("id", "2", "title", "Chapter notes", "content", "What each chapter sets up."))));

        articles = List.of(
                row("id", "1", "title", "Ten books for winter", "img", "article/1.png", "url", "article/1.html"),
                row("id", "2", "title", "Meet the archivists", "img", "article/2.png", "url", "article/2.html"));
        banners = List.of(
                row("id", "1", "img", "banner/1.png", "url", "banner/1.html"),
                row("id", "2", "img", "banner/2.png", "url", "banner/2.html"));

        plans = new LinkedHashMap<>();
        plans.put("1", row("id", "1", "name", "Month", "price", "15.00", "days", "30", "ccid", ""));
        plans.put("2", row("id", "2", "name", "Trial week", "price", "0.00", "days", "7", "ccid", ""));
        plans.put("3", row("id", "3", "name", "Campus year", "price", "60.00", "days", "365", "ccid", "77"));
        orders = 0;
    }

    private void book(String id, String name, String author, String price, String library, boolean recom,
                      boolean free, String did, String discountPrice, int popularity) {
        Book b = new Book();
        b.bs_id = id;
        b.name = name;
        b.author = author;
        b.img = "book/" + id + ".png";
        b.price = price;
        b.library = library;
        b.recom = recom;
        b.free = free;
        b.did = did;
        b.discount_price = discountPrice;
        b.popularity = popularity;
        b.added = books.size();
        books.put(id, b);
    }

    private void user(String id, String name, String ccid) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.ccid = ccid;
        users.put(id, u);
    }

    private void series(String id, String name, String intors, String... bookIds) {
        Series s = new Series();
        s.id = id;
        s.name = name;
        s.img = "series/" + id + ".png";
        s.intors = intors;
        s.books = List.of(bookIds);
        series.put(id, s);
    }

    private void review(String id, String bookId, String userId, String title, String content, int good) {
        Review r = new Review();
        r.id = id;
        r.bs_id = bookId;
        r.userId = userId;
        r.title = title;
        r.content = content;
        r.good = good;
        reviews.put(id, r);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        byte[] out;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod()) || !FIELDS.containsKey(name)) {
            status = 404;
            out = new byte[0];
        } else {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object[] answer;
            synchronized (this) {
                answer = answer(name, form);
                handled++;
            }
            int code = (Integer) answer[0];
            String value = code == 200 ? "success" : code == 523 ? "not your review" : "failed";
            out = gson.toJson(row("code", code, "value", value, "data", answer[1])).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String sign(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(form).forEach((k, v) -> {
            if (!k.equals("token")) sb.append(k).append('=').append(v).append('&');
        });
        sb.append("key=").append(KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, data};
    }

    private static Object[] refused(int code) {
        return new Object[]{code, null};
    }

    private Object[] answer(String name, Map<String, String> f) {
        if (!f.containsKey("number") || !f.containsKey("token") || !f.keySet().containsAll(FIELDS.get(name))
                || !sign(f).equals(f.get("token"))) {
            return refused(521);
        }
        User user = users.get(f.get("id"));
        if (f.containsKey("id") && user == null) {
            return refused(521);
        }
        String address = f.get("address");
        try {
            switch (name) {
                case "home_sys":
                    return ok(row("recom", any(address, b -> b.recom), "newest", any(address, b -> true),
                            "popularity", any(address, b -> true), "free", any(address, b -> b.free),
                            "discount", any(address, b -> b.did != null)));
                case "home_adver":
                    return ok(banners.isEmpty() ? null : banners);
                case "home_series":
                    return ok(series.values().stream().map(this::seriesRow).collect(Collectors.toList()));
                case "home_booklist":
                    return ok(booklists.isEmpty() ? null : new ArrayList<>(booklists.values()));
                case "home_recom":
                    return ok(shelf(address, b -> b.recom, Comparator.comparingInt(b -> b.added)));
                case "home_newest":
                    return ok(shelf(address, b -> true, Comparator.comparingInt((Book b) -> b.added).reversed()));
                case "home_popularity":
                    return ok(library(address, b -> true)
                            .sorted(Comparator.comparingInt((Book b) -> b.popularity).reversed())
                            .map(b -> row("bs_id", b.bs_id, "name", b.name, "author", b.author, "img", b.img,
                                    "popularity", String.valueOf(b.popularity)))
                            .collect(Collectors.toList()));
                case "home_free":
                    return ok(shelf(address, b -> b.free, Comparator.comparingInt(b -> b.added)));
                case "discount_home":
                    return ok(shelf(address, b -> b.did != null, Comparator.comparingInt(b -> b.added)));
                case "home_articles":
                    return ok(articles);
                case "series_lists":
                    return ok(page(series.values().stream().map(this::seriesRow).collect(Collectors.toList()),
                            f.get("listnumber")));
                case "series_bookinfo": {
                    Series s = series.get(f.get("seriesid"));
                    if (s == null) return refused(521);
                    Map<String, Object> detail = seriesRow(s);
                    detail.put("booklist", s.books.stream().map(books::get)
                            .map(b -> row("bs_id", b.bs_id, "name", b.name, "author", b.author, "img", b.img))
                            .collect(Collectors.toList()));
                    return ok(detail);
                }
                case "discount_books":
                    return ok(library(address, b -> f.get("did").equals(b.did))
                            .map(b -> row("bs_id", b.bs_id, "name", b.name, "author", b.author, "img", b.img,
                                    "price", b.price, "discount_price", b.discount_price))
                            .collect(Collectors.toList()));
                case "introduction_list":
                    return ok(guides.getOrDefault(f.get("books"), List.of()));
                case "getuser_review":
                    return reviewPage(f.get("bs_id"), false, "review", f.get("listnumber"));
                case "reviews":
                    return reviewPage(f.get("books"), true, "reviews", f.get("listnumber"));
                case "reviews_good": {
                    Review r = reviews.get(f.get("review"));
                    if (r == null || !r.likedBy.add(user.id)) return refused(521);
                    r.good++;
                    return ok(null);
                }
                case "del_review": {
                    Review r = reviews.get(f.get("review"));
                    if (r == null) return refused(521);
                    if (!r.userId.equals(user.id)) return refused(523);
                    reviews.remove(r.id);
                    return ok(null);
                }
                case "collect_booklist":
                    return booklists.containsKey(f.get("booklistid")) && user.booklists.add(f.get("booklistid"))
                            ? ok(null) : refused(521);
                case "collect_delist":
                    return user.booklists.remove(f.get("booklistid")) ? ok(null) : refused(521);
                case "collect_book":
                    return books.containsKey(f.get("bs_id")) && user.books.add(f.get("bs_id")) ? ok(null) : refused(521);
                case "collect_del":
                    return user.books.remove(f.get("bs_id")) ? ok(null) : refused(521);
                case "my_collect":
                    return ok(user.books.stream().map(books::get).filter(b -> b.library.equals(address))
                            .map(b -> row("bs_id", b.bs_id, "name", b.name, "author", b.author, "img", b.img))
                            .collect(Collectors.toList()));
                case "get_sys":
                    return ok(user.ccid.isEmpty() ? row("freight", "5", "free_limit", "30")
                            : row("freight", "0", "free_limit", "0"));
                case "getcc_memberlists":
                    return ok(plans.values().stream()
                            .filter(p -> "".equals(p.get("ccid")) || p.get("ccid").equals(user.ccid))
                            .map(p -> row("id", p.get("id"), "name", p.get("name"), "price", p.get("price"),
                                    "days", p.get("days")))
                            .collect(Collectors.toList()));
                case "open_member_start": {
                    Map<String, Object> plan = plans.get(f.get("member"));
                    if (plan == null) return refused(521);
                    if (Double.parseDouble((String) plan.get("price")) == 0) return ok("1");
                    return ok(row("order_id", String.valueOf(++orders), "member", plan.get("id"),
                            "price", plan.get("price"), "state", "unpaid"));
                }
                default:
                    return refused(521);
            }
        } catch (NumberFormatException e) {
            return refused(521);
        }
    }

    private Stream<Book> library(String address, Predicate<Book> filter) {
        return books.values().stream().filter(b -> b.library.equals(address)).filter(filter);
    }

    private String any(String address, Predicate<Book> filter) {
        return library(address, filter).findAny().isPresent() ? "1" : "0";
    }

    private List<Map<String, Object>> shelf(String address, Predicate<Book> filter, Comparator<Book> order) {
        return library(address, filter).sorted(order)
                .map(b -> row("bs_id", b.bs_id, "name", b.name, "author", b.author, "img", b.img, "price", b.price))
                .collect(Collectors.toList());
    }

    private Map<String, Object> seriesRow(Series s) {
        return row("id", s.id, "name", s.name, "img", s.img, "intors", s.intors,
                "book_sum", String.valueOf(s.books.size()));
    }

    private static <T> List<T> page(List<T> all, String listnumber) {
        int from = (Integer.parseInt(listnumber) - 1) * PAGE_SIZE;
        if (from < 0) throw new NumberFormatException(listnumber);
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    private Object[] reviewPage(String bookId, boolean longReviews, String key, String listnumber) {
        if (!books.containsKey(bookId)) return refused(521);
        List<Map<String, Object>> all = reviews.values().stream()
                .filter(r -> r.bs_id.equals(bookId) && (r.title != null) == longReviews)
                .map(r -> {
                    Map<String, Object> row = row("id", r.id, "user", users.get(r.userId).name);
                    if (longReviews) row.put("title", r.title);
                    row.put("content", r.content);
                    row.put("good", String.valueOf(r.good));
                    return row;
                })
                .collect(Collectors.toList());
        return ok(row("count", all.size(), key, page(all, listnumber)));
    }
}
