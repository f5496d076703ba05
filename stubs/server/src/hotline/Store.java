// Stand-in for the hotline server the app talks to (stubs/server): see the class comment below.
package hotline;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Part of the hotline server stand-in: in-memory tables of records (field -> text), seeded from
 * seed.txt (format at the top of that file). Thread-safe; readers get copies, writes go through
 * {@link #add} and {@link #update}.
 */
public final class Store {

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    /** Loads seed lines: {@code table<TAB>field=value<TAB>...}, '#' comments, \t \n \\ escapes. */
    public synchronized void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] cells = line.split("\t");
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                if (eq > 0)
                    rec.put(cells[i].substring(0, eq), unescape(cells[i].substring(eq + 1)));
            }
            table(cells[0].trim()).add(rec);
        }
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Copies of the table's records that match, in stored order. */
    public synchronized List<Map<String, String>> filter(String table, Predicate<Map<String, String>> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table))
            if (p.test(r))
                out.add(new LinkedHashMap<>(r));
        return out;
    }

    public List<Map<String, String>> all(String table) {
        return filter(table, r -> true);
    }

    /** A copy of the first record whose field equals value, or null. */
    public Map<String, String> find(String table, String field, String value) {
        List<Map<String, String>> l = filter(table, r -> value != null && value.equals(r.get(field)));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a record, giving it the next "id" when it has none; returns a copy. */
    public synchronized Map<String, String> add(String table, Map<String, String> rec) {
        Map<String, String> r = new LinkedHashMap<>(rec);
        r.putIfAbsent("id", nextId(table, "id"));
        table(table).add(r);
        return new LinkedHashMap<>(r);
    }

    /** Puts the changes into the first record whose field equals value; returns a copy, or null. */
    public synchronized Map<String, String> update(String table, String field, String value, Map<String, String> changes) {
        for (Map<String, String> r : table(table))
            if (value != null && value.equals(r.get(field))) {
                r.putAll(changes);
                return new LinkedHashMap<>(r);
            }
        return null;
    }

    /** How many records of the table have the value in the field. */
    public int count(String table, String field, String value) {
        return filter(table, r -> value.equals(r.get(field))).size();
    }

    /** For each value, how many of the rows have it in the field, as text. */
    public static Map<String, String> countEach(List<Map<String, String>> rows, String field, List<String> values) {
        Map<String, Integer> n = tally(rows, field);
        Map<String, String> counts = new LinkedHashMap<>();
        for (String v : values)
            counts.put(v, String.valueOf(n.getOrDefault(v, 0)));
        return counts;
    }

    /** How many rows hold each value of the field, in order of first appearance. */
    public static Map<String, Integer> tally(List<Map<String, String>> rows, String field) {
        Map<String, Integer> n = new LinkedHashMap<>();
        rows.forEach(m -> n.merge(m.get(field), 1, Integer::sum));
        return n;
    }

    /** One more than the largest number in the field (1 for an empty table). */
    public synchronized String nextId(String table, String field) {
        long max = 0;
        for (Map<String, String> r : table(table))
            try {
                max = Math.max(max, Long.parseLong(r.getOrDefault(field, "0")));
            } catch (NumberFormatException ignored) {
            }
        return String.valueOf(max + 1);
    }

    /** Whether a filter value asks for the value: "0" or nothing asks for all. */
    public static boolean any(String wanted, String value) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
    }

    /** The page of a list, with page numbers counted from first (0 or 1, as the caller sends them). */
    public static <T> List<T> page(List<T> list, String page, int first, int size) {
        int p;
        try {
            p = Integer.parseInt(page.trim());
        } catch (RuntimeException e) {
            p = first;
        }
        int from = Math.max(0, (p - first) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The page of a list as {@link #page(List, String, int, int)} cuts it, each element as the function makes it. */
    public static <T> List<Object> page(List<T> list, String page, int first, int size, Function<? super T, ?> each) {
        List<Object> out = new ArrayList<>();
        for (T t : page(list, page, first, size))
            out.add(each.apply(t));
        return out;
    }
}
